/*
 * Keeps the Retrofit client given to its constructor; its key methods take no arguments and return
 * nothing.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Key {
    Retrofit retrofit;

    public Key(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void gen() {

    }

    public void list() {

    }

    public void rename() {

    }

    public void rm() {

    }
}
