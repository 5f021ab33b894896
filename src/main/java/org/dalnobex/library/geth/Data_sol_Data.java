package org.dalnobex.library.geth;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.RemoteCall;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.Contract;

/**
 * Wrapper of the Data contract (Data.sol), which holds one string: getData() and the payable
 * setData(string). The contract is already deployed; this wrapper only loads it.
 */
public class Data_sol_Data extends Contract {
    private static final String BINARY = "";

    protected Data_sol_Data(String contractAddress, Web3j web3j, Credentials credentials, BigInteger gasPrice, BigInteger gasLimit) {
        super(BINARY, contractAddress, web3j, credentials, gasPrice, gasLimit);
    }

    public static Data_sol_Data load(String contractAddress, Web3j web3j, Credentials credentials, BigInteger gasPrice, BigInteger gasLimit) {
        return new Data_sol_Data(contractAddress, web3j, credentials, gasPrice, gasLimit);
    }

    public RemoteCall<String> getData() {
        final Function function = new Function("getData",
                Collections.<Type>emptyList(),
                Arrays.<TypeReference<?>>asList(new TypeReference<Utf8String>() {}));
        return executeRemoteCallSingleValueReturn(function, String.class);
    }

    /**
     * setData is payable: weiValue is sent with the call.
     */
    public RemoteCall<TransactionReceipt> setData(String data, BigInteger weiValue) {
        final Function function = new Function("setData",
                Arrays.<Type>asList(new Utf8String(data)),
                Collections.<TypeReference<?>>emptyList());
        return executeRemoteCallTransaction(function, weiValue);
    }
}
