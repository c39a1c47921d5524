/*
 * Shows a centered notice with a single button, which calls onSure on the registered listener, if
 * any, and then closes. The layout is inflated once in onCreate during the first show(). A tap
 * outside closes the dialog without calling onSure, so callers can't rely on onSure being called.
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
import android.widget.Button;

import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;

public class PayTipsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnItemClickListener listener;

    public PayTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        View mView = View.inflate(mContext, R.layout.dialog_pay_tips, null);
        Button submit = mView.findViewById(R.id.pay);
        submit.setOnClickListener(this);
        return mView;
    }

    /**
     * Passing null makes the button a plain close, since onClick checks for a listener before
     * calling it.
     */
    public void setOnItemClickListener(OnItemClickListener onPayItemClickListener) {
        listener = onPayItemClickListener;
    }

    public interface OnItemClickListener {
        void onSure();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay:
                if(listener!=null){
                    listener.onSure();
                }
                break;
        }
        dismiss();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is 6/7 of the display width with integer division after the multiply, e.g.
            // 1080 × 6 / 7 = 925, and the window is centered with the height wrapping the content.
            params.width = DisplayUtils.getDisplayWidth(mContext) * 6 / 7;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
