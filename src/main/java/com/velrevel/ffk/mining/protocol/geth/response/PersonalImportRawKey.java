/*
 * Typed web3j response; getAccountId returns the String result exactly as received.
 */
package com.velrevel.ffk.mining.protocol.geth.response;

import org.web3j.protocol.core.Response;

/**
 * Response object for personal importRawKey.
 */
public class PersonalImportRawKey extends Response<String> {
    public String getAccountId() {
        return getResult();
    }
}
