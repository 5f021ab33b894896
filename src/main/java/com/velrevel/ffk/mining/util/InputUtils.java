/*
 * Declares a class with no fields or methods.
 */
package com.velrevel.ffk.mining.util;

public class InputUtils {

}
