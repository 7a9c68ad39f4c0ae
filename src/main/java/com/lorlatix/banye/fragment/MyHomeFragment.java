/*
 * Shows the "my" menu of rows inside MyFragment's tab area and turns each row click into a new
 * screen. Every row builds its target with newInstance and asks MainActivity.showFragment to place
 * it in the activity-wide R.id.container, passing true each time. The mainActivity field is set in
 * initData, so clicks must come after it. setListener in turn needs the views injected by
 * findViewById.
 */
package com.lorlatix.banye.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;

/**
 * 我的主界面
 */
public class MyHomeFragment extends BaseFragmentAdapter implements
		View.OnClickListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;

	@ViewInject(R.id.my_attention_rl)
	private RelativeLayout my_attention_rl;
	@ViewInject(R.id.my_collection_rl)
	private RelativeLayout my_collection_rl;
	@ViewInject(R.id.my_order_rl)
	private RelativeLayout my_order_rl;
	@ViewInject(R.id.my_msg_rl)
	private RelativeLayout my_msg_rl;
	@ViewInject(R.id.integral_shop_rl)
	private RelativeLayout integral_shop_rl;
	@ViewInject(R.id.membership_information_rl)
	private RelativeLayout membership_information_rl;
	@ViewInject(R.id.discount_coupon_rl)
	private RelativeLayout discount_coupon_rl;
	@ViewInject(R.id.recharge_rl)
	private RelativeLayout recharge_rl;
	@ViewInject(R.id.my_setting_rl)
	private RelativeLayout my_setting_rl;
	/**
	 * Not static, unlike the field in MyFragment; each instance keeps the activity it had when its
	 * initData ran.
	 */
	private MainActivity mainActivity;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment MyHomeFragment.
	 */
	public static MyHomeFragment newInstance(String param1, String param2) {
		MyHomeFragment fragment = new MyHomeFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public MyHomeFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates my_home_fragment through the base class initView, whose result is the view
		// handed back to the system.
		return initView(inflater, R.layout.my_home_fragment);
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void initData() {
		// The cast assumes the host is MainActivity; another host throws here.
		mainActivity=(MainActivity) getActivity();
	}

	@Override
	public void setListener() {
		// All nine rows share this fragment as their listener, and onClick tells them apart by
		// view id.
		my_attention_rl.setOnClickListener(this);
		my_collection_rl.setOnClickListener(this);
		my_setting_rl.setOnClickListener(this);
		my_order_rl.setOnClickListener(this);
		my_msg_rl.setOnClickListener(this);
		integral_shop_rl.setOnClickListener(this);
		discount_coupon_rl.setOnClickListener(this);
		recharge_rl.setOnClickListener(this);
		membership_information_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case creates a fresh fragment, so no state carries over between visits to the same
		// screen.
		switch (v.getId()) {
		case R.id.my_attention_rl:
			mainActivity.showFragment(
					MyAttentionFragment.newInstance(null, null), true,
					R.id.container);
			break;
		case R.id.my_collection_rl:
			mainActivity.showFragment(
					MyCollectionFragment.newInstance(null, null), true,
					R.id.container);
			break;
		case R.id.my_order_rl:
			// MyOrderFragment receives "findpassword" as its first argument, while every other
			// target gets null for both.
			mainActivity.showFragment(
					MyOrderFragment.newInstance("findpassword", null), true,
					R.id.container);
			break;
		case R.id.my_msg_rl:
			mainActivity.showFragment(
					MyMessageFragment.newInstance(null, null), true,
					R.id.container);
			break;
		case R.id.integral_shop_rl:
			mainActivity.showFragment(
					IntegralShopFragment.newInstance(null, null), true,
					R.id.container);
			break;
		case R.id.membership_information_rl:
			mainActivity.showFragment(MemberInformationFragment.newInstance(null,
					null), true, R.id.container);
			
			break;
		case R.id.discount_coupon_rl:
			mainActivity.showFragment(CouponFragment.newInstance(null, null), true,
					R.id.container);
			break;
		case R.id.recharge_rl:
			mainActivity.showFragment(RechargeFragment.newInstance(null, null),
					true, R.id.container);
			break;
		case R.id.my_setting_rl:
			mainActivity.showFragment(SetFragment.newInstance(null, null),
					true, R.id.container);
			break;

		// Ids not listed above are ignored.
		default:
			break;
		}
	}
}
