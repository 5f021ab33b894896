// Stand-in for OkHttpUtils 2.x (com.zhy.http.okhttp): runs one request on okhttp's dispatcher and hands
// the parsed result or the error to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private final String url;
    private Call call;

    public RequestCall(Request request, int id, String url) {
        this.request = request;
        this.id = id;
        this.url = url;
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final Callback cb = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        if (request == null) {
            post(utils, new Runnable() {
                @Override
                public void run() {
                    cb.onError(null, new IllegalArgumentException("bad url: " + url), id);
                    cb.onAfter(id);
                }
            });
            return;
        }
        cb.onBefore(request, id);
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                post(utils, new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(c, e, id);
                        cb.onAfter(id);
                    }
                });
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    if (!cb.validateReponse(response, id)) {
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    }
                    final Object result = cb.parseNetworkResponse(response, id);
                    post(utils, new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, id);
                            cb.onAfter(id);
                        }
                    });
                } catch (final Exception e) {
                    post(utils, new Runnable() {
                        @Override
                        public void run() {
                            cb.onError(c, e, id);
                            cb.onAfter(id);
                        }
                    });
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void post(OkHttpUtils utils, Runnable r) {
        utils.getDelivery().post(r);
    }
}
