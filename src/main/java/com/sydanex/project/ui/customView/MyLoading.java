/*
 * Overlay that switches its inflated layout between an animated loading state, an empty-data
 * message and an error panel with a retry button. showLoading starts a background thread that
 * posts messages 0 and 1 in turn every 100 ms to a Handler, which swaps the image between two
 * drawables to animate it. The volatile controller flag ends the loop; closeLoading, noData and
 * showLoadingError clear it. Replacing or nulling mAnimThread also ends any older thread.
 * Detaching from the window stops the animation, and attaching again restarts it if it was
 * running.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;

/**
 * 数据载入控件
 */
public class MyLoading extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Because inflate is called with this view as root, the returned view is this MyLoading
     * itself, so setting its visibility hides or shows the whole control.
     */
    private View v;

    private ImageView loadingImage;
    private ImageView loadingRetry;

    private LinearLayout loading_image_area;//加载进度条的父容器
    private RelativeLayout loadError;//加载出错时显示的那个父容器
    private TextView noData;//没有数据

    private OnMyLoadingListener mOnMyLoadingListener;

    /**
     * Read by the animation thread on every pass; volatile so a write from the UI thread is seen
     * there and the loop exits.
     */
    private volatile boolean controller = true;

    /**
     * Identity of the live animation thread. A thread loops only while it is still the value here,
     * so assigning a new thread or null retires the old one at its next check.
     */
    private volatile Thread mAnimThread;
    /**
     * Set on detach when an animation was running, so onAttachedToWindow knows to restart it.
     */
    private boolean mResumeAnim;

    public MyLoading(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setOnMyLoadingListener(
            OnMyLoadingListener mOnMyLoadingListener) {
        this.mOnMyLoadingListener = mOnMyLoadingListener;
    }

    /**
     * 初始化
     */
    private void init() {
        mInflater = LayoutInflater.from(mContext);
        v = mInflater.inflate(R.layout.loading, this);
        loadingImage = (ImageView) v.findViewById(R.id.loading_image);

        loading_image_area = (LinearLayout) findViewById(R.id.loading_image_area);

        loadError = (RelativeLayout) v.findViewById(R.id.net_error);
        loadingRetry = (ImageView) v.findViewById(R.id.loading_retry);
        noData = (TextView) v.findViewById(R.id.loading_no_data);
        loadingRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_retry:
                // Only the listener is told of the retry; this view does not change its own state
                // here.
                if (mOnMyLoadingListener != null)
                    mOnMyLoadingListener.OnRetryGetData();
                break;

            default:
                break;
        }
    }

    /**
     * Bound to the looper of the thread that builds the view, so the drawable swaps run there
     * while the animation thread only posts codes: 0 selects loading2 and 1 selects loading1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadingImage.setBackgroundResource(R.drawable.loading2);
                    break;
                case 1:
                    loadingImage.setBackgroundResource(R.drawable.loading1);
                    break;
            }
        }

    };

    /**
     * 隐藏loading
     */
    public void closeLoading() {
        // Hides the whole control, not just the spinner area, and stops the frame loop.
        if (loadError != null) {
            v.setVisibility(View.GONE);
            loading_image_area.setVisibility(View.GONE);
            controller = false;
        }
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // This guard keeps a second call from starting another thread while loading is shown.
        // After closeLoading, noData or showLoadingError the area is GONE, so the next call
        // restarts the animation.
        if (loading_image_area.getVisibility() != View.VISIBLE) {
            noData.setVisibility(View.GONE);
            loadError.setVisibility(View.GONE);
            // controller must be true before the thread starts, or its loop condition fails at
            // once.
            controller = true;
            v.setVisibility(View.VISIBLE);
            loading_image_area.setVisibility(View.VISIBLE);
            startAnimation();
        }
    }

    private void startAnimation() {
        mAnimThread = new Thread() {
            // Frame toggle: the first pass sends 0 and flips, so frames run 0, 1, 0, 1.
            boolean style = false;

            public void run() {
                super.run();
                while (controller && mAnimThread == this) {
                    if (style) {
                        handler.sendEmptyMessage(1);
                        style = false;
                    } else {
                        handler.sendEmptyMessage(0);
                        style = true;
                    }
                    // An interrupt only prints the stack trace; the loop continues until
                    // controller or mAnimThread changes.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mAnimThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeAnim) {
            mResumeAnim = false;
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resume only if a thread existed and loading was still active. Nulling mAnimThread then
        // stops the loop, and removing pending messages drops frames already queued.
        mResumeAnim = mAnimThread != null && controller;
        mAnimThread = null;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 显示没有数据
     */
    public void noData() {
        // Unlike closeLoading, the control stays visible with only the no-data text shown.
        loading_image_area.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
        loadError.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        controller = false;
    }

    /**
     * 显示加载错误
     */
    public void showLoadingError() {
        if (loadError != null) {
            loading_image_area.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            loadError.setVisibility(View.VISIBLE);
            controller = false;
        }
    }

    public interface OnMyLoadingListener {
        public void OnRetryGetData();
    }

}
