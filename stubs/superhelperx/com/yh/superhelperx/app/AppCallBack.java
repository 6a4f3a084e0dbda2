// Replacement for the superhelperx library (not served): marker for callbacks a screen registers with setAppCallBack.
package com.yh.superhelperx.app;

/** Marker interface; screens register an implementation, other code fetches it by the screen's class. */
public interface AppCallBack {
}
