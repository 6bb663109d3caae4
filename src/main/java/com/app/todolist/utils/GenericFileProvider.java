package com.app.todolist.utils;

import android.support.v4.content.FileProvider;

/**
 * FileProvider subclass used for sharing files through content URIs.
 */
public class GenericFileProvider extends FileProvider{

}
