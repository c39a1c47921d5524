/*
 * Supplies the shared lifecycle for the app's screens: onCreate runs subclass hooks around layout
 * inflation and view binding, fits the status bar and registers the activity with AppManager, and
 * onDestroy removes that registration. The registry lets toLogin close every open screen before
 * the login page opens. Subclasses must supply getLayoutId and may override preInlate and doWork;
 * they also get helpers for navigation, toasts, one reusable loading dialog and optional window
 * transitions.
 */
package com.dralero.idcardclient.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.transition.Fade;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sincerly.common_util_lib.AppManager;
import com.sincerly.common_util_lib.StatusBarUtils;
import com.sincerly.common_util_lib.permission.MPermission;
import com.sincerly.common_util_lib.phone.DisplayUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.activity.LoginActivity;
import com.dralero.idcardclient.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    public void preInlate() {
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInlate();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        doWork();
        setStatusBarHeight(true);
        AppManager.getAppManager().addActivity(this);
    }

    public void doWork() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on to MPermission so requests made through it from any subclass receive
        // their outcome.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible loading dialog before the window goes away, then drops this
        // activity from the registry.
        hideLoadingDialog();
        AppManager.getAppManager().removeActivity(this);
    }

    public void setStatusBarHeight(boolean ischange) {
        if (ischange) {
            StatusBarUtils.setStatusBarTranslucent(this);
            // Only a layout that has a view with this id gets it sized to display width by
            // status-bar height; otherwise just the translucent setting applies.
            View view = findViewById(R.id.statusBar);
            if (view != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DisplayUtils.getDisplayWidth(this),
                        DisplayUtils.getStatusBarHeight(this));
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 跳转到Activi
     */
    public void goToActivity(Class<? extends BaseActivity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 回退到上一界面
     */
    public void backToActivity() {
        finish();
    }

    public void successToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void errorToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toLogin() {
        // Finishes every registered activity, this one included, and only then opens the login
        // screen.
        AppManager.getAppManager().finishAllActivity();
        showToast("当前会话已过期！请重新登陆！");
        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public LoadingDialog dialog;

    /**
     * The dialog is created once and reused; the isShowing check keeps a repeated call from
     * showing it twice.
     */
    public void showLoadingDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this, R.style.dialogStyle);
            dialog.showDialog();
        } else {
            if (!dialog.isShowing()) {
                dialog.showDialog();
            }
        }

    }
    /**
     * Not called from onCreate, so a subclass has to call it; below Lollipop nothing is set.
     */
    public void setupWindowAnimations() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(2000);
            getWindow().setExitTransition(explode);

            Fade fade = new Fade();
            fade.setDuration(2000);
            getWindow().setReenterTransition(fade);
        }
    }
    public void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
