/*
 * Looks up ClearActivity's five views in the constructor, failing with a message naming the field
 * when an id is absent or has the wrong type. It attaches one debouncing listener each to
 * backLayout and btn. Both listeners pass the clicked view to onViewClicked, which switches on its
 * id. unbind nulls the fields, detaches both listeners and marks the binding cleared.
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
 * Binds ClearActivity's fields; backLayout and btn both send their clicks to onViewClicked.
 * unbind may run once.
 */
public class ClearActivity_ViewBinding<T extends ClearActivity> implements Unbinder {
  protected T target;

  /**
   * backLayoutView and btnView keep the clickable views so unbind can detach their listeners after
   * the activity's fields are nulled.
   */
  private View backLayoutView;

  private View btnView;

  @UiThread
  public ClearActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, so its id selects the branch in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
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
    // target is null only after a previous unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.statusBar = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.size = null;
    target.btn = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
