/*
 * Serializable record of one chain transaction for the mining history, held as plain getter/setter
 * properties. Much of the numeric data appears twice, as a String *Raw field and an int or long
 * field, and callers fill the two independently. compareTo orders instances newest first by
 * timestamp, so sorting a list of them puts the latest entry at index 0.
 */
package com.velrevel.ffk.mining.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class MiningHistoryBean implements Serializable, Comparable<MiningHistoryBean>{

    /**
     * String forms of the transaction. nonceRaw, blockNumberRaw, transactionIndexRaw, gasPriceRaw,
     * gasRaw and timestampRaw each have a numeric twin below. No setter keeps a pair in agreement,
     * so code that fills the bean must set both sides itself.
     */
    private String hash;
    private String nonceRaw;
    private String blockHash;
    private String blockNumberRaw;
    private String transactionIndexRaw;
    private String ethFrom;
    private String ethTo;
    private String ethValue;
    private String valueRaw;
    private String gasPriceRaw;
    private String gasRaw;
    private String input;
    /**
     * These and chainId are typed as Object, so any value fits. Because the bean is Serializable,
     * Java serialization of it throws NotSerializableException if one of them holds a
     * non-serializable object.
     */
    private Object creates;
    private Object publicKey;
    private Object raw;
    private String r;
    private String s;
    private String timestampRaw;
    /**
     * nonce, gas, transactionIndex and blockNumber are int, so values above Integer.MAX_VALUE
     * cannot be stored in them; gasPrice and timestamp use long.
     */
    private int v;
    private int nonce;
    private int gas;
    private long gasPrice;
    private int transactionIndex;
    private int blockNumber;
    private Object chainId;
    /**
     * The only field compareTo reads.
     */
    private long timestamp;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getNonceRaw() {
        return nonceRaw;
    }

    public void setNonceRaw(String nonceRaw) {
        this.nonceRaw = nonceRaw;
    }

    public String getBlockHash() {
        return blockHash;
    }

    public void setBlockHash(String blockHash) {
        this.blockHash = blockHash;
    }

    public String getBlockNumberRaw() {
        return blockNumberRaw;
    }

    public void setBlockNumberRaw(String blockNumberRaw) {
        this.blockNumberRaw = blockNumberRaw;
    }

    public String getTransactionIndexRaw() {
        return transactionIndexRaw;
    }

    public void setTransactionIndexRaw(String transactionIndexRaw) {
        this.transactionIndexRaw = transactionIndexRaw;
    }

    public String getEthFrom() {
        return ethFrom;
    }

    public void setEthFrom(String ethFrom) {
        this.ethFrom = ethFrom;
    }

    public String getEthTo() {
        return ethTo;
    }

    public void setEthTo(String ethTo) {
        this.ethTo = ethTo;
    }

    public String getValueRaw() {
        return valueRaw;
    }

    public void setValueRaw(String valueRaw) {
        this.valueRaw = valueRaw;
    }

    public String getGasPriceRaw() {
        return gasPriceRaw;
    }

    public void setGasPriceRaw(String gasPriceRaw) {
        this.gasPriceRaw = gasPriceRaw;
    }

    public String getGasRaw() {
        return gasRaw;
    }

    public void setGasRaw(String gasRaw) {
        this.gasRaw = gasRaw;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public Object getCreates() {
        return creates;
    }

    public void setCreates(Object creates) {
        this.creates = creates;
    }

    public Object getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(Object publicKey) {
        this.publicKey = publicKey;
    }

    public Object getRaw() {
        return raw;
    }

    public void setRaw(Object raw) {
        this.raw = raw;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getTimestampRaw() {
        return timestampRaw;
    }

    public void setTimestampRaw(String timestampRaw) {
        this.timestampRaw = timestampRaw;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getNonce() {
        return nonce;
    }

    public void setNonce(int nonce) {
        this.nonce = nonce;
    }

    public int getGas() {
        return gas;
    }

    public void setGas(int gas) {
        this.gas = gas;
    }

    public long getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(long gasPrice) {
        this.gasPrice = gasPrice;
    }

    public int getTransactionIndex() {
        return transactionIndex;
    }

    public void setTransactionIndex(int transactionIndex) {
        this.transactionIndex = transactionIndex;
    }

    public String getEthValue() {
        return ethValue;
    }

    public void setEthValue(String ethValue) {
        this.ethValue = ethValue;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public void setBlockNumber(int blockNumber) {
        this.blockNumber = blockNumber;
    }

    public Object getChainId() {
        return chainId;
    }

    public void setChainId(Object chainId) {
        this.chainId = chainId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Orders by descending timestamp. If this is at 200 and another at 100, the difference is 100,
     * so the result is -1 and this sorts first; 100 against 200 gives 1, and equal timestamps give
     * 0. Two different transactions with the same time therefore compare as equal. A null argument
     * throws NullPointerException when its timestamp is read.
     */
    @Override
    public int compareTo(@NonNull MiningHistoryBean another) {
        return timestamp - another.timestamp > 0?-1:(timestamp - another.timestamp < 0?1:0);
    }
}
