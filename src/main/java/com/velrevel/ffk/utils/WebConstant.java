/*
 * Holds a single string constant used as a tag.
 */
package com.velrevel.ffk.utils;

public class WebConstant {
    public static final String TAG = "websdk";
}
