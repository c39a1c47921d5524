/*
 * Fills a WebView2Activity's back row, title text and web view from a source view, and sends
 * back-row clicks to the no-argument onViewClicked. unbind clears the fields and that listener,
 * and it throws if run twice.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds WebView2Activity's fields. Only backLayout gets a click listener, which calls
 * onViewClicked.
 */
public class WebView2Activity_ViewBinding<T extends WebView2Activity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener; the title and the web view get no listener and
   * need no such reference.
   */
  private View backLayoutView;

  @UiThread
  public WebView2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, so the clicked view p0 is dropped.
        target.onViewClicked();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backLayout = null;
    target.titleCenter = null;
    target.webView = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    // Setting target to null marks the binding as spent, so the check above rejects a repeat.
    this.target = null;
  }
}
