/*
 * Keeps the Retrofit client passed to its constructor; add and cat take no arguments.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Tar {
    Retrofit retrofit;

    public Tar(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void add() {

    }

    public void cat() {

    }
}
