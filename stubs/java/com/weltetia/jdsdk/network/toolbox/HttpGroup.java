// Stand-in for the SDK's HttpGroup: sends each added request as an HTTP POST on a background thread.
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpGroup {
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpGroup");
            t.setDaemon(true);
            return t;
        }
    });

    private volatile boolean destroyed;

    /** Callbacks come from the background thread that ran the request. */
    public interface OnAllListener {
        void onStart();

        void onProgress(int progress, int max);

        void onEnd(HttpResponse response);

        void onError(HttpError error);
    }

    /** Requests sent and not yet delivered to their listener. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public void add(final HttpSetting setting) {
        if (destroyed) {
            return;
        }
        IN_FLIGHT.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(setting);
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            }
        });
    }

    /** Requests added after this are dropped. */
    public void destroy() {
        destroyed = true;
    }

    private static void execute(HttpSetting setting) {
        OnAllListener listener = setting.listener();
        if (listener != null) {
            listener.onStart();
        }
        String body = null;
        HttpError error = null;
        for (int i = 0; i < setting.attempts() && body == null; i++) {
            try {
                body = post(setting.url(), setting.body());
            } catch (IOException | RuntimeException e) {
                error = new HttpError(setting.url() + ": " + e.getMessage(), e);
            }
        }
        if (listener == null) {
            return;
        }
        if (body == null) {
            listener.onError(error);
        } else {
            listener.onEnd(new HttpResponse(setting.useFastJsonParser() ? JDJSON.parseObject(body) : null));
        }
    }

    private static String post(String url, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = c.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
