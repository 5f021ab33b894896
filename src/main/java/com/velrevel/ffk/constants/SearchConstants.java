/*
 * Values 0 and 1 match the cases documented for SUB_CATALOG_TYPE.
 */
package com.velrevel.ffk.constants;

public class SearchConstants {

	public static final int ALL_SECOND=0;
	public static final int TAB_FIRST=1;
}
