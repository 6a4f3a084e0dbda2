// Replacement for the superhelperx library (not served): what a GET and a form POST share: the callback, the headers and the execute forms.
package com.yh.superhelperx.http;

import android.content.Context;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclass AsyGet or AsyPostForm, annotate with @HttpServer / @HttpInlet, declare the parameters as
 * fields and override parser. execute() / execute(int) show the loading dialog, execute(false, ...)
 * does not. See {@link Http} for the wire format.
 */
public abstract class AsyRequest<T> {

    /** The top activity when the request was last executed (the application before that). */
    protected Context context;
    private final AsyCallBack<T> asyCallBack;
    private final Map<String, String> headers = new LinkedHashMap<>();

    AsyRequest(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    public AsyRequest<T> header(String key, String value) {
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
        Http.send(this, AsyRequest.class, this instanceof AsyPostForm, headers, asyCallBack, showDialog, type, json -> parser(json), listKeys());
    }

    /** Maps the reply; runs on the background thread. The default gives null (reported as onFail). */
    protected T parser(JSONObject json) {
        return null;
    }

    /** Names the elements of List fields; only form POSTs send lists. */
    Http.FieldKey listKeys() {
        return null;
    }
}
