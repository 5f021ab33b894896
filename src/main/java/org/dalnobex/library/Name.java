/*
 * Keeps the Retrofit client given to its constructor; publish and resolve take no arguments.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Name {
    Retrofit retrofit;

    public Name(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void publish() {

    }

    public void resolve() {

    }
}
