/*
 * Wires LoginActivity's sixteen fields to views in one layout that holds both the sign-in form
 * (account, pwd) and the register form (phone, code, regPwd, regConfirmPwd, city). The constructor
 * looks each view up in source by id and casts it to the field's type. For seven views it also
 * keeps the view privately and attaches a debouncing listener that calls onViewClicked with the
 * clicked view. unbind nulls every field, detaches all seven listeners and clears target, so a
 * second unbind throws.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds LoginActivity's fields. btn, loginTips, regTips, forgetPwd, getCode, city and eidLayout get
 * click listeners, and all seven go to onViewClicked, which switches on the view id.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses null here to reject a second call.
   */
  protected T target;

  /**
   * The seven private view fields below mirror the clickable views and exist only so unbind can
   * remove their listeners.
   */
  private View btnView;

  private View loginTipsView;

  private View regTipsView;

  private View forgetPwdView;

  private View getCodeView;

  private View cityView;

  private View eidLayoutView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This local is reused for each clickable lookup; it is unrelated to target.view, which is a
    // field of the activity.
    View view;
    // Fields without a click method use findRequiredViewAsType, which finds and casts in one step
    // and throws if the id is missing or the type differs.
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    // Views that are both a field and a click source are found first, then cast, so the same View
    // object gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    // Debouncing is global to these listeners, so a tap on one clickable view briefly blocks taps
    // on the others until it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes p0, so onViewClicked relies on the view id to choose the action.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginTips, "field 'loginTips' and method 'onViewClicked'");
    target.loginTips = Utils.castView(view, R.id.loginTips, "field 'loginTips'", TextView.class);
    loginTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regTips, "field 'regTips' and method 'onViewClicked'");
    target.regTips = Utils.castView(view, R.id.regTips, "field 'regTips'", TextView.class);
    regTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tipsView is bound as a plain View, so no type check is made.
    target.tipsView = Utils.findRequiredView(source, R.id.tipsView, "field 'tipsView'");
    // The field named view is a TextView, not the local variable used for the clickable lookups.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forgetPwd, "field 'forgetPwd' and method 'onViewClicked'");
    target.forgetPwd = Utils.castView(view, R.id.forgetPwd, "field 'forgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // phone and code belong to the register form and have no listeners; only the getCode view next
    // to them is clickable.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.regPwd = Utils.findRequiredViewAsType(source, R.id.regPwd, "field 'regPwd'", EditText.class);
    target.regConfirmPwd = Utils.findRequiredViewAsType(source, R.id.regConfirmPwd, "field 'regConfirmPwd'", EditText.class);
    // city is an EditText here (the register form's location field), not the title bar's TextView.
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'onViewClicked'");
    // The cast fails at bind time if the layout ever changes city to a non-EditText view.
    target.city = Utils.castView(view, R.id.city, "field 'city'", EditText.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // eidLayout is the last lookup, so a missing id here still aborts binding after earlier fields
    // have been set.
    view = Utils.findRequiredView(source, R.id.eidLayout, "field 'eidLayout' and method 'onViewClicked'");
    target.eidLayout = Utils.castView(view, R.id.eidLayout, "field 'eidLayout'", LinearLayout.class);
    eidLayoutView = view;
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
    // Throws if this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.bg = null;
    target.account = null;
    target.pwd = null;
    target.btn = null;
    target.loginTips = null;
    target.regTips = null;
    // Fields are nulled in declaration order; the order has no effect beyond readability.
    target.tipsView = null;
    target.view = null;
    target.forgetPwd = null;
    target.phone = null;
    target.code = null;
    target.getCode = null;
    target.regPwd = null;
    target.regConfirmPwd = null;
    target.city = null;
    target.eidLayout = null;

    // Each listener is removed before its view is dropped so no listener holding target stays
    // attached.
    btnView.setOnClickListener(null);
    btnView = null;
    loginTipsView.setOnClickListener(null);
    loginTipsView = null;
    regTipsView.setOnClickListener(null);
    regTipsView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    eidLayoutView.setOnClickListener(null);
    eidLayoutView = null;

    // Clearing target last makes any later unbind fail at the null check.
    this.target = null;
  }
}
