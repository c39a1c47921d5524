/*
 * Gives fragments a shared base: onCreate keeps the arguments bundle, onCreateView inflates
 * getLayoutId, binds views with ButterKnife and then calls doWork and init, and onDestroy releases
 * the binding. On top of that it offers navigation helpers, including shared-element transitions
 * on Lollipop and later, text setting that skips empty values, empty hooks for loading and error
 * states, and logout paths that clear the stored user id through SharedPreferencesUtils before
 * opening the login screen. newInstance builds a fragment by reflection and attaches arguments.
 */
package com.dralero.idcardclient.base;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.base.Strings;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.dralero.idcardclient.activity.LoginActivity;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    protected Bundle args;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without arguments.
        args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container ,false);
        ButterKnife.bind(this ,view);
        // The Unbinder is stored so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        // doWork receives the inflated view after binding, so bound fields are usable there; init
        // follows as a second hook.
        doWork(view);
        init();
        return view;
    }

    protected abstract void doWork(View view);

    public void init() {
    }

    /**
     * Subclasses must override this: 0 is not a valid layout resource, so inflating it throws.
     */
    public int getLayoutId() {
        return 0;
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void goToActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    public void goToActivity(Class<? extends BaseActivity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void start(Context context) {
        Intent starter = new Intent(context, getClass());
        context.startActivity(starter);
    }

    public void goToActivityWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void goToActivityByTransition(Intent intent, View share, int res) {
        // The string resource becomes the transition name; below Lollipop the shared view is
        // ignored and a plain start is used.
        String transitionName = getResources().getString(res);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), share, transitionName).toBundle());
        } else {
            startActivity(intent);
        }
    }

    protected void goToActivityByTransition(Intent intent, View share, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), share, name).toBundle());
        } else {
            startActivity(intent);
        }
    }

    public void backToActivity() {
        getActivity().finish();
    }

    public void backActivity() {
        getActivity().finish();
    }

    public void setImage(ImageView imageView, String image) {
        if ("".equals(image)) {
            return;
        }
    }
    public void setText(TextView view , String content){
        // Null or empty content, or a null view, leaves the view unchanged, keeping whatever text
        // it had.
        if(Strings.isNullOrEmpty(content)){
            return;
        }else{
            if(view != null){
                view.setText(content);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    public void showNetError() {

    }

    public void showEmpty() {

    }

    public void hideEmpty() {

    }

    public void hideNetError() {
    }

    public void showLoading() {
    }

    public void showLoading(String msg) {
    }

    public void hideLoading() {
    }
    public void toLogin() {
        // Clears the stored uid but, unlike the activity version, leaves other activities open.
        SharedPreferencesUtils.saveUid(getActivity(), "");
        showToast("当前会话已过期！请重新登陆！");
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
    public void needlogin(){
        SharedPreferencesUtils.saveUid(getActivity(), "");
        showToast("请登陆！");
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
    public void exit(){
        SharedPreferencesUtils.saveUid(getActivity(), "");
        // Also clears the saved password, which toLogin and needlogin keep.
        SharedPreferencesUtils.saveUserpwd(getActivity(), "");
        showToast("退出成功！");
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * clazz must be a Fragment subclass with an accessible no-argument constructor; the result is
     * cast unchecked to whatever T the caller expects.
     */
    public static <T extends Fragment>T newInstance(Class clazz, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return (T) fragment;
    }
}
