// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): request builders over a real OkHttpClient.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        // Each call here replaces the shared instance with one wrapping the new client, unlike
        // okhttputils, whose initClient keeps the first instance and ignores later clients.
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public <T> void execute(RequestCall requestCall, final Callback<T> callback) {
        // The id passed to every callback step is always 0 in this stub, whereas okhttputils takes
        // it from the id set on the request builder.
        final int id = 0;
        final Call call = client.newCall(requestCall.getRequest());
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(call.request(), id);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(call, new IOException("Canceled!"), callback, id);
                    } else if (!response.isSuccessful()) {
                        sendFailure(call, new IOException("request failed, response code is: " + response.code()), callback, id);
                    } else {
                        sendSuccess(callback.parseNetworkResponse(response, id), callback, id);
                    }
                } catch (Exception e) {
                    sendFailure(call, e, callback, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void sendFailure(final Call call, final Exception e, final Callback<T> callback, final int id) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    private <T> void sendSuccess(final T result, final Callback<T> callback, final int id) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
                callback.onAfter(id);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            delivery.post(runnable);
        }
    }
}
