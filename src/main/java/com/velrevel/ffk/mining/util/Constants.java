/*
 * Fixed defaults for the mining module: a default mining account id, a default mining node URL and
 * a history service URL.
 */
package com.velrevel.ffk.mining.util;

public class Constants {
    public static final String DEFAULT_MINING_ID = "0x0000000000000000000000000000000000000001";
    public static final String DEFAULT_MINING_URL = "http://192.168.15.191:8545";
    public static final String MINING_HISTORY_URL = "http://history.example:13856/yeth/transListPage";
}
