/*
 * Declares an empty class with no fields or methods.
 */
package com.food.mobile.network;

public class GenericHttp {
}
