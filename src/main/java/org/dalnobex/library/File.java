/*
 * Keeps the Retrofit client given to its constructor; ls takes no arguments.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class File {
    Retrofit retrofit;

    public File(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void ls() {

    }
}
