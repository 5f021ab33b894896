/*
 * Holds the Retrofit client passed at construction; its methods take no arguments and return
 * nothing.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Log {
    Retrofit retrofit;

    public Log (Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void level() {

    }

    public void ls() {

    }

    public void tail() {

    }
}
