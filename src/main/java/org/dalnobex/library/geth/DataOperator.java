/*
 * Reads and writes a string on a contract through the Data_sol_Data wrapper. Each method loads a
 * fresh wrapper for the given address with web3j's default gas price and limit. Both methods wait
 * on send() and let any exception reach the caller.
 */
package org.dalnobex.library.geth;

import java.math.BigInteger;

import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.tx.Contract;

public class DataOperator {

    public String getData(Web3j web3j, String contractAddr, Credentials credentials) throws Exception {
        Data_sol_Data dataOp = Data_sol_Data.load(contractAddr, web3j, credentials, Contract.GAS_PRICE, Contract.GAS_LIMIT);
        String ipfs_hash = dataOp.getData().send();
        return ipfs_hash;
    }

    public Boolean setData(Web3j web3j, String data, String contractAddr, Credentials credentials) throws Exception {
        Data_sol_Data dataOp = Data_sol_Data.load(contractAddr, web3j, credentials, Contract.GAS_PRICE, Contract.GAS_LIMIT);
        // The second argument is a fixed 100000. The method returns true only after send()
        // completes without throwing.
        dataOp.setData(data, BigInteger.valueOf(100000)).send();
        return true;
    }
}
