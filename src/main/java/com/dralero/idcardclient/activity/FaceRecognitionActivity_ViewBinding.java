/*
 * Binds the face recognition screen's views to fields of its activity and routes clicks on nine of
 * them to one handler. The constructor looks up each view by id in the source hierarchy and stores
 * it on the target. For each clickable view it also keeps a private reference and attaches a
 * listener that calls target.onViewClicked with the tapped view. unbind reverses this: it clears
 * every target field, removes the listeners through the kept references and drops the target, so
 * it can succeed only once per instance.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;
import com.dralero.idcardclient.view.StepView;

public class FaceRecognitionActivity_ViewBinding<T extends FaceRecognitionActivity> implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and the end of unbind nulls it, and that
   * null is how a second unbind call is detected.
   */
  protected T target;

  /**
   * This field and the eight view fields after it hold the clickable views. unbind needs them to
   * detach listeners, because it nulls the target's own fields before removing the listeners.
   */
  private View view2131230781;

  private View view2131231122;

  private View view2131230864;

  private View view2131230860;

  private View view2131231107;

  private View view2131230791;

  private View view2131230918;

  private View view2131231075;

  private View view2131231076;

  @UiThread
  public FaceRecognitionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // A clickable view is fetched untyped first so the same instance can be kept for unbind, then
    // cast for the field. Its description names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    view2131230781 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread has run
    // its next queued task, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine clickable views share this one handler, which receives the tapped view as p0
        // and must tell the views apart from it.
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
    target.stepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", StepView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.zheng = Utils.findRequiredViewAsType(source, R.id.zheng, "field 'zheng'", ImageView.class);
    target.zhengTips = Utils.findRequiredViewAsType(source, R.id.zhengTips, "field 'zhengTips'", LinearLayout.class);
    // Same pattern as backLayout: a typed field, a kept reference for unbind and the shared click
    // handler.
    view = Utils.findRequiredView(source, R.id.zhengLayout, "field 'zhengLayout' and method 'onViewClicked'");
    target.zhengLayout = Utils.castView(view, R.id.zhengLayout, "field 'zhengLayout'", RelativeLayout.class);
    view2131231122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fan = Utils.findRequiredViewAsType(source, R.id.fan, "field 'fan'", ImageView.class);
    target.fanTips = Utils.findRequiredViewAsType(source, R.id.fanTips, "field 'fanTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fanLayout, "field 'fanLayout' and method 'onViewClicked'");
    target.fanLayout = Utils.castView(view, R.id.fanLayout, "field 'fanLayout'", RelativeLayout.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", ConstraintLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.face = Utils.findRequiredViewAsType(source, R.id.face, "field 'face'", ImageView.class);
    target.photoImageLayout = Utils.findRequiredViewAsType(source, R.id.photoImageLayout, "field 'photoImageLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.faceLayout, "field 'faceLayout' and method 'onViewClicked'");
    target.faceLayout = Utils.castView(view, R.id.faceLayout, "field 'faceLayout'", LinearLayout.class);
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // Like statusBar, target.view is taken as a plain View, so no type check can fail for it.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.view2, "field 'view2' and method 'onViewClicked'");
    target.view2 = Utils.castView(view, R.id.view2, "field 'view2'", ConstraintLayout.class);
    view2131231107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.resultImage = Utils.findRequiredViewAsType(source, R.id.resultImage, "field 'resultImage'", ImageView.class);
    target.rzTips = Utils.findRequiredViewAsType(source, R.id.rzTips, "field 'rzTips'", TextView.class);
    target.rzContent = Utils.findRequiredViewAsType(source, R.id.rzContent, "field 'rzContent'", TextView.class);
    target.rzImage = Utils.findRequiredViewAsType(source, R.id.rzImage, "field 'rzImage'", ImageView.class);
    target.view3 = Utils.findRequiredViewAsType(source, R.id.view3, "field 'view3'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.look, "field 'look' and method 'onViewClicked'");
    target.look = Utils.castView(view, R.id.look, "field 'look'", TextView.class);
    view2131230918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    // tip1Layout and tip2Layout are bound last, so a failed lookup anywhere earlier leaves them
    // unset and without listeners.
    view = Utils.findRequiredView(source, R.id.tip1Layout, "field 'tip1Layout' and method 'onViewClicked'");
    target.tip1Layout = Utils.castView(view, R.id.tip1Layout, "field 'tip1Layout'", LinearLayout.class);
    view2131231075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip2Layout, "field 'tip2Layout' and method 'onViewClicked'");
    target.tip2Layout = Utils.castView(view, R.id.tip2Layout, "field 'tip2Layout'", LinearLayout.class);
    view2131231076 = view;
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
    // Reads the field into a local so the null check and all clearing use one reference.
    T target = this.target;
    // A second call finds target already null and throws, instead of calling setOnClickListener on
    // the view fields that the first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls all 42 view fields bound in the constructor, so the activity no longer references
    // views from its layout.
    target.statusBar = null;
    target.city = null;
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
    target.stepView = null;
    target.title = null;
    target.zheng = null;
    target.zhengTips = null;
    target.zhengLayout = null;
    target.fan = null;
    target.fanTips = null;
    target.fanLayout = null;
    target.view1 = null;
    target.icon = null;
    target.face = null;
    target.photoImageLayout = null;
    target.faceLayout = null;
    target.image = null;
    target.view = null;
    target.frameLayout = null;
    target.parent = null;
    target.view2 = null;
    target.resultImage = null;
    target.rzTips = null;
    target.rzContent = null;
    target.rzImage = null;
    target.view3 = null;
    target.btn = null;
    target.description = null;
    target.look = null;
    target.content = null;
    target.scroll = null;
    target.tip1Layout = null;
    target.tip2Layout = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // callbacks that point at target.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131231122.setOnClickListener(null);
    view2131231122 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131231107.setOnClickListener(null);
    view2131231107 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
    view2131230918.setOnClickListener(null);
    view2131230918 = null;
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
    view2131231076.setOnClickListener(null);
    view2131231076 = null;

    // Cleared last, because it doubles as the flag checked at the start of unbind.
    this.target = null;
  }
}
