/*
 * Shows a bottom sheet with two payment choices. A tap on either sends a fixed index and code to
 * OnPayItemClickListener, then closes the dialog. The close area, or a tap outside, closes it with
 * no callback. The view is inflated once in onCreate on the first show(), and the listener is read
 * at click time.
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

public class PayCertDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Optional: when it is null, the payment buttons only close the dialog.
     */
    private OnPayItemClickListener listener;

    public PayCertDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        View mView = View.inflate(mContext, R.layout.dialog_pay_cert, null);
        LinearLayout close = mView.findViewById(R.id.close);
        TextView wxPayBtn = mView.findViewById(R.id.wx);
        TextView zfbPayBtn = mView.findViewById(R.id.alipay);
        close.setOnClickListener(this);
        wxPayBtn.setOnClickListener(this);
        zfbPayBtn.setOnClickListener(this);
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
        // Each choice sends a fixed pair, 0 with "wx" and 1 with "alipay", the same pairs
        // PayDialog sends for its first two buttons.
        switch (view.getId()) {
            case R.id.wx:
                if(listener!=null){
                    listener.onItemSelected(0,"wx");
                }
                break;
            case R.id.alipay:
                if(listener!=null){
                    listener.onItemSelected(1,"alipay");
                }
                break;
            // The close area has its own case only so that it falls through to the shared dismiss.
            case R.id.close:
                break;
        }
        dismiss();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The full display width with bottom gravity anchors the sheet to the bottom edge, and
            // this is applied after show() so that onCreate's content is already in place.
            params.width = DisplayUtils.getDisplayWidth(mContext);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
