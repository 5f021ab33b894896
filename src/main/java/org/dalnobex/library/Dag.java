/*
 * Holds the Retrofit client given at construction for dag commands; get enqueues a lookup by hash
 * and returns at once, and the result or failure reaches the callback later.
 */
package org.dalnobex.library;

import org.dalnobex.library.service.CommandService;

import retrofit2.Retrofit;

public class Dag {
    Retrofit retrofit;

    public Dag (Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void get(retrofit2.Callback<org.dalnobex.library.entity.Dag> callback, String hash) {
        // A new service implementation is created from the shared Retrofit client on each call.
        CommandService.dag dagService = retrofit.create(CommandService.dag.class);
        dagService.get(hash).enqueue(callback);
    }

    public void put() {

    }

    public void resolve() {

    }
}
