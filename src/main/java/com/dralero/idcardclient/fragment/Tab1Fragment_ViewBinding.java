/*
 * Connects a Tab1Fragment to its inflated layout and removes that connection later. The
 * constructor looks up the banner, the four menu cards and the bottom layout by id and stores them
 * in the fragment's fields. It also points each card's click listener at onViewClicked. unbind
 * clears those fields and listeners and may be called only once.
 */
package com.dralero.idcardclient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralero.idcardclient.R;

public class Tab1Fragment_ViewBinding<T extends Tab1Fragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and a second call uses that
   * null to detect that the bindings were already cleared.
   */
  protected T target;

  /**
   * The card views are kept here so that unbind can remove their click listeners after the
   * fragment's own fields have been set to null.
   */
  private View menu1ClickView;

  private View menu2ClickView;

  private View menu3ClickView;

  private View menu4ClickView;

  @UiThread
  public Tab1Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: ButterKnife throws if the id is missing from the layout or the view is
    // not of the requested type, naming the field in the message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    view = Utils.findRequiredView(source, R.id.menu1, "field 'menu1' and method 'onViewClicked'");
    target.menu1 = Utils.castView(view, R.id.menu1, "field 'menu1'", CardView.class);
    menu1ClickView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap does not start two requests or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu2, "field 'menu2' and method 'onViewClicked'");
    target.menu2 = Utils.castView(view, R.id.menu2, "field 'menu2'", CardView.class);
    menu2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu3, "field 'menu3' and method 'onViewClicked'");
    target.menu3 = Utils.castView(view, R.id.menu3, "field 'menu3'", CardView.class);
    menu3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu4, "field 'menu4' and method 'onViewClicked'");
    target.menu4 = Utils.castView(view, R.id.menu4, "field 'menu4'", CardView.class);
    menu4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", ConstraintLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail with a NullPointerException on
    // the already-cleared click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.menu1 = null;
    target.menu2 = null;
    target.menu3 = null;
    target.menu4 = null;
    target.bottomLayout = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive after unbinding.
    menu1ClickView.setOnClickListener(null);
    menu1ClickView = null;
    menu2ClickView.setOnClickListener(null);
    menu2ClickView = null;
    menu3ClickView.setOnClickListener(null);
    menu3ClickView = null;
    menu4ClickView.setOnClickListener(null);
    menu4ClickView = null;

    this.target = null;
  }
}
