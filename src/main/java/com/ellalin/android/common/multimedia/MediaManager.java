package com.ellalin.android.common.multimedia;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;

import java.io.IOException;

/**
 * 录音管理器
 *
 */
public class MediaManager {

    // 音频管理器
    private static MediaPlayer mMediaPlayer;

    // 暂停标志
    private static boolean isPause;

    /**
     * 播放录音
     *
     * @param filePath
     * @param onCompletionListener
     */
    public static void playSound(String filePath, OnCompletionListener onCompletionListener) {
        // All callers share this one static player. Any previous player is released and a new one
        // is created with the error listener. Returning false makes MediaPlayer also call the
        // completion listener.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // 当媒体播放失败时需要处理的事件
            mMediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    // 释放此对象
                    mMediaPlayer.release();
                    return false;
                }
            });
        }

        // prepare() is synchronous, so this blocks until the file is loaded. Any failure is only
        // logged, and nothing plays.
        try {
            if (isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();
            }
            // Plays on the voice-call stream, not the music stream.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            // 设置要播放的文件
            mMediaPlayer.setDataSource(filePath);
            // 准备播放
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放声音
     */
    public static void pause() {
        // isPause is set only when something was playing, so resume() restarts only a player that
        // was paused here.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 恢复录音
     */
    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 录音刷新初始化
     */
    public static void release() {
        // Leaves a fresh idle player in the field, not null.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
        }
    }

    /**
     * 判断是否正在播放录音
     * @return boolean
     */
    public static boolean isPlaying() {
        // An IllegalStateException counts as not playing and replaces the shared player with a new
        // one.
        try {
            if (null != mMediaPlayer) {
                return mMediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            mMediaPlayer = null;
            mMediaPlayer = new MediaPlayer();
        }
        return false;
    }

    /**
     * 停止播放
     */
    public static void stopPlay() {
        // Stops but keeps the player, so it is not released.
        if (isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * 获取音频时长
     *
     * @param filePath 音频文件路径
     * @return 时长(毫秒)
     * @throws IOException
     */
    public static long getMediaDuration(String filePath) throws IOException {
        // Uses a temporary player of its own and releases it, leaving the shared player untouched.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            int duration = player.getDuration();
            return duration;
        } finally {
            player.release();
        }
    }
}
