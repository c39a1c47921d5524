/*
 * Shows a plain loading indicator: a fixed layout with no controls, centered and sized to its
 * content by showDialog. A tap outside closes it, so callers can't count on it staying up until
 * they dismiss it.
 */
package com.dralero.idcardclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dralero.idcardclient.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private ChosePhotoDialog.OnChoseItemClickListener listener;

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        return View.inflate(mContext, R.layout.view_loading, null);
    }

    public void setOnChoseItemClickListener(ChosePhotoDialog.OnChoseItemClickListener onChoseItemClickListener) {
        listener = onChoseItemClickListener;
    }

    public void showDialog() {
        // The isShowing check lets showDialog be called again while loading goes on without
        // showing twice or resetting the window.
        if (!isShowing()) {
            show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Both dimensions wrap the content, unlike the other dialogs here, which take a share
            // of the display width.
            params.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
