/*
 * Connects Tab3Fragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view id in source, casts it into the matching target field, and for
 * the six clickable views keeps a private reference and installs a listener that forwards to
 * onViewClicked. unbind reverses this by nulling the fragment's fields and detaching each
 * listener. It has to run once, after the constructor and before the views are discarded.
 */
package com.dralero.idcardclient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

public class Tab3Fragment_ViewBinding<T extends Tab3Fragment> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * This and the other five view fields exist only so unbind can remove the listener set on each
   * clickable view.
   */
  private View myCodeView;

  private View menu1LayoutView;

  private View menu2LayoutView;

  private View exitView;

  private View menu3LayoutView;

  private View menu4LayoutView;

  @UiThread
  public Tab3Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, naming the field and method in the
    // message; the same view is then cast for the field and given the listener, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.myCode, "field 'myCode' and method 'onViewClicked'");
    target.myCode = Utils.castView(view, R.id.myCode, "field 'myCode'", ConstraintLayout.class);
    myCodeView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call and keep no local reference,
    // because unbind has no listener to remove from them.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", ConstraintLayout.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.wanShanState = Utils.findRequiredViewAsType(source, R.id.wanShanState, "field 'wanShanState'", TextView.class);
    target.codeTitle = Utils.findRequiredViewAsType(source, R.id.codeTitle, "field 'codeTitle'", TextView.class);
    target.codeTime = Utils.findRequiredViewAsType(source, R.id.codeTime, "field 'codeTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu1Layout, "field 'menu1Layout' and method 'onViewClicked'");
    target.menu1Layout = Utils.castView(view, R.id.menu1Layout, "field 'menu1Layout'", LinearLayout.class);
    menu1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.menu2Layout, "field 'menu2Layout' and method 'onViewClicked'");
    target.menu2Layout = Utils.castView(view, R.id.menu2Layout, "field 'menu2Layout'", LinearLayout.class);
    menu2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onViewClicked'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu3Layout, "field 'menu3Layout' and method 'onViewClicked'");
    target.menu3Layout = Utils.castView(view, R.id.menu3Layout, "field 'menu3Layout'", LinearLayout.class);
    menu3LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu4Layout, "field 'menu4Layout' and method 'onViewClicked'");
    target.menu4Layout = Utils.castView(view, R.id.menu4Layout, "field 'menu4Layout'", LinearLayout.class);
    menu4LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Meant to be called once; a second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field stops the fragment from holding views of a layout that is being torn
    // down.
    target.myCode = null;
    target.topLayout = null;
    target.line1 = null;
    target.wanShanState = null;
    target.codeTitle = null;
    target.codeTime = null;
    target.menu1Layout = null;
    target.line2 = null;
    target.code = null;
    target.menu2Layout = null;
    target.line3 = null;
    target.exit = null;
    target.menu3Layout = null;
    target.menu4Layout = null;

    // Each listener captures target, so removing it also drops the view's reference to the
    // fragment.
    myCodeView.setOnClickListener(null);
    myCodeView = null;
    menu1LayoutView.setOnClickListener(null);
    menu1LayoutView = null;
    menu2LayoutView.setOnClickListener(null);
    menu2LayoutView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    menu3LayoutView.setOnClickListener(null);
    menu3LayoutView = null;
    menu4LayoutView.setOnClickListener(null);
    menu4LayoutView = null;

    // Cleared last; this null is what the check at the top of unbind detects on a repeat call.
    this.target = null;
  }
}
