/*
 * Home tab that shows a server-fed image carousel and four menu cards, and checks the user's
 * verification state. doWork starts the flow: initBanner installs the carousel adapter and then
 * calls getBanner. When the banner reply arrives and a uid is stored, it chains into a user-info
 * request that decides which dialog to show. getUserInfo, getUserInfo2 and check send the same
 * token-authenticated POST to GET_USER_INFO and differ only in how they react. Every reply handler
 * treats code "0" as success, "2" as a reason to call toLogin, and anything else as a message to
 * toast.
 */
package com.dralero.idcardclient.fragment;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.SharedPreferencesUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.EApplication;
import com.dralero.idcardclient.MainActivity;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.activity.ChongZhiActivity;
import com.dralero.idcardclient.activity.CouponNewsActivity;
import com.dralero.idcardclient.activity.MyCodeActivity;
import com.dralero.idcardclient.base.BaseFragment;
import com.dralero.idcardclient.bean.response.BannerResponse;
import com.dralero.idcardclient.bean.response.GetUserInfoResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.widget.AdDialog;
import com.dralero.idcardclient.widget.UnCertTipsDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Tab1Fragment extends BaseFragment {

	@BindView(R.id.banner)
	BGABanner banner;
	@BindView(R.id.menu1)
	CardView menu1;
	@BindView(R.id.menu2)
	CardView menu2;
	@BindView(R.id.menu3)
	CardView menu3;
	@BindView(R.id.menu4)
	CardView menu4;

	@BindView(R.id.bottomLayout)
	ConstraintLayout bottomLayout;

	/**
	 * Holds the banner items from the last successful banner reply; each reply replaces the whole
	 * list rather than adding to it.
	 */
	private List<BannerResponse.DataBean> bannerList = new ArrayList<>();


	private boolean isFirstRequested = true;

	@Override
	protected void doWork(View view) {
		initBanner();
	}

	/**
	 * The adapter is installed before any data request, so each item can be drawn as soon as
	 * setData supplies its image URL.
	 */
	private void initBanner() {
		// 设置数据源

		banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
			@Override
			public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
				// Each carousel model is a picture URL string. Glide ties the load to the host
				// activity, crops it to fill the ImageView and turns off the load animation.
				Glide.with(getActivity())
						.load(model)
						.apply(new RequestOptions().centerCrop().dontAnimate())
						.into(itemView);
			}
		});

		getBanner();
	}

	/**
	 * Sends a POST with no parameters to AppConfig.BANNER. Network failures are only logged, so
	 * the carousel stays empty.
	 */
	private void getBanner() {
		OkHttpUtils
				.post()//
				.url(AppConfig.BANNER)//
				.build()//
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.e("tag", "onError");


					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("tag", "onResponse" + response);
						// The user may have left the screen before the reply arrived.
						if (getActivity() == null) {
							return;
						}
						// An empty body is skipped before Gson parsing, and so is a null parse
						// result.
						if (!"".equals(response)) {
							Type listType = new TypeToken<BannerResponse>() {
							}.getType();
							BannerResponse t = new Gson().fromJson(response, listType);
							if (t != null) {
								if ("0".equals(t.getCode())) {
									bannerList = t.getData();

									// Builds two parallel lists so that index i of imgs and title
									// describe the same banner. For example, two items give imgs
									// [pic0, pic1] and title [title0, title1].
									List<String> imgs = new ArrayList<>();
									List<String> title = new ArrayList<>();
									for (int i = 0; i < bannerList.size(); i++) {
										imgs.add(bannerList.get(i).getPic());
										title.add(bannerList.get(i).getTitle());
									}
									banner.setData(imgs, title);


									// The follow-up user-info request runs only when a uid is
									// stored, which the code treats as being logged in. A guanggao
									// home_flag of "0" takes the path that can show the ad dialog;
									// any other value shows the plain verification prompts.
									if (!"".equals(SharedPreferencesUtils.getUid(EApplication.getAppContext()))) {
										BannerResponse.GuanggaoBean guanggaoBean = t.getGuanggao();
										if ("0".equals(guanggaoBean.getHome_flag())) {
											getUserInfo2(guanggaoBean);
										} else {
											getUserInfo();
										}


									}


								} else if ("2".equals(t.getCode())) {
									toLogin();
								} else {
									showToast(t.getMsg());
								}
							}

						}


					}
				});
	}

	/**
	 * menu1 and menu2 need a stored uid and call needlogin without one; menu3 and menu4 open their
	 * screens without that check.
	 */
	@OnClick({R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.menu1:
				if ("".equals(SharedPreferencesUtils.getUid(EApplication.getAppContext()))) {
					needlogin();
					return;
				}
				// menu1 fetches fresh user info instead of using cached state, so the dialog it
				// shows reflects the server's current verification and payment flags.
				getUserInfo();

				break;
			case R.id.menu2:
				if ("".equals(SharedPreferencesUtils.getUid(EApplication.getAppContext()))) {
					needlogin();
					return;
				}
				// menu2 opens MyCodeActivity only once the server reports the user as verified.
				check();
				break;
			case R.id.menu3:
				ChongZhiActivity.start(getActivity());
				break;
			case R.id.menu4:
				goToActivity(CouponNewsActivity.class);
				break;
		}
	}


	/**
	 * Same request and handling as getUserInfo, except that a verified user sees an AdDialog
	 * filled with the ad data passed in from the banner reply.
	 */
	private void getUserInfo2(BannerResponse.GuanggaoBean guanggaoBean) {
		OkHttpUtils
				.post()//
				.url(AppConfig.GET_USER_INFO)//
				.addHeader("token", SharedPreferencesUtils.getTK(EApplication.getAppContext()))
				.build()//
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.e("tag", "onError");
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("tag", "onResponse" + response);
						// The user may have left the screen before the reply arrived.
						if (getActivity() == null) {
							return;
						}
						if (!"".equals(response)) {
							Type listType = new TypeToken<GetUserInfoResponse>() {
							}.getType();
							GetUserInfoResponse t = new Gson().fromJson(response, listType);
							if (t != null) {
								if ("0".equals(t.getCode())) {
									GetUserInfoResponse.UserinfoBean userinfoBean = t.getUserinfo();
									// An unverified user whose is_pay is 1 gets MainActivity's pay
									// dialog, so this cast needs the fragment to be hosted by
									// MainActivity. Any other is_pay value shows the verification
									// tips dialog.
									if ("0".equals(userinfoBean.getIs_true())) {//未认证
										if (userinfoBean.getIs_pay() == 1) {
											((MainActivity) getActivity()).showPayDialog();
										} else {
											new UnCertTipsDialog(getActivity(), R.style.CenterDialogStyle).showDialog();
										}

									} else {
										AdDialog dialog = new AdDialog(getActivity(), R.style.CenterDialogStyle);
										dialog.setGuanggaoBean(guanggaoBean);
										dialog.showDialog();

									}
								} else if ("2".equals(t.getCode())) {
									toLogin();
								} else {
									showToast(t.getMsg());
								}
							}

						}


					}
				});

	}


	/**
	 * Used after the banner load when no ad is due, and by menu1. A verified user only gets a
	 * short toast saying they are already verified.
	 */
	private void getUserInfo() {
		OkHttpUtils
				.post()//
				.url(AppConfig.GET_USER_INFO)//
				.addHeader("token", SharedPreferencesUtils.getTK(EApplication.getAppContext()))
				.build()//
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.e("tag", "onError");
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("tag", "onResponse" + response);
						// The user may have left the screen before the reply arrived.
						if (getActivity() == null) {
							return;
						}
						if (!"".equals(response)) {
							Type listType = new TypeToken<GetUserInfoResponse>() {
							}.getType();
							GetUserInfoResponse t = new Gson().fromJson(response, listType);
							if (t != null) {
								if ("0".equals(t.getCode())) {
									GetUserInfoResponse.UserinfoBean userinfoBean = t.getUserinfo();
									if ("0".equals(userinfoBean.getIs_true())) {//未认证
										if (userinfoBean.getIs_pay() == 1) {
											((MainActivity) getActivity()).showPayDialog();
										} else {
											new UnCertTipsDialog(getActivity(), R.style.CenterDialogStyle).showDialog();
										}

									} else {
										Toast.makeText(getActivity(), "您已实名认证过！", Toast.LENGTH_SHORT).show();
									}
								} else if ("2".equals(t.getCode())) {
									toLogin();
								} else {
									showToast(t.getMsg());
								}
							}

						}


					}
				});

	}

	/**
	 * Sends the same user-info request, but here an unverified user gets a toast asking them to
	 * verify, and a verified user is sent to MyCodeActivity.
	 */
	private void check() {
		OkHttpUtils
				.post()//
				.url(AppConfig.GET_USER_INFO)//
				.addHeader("token", SharedPreferencesUtils.getTK(EApplication.getAppContext()))
				.build()//
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.e("tag", "onError");
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("tag", "onResponse" + response);
						// The user may have left the screen before the reply arrived.
						if (getActivity() == null) {
							return;
						}
						if (!"".equals(response)) {
							Type listType = new TypeToken<GetUserInfoResponse>() {
							}.getType();
							GetUserInfoResponse t = new Gson().fromJson(response, listType);
							if (t != null) {
								if ("0".equals(t.getCode())) {
									if ("0".equals(t.getUserinfo().getIs_true())) {//去认证
										Toast.makeText(getActivity(), "请实名认证！", Toast.LENGTH_SHORT).show();
									} else {
										Intent intent = new Intent(getActivity(), MyCodeActivity.class);
										startActivity(intent);
									}


								} else if ("2".equals(t.getCode())) {
									toLogin();
								} else {
									showToast(t.getMsg());
								}
							}

						}


					}
				});

	}

	/**
	 * Layout inflated for this tab; it must contain every view id that Tab1Fragment_ViewBinding
	 * looks up.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.fragment_tab1;
	}
}
