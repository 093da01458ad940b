/*
 * Plays a list of asset audio files back to back through one AudioPlayer, one list at a time. A
 * process-wide instance holds the application context and a single worker thread. play queues a
 * list on that thread. start opens the first asset, and then each COMPLETE callback closes the
 * finished descriptor, opens the next path and plays it. A CountDownLatch sized to the list counts
 * finished items, and start blocks the worker until the count reaches zero, so queued lists do not
 * overlap.
 */
package com.ellalin.android.audioplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.ellalin.android.audioplayer.bean.AudioInfo;
import com.ellalin.android.audioplayer.util.AssetFileUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioCombinedPlayer {
    public static final String TAG = "AudioCombinedPlayer";

    /**
     * Volatile so the double-checked creation in with publishes a fully built instance to other
     * threads.
     */
    private static volatile AudioCombinedPlayer sAudioPlayer;
    private ExecutorService mExecutorService;
    private Context mContext;

    private AudioCombinedPlayer(Context context) {
        // Keeps the application context, so the singleton does not pin the caller's activity;
        // later calls to with ignore their context argument.
        mContext = context.getApplicationContext();
        // A single worker thread, so lists passed to play run strictly in the order they were
        // submitted.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public static AudioCombinedPlayer with(Context context) {
        if (sAudioPlayer == null) {
            synchronized (AudioCombinedPlayer.class) {
                if (sAudioPlayer == null) {
                    sAudioPlayer = new AudioCombinedPlayer(context);
                }
            }
        }
        return sAudioPlayer;
    }

    public void play(AudioInfo audioInfo) {
        mExecutorService.execute(() -> {
            List<String> audioPathList = audioInfo.getAllAssetPath();
            start(audioPathList);
        });
    }

    public synchronized void start(List<String> audioAssetPathList) {

        AssetFileDescriptor afd = getHeadFileDescriptor(audioAssetPathList);
        // An empty list, or a first asset that fails to open, ends the call without trying any
        // later entry.
        if (afd == null) {
            return;
        }

        int allCount = audioAssetPathList.size();
        CountDownLatch countDownLatch = new CountDownLatch(allCount);
        // One-slot holder that the callback can reassign, letting it close the descriptor that
        // just finished before it opens the next one.
        AssetFileDescriptor[] prepareAssetFileDescription = new AssetFileDescriptor[1];
        prepareAssetFileDescription[0] = afd;

        AudioPlayer audioPlayer = new AudioPlayer()
                .setStatusChangedListener(AudioPlayer.Status.COMPLETE, (player, status) -> {
                    AssetFileUtils.closeAssetFileIO(prepareAssetFileDescription[0]);
                    countDownLatch.countDown();

                    long leftCount = countDownLatch.getCount();
                    if (leftCount == 0) {
                        player.release();
                        return;
                    }
                    // The completed count gives the next index: with three paths, after the first
                    // finishes leftCount is 2, so position is 3 - 2 = 1.
                    int assetPosition = (int) (allCount - leftCount);

                    try {
                        String assetPath = audioAssetPathList.get(assetPosition);
                        prepareAssetFileDescription[0] = AssetFileUtils.getDescription(mContext, assetPath);
                        player.play(prepareAssetFileDescription[0]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drains the remaining count so await returns; failing at index 1 of three
                        // leaves 2, and two countDowns reach zero.
                        for (long i = 0; i < leftCount; i++) {
                            countDownLatch.countDown();
                        }
                        player.release();
                    }
                });

        audioPlayer.play(prepareAssetFileDescription[0]);
        try {
            countDownLatch.await();
            notifyAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取首个音频文件的描述符，列表为空或打开失败时返回 null
     */
    private AssetFileDescriptor getHeadFileDescriptor(List<String> audioAssetPathList) {
        AssetFileDescriptor assetFileDescription = null;
        try {
            if (!audioAssetPathList.isEmpty()) {
                String assetPath = audioAssetPathList.get(0);
                assetFileDescription = AssetFileUtils.getDescription(mContext, assetPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assetFileDescription;
    }

}
