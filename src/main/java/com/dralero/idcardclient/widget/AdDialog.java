/*
 * Shows an advertisement image in a centered pop-up and turns a tap on it into an in-app web page.
 * Call setGuanggaoBean before the first showDialog. That first show() runs onCreate, which builds
 * the view and reads the entry only once. Any click, or a tap outside, closes the dialog.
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
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.activity.WebView2Activity;
import com.dralero.idcardclient.bean.response.BannerResponse;
import com.dralero.idcardclient.view.RoundImageView;

public class AdDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnPayItemClickListener listener;
    public BannerResponse.GuanggaoBean guanggaoBean;

    public AdDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        View mView = View.inflate(mContext, R.layout.dialog_ad, null);
        RoundImageView pic = mView.findViewById(R.id.pic);
        ImageView close = mView.findViewById(R.id.close);
        // With no entry set, the picture keeps what the layout gives it, and tapping it only
        // closes the dialog.
        if(guanggaoBean!=null){
            Glide.with(mContext).load(guanggaoBean.getHome_pic()).into(pic);
        }
        pic.setOnClickListener(this);
        close.setOnClickListener(this);
        return mView;
    }

    public void setOnPayItemClickListener(OnPayItemClickListener onPayItemClickListener) {
        listener = onPayItemClickListener;
    }

    public void setGuanggaoBean(BannerResponse.GuanggaoBean guanggaoBean) {
        this.guanggaoBean = guanggaoBean;
    }

    public interface OnPayItemClickListener {
        void onItemSelected(int position, String code);
    }

    @Override
    public void onClick(View view) {
        // A type of "0" passes the entry's content to WebView2Activity.startContent, and "1"
        // passes its URL to start, both with the same fixed title. Any other type, or no entry,
        // opens nothing.
        switch (view.getId()) {
            case  R.id.pic:
                if(guanggaoBean!=null){
                    if("0".equals(guanggaoBean.getHome_type())){
                        WebView2Activity.startContent(mContext,"详情",guanggaoBean.getHome_cont());
                    }else if("1".equals(guanggaoBean.getHome_type())){
                        WebView2Activity.start(mContext,"详情",guanggaoBean.getHome_url());
                    }
                }
                break;
            case R.id.close:
                dismiss();
                break;

        }
        // Reached after every branch, so a tap on the picture closes the dialog once the page has
        // been started.
        dismiss();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
            // Attributes are set after show() because the first show() runs onCreate and attaches
            // the content. The width is 6/7 of the display width in integer math, multiplied
            // first: 1080 × 6 / 7 = 925, where dividing first would give 924.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = DisplayUtils.getDisplayWidth(mContext) * 6 / 7;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.CENTER);
        }
    }
}
