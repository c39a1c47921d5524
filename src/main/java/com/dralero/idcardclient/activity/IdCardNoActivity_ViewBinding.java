/*
 * Connects IdCardNoActivity's six fields to views in its layout and routes the three buttons to
 * one handler. The constructor looks each view up in source by id and casts it. For backLayout,
 * reUpload and confirm it also keeps the view privately and attaches a listener that passes the
 * clicked view on. unbind reverses this and clears target, so it can run once.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds IdCardNoActivity's fields. backLayout, reUpload and confirm get click listeners, and all
 * three go to onViewClicked.
 */
public class IdCardNoActivity_ViewBinding<T extends IdCardNoActivity> implements Unbinder {
  /**
   * Cleared by unbind; null means the binding is already released.
   */
  protected T target;

  /**
   * These three fields hold the clickable views only so unbind can detach their listeners.
   */
  private View backLayoutView;

  private View reUploadView;

  private View confirmView;

  @UiThread
  public IdCardNoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field name if the id is absent or the cast fails, so a
    // layout change is caught when the screen opens.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell the three buttons apart by id.
        target.onViewClicked(p0);
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.idNum = Utils.findRequiredViewAsType(source, R.id.idNum, "field 'idNum'", TextView.class);
    // reUpload and backLayout reach the same handler, which gives both the same result.
    view = Utils.findRequiredView(source, R.id.reUpload, "field 'reUpload' and method 'onViewClicked'");
    target.reUpload = Utils.castView(view, R.id.reUpload, "field 'reUpload'", Button.class);
    reUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // Debouncing drops a second tap that comes before the listener re-enables itself, so confirm
    // cannot post two results from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backLayout = null;
    target.titleCenter = null;
    target.name = null;
    target.idNum = null;
    target.reUpload = null;
    target.confirm = null;

    // Removing the listeners drops their captured reference to target.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    reUploadView.setOnClickListener(null);
    reUploadView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
