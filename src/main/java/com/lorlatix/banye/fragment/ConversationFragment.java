package com.lorlatix.banye.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.ContactActivity;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.widget.NoScrollViewPager;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面
 */
@SuppressLint("NewApi")
public class ConversationFragment extends BaseFragmentAdapter {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	private List<Fragment> mFragmentList;
	private FragmentPagerAdapter mFragmentPagerAdapter;
	private Fragment mConversationListFragment;
	@ViewInject(R.id.right_txt)
	private TextView right_txt;
	@ViewInject(R.id.title_txt)
	private TextView title_txt;

	@ViewInject(R.id.rc_viewpager)
	private NoScrollViewPager mViewPager;

	private MainActivity mainActivity;

	Fragment mFragment;
	protected FragmentManager mFragmentManager;
	View view;

	public static ConversationFragment newInstance(String param1, String param2) {
		LogUtils.e("-----ConversationFragment----");
		ConversationFragment fragment = new ConversationFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public ConversationFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.e("-----onCreateView --- ConversationFragment----");
		// Inflating only once keeps the same view, and the fields injected into it, across
		// repeated onCreateView calls for as long as this instance lives.
		if (view == null) {
			view = initView(inflater, R.layout.msg_fragment2);
		}
		return view;
	}

	@Override
	public void findViewById(View view) {
		super.findViewById(view);
		ViewUtils.inject(this, view);
	}

	@Override
	public void initData() {
		super.initData();

		mainActivity = (MainActivity) getActivity();
		// The activity's manager, not a child manager, backs both the pager adapter and
		// replaceFragment.
		mFragmentManager = mainActivity.getSupportFragmentManager();
		right_txt.setVisibility(View.VISIBLE);
		title_txt.setText(getString(R.string.message));
		right_txt.setText(getString(R.string.contact));

		right_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(mainActivity, ContactActivity.class)
						.putExtra("type", ContactActivity.FRIEND));
			}
		});

		// Must come before initView, which puts this fragment into mFragmentList; in the other
		// order the pager's only page would be null.
		mConversationListFragment = initConversationListFragment();
		RongIMClient.getInstance().getConversationList(mCallback);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Created when the field is initialized, so it already exists when initData passes it; its
	 * success branch only logs the count or null, and its error branch does nothing, so the UI is
	 * never touched.
	 */
	private RongIMClient.ResultCallback<List<Conversation>> mCallback = new RongIMClient.ResultCallback<List<Conversation>>() {
		@Override
		public void onError(RongIMClient.ErrorCode e) {

		}

		@Override
		public void onSuccess(List<Conversation> conversations) {
			if (conversations != null) {
				LogUtils.e("--get conversation list ---"
						+ conversations.size());
			} else {
				LogUtils.e("--get conversation list --- null ");
			}
		}
	};

	private void initView() {
		// 初始化viewpage
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mConversationListFragment);
		// One-element adapter: getCount is 1, and position 0 always returns the conversation list
		// fragment.
		mFragmentPagerAdapter = new FragmentPagerAdapter(mFragmentManager) {

			@Override
			public int getCount() {
				return mFragmentList.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragmentList.get(position);
			}
		};
		// 设置fragmentAdapter
		mViewPager.setNoScroll(true);
		mViewPager.setAdapter(mFragmentPagerAdapter);
		mViewPager.setCurrentItem(0);
	}

	public void replaceFragment(int id, Fragment fragment) {
		// Adds the fragment into container id on top of whatever is there instead of replacing it,
		// uses an open transition, and commits asynchronously.
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(id, fragment);
		ft.commit();
	}

	/**
	 * 初始化Fragment
	 **/
	private Fragment initConversationListFragment() {
		ConversationListFragment listFragment = ConversationListFragment
				.getInstance();
		Uri uri = Uri.parse("rong://" + mainActivity.getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(
						Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私聊会话非聚合显示
				.appendQueryParameter(
						Conversation.ConversationType.GROUP.getName(), "false")// 设置群组会话非聚合显示
				.appendQueryParameter(
						Conversation.ConversationType.DISCUSSION.getName(),
						"false")// 设置讨论组会话非聚合显示
				.appendQueryParameter(
						Conversation.ConversationType.SYSTEM.getName(), "true")// 设置系统会话聚合显示
				.build();
		listFragment.setUri(uri);
		return listFragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the pager-related references when the fragment is destroyed; the cached root
		// view field is left set.
		mFragmentList = null;
		mViewPager = null;
		mFragmentPagerAdapter = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

}
