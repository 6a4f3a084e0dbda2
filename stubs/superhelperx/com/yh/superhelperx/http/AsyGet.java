// Replacement for the superhelperx library (not served): GET request whose declared fields become the query string.
package com.yh.superhelperx.http;

public abstract class AsyGet<T> extends AsyRequest<T> {

    public AsyGet(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }
}
