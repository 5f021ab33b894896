/*
 * Checked exception that carries only a message string.
 */
package com.velrevel.transport.iepg.response;

public class ParamNullException extends Exception {
	public ParamNullException(String s) {
		super(s);
	}
}
