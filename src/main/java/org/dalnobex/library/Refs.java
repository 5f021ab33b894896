/*
 * Stores the Retrofit client given at construction; local takes no arguments.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Refs {
    Retrofit retrofit;

    public Refs(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void local() {

    }
}
