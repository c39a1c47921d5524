/*
 * Binds TestActivity's surfaceView from source by id and clears it in unbind, which can run once.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

/**
 * Binds TestActivity's only field, the SurfaceView that shows the camera preview. There are no
 * click listeners.
 */
public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or the view is not a SurfaceView.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.surfaceView = null;

    this.target = null;
  }
}
