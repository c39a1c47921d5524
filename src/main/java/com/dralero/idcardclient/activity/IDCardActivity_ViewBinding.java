/*
 * Connects IDCardActivity's eight fields to views in its layout and routes taps on the back row to
 * the activity. The constructor fills every field from source by id. unbind nulls them, detaches
 * the one listener and clears target, which makes a repeated unbind throw.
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
 * Binds IDCardActivity's fields; backLayout's clicks go to onViewClicked. unbind may run once.
 */
public class IDCardActivity_ViewBinding<T extends IDCardActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener it attached.
   */
  private View backLayoutView;

  @UiThread
  public IDCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // statusBar is looked up with findRequiredView and no cast, so a view of any type with this id
    // satisfies it.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument onViewClicked is called, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.nation = Utils.findRequiredViewAsType(source, R.id.nation, "field 'nation'", TextView.class);
    target.idNum = Utils.findRequiredViewAsType(source, R.id.idNum, "field 'idNum'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails here if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.statusBar = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.name = null;
    target.sex = null;
    target.nation = null;
    target.idNum = null;
    target.birthday = null;

    // Detaching the listener drops its captured reference to target.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    this.target = null;
  }
}
