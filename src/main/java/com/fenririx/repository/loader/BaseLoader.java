/*
 * Sends GET requests to the games server for subclasses and hands each outcome to the main thread.
 * get() builds the address from the server setting and the request path. It adds the app id,
 * version, channel, language and region from Global and LocaleInfo, plus the caller's parameters,
 * and queues the call on one shared OkHttp client. Running calls are kept per loader so that
 * cancelRequests() can stop them; deliver() drops the outcome of a cancelled call, so no Result is
 * called after a cancel.
 */
package com.fenririx.repository.loader;

import android.os.Handler;
import android.os.Looper;

import com.fenririx.play.home.GameItem;
import com.fenririx.repository.Global;
import com.fenririx.repository.retrofit.error.ResponseThrowable;
import com.google.gson.Gson;
import com.xiaomi.glgm.R;

import gamesdk.LocaleInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the games-centre loaders: GET requests to the games server (address in the setting
 * mggc_server_url), JSON answers read with Gson, results handed over on the main thread.
 */
public abstract class BaseLoader {

    /** The outcome of a game-list request. */
    public interface Callback extends DataLoader.LoaderCallback<List<GameItem>> {
    }

    /** The outcome of one request, on the main thread. */
    protected interface Result<T> {
        void onSuccess(T data);

        void onError(ResponseThrowable error);
    }

    private static final Gson GSON = new Gson();
    /**
     * Built once on first use and shared by every loader, so all requests use one connection pool
     * and the 10 second timeouts.
     */
    private static OkHttpClient client;

    /**
     * This loader's calls still in flight; guarded by its own lock because OkHttp callbacks arrive
     * on its worker threads.
     */
    private final List<Call> calls = new ArrayList<>();

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    protected <T> void get(String path, Map<String, String> params, Type type, Result<T> result) {
        HttpUrl base = HttpUrl.get(Global.INSTANCE.getContext().getString(R.string.mggc_server_url));
        // resolve() follows URL rules: a path without a leading slash replaces the last segment of
        // the base path, so with base path /api/ and path "icon" the request goes to /api/icon,
        // while base path /api gives /icon.
        HttpUrl.Builder url = base.resolve(path).newBuilder()
                .addQueryParameter("appId", String.valueOf(Global.INSTANCE.getAppId()))
                .addQueryParameter("version", Global.INSTANCE.getVersionName())
                .addQueryParameter("channel", Global.INSTANCE.getChannel())
                .addQueryParameter("lan", LocaleInfo.INSTANCE.getLanguage())
                .addQueryParameter("region", LocaleInfo.INSTANCE.getRegion());
        // Caller parameters come after the common ones, and addQueryParameter appends, so a key
        // with the same name appears twice in the query instead of replacing the first.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Call call = client().newCall(new Request.Builder().url(url.build()).get().build());
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, result, null, new ResponseThrowable(ResponseThrowable.Error.NETWORK, null, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // and any exception.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        deliver(c, result, null, new ResponseThrowable(ResponseThrowable.Error.HTTP, r.code(), null));
                        return;
                    }
                    // Any exception while reading or parsing, a null body included, becomes a
                    // PARSE error that carries the HTTP code.
                    T data = GSON.fromJson(r.body().charStream(), type);
                    deliver(c, result, data, null);
                } catch (Exception e) {
                    deliver(c, result, null, new ResponseThrowable(ResponseThrowable.Error.PARSE, response.code(), e));
                }
            }
        });
    }

    /** Hands the outcome to the main thread, unless the request was cancelled. */
    private <T> void deliver(Call call, Result<T> result, T data, ResponseThrowable error) {
        synchronized (calls) {
            calls.remove(call);
        }
        // A call cancelled through cancelRequests() still reaches onFailure, so this check is what
        // keeps its Result from being called; the call is taken off the list first either way.
        if (call.isCanceled()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                result.onSuccess(data);
            } else {
                result.onError(error);
            }
        });
    }

    /** Cancels the requests still running; their callbacks are not called. */
    public void cancelRequests() {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
