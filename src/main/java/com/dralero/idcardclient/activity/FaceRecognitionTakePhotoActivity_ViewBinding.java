/*
 * Binds the photo-taking screen's seventeen views to FaceRecognitionTakePhotoActivity and sends
 * clicks on backLayout, btn2, btn1 and btntake to its onViewClicked. The constructor fills the
 * fields and installs debounced listeners, keeping each clickable view in a private field. unbind
 * clears the fields, detaches those listeners through the kept references and forgets the target,
 * after which another unbind throws.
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
import com.dralero.idcardclient.view.FaceView;

public class FaceRecognitionTakePhotoActivity_ViewBinding<T extends FaceRecognitionTakePhotoActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null means the bindings were already cleared.
   */
  protected T target;

  /**
   * These four fields keep the clickable views for unbind, because the target's fields are nulled
   * before the listeners are removed.
   */
  private View view2131230781;

  private View view2131230793;

  private View view2131230792;

  private View view2131230794;

  @UiThread
  public FaceRecognitionTakePhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // faceView is bound first, so a failure here leaves every other field unset.
    target.faceView = Utils.findRequiredViewAsType(source, R.id.faceView, "field 'faceView'", FaceView.class);
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The clickable view is found untyped, cast for the field and kept, so one instance serves the
    // field, the listener and unbind.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // Debouncing drops a repeat tap that arrives before the main thread's next queued task, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share this handler, which switches on the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.rightTitle, "field 'rightTitle'", TextView.class);
    target.rightTitleLayout = Utils.findRequiredViewAsType(source, R.id.rightTitleLayout, "field 'rightTitleLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", Button.class);
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", Button.class);
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btntake, "field 'btntake' and method 'onViewClicked'");
    target.btntake = Utils.castView(view, R.id.btntake, "field 'btntake'", Button.class);
    view2131230794 = view;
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
    // Local copy so the null check and all clearing use one reference.
    T target = this.target;
    // A second call throws, because the first call nulled target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceView = null;
    target.statusBar = null;
    target.back = null;
    target.backLayout = null;
    target.titleCenter = null;
    target.add = null;
    target.search = null;
    target.searchLayout = null;
    target.rightTitle = null;
    target.rightTitleLayout = null;
    target.titleLayout = null;
    target.t2 = null;
    target.bottomLayout = null;
    target.btn2 = null;
    target.btn1 = null;
    target.image = null;
    target.btntake = null;

    // Detaching the listeners stops the views from holding callbacks into target once the bindings
    // are gone.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;

    this.target = null;
  }
}
