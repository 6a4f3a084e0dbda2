// Stand-in for PLDroidPlayer (not served): a live-stream / video player view that decodes nothing; it keeps the path and play state and reports events.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

/**
 * start() reports, on the main looper: without a path, ERROR_CODE_OPEN_FAILED (and it does not play);
 * otherwise MEDIA_INFO_CONNECTED (200), MEDIA_INFO_VIDEO_RENDERING_START and MEDIA_INFO_VIDEO_FRAME_RENDERING.
 * A live stream (option "live-streaming" = 1) then plays until pause() or stopPlayback(); an on-demand
 * video has no frames here, so its duration is 0 and it completes at once (onCompletion).
 */
public class PLVideoTextureView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AVOptions avOptions = new AVOptions();
    private String videoPath;
    private boolean playing;
    private long position;
    private int session; // bumped by start/pause/stop so that events of an older start are dropped
    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;
    private PLOnCompletionListener completionListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        position = 0;
    }

    /** Nothing is drawn, so the ratio is not used. */
    public void setDisplayAspectRatio(int ratio) {
    }

    /** Nothing is played, so the volume is not used. */
    public void setVolume(float left, float right) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        if (playing) return;
        final int current = ++session;
        if (videoPath == null || videoPath.isEmpty()) {
            main.post(() -> {
                if (current == session && errorListener != null) errorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
            });
            return;
        }
        playing = true;
        main.post(() -> {
            if (current != session) return;
            info(PLOnInfoListener.MEDIA_INFO_CONNECTED);
            info(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START);
            info(PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING);
            if (current != session || isLive()) return;
            playing = false;
            position = 0;
            if (completionListener != null) completionListener.onCompletion();
        });
    }

    private void info(int what) {
        if (infoListener != null) infoListener.onInfo(what, 0);
    }

    private boolean isLive() {
        return avOptions != null && avOptions.getInteger("live-streaming", 0) == 1;
    }

    public void pause() {
        session++;
        playing = false;
    }

    public void stopPlayback() {
        session++;
        playing = false;
        position = 0;
    }

    public void seekTo(long ms) {
        position = Math.max(0, Math.min(ms, getDuration()));
    }

    public long getCurrentPosition() {
        return position;
    }

    /** 0: the stand-in has no media to measure. */
    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
