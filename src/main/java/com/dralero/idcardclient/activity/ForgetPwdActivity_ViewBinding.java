/*
 * Wires the password-reset screen's views into ForgetPwdActivity and later undoes that wiring. The
 * constructor looks up each view in source by id, casts it and stores it in the activity's field.
 * For the three clickable views it also keeps the view in a private field and attaches a listener.
 * unbind clears the activity fields, detaches those listeners and drops target, so a second unbind
 * call fails.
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
 * Binds ForgetPwdActivity's fields. backLayout, getCode and btn get click listeners, and all three
 * go to onViewClicked.
 */
public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared only by unbind, which treats null here as "already
   * unbound".
   */
  protected T target;

  /**
   * This and the two view fields below exist only so unbind can detach the listeners after the
   * activity's own fields have been nulled.
   */
  private View backLayoutView;

  private View getCodeView;

  private View btnView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the layout has no view
    // with this id, so a layout mismatch fails at bind time instead of as a later null.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on a later
    // main-thread turn, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    // Bound both as the field getCode and as a click source. Its label is rewritten by the
    // countdown.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.confirmPwd = Utils.findRequiredViewAsType(source, R.id.confirmPwd, "field 'confirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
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
    // A second call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.backLayout = null;
    target.titleCenter = null;
    target.phone = null;
    target.code = null;
    target.getCode = null;
    target.pwd = null;
    target.confirmPwd = null;
    target.btn = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity after unbind.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
