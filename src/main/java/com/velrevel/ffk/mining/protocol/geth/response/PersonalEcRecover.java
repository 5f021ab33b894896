/*
 * Typed web3j response; getRecoverAccountId returns the String result as-is.
 */
package com.velrevel.ffk.mining.protocol.geth.response;

import org.web3j.protocol.core.Response;

/**
 * Response object for personal ecRecover.
 */
public class PersonalEcRecover extends Response<String> {
    public String getRecoverAccountId() {
        return getResult();
    }
}
