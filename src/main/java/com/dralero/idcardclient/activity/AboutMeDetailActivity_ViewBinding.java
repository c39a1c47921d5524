/*
 * Binds AboutMeDetailActivity's annotated view fields. The constructor looks up every view in the
 * given source by id, casts it to the field's type, stores it on the target and wires the
 * backLayout click to onViewClicked. unbind reverses all of that. Each instance serves one target:
 * unbind clears the target reference and throws if it is called a second time.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

public class AboutMeDetailActivity_ViewBinding<T extends AboutMeDetailActivity> implements Unbinder {
  /**
   * Kept until unbind so the click listener can reach the activity and so unbind can clear its
   * fields.
   */
  protected T target;

  /**
   * Holds the backLayout view itself so unbind can still detach its listener after
   * target.backLayout has been nulled.
   */
  private View view2131230781;

  @UiThread
  public AboutMeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source, so a layout missing any bound
    // view fails at binding time rather than later with a null field.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    View view;
    // The description names both the field and the click method so that a lookup failure reports
    // both uses of this id.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // The debouncing listener ignores a second tap that arrives right after the first, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.rightTitle, "field 'rightTitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of touching a cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusBar = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.add = null;
    target.search = null;
    target.rightTitle = null;
    target.titleLayout = null;
    target.time = null;
    target.title = null;
    target.webView = null;

    // The listener is removed before the reference is dropped, so the old view no longer points
    // back into the activity.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;

    this.target = null;
  }
}
