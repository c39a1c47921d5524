/*
 * Butter Knife binder for UpdatePhoneActivity. The constructor finds every bound id in the source
 * view, casts it to the field's type and assigns it to the activity. It routes clicks on
 * backLayout, getCode and btn to onViewClicked through debouncing listeners. unbind nulls all
 * sixteen fields, detaches the three listeners and clears target, so a second unbind throws.
 */
package com.dralero.idcardclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.idcardclient.R;

public class UpdatePhoneActivity_ViewBinding<T extends UpdatePhoneActivity> implements Unbinder {
  protected T target;

  /**
   * These clickable views are stored so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View backLayoutView;

  private View getCodeView;

  private View btnView;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // statusBar is typed as a plain View, so no cast is applied.
    target.statusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // Lookup and cast are separate for clickable views so the untyped view can be stored and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.backLayout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // Each listener drops rapid repeat clicks and forwards the view, whose id onViewClicked
    // switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // newPhone and code are only bound here. Their text is read when getCode or btn is clicked.
    target.newPhone = Utils.findRequiredViewAsType(source, R.id.oldPwd, "field 'newPhone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pwd is bound like the other fields but gets no click listener.
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.newPhone = null;
    target.code = null;
    target.getCode = null;
    target.pwd = null;
    target.btn = null;

    // Listeners are removed after the fields, because only these stored references still point at
    // the clickable views.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
