/*
 * Declares an empty utility class that has no fields and no methods.
 */
package com.velrevel.util;

public class AESUtils {
}
