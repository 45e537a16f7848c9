/*
 * Process-wide single audio player that plays, pauses and resumes a clip on taps from list rows,
 * downloading the file first when needed, and keeps the tapped row's play icon and loading
 * indicator in step. Start and loopPlay act as a toggle driven by mediaPlayerState: from prepare
 * they download and start, from playing they pause, and from paused they resume. A different path
 * resets the player first, so the new clip starts fresh. All callers share one MediaPlayer, the
 * static icon choices, the last-bound views and the completion handler, so the latest caller's
 * settings apply to everything.
 */
package com.sydanex.project.ui.customView;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
import com.sydanex.project.task.AudioDownLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MyMediaPlayer {

    public MediaPlayer mPlayer;

    /**
     * Eagerly created singleton; its constructor creates the MediaPlayer and installs the
     * completion listener.
     */
    private static MyMediaPlayer mMyMediaPlayer = new MyMediaPlayer();
    /**
     * Drawable resources for the playing and idle icons, chosen by the latest getInstance call and
     * read by every MediaPlayerView state method.
     */
    private static int playmyrecing;
    private static int playmyrec;

    /**
     * Set by resetMediaPlayer and cleared by each getInstance; while it is true, a message 200 on
     * downLoadAudioHandler does not start playback.
     */
    private static boolean isClose = false;

    /**
     * PlayerView,包含一个是播放按钮的控制器 心态
     */
    private MediaPlayerView mediaPlayerView;

    /**
     * PlayerData,包含一个是要播放的数据
     */
    private MediaPlayerData mMediaPlayerData;

    /**
     * 数据类，数据包含一个本地的路径和一个Url路径
     */
    public class MediaPlayerData {

        public String audioUrl;

        public String audioPath;
    }

    /**
     * 视图，包含2个控制器（一个是播放按钮，一个是进度条）
     */
    public class MediaPlayerView {

        /**
         * Rebound on each Start or loopPlay call, so only the most recently tapped row's views are
         * updated.
         */
        private ImageView playImage;

        private View playLoading;

        /**
         * Each state method does nothing unless both views are bound. play shows the playing icon
         * with the loader hidden, and progress hides the icon behind the loader.
         */
        private void play() {
            if (playImage != null && playLoading != null) {
                playImage.setBackgroundResource(playmyrecing);
                playImage.setVisibility(View.VISIBLE);
                playLoading.setVisibility(View.INVISIBLE);
            }
        }

        private void pause() {
            if (playImage != null && playLoading != null) {
                playImage.setBackgroundResource(playmyrec);
                playImage.setVisibility(View.VISIBLE);
                playLoading.setVisibility(View.INVISIBLE);
            }
        }

        private void progress() {
            if (playImage != null && playLoading != null) {
                playImage.setBackgroundResource(playmyrecing);
                playImage.setVisibility(View.INVISIBLE);
                playLoading.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike pause, this removes the loader from layout (GONE). It resets the previously bound
         * row before its views are replaced.
         */
        private void clearState() {
            if (playImage != null && playLoading != null) {
                playImage.setBackgroundResource(playmyrec);
                playImage.setVisibility(View.VISIBLE);
                playLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 3个不同的状态
     */
    private final int IS_PREPARE = 0;
    private final int IS_PLAYING = 1;
    private final int IS_PAUSE = 2;

    /**
     * IS_PREPARE means nothing is loaded and the next play must download and prepare. Every reset
     * and each completion returns the state here.
     */
    private int mediaPlayerState = IS_PREPARE;

    /**
     * 一个是否播放完毕控制器
     */
    public boolean Over = true;

    /**
     * 静态实例
     */
    public static MyMediaPlayer getInstance(int type) {
        // Type 0 selects the playmyrecing/playmyrec pair. Any other value selects the
        // playing_bg/play_bg pair, which getInstance() also uses.
        isClose = false;
        if (type == 0) {
            playmyrecing = R.drawable.playmyrecing;
            playmyrec = R.drawable.playmyrec;
        } else {
            playmyrecing = R.drawable.playing_bg;
            playmyrec = R.drawable.play_bg;
        }
        return mMyMediaPlayer;
    }

    public static MyMediaPlayer getInstance() {
        playmyrecing = R.drawable.playing_bg;
        playmyrec = R.drawable.play_bg;
        isClose = false;
        return mMyMediaPlayer;
    }

    /**
     * 构造
     */
    private MyMediaPlayer() {
        initMedia();
    }

    public synchronized void Start(String AudioPath, String AudioUrl,
                                   ImageView playImage, View playLoading) {
        // Only loopPlay's own playback reports its completion to the handler it was given.
        handler = null;
        if (mediaPlayerView == null) {
            mediaPlayerView = new MediaPlayerView();
        } else {
            // Resets the old row's icon before the new views are bound, so the old row does not
            // keep showing the playing icon.
            mediaPlayerView.clearState();
        }
        mediaPlayerView.playImage = playImage;
        mediaPlayerView.playLoading = playLoading;
        if (mMediaPlayerData == null) {
            mMediaPlayerData = new MediaPlayerData();
        }
        // A path change resets to IS_PREPARE so the switch below starts the new clip instead of
        // pausing or resuming the old one. Example: with clip A playing, a tap on B resets and
        // then downloads and plays B, while a tap on A pauses A.
        if (mMediaPlayerData.audioPath != null
                && !mMediaPlayerData.audioPath.equals(AudioPath)) {
            resetMediaPlayer1();
        }
        mMediaPlayerData.audioPath = AudioPath;
        mMediaPlayerData.audioUrl = AudioUrl;
        try {
            switch (mediaPlayerState) {
                case IS_PREPARE:
                    playMediaPlayer(mMediaPlayerData, mediaPlayerView);
                    // Over is cleared in this branch even when the download or prepare did not
                    // start playback; only the completion listener sets it back to true.
                    Over = false;
                    break;
                case IS_PLAYING:
                    pauseMediaPlayer();
                    break;
                case IS_PAUSE:
                    playMediaPlayer(mMediaPlayerData, mediaPlayerView);
                    break;
            }
        } catch (Exception e) {
            // Any runtime error, such as a null URL reaching downloadAudio, returns the player to
            // IS_PREPARE and the idle icon.
            resetMediaPlayer1();
        }
    }

    /**
     * Completion target set by loopPlay and cleared by Start; it is read in the player's
     * completion callback.
     */
    private Handler handler = null;

    /**
     * Same toggle as Start, but not synchronized. The handler passed here gets message 200
     * when playback completes, until Start plays something else.
     */
    public void loopPlay(String AudioPath, String AudioUrl,
                         ImageView playImage, ProgressBar playLoading, Handler handler) {
        this.handler = handler;
        if (mediaPlayerView == null) {
            mediaPlayerView = new MediaPlayerView();
        } else {
            mediaPlayerView.clearState();
        }
        mediaPlayerView.playImage = playImage;
        mediaPlayerView.playLoading = playLoading;
        if (mMediaPlayerData == null) {
            mMediaPlayerData = new MediaPlayerData();
        }
        if (mMediaPlayerData.audioPath != null
                && !mMediaPlayerData.audioPath.equals(AudioPath)) {
            resetMediaPlayer1();
        }
        mMediaPlayerData.audioPath = AudioPath;
        mMediaPlayerData.audioUrl = AudioUrl;
        try {
            switch (mediaPlayerState) {
                case IS_PREPARE:
                    playMediaPlayer(mMediaPlayerData, mediaPlayerView);
                    Over = false;
                    break;
                case IS_PLAYING:
                    pauseMediaPlayer();
                    break;
                case IS_PAUSE:
                    playMediaPlayer(mMediaPlayerData, mediaPlayerView);
                    break;
            }
        } catch (Exception e) {
            resetMediaPlayer1();
        }
    }

    /**
     * 初始化播放器
     */
    public void initMedia() {
        // An existing player is reused; the completion listener is installed either way.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resetting on completion sets the state to IS_PREPARE and shows the idle icon, so
                // the next tap replays through download and prepare. A handler set by loopPlay
                // then receives message 200.
                resetMediaPlayer1();
                Over = true;
                if (handler != null) {
                    handler.sendEmptyMessage(200);
                }
            }
        });
    }

    /**
     * 重置播放器
     */
    public void resetMediaPlayer() {
        // Public stop: it works like resetMediaPlayer1 but also sets isClose, so a message 200
        // arriving later on downLoadAudioHandler does not start playback until a getInstance call
        // clears it.
        if (mPlayer != null) {
            mediaPlayerState = IS_PREPARE;
            mPlayer.reset();
        }
        if (mediaPlayerView != null) {
            mediaPlayerView.pause();
        }
        isClose = true;
    }

    /**
     * Internal reset: it leaves isClose untouched, so a later message 200 can still begin
     * playback.
     */
    public void resetMediaPlayer1() {
        if (mPlayer != null) {
            mediaPlayerState = IS_PREPARE;
            mPlayer.reset();
        }
        if (mediaPlayerView != null) {
            mediaPlayerView.pause();
        }
    }

    /**
     * 暂停播放
     */
    private void pauseMediaPlayer() {
        // The prepared source is kept, so from IS_PAUSE playback resumes with start alone.
        if (mPlayer != null) {
            mediaPlayerState = IS_PAUSE;
            mPlayer.pause();
        }
        if (mediaPlayerView != null) {
            mediaPlayerView.pause();
        }
    }

    /**
     * 播放音频
     */
    private synchronized void playMediaPlayer(MediaPlayerData mMediaPlayerData,
                                              MediaPlayerView mMediaPlayerView) {
        if (mPlayer != null) {
            // From IS_PREPARE the state becomes IS_PLAYING only after downloadAudio reports the
            // file ready. Any failure while opening, preparing or starting resets it. prepare is
            // synchronous and blocks the calling thread.
            if (mediaPlayerState == IS_PREPARE) {
                if (downloadAudio(mMediaPlayerData.audioUrl,
                        mMediaPlayerData.audioPath)) {
                    mediaPlayerState = IS_PLAYING;
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(new File(
                                mMediaPlayerData.audioPath));
                        mPlayer.setDataSource(fis.getFD());
                        mPlayer.prepare();
                        mPlayer.start();
                        mediaPlayerView.play();
                    } catch (FileNotFoundException e) {
                        resetMediaPlayer1();
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        resetMediaPlayer1();
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        resetMediaPlayer1();
                        e.printStackTrace();
                    } catch (IOException e) {
                        resetMediaPlayer1();
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (mediaPlayerState == IS_PAUSE) {
                // Resume path: the source is already prepared, so only start is needed.
                mediaPlayerState = IS_PLAYING;
                mPlayer.start();
                mediaPlayerView.play();
            }
        }

    }

    /**
     * 下载音频
     */
    private boolean downloadAudio(String Url, String audioPath) {
        boolean isDowoload = false;
        // Only URLs containing "mp3" are fetched. Otherwise it returns false, nothing plays and
        // the state stays IS_PREPARE. When loadAudio returns false, the loader is shown and the
        // state also stays IS_PREPARE.
        if (Url.contains("mp3")) {
            if (new AudioDownLoader(MyApplication.mApplicationContext, Url, audioPath,
                    downLoadAudioHandler).loadAudio()) {
                isDowoload = true;
            } else {
                mediaPlayerView.progress();
            }
        }
        return isDowoload;
    }

    /**
     * Message 200 re-runs playMediaPlayer with the current data and view. With the state still
     * IS_PREPARE, downloadAudio is asked again, and playback starts if the file is now ready. This
     * is skipped while isClose is set.
     */
    Handler downLoadAudioHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    if (!isClose) {
                        playMediaPlayer(mMediaPlayerData, mediaPlayerView);
                    }
                    break;
            }
        }
    };

}
