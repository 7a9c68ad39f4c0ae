/*
 * Builds a home screen: a list whose header holds an auto-paging image carousel with dot
 * indicators and category shortcuts, filled from one home-goods request, plus a delayed lucky-draw
 * popup. initData sets up the list and fetches the payload; onSuccess parses it with Gson into
 * dto, which getViewPagerImage turns into carousel pages and dots and getWaterListViewImage hands
 * to the list adapter. A Timer posts CHANGEVIEWPAGE_MSG to mHandler every 3.5 s so page changes
 * run on the main thread. Taps on pages, rows and shortcuts open fragments through
 * MainActivity.showFragment into R.id.container. The popup appears only when a stored luckDrawId
 * is non-empty, and its claim request fills the opened popup.
 */
package com.lorlatix.banye.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.activity.MultyLocationActivity;
import com.lorlatix.banye.adapter.CustomPagerAdapter;
import com.lorlatix.banye.adapter.WaterDropListAdapter;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.GiftDetailDto;
import com.lorlatix.banye.dto.HomeGoodsDto;
import com.lorlatix.banye.dto.ImageDto;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.DownLoadImageView;
import com.lorlatix.banye.utils.ImagesUtils;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.widget.ViewPagerCarousel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import medusa.theone.waterdroplistview.view.WaterDropListViewFooter;

