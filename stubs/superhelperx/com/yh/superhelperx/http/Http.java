// Replacement for the superhelperx library (not served): HTTP engine of AsyGet/AsyPostForm, the app.server URL setting and the loading dialog.
package com.yh.superhelperx.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.yh.superhelperx.app.AppApplication;
import com.yh.superhelperx.http.note.HttpInlet;
import com.yh.superhelperx.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wire format: URL = @HttpServer value (nearest annotated superclass) + @HttpInlet value, with the
 * origin replaced by the JVM system property {@code app.server} when it is set (see server()).
 * Parameters = the request's own non-static, non-transient fields, from the concrete class up to
 * AsyGet/AsyPostForm; null values are left out; a List field gives one parameter per element.
 * GET sends them URL-encoded in the query string; POST as application/x-www-form-urlencoded, or as
 * multipart/form-data when any value is a File (file parts carry the file name). Headers as given.
 * The request runs on a background thread (15 s timeouts); the reply body must be a JSON object
 * and is given to parser() on that thread; the callbacks then run on the main looper.
 */
public class Http {

    /** Parser of a reply, run on the background thread. */
    interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }

    /** Part/parameter name of a List element. */
    interface FieldKey {
        String key(String fieldName, int position);
    }

    private static final Http INSTANCE = new Http();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "superhelperx-http");
        t.setDaemon(true);
        return t;
    });
    private static final int TIMEOUT = 15000;
    private Dialog dialog;

    public static Http getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces scheme://host[:port] of an http(s) URL by the value of the system property
     * {@code app.server} (e.g. http://127.0.0.1:8090), keeping the path and query. Returns the URL
     * unchanged when the property is unset or the URL is null or not absolute http(s).
     */
    public static String server(String url) {
        String base = System.getProperty("app.server");
        if (base == null || base.isEmpty() || url == null) return url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return url;
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + (slash < 0 ? "" : url.substring(slash));
    }

    /** Shows a spinner dialog on the top activity (no-op without one). Callable from any thread. */
    public void show() {
        onMain(() -> {
            Activity top = AppApplication.topActivity();
            if (top == null) return;
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == top) return;
            dismissNow();
            dialog = new Dialog(top);
            dialog.setOwnerActivity(top);
            dialog.setContentView(new ProgressBar(top));
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
        });
    }

    /** Closes the spinner dialog, if any. Callable from any thread. */
    public void dismiss() {
        onMain(this::dismissNow);
    }

    private void dismissNow() {
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (RuntimeException ignored) {
            // its window is already gone with its activity
        }
        dialog = null;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /** The context requests hand to their callbacks: the top activity, else the application. */
    static Context currentContext() {
        Activity top = AppApplication.topActivity();
        return top != null ? top : AppApplication.getApp();
    }

    static <T> void send(Object request, Class<?> base, boolean post, Map<String, String> headers,
                         AsyCallBack<T> callBack, boolean showDialog, int type, Parser<T> parser, FieldKey fieldKey) {
        // Read now: callers change the fields and execute the same object again.
        List<Map.Entry<String, Object>> params = new ArrayList<>();
        String url = null;
        Exception error = null;
        try {
            url = url(request.getClass());
            params = params(request, base, fieldKey);
        } catch (Exception e) {
            error = e;
        }
        final String target = url;
        final List<Map.Entry<String, Object>> values = params;
        final Exception early = error;
        final List<Map.Entry<String, String>> head = new ArrayList<>(headers.entrySet());
        if (showDialog) getInstance().show();
        EXECUTOR.execute(() -> {
            String message = null;
            T result = null;
            Exception failure = early;
            if (failure == null) {
                try {
                    JSONObject json = new JSONObject(request(target, post, values, head));
                    message = json.isNull("message") ? null : json.optString("message");
                    result = parser.parse(json);
                } catch (Exception e) {
                    failure = e;
                }
            }
            final String toast = failure != null ? String.valueOf(failure.getMessage()) : message;
            final T t = result;
            final boolean ok = failure == null && t != null;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    if (callBack == null) return;
                    String text = toast;
                    boolean success = ok;
                    if (success) {
                        try {
                            callBack.onSuccess(text, type, t);
                        } catch (Exception e) {
                            success = false;
                            text = String.valueOf(e.getMessage());
                        }
                    }
                    if (!success) callBack.onFail(text, type);
                    callBack.onEnd(text, type);
                } finally {
                    if (showDialog) getInstance().dismiss();
                }
            });
        });
    }

    private static String url(Class<?> cls) {
        HttpServer server = cls.getAnnotation(HttpServer.class);
        HttpInlet inlet = cls.getAnnotation(HttpInlet.class);
        if (server == null && inlet == null) throw new IllegalStateException("no @HttpServer/@HttpInlet on " + cls.getName());
        return server((server == null ? "" : server.value()) + (inlet == null ? "" : inlet.value()));
    }

    private static List<Map.Entry<String, Object>> params(Object request, Class<?> base, FieldKey fieldKey) throws IllegalAccessException {
        List<Map.Entry<String, Object>> params = new ArrayList<>();
        for (Class<?> c = request.getClass(); c != null && c != base && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Object value = f.get(request);
                if (value instanceof List) {
                    List<?> list = (List<?>) value;
                    for (int i = 0; i < list.size(); i++) {
                        String key = fieldKey != null ? fieldKey.key(f.getName(), i) : f.getName();
                        if (list.get(i) != null) params.add(new AbstractMap.SimpleEntry<>(key, list.get(i)));
                    }
                } else if (value != null) {
                    params.add(new AbstractMap.SimpleEntry<>(f.getName(), value));
                }
            }
        }
        return params;
    }

    private static String request(String url, boolean post, List<Map.Entry<String, Object>> params,
                                  List<Map.Entry<String, String>> headers) throws IOException {
        boolean multipart = false;
        for (Map.Entry<String, Object> p : params) multipart |= post && p.getValue() instanceof File;
        String form = multipart ? null : encode(params);
        if (!post && !form.isEmpty()) url += (url.contains("?") ? "&" : "?") + form;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            for (Map.Entry<String, String> h : headers) c.setRequestProperty(h.getKey(), h.getValue());
            if (post) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                String boundary = "----superhelperx" + System.nanoTime();
                c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                        : "application/x-www-form-urlencoded; charset=UTF-8");
                try (DataOutputStream out = new DataOutputStream(c.getOutputStream())) {
                    if (multipart) writeMultipart(out, boundary, params);
                    else out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            String body = in == null ? "" : read(in);
            if (status / 100 != 2) throw new IOException("HTTP " + status + " " + url);
            return body;
        } finally {
            c.disconnect();
        }
    }

    private static String encode(List<Map.Entry<String, Object>> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static void writeMultipart(DataOutputStream out, String boundary, List<Map.Entry<String, Object>> params) throws IOException {
        for (Map.Entry<String, Object> p : params) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p.getKey()).append('"');
            if (p.getValue() instanceof File) {
                File file = (File) p.getValue();
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(mime != null ? mime : "application/octet-stream").append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
            } else {
                head.append("\r\n\r\n").append(p.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            copy(stream, bytes);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
    }
}
