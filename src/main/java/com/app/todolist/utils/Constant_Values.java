/*
 * Declares an empty interface with no constants or methods.
 */
package com.app.todolist.utils;

public interface Constant_Values {
}
