/*
 * Wires ChongZhiActivity's view fields from the inflated layout in the constructor and clears them
 * in unbind. Each lookup fails with a message naming the field when the id is missing or of
 * another type. The binder keeps its own reference to backLayout so unbind can remove the listener
 * it set.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds ChongZhiActivity's title bar and WebView. Only backLayout gets a click listener; it calls
 * the no-argument onViewClicked, which walks the WebView history before leaving.
 */
public class ChongZhiActivity_ViewBinding<T extends ChongZhiActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to detect a second call.
   */
  protected T target;

  private View backLayoutView;

  @UiThread
  public ChongZhiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // statusBar is bound as a plain View, so no type check is made.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The description names both the field and the click method, so a missing backLayout reports
    // both in the error.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    // Kept apart from target.backLayout because unbind nulls the activity field before it detaches
    // the listener.
    backLayoutView = view;
    // The debouncing listener drops repeat clicks that come in quick succession, so one fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.rightTitle, "field 'rightTitle'", TextView.class);
    target.rightTitleLayout = Utils.findRequiredViewAsType(source, R.id.rightTitleLayout, "field 'rightTitleLayout'", LinearLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.statusBar = null;
    target.back = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.add = null;
    target.search = null;
    target.city = null;
    target.rightTitle = null;
    target.rightTitleLayout = null;
    target.searchLayout = null;
    target.t2 = null;
    target.titleLayout = null;
    target.webView = null;

    // The anonymous listener holds the final target, so clearing it lets the activity be released
    // along with its views.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    this.target = null;
  }
}
