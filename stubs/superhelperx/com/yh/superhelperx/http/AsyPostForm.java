// Replacement for the superhelperx library (not served): form POST whose declared fields become the form (multipart when a File is among them).
package com.yh.superhelperx.http;

import android.content.Context;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclass it, annotate with @HttpServer / @HttpInlet, declare the parameters as fields and
 * override parser. execute() / execute(int) show the loading dialog, execute(false, ...) does not.
 * See {@link Http} for the wire format.
 */
public abstract class AsyPostForm<T> {

    /** The top activity when the request was last executed (the application before that). */
    protected Context context;
    private final AsyCallBack<T> asyCallBack;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public AsyPostForm(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    public AsyPostForm<T> header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public void execute() {
        execute(true, 0);
    }

    public void execute(boolean showDialog) {
        execute(showDialog, 0);
    }

    public void execute(int type) {
        execute(true, type);
    }

    public void execute(boolean showDialog, int type) {
        Context current = Http.currentContext();
        if (current != null) context = current;
        Http.send(this, AsyPostForm.class, true, headers, asyCallBack, showDialog, type, json -> parser(json), this::fieldKey);
    }

    /** Maps the reply; runs on the background thread. The default gives null (reported as onFail). */
    protected T parser(JSONObject json) {
        return null;
    }

    /** Part name of element position of a List field (single fields use their own name). */
    protected String fieldKey(String fieldName, int position) {
        return fieldName;
    }
}
