/*
 * Wraps one MediaPlayer as a small status machine that plays one asset descriptor at a time. play
 * resets the player, sets the data source and prepares asynchronously; the prepared callback
 * applies the stored volume and starts playback. Each status change goes through setCurrentStatus,
 * which records it and calls the listener registered for that exact status, if there is one, on
 * the thread that caused the change.
 */
package com.ellalin.android.audioplayer;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AudioPlayer {

    private static final String TAG = "AudioPlayerHelper";

    private float mVolume = 1F;
    private int mCurrentStatus = Status.NULL;
    private MediaPlayer mPlayer;
    /**
     * Listeners keyed by status value; registering again for the same status replaces the earlier
     * listener.
     */
    private SparseArray<OnStatusChangedListener> mListenerArray;

    public AudioPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mListenerArray = new SparseArray<>();

        mPlayer.setOnPreparedListener(player -> {
            setCurrentStatus(AudioPlayer.Status.READY);
            // Volume is applied only here, so a setVolume call takes effect at the next prepare,
            // not on audio already playing.
            player.setVolume(mVolume, mVolume);
            player.start();
            setCurrentStatus(AudioPlayer.Status.PLAYING);
        });

        mPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                setCurrentStatus(Status.STOP);
            }
            setCurrentStatus(AudioPlayer.Status.ERROR);
            // Returning false lets MediaPlayer call the completion listener next, so COMPLETE
            // listeners also run after an error.
            return false;
        });

        mPlayer.setOnCompletionListener(mp -> setCurrentStatus(AudioPlayer.Status.COMPLETE));
    }

    public void play(AssetFileDescriptor assetFileDescription) {
        if (assetFileDescription == null) {
            return;
        }
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                setCurrentStatus(AudioPlayer.Status.STOP);
            }
            // reset returns the player to its idle state, so setDataSource is allowed even after
            // an earlier track or error.
            mPlayer.reset();
            // A negative declared length means the length is unknown, so the whole descriptor is
            // used; otherwise only the asset's slice from its start offset is read.
            if (assetFileDescription.getDeclaredLength() < 0) {
                mPlayer.setDataSource(assetFileDescription.getFileDescriptor());
            } else {
                mPlayer.setDataSource(assetFileDescription.getFileDescriptor(), assetFileDescription.getStartOffset(), assetFileDescription.getDeclaredLength());
            }
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            // Match the error listener, where COMPLETE follows ERROR.
            setCurrentStatus(AudioPlayer.Status.ERROR);
            setCurrentStatus(AudioPlayer.Status.COMPLETE);
        }
    }

    public void setVolume(float volume) {
        this.mVolume = volume;
    }

    public void pause() {
        if (mPlayer.isPlaying()) {
            setCurrentStatus(Status.PAUSE);
            mPlayer.pause();
        }
    }

    public void resume() {
        // Only a pause made through this class can be resumed; in any other status the call does
        // nothing.
        if (mCurrentStatus == Status.PAUSE) {
            setCurrentStatus(Status.PLAYING);
            mPlayer.start();
        }
    }

    public void release() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        // After release the MediaPlayer cannot be used again, so this AudioPlayer must not be
        // played afterwards.
        mPlayer.release();
    }

    public AudioPlayer setStatusChangedListener(int status, OnStatusChangedListener listener) {
        mListenerArray.put(status, listener);
        return this;
    }

    private void setCurrentStatus(int status) {
        mCurrentStatus = status;
        OnStatusChangedListener listener = mListenerArray.get(status);
        if (listener != null) {
            listener.onStatusChanged(this, status);
        }
    }

    public interface OnStatusChangedListener {
        void onStatusChanged(AudioPlayer player, int status);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int NULL = 0;
        int READY = 1;
        int PLAYING = 2;
        int PAUSE = 3;
        int COMPLETE = 4;
        int STOP = 5;
        int ERROR = 9;
    }
}
