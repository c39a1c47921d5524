// Stand-in for the common_util_lib library (com.sincerly), which no registry serves: only the members this
// app calls.
package com.sincerly.common_util_lib.action;

import android.os.Handler;
import android.os.Looper;

/**
 * 获取验证码倒计时, 在主线程运行: 每一步调用 onRunning(剩余秒数), 到 0 时调用 onFinish.
 * 每次 getInstance() 得到一个新的计时器, 各页面互不影响.
 */
public class GetCodeTimerUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int delayTime = 60;
    private int stepTime = 1;
    private int left;
    private OnGetCodeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                if (listener != null) {
                    listener.onRunning(left);
                }
                left -= stepTime;
                handler.postDelayed(this, stepTime * 1000L);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    private GetCodeTimerUtils() {
    }

    public static GetCodeTimerUtils getInstance() {
        return new GetCodeTimerUtils();
    }

    /** 总秒数. */
    public void initDelayTime(int seconds) {
        delayTime = seconds;
    }

    /** 每一步的秒数 (至少 1). */
    public void initStepTime(int seconds) {
        stepTime = Math.max(1, seconds);
    }

    public void setOnGetCodeListener(OnGetCodeListener listener) {
        this.listener = listener;
    }

    /** 从 delayTime 开始倒数; 第一步随即在主线程执行. */
    public void startDelay() {
        handler.removeCallbacks(tick);
        left = delayTime;
        handler.post(tick);
    }

    /** 停止倒计时 (不再回调). */
    public void stopDelay() {
        handler.removeCallbacks(tick);
    }

    public interface OnGetCodeListener {
        void onRunning(int time);

        void onFinish();
    }
}
