/*
 * Keeps the Retrofit client passed to its constructor; its file operations take no arguments and
 * return nothing, and none of them uses that client.
 */
package org.dalnobex.library;

import retrofit2.Retrofit;

public class Files {
    Retrofit retrofit;

    public Files(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void ls() {

    }

    public void cp() {

    }

    public void flush() {

    }

    public void mkdir() {

    }

    public void mv() {

    }

    public void read() {

    }

    public void rm() {

    }

    public void stat() {

    }

    public void write() {

    }
}
