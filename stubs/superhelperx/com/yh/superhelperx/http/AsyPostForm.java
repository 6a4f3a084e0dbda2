// Replacement for the superhelperx library (not served): form POST whose declared fields become the form (multipart when a File is among them).
package com.yh.superhelperx.http;

public abstract class AsyPostForm<T> extends AsyRequest<T> {

    public AsyPostForm(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    /** Part name of element position of a List field (single fields use their own name). */
    protected String fieldKey(String fieldName, int position) {
        return fieldName;
    }

    @Override
    Http.FieldKey listKeys() {
        return this::fieldKey;
    }
}
