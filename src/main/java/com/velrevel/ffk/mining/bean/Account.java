/*
 * Wraps a web3j keystore wallet file and the credentials decrypted from it. create generates a new
 * encrypted wallet in a directory and records the file's full path. loadWalletFile decrypts that
 * file with the password, and getCredentials and getAddress return non-null values only after it
 * returns true.
 */
package com.velrevel.ffk.mining.bean;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.web3j.crypto.CipherException;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.WalletUtils;

public class Account {
    private Credentials mCredentials = null;
    private String mWalletFilePath = null;

    public Account(String walletFilePath) {
        mWalletFilePath = walletFilePath;
    }

    public static Account create(String passwd, String walletFileDirPath) {
        Account account = new Account(walletFileDirPath);
        try {
            String fileName = WalletUtils.generateNewWalletFile(passwd, new File(walletFileDirPath), false);
            // generateNewWalletFile returns only the file name, so it is joined to the directory.
            // If an exception is caught, the path stays the directory and the account is still
            // returned.
            account.mWalletFilePath = walletFileDirPath + File.separator + fileName;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return account;
    }

    public boolean loadWalletFile(String passwd) {
        boolean ret = false;
        try {
            // On IOException or CipherException (for example a wrong password), false is returned
            // and mCredentials keeps its earlier value.
            mCredentials = WalletUtils.loadCredentials(passwd, mWalletFilePath);
        } catch (IOException | CipherException e) {
            e.printStackTrace();
            return ret;
        }
        ret = true;
        return ret;
    }

    public Credentials getCredentials() {
        return mCredentials;
    }

    public String getAddress() {
        return mCredentials == null ? null : mCredentials.getAddress();
    }
}
