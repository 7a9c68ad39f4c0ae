/*
 * Shows a paged grid of albums or videos, chosen by the first argument: equal to ALBUM means the
 * photo list, anything else means the video list. initData wires the adapter and fetches page 1.
 * Scrolling to the bottom while idle increments pageIndex, shows the footer spinner and fetches
 * the next page, and a failed fetch rolls the page back. Every fetched page is appended to
 * dynamics, which item clicks index to open a single video or photo fragment through MainActivity.
 */
package com.lorlatix.banye.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.adapter.AlbumVideoAdapter;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.dto.DynamicDto;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.LorlatixUtils;

import java.util.ArrayList;
import java.util.List;

import medusa.theone.waterdroplistview.view.WaterDropListViewFooter;

/**
 * 相册 视频
 */
public class AlbumVideoFragment extends BaseFragmentAdapter implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	// 相册
	public static final String ALBUM = "alnum";
	// 视频
	public static final String VIDEO = "video";

	/**
	 * Bundle keys written by newInstance and read back under the same names in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1; // 等于ALBUM表示相册，否则表示视频
	private String mParam2;

	private LorlaTixNetEnginClient lorlaTixNetEnginClient;

	// gridview
	@ViewInject(R.id.my_gv)
	private GridView my_gv;
	// gridview尾部
	@ViewInject(R.id.my_gv_foot)
	private WaterDropListViewFooter my_gv_foot;

	private AlbumVideoAdapter albumVideoAdapter;
	// 当前显示的页数
	private int pageIndex = 1;

	// 判读是否滚动到底部
	private int firstVisibleItem;
	/**
	 * Cached by onScroll, because onScrollStateChanged receives no positions but needs them to
	 * tell whether the last item is showing.
	 */
	private int visibleItemCount;
	private int totalItemCount;

	/**
	 * Grows with every successful page and is never cleared, so grid positions map onto it in load
	 * order.
	 */
	private List<DynamicDto> dynamics = new ArrayList<DynamicDto>();

	private MainActivity mainActivity;// 主界面

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment AlbumVideoFragment.
	 */
	public static AlbumVideoFragment newInstance(String param1, String param2) {
		AlbumVideoFragment fragment = new AlbumVideoFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public AlbumVideoFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return initView(inflater, R.layout.my_album_video_fragment);
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void initData() {
		mainActivity = (MainActivity) getActivity();
		albumVideoAdapter = new AlbumVideoAdapter();
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
		// Needs my_gv to have been injected by findViewById already, since the adapter is attached
		// to it here.
		my_gv.setAdapter(albumVideoAdapter);
		judgeType();
	}

	private void judgeType() {
		// Picks the endpoint on every load, the first and each later page alike.
		if (mParam1.equals(ALBUM))
			getAlbumVideo(URLContent.URL_PHOTO_LIST);
		else
			getAlbumVideo(URLContent.URL_VEDIO_LIST);
	}

	@Override
	public void setListener() {
		my_gv.setOnScrollListener(this);
		my_gv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes straight into dynamics, and the item's id is turned into a string for
		// the target fragment's first argument.
		if (dynamics != null && !dynamics.isEmpty()) {
			if (!mParam1.equals(ALBUM))
				mainActivity.showFragment(MyVideoFragment.newInstance(
						dynamics.get(position).getId() + "", null), true,
						R.id.container);
			else
				mainActivity.showFragment(MyPhotoFragment.newInstance(
						dynamics.get(position).getId() + "", null), true,
						R.id.container);
		}
	}

	/**
	 * 获取相册或视频列表
	 */
	private void getAlbumVideo(String url) {
		lorlaTixNetEnginClient.requestNet(url, getRequestParams(),
				new LorlatixRequestCallBack<List<DynamicDto>>(
						new LorlatixRequestCallBack.RquestCallBackListener<List<DynamicDto>>() {
							@Override
							public void onSuccess(
									ResPonse<List<DynamicDto>> rp) {
								// Only a status of 200 adds data; any other status leaves
								// pageIndex advanced and the footer as it was.
								if (rp.getStatus() == 200) {
									if (rp == null) {
										Log.d(Constant.TAG, "rp:" + rp);
									} else {
										my_gv_foot.setVisibility(View.GONE);
										List<DynamicDto> temp = rp
												.getResponse();
										Log.d(Constant.TAG,
												"getAlbumVideo:" + temp.size());

										// The whole page goes into dynamics for click lookups,
										// while the adapter receives only this page, with type 0
										// for album or 1 for video.
										dynamics.addAll(temp);
										if (mParam1.equals(ALBUM))
											albumVideoAdapter.setData(temp, 0);
										else
											albumVideoAdapter.setData(temp, 1);
									}
								}
							}

							@Override
							public void onStart() {

							}

							@Override
							public void onFailure(Exception ex) {
								// Undoes the increment made in onScrollStateChanged, so the next
								// scroll to the bottom asks for the same page again; if the first
								// load fails, the page drops to 0, and the next scroll raises it
								// back to 1.
								pageIndex--;
								my_gv_foot.setVisibility(View.GONE);
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onCancelled() {

							}
						}, new TypeToken<ResPonse<List<DynamicDto>>>() {
						}.getType()));
	}

	private RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper
				.readString(getActivity(), "lorlatix", "token"));
		requestParams.addBodyParameter("userId", "");
		// page is sent as text, and pageSize is fixed at 10 items per request.
		requestParams.addBodyParameter("page", pageIndex + "");
		requestParams.addBodyParameter("pageSize", "10");
		return requestParams;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断滚动到底部
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
			pageIndex++;

			my_gv_foot.setVisibility(View.VISIBLE);
			my_gv_foot.loading();

			judgeType();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
