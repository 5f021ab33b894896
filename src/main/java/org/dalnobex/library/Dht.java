/*
 * Keeps the Retrofit client passed to its constructor; its methods take no arguments and return
 * nothing.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Dht {
    Retrofit retrofit;

    public Dht (Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void findpeer() {

    }

    public void findprovs() {

    }

    public void get() {

    }

    public void provide() {

    }

    public void put() {

    }

    public void query() {

    }
}
