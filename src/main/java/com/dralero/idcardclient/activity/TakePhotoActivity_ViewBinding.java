/*
 * Butter Knife binder for TakePhotoActivity. The constructor looks up each bound id in the source
 * view, casts it to the field's type and assigns it, and wires the left, center and right views to
 * onViewClicked through debouncing listeners. unbind reverses this and may run only once, because
 * it clears target and throws on a second call.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;
import com.dralero.idcardclient.view.photo.IDCardCameraView;
import com.dralero.idcardclient.view.photo.MarkView;

public class TakePhotoActivity_ViewBinding<T extends TakePhotoActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View leftView;

  private View centerView;

  private View rightView;

  @UiThread
  public TakePhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing or the view
    // has another type.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", IDCardCameraView.class);
    target.markView = Utils.findRequiredViewAsType(source, R.id.markView, "field 'markView'", MarkView.class);
    // Clickable views are looked up untyped first, cast separately, and stored for unbind.
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", TextView.class);
    leftView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.t = Utils.findRequiredViewAsType(source, R.id.t, "field 't'", TextView.class);
    view = Utils.findRequiredView(source, R.id.center, "field 'center' and method 'onViewClicked'");
    target.center = Utils.castView(view, R.id.center, "field 'center'", ImageView.class);
    centerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the marker that unbind has not yet run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cameraView = null;
    target.markView = null;
    target.left = null;
    target.t = null;
    target.center = null;
    target.image = null;
    target.right = null;
    target.bottomLayout = null;

    // Listeners are detached through the stored views because the target's fields were already
    // cleared above.
    leftView.setOnClickListener(null);
    leftView = null;
    centerView.setOnClickListener(null);
    centerView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
