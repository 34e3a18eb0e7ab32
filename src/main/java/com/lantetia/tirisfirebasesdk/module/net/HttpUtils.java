/*
 * Sends JSON POST requests to the server on a cached thread pool and delivers each reply on the
 * main thread. sendPost reads the body and parses it with Gson into the callback's declared type.
 * answer then routes the result to call or to error according to the server's own code. Each
 * request runs as its own task, so replies can arrive in any order.
 */
package com.lantetia.tirisfirebasesdk.module.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lantetia.tirisfirebasesdk.module.login.bean.BaseBean;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts JSON to the SDK server off the main thread and answers on it. The answer is parsed into
 * the callback's own type argument, e.g. BaseBean&lt;UserBean&gt; for a ResponseCall&lt;BaseBean&lt;UserBean&gt;&gt;.
 */
public class HttpUtils {
    /**
     * Compared with the code inside the reply body, not the HTTP status; post checks the HTTP
     * status itself.
     */
    public static final int SUCCESS = 200;

    private static HttpUtils instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized HttpUtils getInstances() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public <T> void sendPost(final String url, final String json, final ResponseCall<T> call) {
        executor.execute(() -> {
            try {
                // An empty body makes Gson return null, so bean.code throws and the request ends
                // in the catch with code -1.
                BaseBean<?> bean = new Gson().fromJson(post(url, json), answerType(call));
                answer(call, bean, bean.code, bean.msg);
            } catch (Exception e) {
                GCLogger.debug(url + " failed: " + e);
                // Network, HTTP and parse failures all reach the caller as code -1, and a null
                // exception message becomes the text "null".
                answer(call, null, -1, String.valueOf(e.getMessage()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(ResponseCall<T> call, BaseBean<?> bean, int code, String msg) {
        if (call == null) {
            return;
        }
        // Callbacks run on the main looper so they may touch views. For example, an HTTP 200 reply
        // with body {"code":500,"msg":"x"} calls error(500, "x").
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bean != null && code == SUCCESS) {
                call.call((T) bean);
            } else {
                call.error(code, msg);
            }
        });
    }

    private static Type answerType(ResponseCall<?> call) {
        // Only interfaces that the callback's class implements directly are seen, as with an
        // anonymous ResponseCall<BaseBean<UserBean>>. A lambda or an indirect implementation finds
        // none, so parsing falls back to raw BaseBean and data has no declared type.
        for (Type type : call.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == ResponseCall.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return BaseBean.class;
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
