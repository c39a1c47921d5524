/*
 * Shows a centered prompt with an optional message and three actions: open the dialer with a fixed
 * number, hand off to a login callback, or close. setTips must come before the first showDialog,
 * because onCreate copies the text into the view only once. The listener is read at click time,
 * and every button closes the dialog afterwards.
 */
package com.dralero.idcardclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;

public class CertTipsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Starts empty, so the layout's own text stays unless a non-empty message is supplied.
     */
    private String text="";
    public OnResponseListener listener;

    public CertTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(init());
    }

    public void setTips(String tips) {
        text = tips;
    }

    private View init() {
        View mView = View.inflate(mContext, R.layout.dialog_cert_tips, null);
        ImageView close = mView.findViewById(R.id.close);
        TextView tipsText = mView.findViewById(R.id.text);

        Button call = mView.findViewById(R.id.call);
        Button login = mView.findViewById(R.id.login);

        call.setOnClickListener(this);
        login.setOnClickListener(this);
        close.setOnClickListener(this);

        // Both null and "" leave the layout's text in place.
        if (text != null && !"".equals(text)) {
            tipsText.setText(text);
        }

        return mView;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    public interface OnResponseListener {
        void onLogin();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to place the call.
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel://400-555-0100");
                dialIntent.setData(uri);
                mContext.startActivity(dialIntent);
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.login:
                // With no listener set, the login button simply closes the dialog.
                if(listener!=null){
                    listener.onLogin();
                }
                break;
        }
        // Runs for every button, so call and login also close the dialog after their action.
        dismiss();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
            // The width is 6/7 of the display width with multiplication first, e.g. 720 × 6 / 7 =
            // 617. The height follows the content, and this is set after show() so that the
            // content from onCreate is already attached.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = DisplayUtils.getDisplayWidth(mContext) * 6 / 7;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
