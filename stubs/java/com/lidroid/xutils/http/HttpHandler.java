// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One request, run by HttpUtils on a background thread. The callbacks are posted to the main
 * looper: onStart, onLoading while a multipart body is uploaded, then onSuccess (2xx) or
 * onFailure (any other status, or an IOException after the retries). After cancel() nothing more
 * is delivered except onCancelled.
 */
public class HttpHandler<T> implements Runnable {

    private static final String UTF8 = "UTF-8";
    private static final int PROGRESS_STEP = 64 * 1024;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private final int retryCount;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private volatile boolean finished;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack, int timeout, int retryCount) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.timeout = timeout;
        this.retryCount = retryCount;
    }

    public void cancel() {
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onCancelled();
                }
            }
        });
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        }, false);

        IOException lastError = null;
        for (int attempt = 0; attempt <= retryCount && !cancelled; attempt++) {
            HttpURLConnection connection = null;
            int code;
            try {
                connection = connect();
                code = connection.getResponseCode();
            } catch (IOException e) {
                lastError = e;
                if (connection != null) {
                    connection.disconnect();
                }
                continue;
            }
            try {
                if (code >= 200 && code < 300) {
                    final String body = readBody(connection.getInputStream());
                    deliver(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    }, true);
                } else {
                    String reason = connection.getResponseMessage();
                    fail(code, reason != null ? reason : "HTTP " + code, null);
                }
            } catch (IOException e) {
                fail(code, String.valueOf(e), e);
            } finally {
                connection.disconnect();
            }
            return;
        }
        if (!cancelled) {
            fail(0, String.valueOf(lastError), lastError);
        }
    }

    private void fail(int code, final String msg, Throwable cause) {
        final HttpException error = new HttpException(code, msg);
        if (cause != null) {
            error.initCause(cause);
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        }, true);
    }

    /** Posts a callback that runs only when the request was not cancelled by then. */
    private void deliver(final Runnable callback, final boolean last) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || callBack == null) {
                    return;
                }
                if (last) {
                    finished = true;
                }
                callback.run();
            }
        });
    }

    private HttpURLConnection connect() throws IOException {
        boolean post = method == HttpRequest.HttpMethod.POST;
        String target = url;
        if (!post && params != null && !params.params.isEmpty()) {
            target += (url.indexOf('?') >= 0 ? "&" : "?") + formEncode();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setRequestMethod(method.name());
        if (post) {
            connection.setDoOutput(true);
            if (params != null && params.hasFile()) {
                writeMultipart(connection);
            } else {
                byte[] body = params == null ? new byte[0] : formEncode().getBytes(UTF8);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
        }
        return connection;
    }

    private String formEncode() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Param param : params.params) {
            if (param.file != null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.name, UTF8)).append('=');
            if (param.value != null) {
                sb.append(URLEncoder.encode(param.value, UTF8));
            }
        }
        return sb.toString();
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = "----xUtilsBoundary" + UUID.randomUUID().toString().replace("-", "");
        // Each part is its header bytes followed by a file (or null) and CRLF.
        List<byte[]> heads = new ArrayList<byte[]>();
        List<File> files = new ArrayList<File>();
        long total = 0;
        for (RequestParams.Param param : params.params) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"")
                    .append(headerValue(param.name)).append('"');
            if (param.file != null) {
                head.append("; filename=\"").append(headerValue(param.file.getName()))
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                total += param.file.length();
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
                        .append(param.value == null ? "" : param.value);
            }
            byte[] bytes = head.toString().getBytes(UTF8);
            heads.add(bytes);
            files.add(param.file);
            total += bytes.length + 2;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF8);
        total += end.length;

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(total);
        OutputStream out = connection.getOutputStream();
        try {
            long current = 0;
            long reported = 0;
            progress(total, 0);
            byte[] buffer = new byte[8192];
            for (int i = 0; i < heads.size(); i++) {
                out.write(heads.get(i));
                current += heads.get(i).length;
                File file = files.get(i);
                if (file != null) {
                    InputStream in = new FileInputStream(file);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (cancelled) {
                                throw new IOException("cancelled");
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            // Upload progress is spaced by bytes here, one onLoading per 64 KiB at
                            // most, rather than by the time-based rate of the RequestCallBack in
                            // xUtils 2.
                            if (current - reported >= PROGRESS_STEP) {
                                reported = current;
                                progress(total, current);
                            }
                        }
                    } finally {
                        in.close();
                    }
                }
                out.write('\r');
                out.write('\n');
                current += 2;
            }
            out.write(end);
            progress(total, total);
        } finally {
            out.close();
        }
    }

    private void progress(final long total, final long current) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, true);
            }
        }, false);
    }

    private static String headerValue(String s) {
        return s == null ? "" : s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    /**
     * The whole body is read with no onLoading calls, whereas xUtils 2 also reports download
     * progress, with isUploading false.
     */
    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }
}
