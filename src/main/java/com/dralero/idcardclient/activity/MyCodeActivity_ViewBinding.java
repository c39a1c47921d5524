/*
 * Connects MyCodeActivity's five fields to views in its layout and routes taps on the back row to
 * the activity. The constructor fills each field from source by id. unbind nulls them, detaches
 * the one listener and clears target, which makes a second unbind throw.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds MyCodeActivity's fields; backLayout's clicks go to onViewClicked. unbind may run once.
 */
public class MyCodeActivity_ViewBinding<T extends MyCodeActivity> implements Unbinder {
  protected T target;

  private View backLayoutView;

  @UiThread
  public MyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found without a cast, so any view type with this id is accepted.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument handler is called, so p0 is not passed on.
        target.onViewClicked();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    // code must be an ImageView, since the activity draws the QR bitmap into it.
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
    target.codeTime = Utils.findRequiredViewAsType(source, R.id.codeTime, "field 'codeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.statusBar = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.code = null;
    target.codeTime = null;

    // Removing the listener releases its captured reference to target.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    this.target = null;
  }
}
