package com.food.mobile.adapter;

/**
 * Only the type of an unused field of RecipeBoxFragment; it has no members.
 */
public class ListConfiguration {
}