public class HomeFragment extends BaseFragmentAdapter implements AdapterView.OnItemClickListener,View.OnClickListener,AbsListView.OnScrollListener,ViewPager.OnPageChangeListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	protected static final String TAG = HomeFragment.class.getSimpleName();

	/**
	 * Bound by ViewUtils.inject in findViewById; initData injects the inflated list header, and
	 * home_lv is read before that, so it must come from the fragment's own layout.
	 */
	@ViewInject(R.id.home_pfi)
	private ViewPager				viewPagerCarousel;
	@ViewInject(R.id.home_bridesmaid_tv)
	private TextView			home_bridesmaid_tv;
	@ViewInject(R.id.home_groomsman_tv)
	private TextView			home_groomsman_tv;
	@ViewInject(R.id.home_entertainment_bar_tv)
	private TextView			home_entertainment_bar_tv;
	@ViewInject(R.id.home_to_encounter_tv)
	private TextView			home_to_encounter_tv;
	@ViewInject(R.id.home_night_lub_tv)
	private TextView			home_night_lub_tv;
	@ViewInject(R.id.home_leisure_bar_tv)
	private TextView			home_leisure_bar_tv;
	@ViewInject(R.id.home_postition_tv)
	private TextView			home_postition_tv;
	@ViewInject(R.id.iv_search_city)
	private ImageView			iv_search_city;
	@ViewInject(R.id.home_lv)
	private ListView			home_lv;
	@ViewInject(R.id.actv_city)
	private AutoCompleteTextView	actv_city;


	/**
	 * Stores both values in the arguments Bundle so they survive re-creation; onCreate reads them
	 * back into mParam1 and mParam2.
	 */
	public static HomeFragment newInstance(String param1, String param2) {
		LogUtils.e("-----HomeFragment----");
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public HomeFragment() {
		// Required empty public constructor
	}

	/**
	 * Assigned in initData; every toast, inflation and navigation goes through it, so it must be
	 * set before any handler or callback runs.
	 */
	private MainActivity mainActivity;

	/**
	 * Created in showRedPerparPop and reused by updatePop, which therefore depends on the popup
	 * having been built first.
	 */
	private PopupWindow mPublishPop;
	private View popView;
	private TextView mTxt_red_content;
	private ImageView mIv_pop_dismiss;
	private RelativeLayout rl_red_detail;
	private LinearLayout ll_red;
	@ViewInject(R.id.rl_container)
	private RelativeLayout mContainer;

	private LorlaTixNetEnginClient lorlaTixNetEnginClient;
	protected HomeGoodsDto dto;
	
	@ViewInject(R.id.radioGroup)
	private LinearLayout mRadioGroup;
	private CustomPagerAdapter pagerAdapter;

	private int[] res = { R.drawable.zy_1, R.drawable.zy_2, R.drawable.zy_3 };

	/**
	 * One-based page number sent by getRequestParams and used by readCache and updateDB;
	 * onScrollStateChanged advances it.
	 */
	private int pageIndex = 1;

	private List<ImageDto> imgs = new ArrayList<ImageDto>();
	private WaterDropListAdapter waterDropListAdapter;
	/**
	 * Last values reported by onScroll, read by onScrollStateChanged to detect reaching the end of
	 * the list.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private WaterDropListViewFooter waterDropListViewFooter;
	private int totalItemCount;
	
	/**
	 * True while the carousel auto-scroll moves backward; the handler flips it at either end.
	 */
	private boolean bTimerOrder = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case START_TIMER:
				startTimer();
				break;

			// Bounces between the ends instead of wrapping. With three pages starting at 0 going
			// forward: 0 to 1 to 2; at 2, 2+1 >= 3 flips to backward and goes to 1; then 0; at 0,
			// 0-1 <= -1 flips to forward and goes to 1.
			case CHANGEVIEWPAGE_MSG:
				if (viewPagerCarousel != null) {
					if (bTimerOrder) {
						if (viewPagerCarousel.getCurrentItem() -1 <= -1) {
							bTimerOrder = false;
							viewPagerCarousel.setCurrentItem(viewPagerCarousel.getCurrentItem()+1);
						} else {
							viewPagerCarousel.setCurrentItem(viewPagerCarousel.getCurrentItem()-1);
						}
					} else {
						if (viewPagerCarousel.getCurrentItem() +1 >= viewPagerCarousel.getAdapter().getCount()) {
							bTimerOrder = true;
							viewPagerCarousel.setCurrentItem(viewPagerCarousel.getCurrentItem()-1);
						} else {
							viewPagerCarousel.setCurrentItem(viewPagerCarousel.getCurrentItem()+1);
						}
					}
				}
				break;
			// Reads luckDrawId from preferences at the moment the message fires; a missing or
			// empty value skips the popup, and the value is kept for getGiftRequestParams.
			case SHOW_RED_PERPAR_WINDOWN:
				luckDrawId = LorlatixUtils.PreferenceHelper.readString(mainActivity, "lorlatix", "luckDrawId");
				if (!TextUtils.isEmpty(luckDrawId)) {
					showRedPerparPop();
				}
				break;
			}

		}
	};

	/**
	 * Message codes that select a handler case; they only need to differ from one another.
	 */
	private static final int CHANGEVIEWPAGE_MSG = 0x5b0;
	private static final int START_TIMER = 0x7b;

	private static final int SHOW_RED_PERPAR_WINDOWN = 0x5b1;

	private String mParam1;

	private String mParam2;
	private Timer timer;
	private HomePageTimerTask timerTask;

	private int previewPage = 0;

	private String luckDrawId;
	private boolean redPerparPending;

	/**
	 * Runs on the Timer's thread, so it only posts a message; the ViewPager is touched in
	 * handleMessage on the main thread.
	 */
	class HomePageTimerTask extends TimerTask {
		public void run() {
			mHandler.sendMessage(mHandler.obtainMessage(CHANGEVIEWPAGE_MSG));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set by onDestroyView when a popup message was still queued; the new view reposts it with
		// a fresh 3 s delay.
		if (redPerparPending) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(SHOW_RED_PERPAR_WINDOWN), 3000);
		}
		return initView(inflater, R.layout.home_fragment);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 页面离开时红包弹窗无处显示，回到页面后再等3秒
		redPerparPending = mHandler.hasMessages(SHOW_RED_PERPAR_WINDOWN);
		// hasMessages must be read before this removal, otherwise the pending flag would always be
		// false.
		mHandler.removeMessages(SHOW_RED_PERPAR_WINDOWN);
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
	public void findViewById(View v) {
		ViewUtils.inject(this, v);
	}

	@Override
	public void initData() {
		// mainActivity must be assigned first because the inflation, adapters and request
		// callbacks below all use it.
		mainActivity = (MainActivity) getActivity();
		ViewPagerCarousel.CirclePageIndicator circlePageIndicator = new ViewPagerCarousel.CirclePageIndicator(getActivity());
		waterDropListAdapter = new WaterDropListAdapter();
		waterDropListViewFooter = new WaterDropListViewFooter(getActivity());
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.home_lv_head, null);
		// Injects the header's views, such as home_postition_tv and the carousel, which are used
		// right below and in setListener.
		this.findViewById(view);
		// Header and footer are added before setAdapter, as older ListView versions reject
		// addHeaderView after an adapter is set.
		home_lv.addHeaderView(view);
		home_lv.addFooterView(waterDropListViewFooter);
		home_lv.setOnScrollListener(this);
		home_lv.setAdapter(waterDropListAdapter);
		home_lv.setOnItemClickListener(this);
		
		home_postition_tv.setText(MainActivity.city);
		
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
		intiAutoCompletText();
		getGoodsInfo();
		// Schedules the lucky-draw check 3 s after setup; onDestroyView may carry it over to the
		// next view.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(SHOW_RED_PERPAR_WINDOWN), 3000);

	}

	/**
	 * Fills the city field's suggestions from LorlatixUtils.getCityInChina; the text watcher
	 * callbacks are empty, so typing has no further effect here.
	 */
	private void intiAutoCompletText() {
		List<String> citys = LorlatixUtils.getCityInChina(mainActivity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_list_item_1, citys);
		actv_city.setAdapter(adapter);
		actv_city.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Sends no parameters; a failure only shows a toast and leaves dto and the views unchanged.
	 */
	private void getGoodsInfo() {
		lorlaTixNetEnginClient.requestNet(URLContent.URL_HOME_GOODS, null, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mainActivity, R.string.server_exception, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> rep) {
				Gson gson = new Gson();

				Log.e("ResponseInfo<String> rep", rep.result);

				// Replaces the previous dto, which onItemClick and the carousel pages read
				// afterwards.
				dto = gson.fromJson(rep.result, HomeGoodsDto.class);

				getViewPagerImage(dto);
				getWaterListViewImage(dto);

				Log.e("HomeGoodsDto", dto.toString());

			}
		});
	}
	
	
	/**
	 * Position 0 is the header, so row i maps to advert i-1; position-1 equal to the advert count
	 * is the footer. Example: with 5 adverts, positions 1 to 5 open merchants and 6 shows the
	 * no-more-data toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dto != null && position > 0) {
			if (position -1 == dto.getResponse().getAdvert().size()) {
				Toast.makeText(mainActivity, "无更多数据!", Toast.LENGTH_SHORT).show();
			} else {
				mainActivity.showFragment(MerchantFragment.newInstance(dto.getResponse().getAdvert().get(position -1).getAdvertStoreId(), null), true, R.id.container);
			}
		}
	}

	@Override
	public void setListener() {
		iv_search_city.setOnClickListener(this);
		home_postition_tv.setOnClickListener(this);
		home_bridesmaid_tv.setOnClickListener(this);
		home_entertainment_bar_tv.setOnClickListener(this);
		home_groomsman_tv.setOnClickListener(this);
		home_leisure_bar_tv.setOnClickListener(this);
		home_night_lub_tv.setOnClickListener(this);
		home_to_encounter_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Shortcuts pass a type string to the target fragment: "0" or "1" for bridesmaid or
		// groomsman, "1", "2" or "3" for the three merchant lists. The search icon clears the list
		// and refetches the whole home payload.
		switch (v.getId()) {
		case R.id.home_bridesmaid_tv:
			mainActivity.showFragment(BridesmaidGroomsmanFragment.newInstance("0", null), true, R.id.container);
			break;
		case R.id.home_groomsman_tv:
			mainActivity.showFragment(BridesmaidGroomsmanFragment.newInstance("1", null), true, R.id.container);
			break;
		case R.id.home_to_encounter_tv:
			mainActivity.showFragment(ToEncounterFragment.newInstance(null, null), true, R.id.container);
			break;
		case R.id.home_entertainment_bar_tv:
			mainActivity.showFragment(MerchantlistFragment.newInstance("1", null), true, R.id.container);
			break;
		case R.id.home_night_lub_tv:
			mainActivity.showFragment(MerchantlistFragment.newInstance("2", null), true, R.id.container);
			break;
		case R.id.home_leisure_bar_tv:
			mainActivity.showFragment(MerchantlistFragment.newInstance("3", null), true, R.id.container);
			break;
		case R.id.iv_search_city:
			waterDropListAdapter.clearData();
			getGoodsInfo();
			break;
		case R.id.home_postition_tv:
			Toast.makeText(mainActivity, "地图", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(mainActivity, MultyLocationActivity.class).putExtra("type", "native_bar"));
			break;
		}
	}

	/**
	 * Returns early on a missing or empty carousel, leaving any earlier pages in place. Each page
	 * stores its index as a tag and looks up the store id in myDto, the response it was built
	 * from.
	 */
	public void getViewPagerImage(final HomeGoodsDto dto) {
		if (dto == null)
			return;
		if (dto.getResponse().getCarouse() == null)
			return;
		if (dto.getResponse().getCarouse().size() == 0)
			return;

		final HomeGoodsDto myDto = dto;

		List<View> temp = new ArrayList<View>();
		int size = dto.getResponse().getCarouse().size();
		for (int i = 0; i < size; i++) {
			final ImageView iv = new ImageView(mainActivity);
			DownLoadImageView.showImageView(mainActivity, iv, dto.getResponse().getCarouse().get(i).getCarouselStorePage());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int k = (Integer) iv.getTag();
					mainActivity.showFragment(MerchantFragment.newInstance(myDto.getResponse().getCarouse().get(k).getCarouselStoreId(), "1"), true, R.id.container);
				}
			});
			temp.add(iv);
		}

		// All dots share one 8dp square LayoutParams with 5dp margins on every side.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ImagesUtils.dip2px(mainActivity, 8), ImagesUtils.dip2px(mainActivity, 8));
		int margin = ImagesUtils.dip2px(mainActivity, 5);
		layoutParams.setMargins(margin, margin, margin, margin);

		// Clearing first keeps a refetch from stacking extra dots; each dot gets its index as id,
		// matching the page positions.
		mRadioGroup.removeAllViews();
		for (int i = 0; i < size; ++i) {
			ImageView iv1 = (ImageView) LayoutInflater.from(mainActivity).inflate(R.layout.view_radiobutton, null);
			iv1.setLayoutParams(layoutParams);
			iv1.setId(i);
			mRadioGroup.addView(iv1);
		}

		viewPagerCarousel.setOnPageChangeListener(this);
		pagerAdapter = new CustomPagerAdapter(temp,mainActivity);
		viewPagerCarousel.setAdapter(pagerAdapter);
		// Selects the first dot to match page 0, the page a new adapter starts on.
		mRadioGroup.getChildAt(0).setSelected(true);

		// startTimer schedules only while no task exists, so rebuilding the carousel does not add
		// extra ticks.
		startTimer();
	}

	/**
	 * Reads the dto field, which onSuccess assigns just before calling, so it holds the same
	 * object as the argument; a missing or empty advert list leaves the adapter as it was.
	 */
	protected void getWaterListViewImage(HomeGoodsDto dto2) {
		if (dto == null) 
			return;
		if (dto.getResponse().getAdvert() == null) 
			return;
		if (dto.getResponse().getAdvert().size() == 0) 
			return;
		waterDropListAdapter.setData(dto.getResponse().getAdvert());
		waterDropListViewFooter.normal();
	}

	/**
	 * Appends one page of 10 cached rows to imgs. Example: pageIndex 2 with 25 rows takes 10 to
	 * 20; pageIndex 3 takes 20 to 25 since 30-25=5 is below (3/2)*10=10; pageIndex 1 with 5 rows
	 * adds nothing, as 10-5=5 is not below (1/2)*10=0.
	 */
	private void readCache() {
		List<ImageDto> temp = DaoFactory.getIntance().queryAllEntity(ImageDto.class);
		List<ImageDto> subtemp = null;

		if (temp != null && !temp.isEmpty()) {
			int tempIndex = pageIndex;
			if (temp.size() >= tempIndex * 10) {
				subtemp = temp.subList((tempIndex - 1) * 10, tempIndex * 10);
			} else if (tempIndex * 10 - temp.size() < (tempIndex / 2) * 10) {
				subtemp = temp.subList((tempIndex - 1) * 10, temp.size());
			}

			if (subtemp != null)
				imgs.addAll(subtemp);
		}
	}

	/**
	 * Page size 10 matches the slice size readCache uses.
	 */
	public RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("page", pageIndex + "");
		requestParams.addBodyParameter("pageSize", 10 + "");
		return requestParams;
	}

	/**
	 * Uses the token stored under "lorlatix" and the luckDrawId last read by the handler.
	 */
	public RequestParams getGiftRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token"));
		requestParams.addBodyParameter("luckDrawId", luckDrawId);
		return requestParams;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Counts include header and footer, so the condition holds once the footer row is visible
		// and scrolling stops; it only advances pageIndex, and the footer goes to loading and back
		// to normal within this call.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount == totalItemCount) {
			waterDropListViewFooter.loading();
			
			pageIndex++;
			waterDropListViewFooter.normal();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops ticks and drops every queued message, so neither a page change nor the popup
		// arrives after destruction.
		stopTimer();
		mHandler.removeCallbacksAndMessages(null);
		if (mPublishPop != null) {
			mPublishPop.dismiss();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * An empty list leaves the cache untouched; on page 1 every cached row is deleted before
	 * saving, so the cache restarts, while later pages append.
	 */
	private void updateDB(List<ImageDto> list) {
		if (list.isEmpty()) {
			return;
		}

		List<ImageDto> temp = DaoFactory.getIntance().queryAllEntity(ImageDto.class);

		if (temp == null || temp.isEmpty()) {
			DaoFactory.getIntance().saveAllEntity(list);
		} else {
			if (pageIndex == 1) {
				for (int i = 0; i < temp.size(); ++i) {
					DaoFactory.getIntance().deleteByEntity(temp.get(i));
				}
			}

			DaoFactory.getIntance().saveAllEntity(list);
		}

		List<ImageDto> temp1 = DaoFactory.getIntance().queryAllEntity(ImageDto.class);
		Log.d(Constant.TAG, "db total size:" + temp1.size());

	}

	/**
	 * The Timer is created lazily; the task first runs after 3.5 s and then every 3.5 s.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}

		if (timerTask == null) {
			timerTask = new HomePageTimerTask();
			timer.schedule(timerTask, 3500, 3500);
		}

	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 显示红包弹窗界面
	 */
	private void showRedPerparPop() {
		// Inflates a fresh popup view each time and rebinds the fields updatePop uses.
		popView = View.inflate(mainActivity, R.layout.redpaper_popwindow, null);
		mTxt_red_content = (TextView) popView.findViewById(R.id.tv_red_paper_content);
		mIv_pop_dismiss = (ImageView) popView.findViewById(R.id.iv_popwindow_dismiss);
		ll_red = (LinearLayout) popView.findViewById(R.id.ll_redperpare);
		rl_red_detail=(RelativeLayout) popView.findViewById(R.id.ll_red_detail);
		ll_red.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				QueryGift();
			}
		});
		
		
		WindowManager windowManager = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
		// The popup takes three quarters of each screen dimension, e.g. 810 by 1440 pixels on a
		// 1080 by 1920 display.
		int height = windowManager.getDefaultDisplay().getHeight() * 3 / 4;
		int width = windowManager.getDefaultDisplay().getWidth() * 3 / 4;

		mPublishPop = new PopupWindow(popView,width,height, true);
		ColorDrawable dw = new ColorDrawable(0x0000000);
		mPublishPop.setBackgroundDrawable(dw);
		mPublishPop.setAnimationStyle(R.style.mypopwindow_anim_style);

		// Anchored to mContainer, so the fragment's view must still exist; that is why
		// onDestroyView cancels a pending popup message.
		mPublishPop.showAtLocation(mContainer, Gravity.CENTER, 0, 0);
		mPublishPop.update();
	}

	/**
	 * Shows a progress dialog on start and dismisses it on success or failure; status 200 passes
	 * the gift to updatePop, any other status toasts the server message.
	 */
	private void QueryGift() {
		lorlaTixNetEnginClient.requestNet(URLContent.URL_RED_PERPAR, getGiftRequestParams(), new LorlatixRequestCallBack(new LorlatixRequestCallBack.RquestCallBackListener<GiftDetailDto>() {

			@Override
			public void onSuccess(ResPonse<GiftDetailDto> respones) {
				DialogUtils.dismissProDialog();
				if (respones.getStatus() == 200) {
					if (respones == null) {
						Log.d(Constant.TAG, "rp:" + respones);
					} else {
						Log.e("GiftDetailDto", respones.getResponse().toString());
						updatePop(respones.getResponse());
					}

				}else {
					Toast.makeText(getActivity(), respones.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Exception ex) {
				DialogUtils.dismissProDialog();
			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onStart() {
				DialogUtils.showProDialog(mainActivity);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}
		}, new TypeToken<ResPonse<GiftDetailDto>>() {
		}.getType()));
	}

	/**
	 * 红包活动详情
	 * 
	 * @param gift
	 */

	private void updatePop(GiftDetailDto gift) {

		// Swaps the closed envelope for the opened detail; the close button gets its listener only
		// here, so it dismisses the popup only after a successful claim.
		rl_red_detail.setVisibility(View.VISIBLE);
		ll_red.setVisibility(View.GONE);
		rl_red_detail.setBackgroundResource(R.drawable.red_pepare_open);
		mTxt_red_content.setText("恭喜获得:" + gift.getDrawName() + gift.getDrawType());

		mIv_pop_dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPublishPop.dismiss();
			}
		});
	}
	



	/**
	 * Deselects the previous dot and selects the new one; dots and pages are built from the same
	 * count, so page is a valid child index.
	 */
	@Override
	public void onPageSelected(int page) {
		
		mRadioGroup.getChildAt(previewPage).setSelected(false);
		mRadioGroup.getChildAt(page).setSelected(true);
		previewPage = page;

	}
	
	/**
	 * Required by the page-change interface; scroll progress and state are not used.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	public void onPageScrollStateChanged(int page) {
		
	}

}
