// Stand-in for PLDroidPlayer (not served): player errors, with PLDroidPlayer's codes; return true when handled.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_OPEN_FAILED = -2;
    int ERROR_CODE_IO_ERROR = -3;

    boolean onError(int errorCode);
}
