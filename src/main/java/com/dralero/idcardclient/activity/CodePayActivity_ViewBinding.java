/*
 * Builds CodePayActivity's bindings. Each id is looked up and type-checked in the constructor,
 * failing with a message that names the field. backLayout and btn each get a debouncing listener
 * that forwards the clicked view. unbind reverses this once: it nulls the fields, detaches both
 * listeners and clears target.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds CodePayActivity's fields. backLayout and btn get click listeners, and both go to
 * onViewClicked.
 */
public class CodePayActivity_ViewBinding<T extends CodePayActivity> implements Unbinder {
  protected T target;

  private View backLayoutView;

  private View btnView;

  @UiThread
  public CodePayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    // Kept so unbind can still reach the view after target.backLayout has been nulled.
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    // Each click on btn starts a payment request, so debouncing rapid taps adds to the activity
    // disabling btn.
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
    // A second unbind throws rather than touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backLayout = null;
    target.titleCenter = null;
    target.code = null;
    target.btn = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
