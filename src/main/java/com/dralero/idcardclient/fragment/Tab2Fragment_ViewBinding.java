/*
 * Binds a Tab2Fragment's single RecyclerView field from a source view and clears it again on
 * unbind.
 */
package com.dralero.idcardclient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds the fragment_tab2 list onto the target's field. unbind clears it again.
 */
public class Tab2Fragment_ViewBinding<T extends Tab2Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Tab2Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, and the message names mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
