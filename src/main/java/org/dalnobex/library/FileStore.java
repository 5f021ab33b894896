/*
 * Stores the Retrofit client given at construction; its three methods take no arguments and return
 * nothing.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class FileStore {
    Retrofit retrofit;

    public FileStore (Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void dups() {

    }

    public void ls() {

    }

    public void verify() {

    }
}
