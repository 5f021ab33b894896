/*
 * Sends the config show request through Retrofit and hands the parsed result to the caller's
 * callback asynchronously.
 */
package org.dalnobex.library;

import org.dalnobex.library.service.CommandService;

import retrofit2.Retrofit;

public class Config {
    /**
     * No constructor sets this field, so it must be assigned before show is called.
     */
    Retrofit retrofit;

    public void edit() {

    }

    public void replace() {

    }

    public void show(retrofit2.Callback<org.dalnobex.library.entity.Config.show> callback) {
        // retrofit.create builds an implementation of the CommandService.config interface for this
        // one call.
        CommandService.config configService = retrofit.create(CommandService.config.class);
        configService.show().enqueue(callback);
    }
}
