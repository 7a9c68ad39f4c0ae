// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends HTTP requests with HttpURLConnection on background threads; the callbacks run on the
 * main looper (see {@link HttpHandler}).
 */
public class HttpUtils {

    /**
     * Requests run on an unbounded cached pool of daemon threads here, whereas xUtils 2 queues
     * them on a fixed pool of three threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "HttpUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private int timeout = 15000;
    private int retryCount = 3;

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, timeout,
                retryCount);
        EXECUTOR.execute(handler);
        return handler;
    }
}
