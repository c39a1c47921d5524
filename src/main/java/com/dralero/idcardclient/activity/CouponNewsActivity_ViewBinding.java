/*
 * Binds CouponNewsActivity's statusBar, backLayout, title and RecyclerView from the layout,
 * failing with a message that names the field if an id is missing or has the wrong type.
 * backLayout's debouncing listener ignores the clicked view because the target's handler takes no
 * argument.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds CouponNewsActivity's fields; backLayout's clicks go to onViewClicked. unbind may run once.
 */
public class CouponNewsActivity_ViewBinding<T extends CouponNewsActivity> implements Unbinder {
  protected T target;

  private View backLayoutView;

  @UiThread
  public CouponNewsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    // Held apart from the activity field so unbind can detach the listener after nulling
    // target.backLayout.
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    // The field is mRecyclerView while the id is recyclerView; the description string uses the
    // field name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.statusBar = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.mRecyclerView = null;

    // Dropping the listener releases the anonymous class's reference to the activity.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;

    this.target = null;
  }
}
