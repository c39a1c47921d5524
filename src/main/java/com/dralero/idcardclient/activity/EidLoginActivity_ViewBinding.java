/*
 * Binds EidLoginActivity's backLayout, title and tips views in the constructor, throwing with a
 * message that names the field when an id is missing or of the wrong type. unbind nulls the three
 * fields, detaches the back listener and clears target, and throws if it is called a second time.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds EidLoginActivity's fields. Only backLayout gets a click listener, which calls
 * onViewClicked.
 */
public class EidLoginActivity_ViewBinding<T extends EidLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener after target.backLayout is nulled.
   */
  private View backLayoutView;

  @UiThread
  public EidLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // Drops repeat taps that come in quick succession, so one fast double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backLayout = null;
    target.titleCenter = null;
    target.tips = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    this.target = null;
  }
}
