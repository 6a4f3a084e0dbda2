// Replacement for the superhelperx library (not served): result callback of an AsyGet / AsyPostForm request, delivered on the main thread.
package com.yh.superhelperx.http;

/**
 * onSuccess(message, type, parsed) for a 2xx reply whose parser result is non-null; onFail(message,
 * type) for anything else (network error, non-2xx, bad JSON, parser or onSuccess throwing); onEnd
 * always last. type is the int given to execute (0 by default); message is the reply's "message".
 */
public abstract class AsyCallBack<T> {

    public abstract void onSuccess(String toast, int type, T t) throws Exception;

    public void onFail(String toast, int type) {
    }

    public void onEnd(String toast, int type) {
    }
}
