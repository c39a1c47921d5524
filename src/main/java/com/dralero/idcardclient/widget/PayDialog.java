/*
 * Shows a centered chooser for four payment methods. Each tap sends a fixed position and code to
 * OnPayItemClickListener and closes the dialog. The view and its five click targets are inflated
 * once in onCreate on the first show(), and the listener is read on every click. The close area
 * has no case of its own, so like a tap outside, it closes the dialog without a callback.
 */
package com.dralero.idcardclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;

public class PayDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnPayItemClickListener listener;

    public PayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(init());
    }

    private View init() {
        View mView = View.inflate(mContext, R.layout.dialog_pay, null);
        LinearLayout close = mView.findViewById(R.id.close);
        TextView wxPayBtn = mView.findViewById(R.id.wx);
        TextView zfbPayBtn = mView.findViewById(R.id.alipay);
        TextView codePayBtn = mView.findViewById(R.id.code);
        TextView jsyPayBtn = mView.findViewById(R.id.jianshe);

        close.setOnClickListener(this);
        wxPayBtn.setOnClickListener(this);
        zfbPayBtn.setOnClickListener(this);
        codePayBtn.setOnClickListener(this);
        jsyPayBtn.setOnClickListener(this);

        return mView;
    }

    public void setOnPayItemClickListener(OnPayItemClickListener onPayItemClickListener) {
        listener = onPayItemClickListener;
    }

    public interface OnPayItemClickListener {
        void onItemSelected(int position, String code);
    }

    @Override
    public void onClick(View view) {
        // Positions run 0 to 3 in the order "wx", "alipay", "code", "jianshe". The first two match
        // what PayCertDialog sends for the same button ids.
        switch (view.getId()) {
            case R.id.wx:
                if (listener != null) {
                    listener.onItemSelected(0, "wx");
                }
                break;
            case R.id.alipay:
                if (listener != null) {
                    listener.onItemSelected(1, "alipay");
                }
                break;
            case R.id.code:
                if (listener != null) {
                    listener.onItemSelected(2, "code");
                }
                break;
            case R.id.jianshe:
                if (listener != null) {
                    listener.onItemSelected(3, "jianshe");
                }
                break;
        }
        // Reached by every click, including the close area, which the switch does not list.
        dismiss();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
            // The width is 6/7 of the display width in integer math, multiplied first: 1440 × 6 /
            // 7 = 1234. The height wraps the content, and the window is centered.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = DisplayUtils.getDisplayWidth(mContext) * 6 / 7;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }


}
