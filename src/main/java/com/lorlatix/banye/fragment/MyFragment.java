/*
 * Shows the signed-in user's profile header and hosts a row of tabs whose content fragments are
 * swapped into R.id.my_container through MainActivity.showFragment. Profile data comes from
 * URL_MY_INFORMATIION using the stored token. A status-200 reply is drawn into the header and
 * written to the local UserDto table, while a failed request falls back to the row cached under
 * the stored userId. The fetch runs on every onStart and again whenever the
 * ACTION_REFRESH_MYFRAGMENT broadcast reaches the receiver registered in initData and removed in
 * onDestroy. initData must run before any click or fetch, since both use the mainActivity field it
 * sets.
 */
package com.lorlatix.banye.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Config;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.DownLoadImageView;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.widget.CircleImageView;

import java.util.List;

public class MyFragment extends BaseFragmentAdapter implements View.OnClickListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	@ViewInject(R.id.my_head_iv)
	private CircleImageView my_head_iv;

	@ViewInject(R.id.my_main_rb)
	private RadioButton my_main_rb;
	@ViewInject(R.id.my_camera_rb)
	private RadioButton my_camera_rb;
	@ViewInject(R.id.my_msg_rb)
	private RadioButton my_msg_rb;
	@ViewInject(R.id.my_video_rb)
	private RadioButton my_video_rb;
	/**
	 * Static, so every MyFragment instance shares it and holds whichever activity the latest
	 * initData call stored; getMyData, getRequestParams, setDataToView and onClick all read it.
	 */
	private static MainActivity mainActivity;
	@ViewInject(R.id.my_age_tv)
	private TextView my_age_tv;
	@ViewInject(R.id.my_division_tv)
	private TextView my_division_tv;
	@ViewInject(R.id.my_constellation_tv)
	private TextView my_constellation_tv;
	@ViewInject(R.id.my_authentication_tv)
	private TextView my_authentication_tv;
	@ViewInject(R.id.my_name_tv)
	private TextView my_name_tv;
	@ViewInject(R.id.my_points_tv)
	private TextView my_points_tv;
	@ViewInject(R.id.my_coin_tv)
	private TextView my_coin_tv;
	@ViewInject(R.id.my_sign_tv)
	private TextView my_sign_tv;

	/**
	 * Created in initData; getMyData reuses it for every profile request.
	 */
	private LorlaTixNetEnginClient lorlaTixNetEnginClient;
	/**
	 * Kept so that onDestroy unregisters the same receiver object that initData registered.
	 */
	private ChangeBroadCastReceiver changeReceiver;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment MyFragment.
	 */
	public static MyFragment newInstance(String param1, String param2) {
		LogUtils.e("-----MyFragment----");
		MyFragment fragment = new MyFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public MyFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.my_fragment);
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void initData() {
		// The cast assumes the host activity is MainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
		// The home tab is checked and MyHomeFragment is shown together, so the tab row and the
		// content start out in agreement; this call passes true while the tab clicks pass false.
		my_main_rb.setChecked(true);
		mainActivity.showFragment(MyHomeFragment.newInstance(null, null),
				true, R.id.my_container);
		LogUtils.e("--initData--");
		// The filter carries only ACTION_REFRESH_MYFRAGMENT, so the receiver fires for that
		// broadcast alone.
		IntentFilter changeFilter = new IntentFilter();
		changeFilter.addAction(Config.ACTION_REFRESH_MYFRAGMENT);
		changeReceiver = new ChangeBroadCastReceiver();
		// Registered on the activity rather than on the fragment; the matching unregister is in
		// onDestroy.
		mainActivity.registerReceiver(changeReceiver, changeFilter);

	}

	@Override
	public void setListener() {
		// Relies on findViewById having already injected these views; a field left null here would
		// throw.
		my_head_iv.setOnClickListener(this);
		my_main_rb.setOnClickListener(this);
		my_camera_rb.setOnClickListener(this);
		my_msg_rb.setOnClickListener(this);
		my_video_rb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar opens PersonalDataFragment in the activity-wide R.id.container, unlike the
		// tabs below, which replace only R.id.my_container.
		case R.id.my_head_iv:
			mainActivity.showFragment(
					PersonalDataFragment.newInstance(null, null), true,
					R.id.container);
			break;
		case R.id.my_main_rb:
			mainActivity.showFragment(MyHomeFragment.newInstance(null, null),
					false, R.id.my_container);
			break;
		// The camera and video tabs share AlbumVideoFragment and are told apart by its ALBUM or
		// VIDEO mode argument.
		case R.id.my_camera_rb:
			mainActivity.showFragment(AlbumVideoFragment.newInstance(AlbumVideoFragment.ALBUM,
					null), false, R.id.my_container);
			break;
		case R.id.my_msg_rb:
			mainActivity.showFragment(MyDynamicFragment.newInstance(null, null),
					false, R.id.my_container);
			break;
		case R.id.my_video_rb:
			mainActivity.showFragment(AlbumVideoFragment.newInstance(AlbumVideoFragment.VIDEO,
					null), false, R.id.my_container);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fetching here rather than once in initData refreshes the header each time the fragment
		// starts again, e.g. after returning from PersonalDataFragment.
		getMyData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses getActivity(), which must still return the activity that registered the receiver in
		// initData.
		getActivity().unregisterReceiver(changeReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.e("--onResume--");
	}

	/**
	 * Posts the stored token to URL_MY_INFORMATIION and parses the reply as ResPonse<UserDto>
	 * through the TypeToken passed at the end.
	 */
	private void getMyData() {
		lorlaTixNetEnginClient
				.requestNet(
						URLContent.URL_MY_INFORMATIION,
						getRequestParams(),
						new LorlatixRequestCallBack(
								new LorlatixRequestCallBack.RquestCallBackListener<UserDto>() {
									@Override
									public void onSuccess(
											ResPonse<UserDto> rp) {
										// Only status 200 updates the view and the cache; any
										// other status leaves both unchanged but still dismisses
										// the progress dialog.
										if (rp.getStatus() == 200) {
											UserDto userDto = rp.getResponse();
											setDataToView(userDto);
											// Removes cached rows whose userId equals the response
											// id before saving, so the table keeps one row per
											// user; e.g. id 42 deletes every row with userId "42".
											DaoFactory.getIntance().deleteBySelector(
													WhereBuilder
															.b("userId",
																			"=",
																			String.valueOf(rp
																					.getResponse()
																					.getId())),
													UserDto.class);
											// The response carries its key in id; copying it into
											// userId makes the where clause in updateDB match this
											// row.
											userDto.setUserId(rp.getResponse()
													.getId());
											updateDB(userDto);
										}
										DialogUtils.dismissProDialog();
									}

									@Override
									public void onFailure(Exception ex) {
										// Fallback when the request fails: looks up the cached
										// profile by the userId saved in preferences and shows the
										// first match; a null or empty result leaves the header as
										// it was.
										List<UserDto> temp = DaoFactory
												.getIntance()
												.queryAllEntityBySelector(
														Selector.from(
																UserDto.class)
																.where("userId",
																		"=",
																		LorlatixUtils.PreferenceHelper
																				.readString(mainActivity,
																						"lorlatix",
																						"userId")));
										if (temp != null && !temp.isEmpty()) {
											setDataToView(temp.get(0));
										}
									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {

									}

									@Override
									public void onStart() {

									}

									@Override
									public void onCancelled() {

									}
								}, new TypeToken<ResPonse<UserDto>>() {
								}.getType()));
	}

	private RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();

		// The token is read from the "lorlatix" preferences file and is the only parameter sent.
		requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(
				mainActivity, "lorlatix", "token"));
		return requestParams;
	}

	/**
	 * Fills the header from a UserDto, whether fresh from the server or read from the cache; null
	 * input does nothing.
	 */
	public void setDataToView(UserDto dataToView) {
		if (dataToView != null) {
			// An age of 0 or less leaves the age text untouched; e.g. 25 is formatted through
			// R.string.age_num.
			if (dataToView.getAge() > 0) {
				String age = String.format(mainActivity.getResources()
						.getString(R.string.age_num), dataToView.getAge());
				my_age_tv.setText("" + age);
			}
			// The divider is shown only when both age and horoscope are present, and nothing here
			// hides it again.
			if (dataToView.getAge() > 0
					&& dataToView.getHoroscope() != null) {
				my_division_tv.setVisibility(View.VISIBLE);
			}

			// Levels 0, 1 and 2 each map to a fixed label; any other value keeps the previous
			// text.
			if (dataToView.getMemberLever() == 0) {
				my_authentication_tv.setText("普通会员");
			} else if (dataToView.getMemberLever() == 1) {
				my_authentication_tv.setText("白金会员");
			} else if (dataToView.getMemberLever() == 2) {
				my_authentication_tv.setText("钻石会员");
			}

			my_constellation_tv.setText(dataToView.getHoroscope());
			my_name_tv.setText(dataToView.getNickName());
			// Concatenating with "" turns the numbers into text, e.g. 0 becomes "0"; setText with
			// a bare int would be read as a resource id.
			my_points_tv.setText(dataToView.getPoints() + "");
			my_coin_tv.setText(dataToView.getCoin() + "");
			// An empty sign keeps whatever text the layout or an earlier call set.
			if (!TextUtils.isEmpty(dataToView.getSign())) {
				my_sign_tv.setText(dataToView.getSign());
			}
			DownLoadImageView.showImageViewHead(mainActivity, my_head_iv,
					dataToView.getAvatar());

		}
	}

	/**
	 * Being an inner class, it calls getMyData on the fragment that registered it; the action
	 * check passes only ACTION_REFRESH_MYFRAGMENT.
	 */
	public class ChangeBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Config.ACTION_REFRESH_MYFRAGMENT)) {
				getMyData();
			}
		}
	}

	/**
	 * Upserts a profile: inserts when no row has this userId, otherwise overwrites the matching
	 * rows. After the delete in getMyData, the insert branch is the one normally taken.
	 */
	private void updateDB(UserDto userDto) {
		List<UserDto> temp = DaoFactory.getIntance().queryAllEntityBySelector(
				Selector.from(UserDto.class).where("userId", "=",
						userDto.getUserId()));
		if (temp == null || temp.isEmpty()) {
			DaoFactory.getIntance().saveEntity(userDto);
		} else {
			DaoFactory.getIntance().updateEntityBySelector(
					userDto,
					UserDto.class,
					WhereBuilder.b("userId", "=", userDto.getUserId()));
		}
	}

}
