/*
 * Tab listing items fetched from AppConfig.ABOUT_LIST. doWork only sets up the RecyclerView and
 * its adapter. onResume fetches the list each time the tab resumes and replaces everything the
 * adapter shows. Tapping a row opens AboutMeDetailActivity with that row's aid as an extra. Reply
 * codes follow the same scheme as the other tabs: "0" shows the data, "2" calls toLogin, and
 * anything else is toasted.
 */
package com.dralero.idcardclient.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sincerly.common_util_lib.StringUtils;
import com.sincerly.common_util_lib.phone.LogUtils;
import com.dralero.idcardclient.R;
import com.dralero.idcardclient.activity.AboutMeDetailActivity;
import com.dralero.idcardclient.base.BaseFragment;
import com.dralero.idcardclient.bean.response.AboutListResponse;
import com.dralero.idcardclient.config.AppConfig;
import com.dralero.idcardclient.view.RecyclerViewDivider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

public class Tab2Fragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

	/**
	 * Bound from fragment_tab2 by ButterKnife before doWork runs, since doWork dereferences it
	 * right away.
	 */
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;

	private int pageIndex = 1;
	private int pageTotal = 1;

	private CustomAdapter adapter;

	@Override
	protected void doWork(View view) {

		initAdpater();
	}

	/**
	 * Sets a vertical linear layout, adds a RecyclerViewDivider built with the value 8, and
	 * attaches a single-layout adapter that uses item_tab2_list for every row.
	 */
	private void initAdpater() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 8));
		adapter = new CustomAdapter(R.layout.item_tab2_list);
		mRecyclerView.setAdapter(adapter);
		// Rows fade in, and isFirstOnly(true) limits this to the first time each position appears,
		// so scrolling back does not replay it.
		adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		adapter.isFirstOnly(true);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The clicked position indexes the adapter's current data, which is the list set
				// by the latest successful getList.
				AboutListResponse.DataBean bean = (AboutListResponse.DataBean)adapter.getItem(position);
				Intent intent = new Intent(getActivity(), AboutMeDetailActivity.class);
				intent.putExtra("aid",bean.getAid());
				startActivity(intent);
			}
		});

	}

	/**
	 * Fetching on every resume means the list is refreshed whenever the user comes back, for
	 * example after returning from the detail screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getList();
	}

	@Override
	public void onLoadMoreRequested() {

	}

	/**
	 * Binds one item per row: title, desc and dates go into the title, content and time views
	 * after passing through StringUtils.convertString.
	 */
	private class CustomAdapter extends BaseQuickAdapter<AboutListResponse.DataBean, BaseViewHolder> {

		public CustomAdapter(int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder helper, AboutListResponse.DataBean item) {

			helper.setText(R.id.title, StringUtils.convertString(item.getTitle()));
			helper.setText(R.id.content, StringUtils.convertString(item.getDesc()));
			helper.setText(R.id.time, StringUtils.convertString(item.getDates()));
		}
	}


	/**
	 * Sends a POST with no parameters. A network failure is only logged and leaves the current
	 * list in place.
	 */
	private void getList() {
		OkHttpUtils
				.post()//
				.url(AppConfig.ABOUT_LIST)//
				.build()//
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.e("tag", "onError");


					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("tag", "onResponse" + response);
						if (!"".equals(response)) {
							Type listType = new TypeToken<AboutListResponse>() {
							}.getType();
							AboutListResponse t = new Gson().fromJson(response, listType);
							if (t != null) {
								if ("0".equals(t.getCode())) {
									List<AboutListResponse.DataBean> data = t.getData();
									// setNewData replaces the adapter's whole list, so repeated
									// resumes do not add duplicate rows.
									adapter.setNewData(data);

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
	 * Layout inflated for this tab; it must contain the recyclerView id that mRecyclerView is
	 * bound to.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.fragment_tab2;
	}
}
