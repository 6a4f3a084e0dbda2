// Replacement for Tiny (not served): the outcome of compressing one file.
package com.zxy.tiny.common;

public class FileResult {
    public boolean success;
    public String outfile;
}
