/*
 * Shows a centered confirmation with a cancel button and a pay button. Only pay reports back,
 * through sure(), and both buttons close the dialog. The listener is read at click time and may be
 * absent, in which case pay just closes it. A tap outside also closes it with no callback.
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
import android.widget.TextView;

import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;

public class PayResultDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnPayItemClickListener listener;

    public PayResultDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        View mView = View.inflate(mContext, R.layout.dialog_pay_result, null);
        TextView cancel = mView.findViewById(R.id.cancel);
        TextView pay = mView.findViewById(R.id.pay);
        cancel.setOnClickListener(this);
        pay.setOnClickListener(this);
        return mView;
    }

    public void setOnPayItemClickListener(OnPayItemClickListener onPayItemClickListener) {
        listener = onPayItemClickListener;
    }

    public interface OnPayItemClickListener {
        void sure();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel does nothing of its own, and the shared dismiss below closes the dialog.
            case R.id.cancel:
                break;
            case  R.id.pay:
                if(listener!=null){
                    listener.sure();
                }
                break;
        }
        dismiss();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is 6/7 of the display width, computed multiplication first: 1920 × 6 / 7 =
            // 1645. It is set after show() so that onCreate's content is already attached.
            params.width = DisplayUtils.getDisplayWidth(mContext) * 6 / 7;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
