/*
 * Keeps the Retrofit client passed to its constructor; its block methods take no arguments and
 * return nothing.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Block {
    Retrofit retrofit;

    public Block (Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void get() {

    }

    public void put() {

    }

    public void rm() {

    }

    public void stat() {

    }
}
