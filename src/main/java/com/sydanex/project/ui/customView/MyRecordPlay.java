/*
 * Recording bubble that shows a duration, plays its audio on tap and can be widened according to
 * the clip length. By default a tap toggles playback of the stored path and URL through the shared
 * MyMediaPlayer, which then updates this view's play icon and progress bar. After setCustom(true),
 * the tap goes to the OnPlay listener instead, and playing and playend let that caller set the
 * icon.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class MyRecordPlay extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private View v;
    private TextView recordTime;
    private ImageView play;
    private ProgressBar progress;
    private RelativeLayout myrecord_play;

    private String AudioPath;
    private String AudioUrl;
    /**
     * Icon-set selector passed to MyMediaPlayer.getInstance: 0 uses the playmyrecing/playmyrec
     * pair and any other value the playing_bg/play_bg pair.
     */
    private int type = 0;

    private boolean isCustom = false;

    private OnPlay mOnPlay;

    public MyRecordPlay(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyRecordPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.myrecordplay, this);
        myrecord_play = (RelativeLayout) v.findViewById(R.id.myrecord_play);
        play = (ImageView) v.findViewById(R.id.myrecordplay_play);
        progress = (ProgressBar) v.findViewById(R.id.myrecordplay__loading);
        recordTime = (TextView) v.findViewById(R.id.myrecordplay_time);
        myrecord_play.setOnClickListener(this);
    }

    /**
     * 初始化记录信息
     */
    public void initAudioInfo(String audioPath, String audioUrl, int Time,
                              int type) {
        AudioPath = audioPath;
        this.type = type;
        AudioUrl = audioUrl;
        // Time is shown as given, followed by a suffix mark, with no unit conversion.
        recordTime.setText(Time + "″");

    }

    public void setCustom(boolean iscustom) {
        this.isCustom = iscustom;
    }

    /**
     * 设置duration
     */
    public void setDuration(int Time) {
        recordTime.setText(Time + "″");
    }

    /**
     * 设置显示的layout的长度
     */
    public void setRexordlongness(int seconds) {

        // The cast requires myrecord_play to sit in a LinearLayout. Under 5 s the width is kept,
        // then each band adds a fraction of the width per second, and the bands join at 15, 30, 60
        // and 120 s, so the width grows without jumps up to about 3.025 times at 120 s and above.
        // Example with width 100 and 20 s: 100 + 33 + 0.017 × 5 × 100 ≈ 141. It scales the current
        // width, so a second call compounds.
        LinearLayout.LayoutParams l = (LayoutParams) myrecord_play
                .getLayoutParams();
        int oldLenth = l.width;
        int tempLength = 0;
        if (seconds < 5) {
            tempLength = oldLenth;
        } else if (seconds < 15) {
            tempLength = (int) (oldLenth + 0.033 * (seconds - 5)
                    * oldLenth);
        } else if (seconds < 30) {
            tempLength = (int) (oldLenth + oldLenth * 0.33 + 0.017
                    * (seconds - 15) * oldLenth);
        } else if (seconds < 60) {
            tempLength = (int) (oldLenth + oldLenth * 0.33
                    + oldLenth * 0.255 + 0.028 * (seconds - 30)
                    * oldLenth);
        } else if (seconds < 120) {
            tempLength = (int) (oldLenth + oldLenth * 0.33
                    + oldLenth * 0.255 + oldLenth * 0.84 + 0.01
                    * (seconds - 60) * oldLenth);
        } else {
            tempLength = (int) (oldLenth + oldLenth * 0.33
                    + oldLenth * 0.255 + oldLenth * 0.84 + 0.6
                    * oldLenth);
        }

        l.width = tempLength;
        myrecord_play.setLayoutParams(l);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myrecord_play:
                // In default mode each tap toggles the shared player for this clip, with the icon
                // set chosen by type. In custom mode mOnPlay must be set, since it is called
                // without a null check.
                if (!isCustom)
                    MyMediaPlayer.getInstance(type).Start(AudioPath, AudioUrl,
                            play, progress);
                else {
                    mOnPlay.startpaly();
                }
                break;

            default:
                break;
        }
    }

    public void playing() {
        // Uses the playmyrecing drawable whatever type is, unlike MyMediaPlayer's type-based
        // choice.
        play.setBackgroundResource(R.drawable.playmyrecing);
    }

    public void playend() {
        play.setBackgroundResource(R.drawable.playmyrec);
    }

    /**
     * 播放的监听接口
     */
    public interface OnPlay {
        public void startpaly();
    }

    /**
     * 设置播放接口监听器
     */
    public void setOnPlay(OnPlay monplay) {
        this.mOnPlay = monplay;
    }
}
