package com.dralero.idcardclient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sincerly.common_util_lib.WebViewUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.base.BaseActivity;

/**
 * Shows a web page under a title: either a url (start) or an html string (startContent). Back
 * closes the screen.
 */
public class WebView2Activity extends BaseActivity {

    @BindView(R.id.backLayout)
    LinearLayout backLayout;
    @BindView(R.id.title_center)
    TextView titleCenter;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Opens the screen loading url.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebView2Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        open(context, intent);
    }

    /**
     * Opens the screen showing html as the page.
     */
    public static void startContent(Context context, String title, String html) {
        Intent intent = new Intent(context, WebView2Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", html);
        open(context, intent);
    }

    private static void open(Context context, Intent intent) {
        // A context that is not an activity (e.g. the application) needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view2;
    }

    @Override
    public void doWork() {
        super.doWork();
        String title = getIntent().getStringExtra("title");
        titleCenter.setText(title == null ? "" : title);
        WebViewUtils.init(webView);
        String content = getIntent().getStringExtra("content");
        String url = getIntent().getStringExtra("url");
        // Html given by startContent wins, otherwise the url is loaded; with neither the page
        // stays blank.
        if (content != null) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else if (url != null) {
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.backLayout)
    public void onViewClicked() {
        backToActivity();
    }
}
