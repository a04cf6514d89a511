/*
 * Builds a form-encoded POST from fixed params merged with per-call extras, checks the required
 * keys, sends it over HttpURLConnection and returns the body decoded as UTF-8, optionally carrying
 * a cookie kept in a file. requestAsync runs the blocking request on a shared cached thread pool
 * and posts the outcome back through a main-looper Handler.
 */
package com.lf.controler.tools.download;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request: POSTs its params (form encoded) to mUrl and returns the body. With
 * cookieStatus 2 the cookie file is sent and the answer's Set-Cookie is saved into it.
 */
public class DownloadCheckTask {
    public interface Callback {
        void onResult(String body, Exception error);
    }

    /**
     * A cached pool reuses idle threads, so concurrent requests each get a thread without one
     * being created per call.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public boolean mIsSimple;
    public String mUrl;
    public String cookiePath;
    /**
     * Only the value 2 turns cookie sending and saving on; any other value ignores cookiePath.
     */
    public int cookieStatus;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    /**
     * Keys that must have a non-null value after extras are merged; otherwise request throws
     * before any connection is opened.
     */
    private final List<String> mMustParams = new ArrayList<>();

    public void addParams(String key, String value) {
        mParams.put(key, value);
    }

    public void addMustParams(String key) {
        mMustParams.add(key);
    }

    // Runs request off the main thread and hands its body, or its failure, to the main thread.
    public void requestAsync(Map<String, String> extra, Callback callback) {
        // Bound to the main looper rather than the caller's, so requestAsync can be called from
        // any thread.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                String body = request(extra);
                // Both outcomes are posted, so the callback always runs on the main thread and
                // exceptions, including a missing required param, never escape the worker.
                main.post(() -> callback.onResult(body, null));
            } catch (Exception e) {
                main.post(() -> callback.onResult(null, e));
            }
        });
    }

    public String request(Map<String, String> extra) throws Exception {
        // Copied into a new LinkedHashMap so extras never change mParams; an extra with an
        // existing key overrides the task's value but keeps that key's first position.
        Map<String, String> params = new LinkedHashMap<>(mParams);
        if (extra != null) {
            params.putAll(extra);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are skipped, so a key with no stored value is left out; e.g. {a=1,
            // b=null, c=x y} becomes a=1&c=x+y.
            if (e.getValue() == null) {
                continue;
            }
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // Checked against the merged map, so an extra can supply a required key; a key whose value
        // is null counts as missing.
        for (String must : mMustParams) {
            if (params.get(must) == null) {
                throw new IllegalArgumentException("missing param " + must);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        // Timeouts are in milliseconds: 10 s to connect, 15 s between reads.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        File cookie = cookiePath == null ? null : new File(cookiePath);
        if (cookieStatus == 2 && cookie.exists()) {
            // The file's whole content, trimmed, is sent as the Cookie header.
            conn.setRequestProperty("Cookie", new String(Files.readAllBytes(cookie.toPath()), StandardCharsets.UTF_8).trim());
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Read after the body stream is written and closed, since getResponseCode completes the
        // exchange.
        int code = conn.getResponseCode();
        String setCookie = conn.getHeaderField("Set-Cookie");
        if (cookieStatus == 2 && setCookie != null) {
            try (FileOutputStream out = new FileOutputStream(cookie)) {
                // Only the part before the first ';' is kept, dropping attributes such as Path or
                // Expires, and it overwrites the file's previous content.
                out.write(setCookie.split(";")[0].getBytes(StandardCharsets.UTF_8));
            }
        }
        // Error statuses are read from the error stream; getErrorStream can be null, which the
        // loop treats as an empty body.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; in != null && (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        conn.disconnect();
        // An error body is drained but discarded; the caller only sees the status code, e.g. "HTTP
        // 404".
        if (code >= 400) {
            throw new java.io.IOException("HTTP " + code);
        }
        return buf.toString("UTF-8");
    }
}
