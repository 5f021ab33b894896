/*
 * web3j JSON-RPC response type whose result carries no value (Void).
 */
package com.velrevel.ffk.mining.protocol.core.methods.response;

import org.web3j.protocol.core.Response;

public class MinerStartResponse extends Response<Void> {
}
