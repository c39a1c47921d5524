/*
 * Binds RechargeActivity's layout views into its fields and routes taps on the back area, the pay
 * button and the payment-type row to onViewClicked; unbind reverses all of it. The constructor
 * must run after the layout is in place, since every lookup is required and fails on a missing id.
 * unbind may run only once, because it clears the target reference it checks.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View backLayoutClickView;

  private View btnClickView;

  private View payTypeLayoutClickView;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    View view;
    // A view that is both a field and a click target is looked up once, cast to the field's type
    // and given a debouncing listener that forwards to onViewClicked, so a second tap landing in
    // the same frame is ignored.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.rightTitle, "field 'rightTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
    target.go = Utils.findRequiredViewAsType(source, R.id.go, "field 'go'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.debugView = Utils.findRequiredViewAsType(source, R.id.debugView, "field 'debugView'", TextView.class);
    target.sdkView = Utils.findRequiredViewAsType(source, R.id.sdkView, "field 'sdkView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payTypeLayout, "field 'payTypeLayout' and method 'onViewClicked'");
    target.payTypeLayout = Utils.castView(view, R.id.payTypeLayout, "field 'payTypeLayout'", RelativeLayout.class);
    payTypeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the target reference is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the activity's references to the destroyed views.
    target.statusBar = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.add = null;
    target.search = null;
    target.rightTitle = null;
    target.name = null;
    target.time = null;
    target.money = null;
    target.payType = null;
    target.go = null;
    target.btn = null;
    target.debugView = null;
    target.sdkView = null;
    target.payTypeLayout = null;

    // Each listener is removed before its view is released, so the old views can no longer call
    // into the activity.
    backLayoutClickView.setOnClickListener(null);
    backLayoutClickView = null;
    btnClickView.setOnClickListener(null);
    btnClickView = null;
    payTypeLayoutClickView.setOnClickListener(null);
    payTypeLayoutClickView = null;

    this.target = null;
  }
}
