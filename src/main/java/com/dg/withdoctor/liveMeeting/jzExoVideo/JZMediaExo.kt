@file:Suppress("DEPRECATION")

package com.dg.withdoctor.liveMeeting.jzExoVideo

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface

import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

/**
 * The jzvd media engine on ExoPlayer, for the replay and enterprise videos. jzvd creates it with
 * the player view as argument. The player lives on the main looper, where jzvd calls it, and its
 * events are reported to jzvd the way jzvd's own MediaPlayer engine does: onPrepared (jzvd then
 * calls start), onInfo for the first frame and for buffering, onSeekComplete, onCompletion,
 * onError and onVideoSizeChanged.
 */
class JZMediaExo(jzvd: Jzvd) : JZMediaInterface(jzvd), Player.Listener {

    private var player: ExoPlayer? = null
    private var prepared = false
    private var buffering = false
    private var seeking = false

    override fun prepare() {
        releasePlayer()
        prepared = false
        buffering = false
        seeking = false
        val exo = ExoPlayer.Builder(jzvd.context).build()
        player = exo
        exo.addListener(this)
        exo.repeatMode = if (jzvd.jzDataSource.looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        exo.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.currentUrl.toString()))
        JZMediaInterface.SAVED_SURFACE?.let { exo.setVideoSurface(Surface(it)) }
        exo.prepare()
    }

    override fun start() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    override fun isPlaying(): Boolean {
        val exo = player ?: return false
        return exo.playWhenReady && exo.playbackState != Player.STATE_ENDED
    }

    override fun seekTo(time: Long) {
        val exo = player ?: return
        seeking = true
        exo.seekTo(time)
    }

    override fun release() {
        // As in jzvd's own engine, the kept surface is dropped only with a player.
        if (player != null) JZMediaInterface.SAVED_SURFACE = null
        releasePlayer()
    }

    private fun releasePlayer() {
        player?.let {
            it.removeListener(this)
            it.release()
        }
        player = null
    }

    override fun getCurrentPosition(): Long = player?.currentPosition ?: 0

    override fun getDuration(): Long {
        val duration = player?.duration ?: return 0
        return if (duration == C.TIME_UNSET) 0 else duration
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        player?.volume = (leftVolume + rightVolume) / 2
    }

    override fun setSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }

    override fun setSurface(surface: Surface?) {
        player?.setVideoSurface(surface)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> if (prepared && !buffering) {
                buffering = true
                jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0)
            }
            Player.STATE_READY -> {
                if (!prepared) {
                    prepared = true
                    jzvd.onPrepared()
                }
                if (buffering) {
                    buffering = false
                    jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0)
                }
                if (seeking) {
                    seeking = false
                    jzvd.onSeekComplete()
                }
            }
            Player.STATE_ENDED -> jzvd.onCompletion()
        }
    }

    override fun onRenderedFirstFrame() {
        jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        player?.let { jzvd.setBufferProgress(it.bufferedPercentage) }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        jzvd.onVideoSizeChanged(videoSize.width, videoSize.height)
    }

    override fun onPlayerError(error: PlaybackException) {
        jzvd.onError(1000, error.errorCode)
    }

    // The surface is kept across screen changes: the first one starts playback, later views reuse it.
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (JZMediaInterface.SAVED_SURFACE == null) {
            JZMediaInterface.SAVED_SURFACE = surface
            prepare()
        } else {
            jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
