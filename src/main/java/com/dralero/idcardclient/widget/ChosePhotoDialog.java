/*
 * Shows a bottom menu for choosing between two image sources and reports the choice through
 * OnChoseItemClickListener. The view is built once, in onCreate during the first show(). The
 * listener is read on each click, so it can be set any time before a tap. Every option, including
 * cancel, closes the dialog, and a tap outside closes it without a callback.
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

public class ChosePhotoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnChoseItemClickListener listener;

    public ChosePhotoDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        View mView = View.inflate(mContext, R.layout.pop_card, null);
        TextView menu1 = mView.findViewById(R.id.menu1);
        TextView menu2 = mView.findViewById(R.id.menu2);
        TextView cancel = mView.findViewById(R.id.cancel);
        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return mView;
    }

    public void setOnChoseItemClickListener(OnChoseItemClickListener onChoseItemClickListener) {
        listener = onChoseItemClickListener;
    }

    public interface OnChoseItemClickListener {
        void takePhoto();
        void takeCamera();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // menu1 calls takeCamera and menu2 calls takePhoto, the reverse of the order in which
            // the interface declares them. With no listener, both only close the dialog.
            case  R.id.menu1:
                if(listener!=null){
                    listener.takeCamera();
                }
                break;
            case R.id.menu2:
                if(listener!=null){
                    listener.takePhoto();
                }
                break;
            // Cancel needs no action of its own, because the dismiss after the switch closes the
            // dialog.
            case R.id.cancel:
                break;
        }
        dismiss();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
            // The full display width with bottom gravity makes the menu span the screen's bottom
            // edge, and the height follows the content.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = DisplayUtils.getDisplayWidth(mContext);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
