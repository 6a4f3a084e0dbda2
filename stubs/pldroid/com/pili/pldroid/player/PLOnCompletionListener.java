// Stand-in for PLDroidPlayer (not served): the end of an on-demand video.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
