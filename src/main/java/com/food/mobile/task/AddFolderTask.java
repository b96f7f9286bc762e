/*
 * Declares an empty class with no fields or methods.
 */
package com.food.mobile.task;

public class AddFolderTask {
}
