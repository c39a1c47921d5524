/*
 * Builds its content from dialog_uncert_tips in onCreate and routes both the close and goCert
 * views to onClick. onClick starts FaceRecognitionActivity from the stored context only for
 * goCert, then dismisses either way. showDialog shows the dialog and then widens its window.
 */
package com.dralero.idcardclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.activity.FaceRecognitionActivity;

/**
 * Centered notice telling the user they are not certified yet. "去认证" opens
 * FaceRecognitionActivity; every button also dismisses the dialog.
 */
public class UnCertTipsDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for inflating the layout and for starting the certification activity.
     */
    private Context mContext;

    public UnCertTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside the dialog also dismisses it.
        setCanceledOnTouchOutside(true);
        View mView = View.inflate(mContext, R.layout.dialog_uncert_tips, null);
        mView.findViewById(R.id.close).setOnClickListener(this);
        mView.findViewById(R.id.goCert).setOnClickListener(this);
        setContentView(mView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goCert) {
            // The activity is started before dismiss, from the context given at construction.
            mContext.startActivity(new Intent(mContext, FaceRecognitionActivity.class));
        }
        dismiss();
    }

    public void showDialog() {
        // The guard keeps repeated calls from showing the dialog again and resetting its window.
        if (!isShowing()) {
            show();
            // The window attributes are set after show(). A 1080 px wide display gives a width of
            // 1080*6/7 = 925 px, with the height wrapping the content.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = DisplayUtils.getDisplayWidth(mContext) * 6 / 7;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
