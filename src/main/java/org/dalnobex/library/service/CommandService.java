/*
 * Declares HTTP endpoints for Retrofit: each method maps to a GET or POST path relative to the
 * Retrofit base URL, and its response body is converted into the given entity type. Nested
 * interfaces group sub-commands by path prefix and must each be passed to Retrofit.create on their
 * own. Calls are lazy until executed or enqueued.
 */
package org.dalnobex.library.service;

import okhttp3.MultipartBody;

import org.dalnobex.library.entity.Add;
import org.dalnobex.library.entity.Commands;
import org.dalnobex.library.entity.Config;
import org.dalnobex.library.entity.Dag;
import org.dalnobex.library.entity.Id;
import org.dalnobex.library.entity.Stats_bw;
import org.dalnobex.library.entity.Swarm;
import org.dalnobex.library.entity.Version;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CommandService {
    interface dag {
        /**
         * The argument goes in the query string, so get("x") requests dag/get?arg=x.
         */
        @GET("dag/get")
        Call<Dag> get(@Query("arg") String cid);
    }


    interface config {
        @GET("config/show")
        Call<Config.show> show();
    }

    interface swarm {
        @GET("swarm/connect")
        Call<Swarm.connect> connect(@Query("arg") String cid);

    }

    interface stats {
        @GET("stats/bw")
        Call<Stats_bw> bw();
    }

    interface pin {
        @GET("pin/ls")
        Call<String> ls(@Query("type") String type);
    }

    @GET("commands")
    Call<Commands> commands();

    /**
     * Sends one multipart part; the caller builds it with its form field name, file name and body.
     */
    @Multipart
    @POST("add")
    Call<Add> add(@Part MultipartBody.Part file);

    @GET("id")
    Call<Id> id();

    @GET("version")
    Call<Version> version();

}
