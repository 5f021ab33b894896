package org.dalnobex.library;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velrevel.util.SKSharePerfance;

import org.dalnobex.library.entity.Add;
import org.dalnobex.library.service.CommandService;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Client of an IPFS node's HTTP API. The API base URL is the IPFS_API_URL setting, by default the
 * local daemon's. Answers reach the callbacks on the main thread.
 */
public class DalnoBex {
    public static final String KEY_API_URL = "IPFS_API_URL";
    public static final String DEFAULT_API_URL = "http://127.0.0.1:5001/api/v0/";

    private Retrofit retrofit;

    public DalnoBex() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(SKSharePerfance.getInstance().getString(KEY_API_URL, DEFAULT_API_URL))
                .addConverterFactory(new GsonConverterFactory())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * Uploads the file at filePath ("add"); the answer carries its hash.
     */
    public void add(Callback<Add> callback, String filePath) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        retrofit.create(CommandService.class).add(part).enqueue(callback);
    }

    /**
     * Reads answers with Gson; a String answer is the raw body.
     */
    private static class GsonConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        if (type == String.class) {
                            return value.string();
                        }
                        return gson.fromJson(value.charStream(), type);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
