/*
 * Hosts a four-page main screen: a pager holding home, conversation list, find and mine fragments,
 * switched by radio buttons, with a shared title bar. initData builds the conversation-list
 * fragment and then the pager. onClick tracks the selected page in currentFragment and updates the
 * title bar to match. The extra pat_rb button is not a page; it opens a capture/select dialog
 * whose listeners launch image or video pickers. Their results come back through onActivityResult,
 * which opens a SaySayFragment in the activity's container with the resolved file path.
 */
package com.lorlatix.banye.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.ContactActivity;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.utils.PicturSelectUtils;
import com.lorlatix.banye.widget.FragmentAdapter;
import com.lorlatix.banye.widget.NoScrollViewPager;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class ManagerFragment2 extends BaseFragmentAdapter implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * These fields stay null until findViewById injects them, and initData and setListener
     * dereference them.
     */
    @ViewInject(R.id.home_rb)
    private RadioButton home_rb;
    @ViewInject(R.id.message_rb)
    private RadioButton message_rb;
    @ViewInject(R.id.pat_rb)
    private RadioButton pat_rb;
    @ViewInject(R.id.find_rb)
    private RadioButton find_rb;
    @ViewInject(R.id.my_rb)
    private RadioButton my_rb;


    @ViewInject(R.id.rc_viewpager)
    private NoScrollViewPager mViewPager;

    @ViewInject(R.id.right_txt)
    private TextView right_txt;

    @ViewInject(R.id.title_txt)
    private TextView title_txt;

    @ViewInject(R.id.view_title)
    View view_title;

    /**
     * Page indexes; they must match the order in which initPagerView adds fragments to
     * mFragmentList. currentFragment only ever holds one of these four values.
     */
    private static final int tab_home = 0;
    private static final int tab_message = 1;
    private static final int tab_find = 2;
    private static final int tab_mine = 3;
    private int currentFragment = tab_home;

    private ArrayList<Fragment> mFragmentList;
    private FragmentAdapter<Fragment> mFragmentPagerAdapter;

    protected FragmentManager mFragmentManager;
    private MainActivity mainActivity;
    /**
     * Built once in initData and reused as pager page 1, the tab_message slot.
     */
    private Fragment mConversationListFragment;

    /**
     * Packs both strings into the fragment arguments under ARG_PARAM1 and ARG_PARAM2.
     */
    public static ManagerFragment2 newInstance(String param1, String param2) {
        ManagerFragment2 fragment = new ManagerFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, R.layout.manager_fragment2);
    }

    @Override
    public void findViewById(View view) {
        // Fills every @ViewInject field from the inflated view, so it must run before initData or
        // setListener touch them.
        ViewUtils.inject(this, view);
    }

    @Override
    public void initData() {
        // mainActivity must be set first, because initConversationListFragment reads its package
        // name and the contact button uses it as the Intent context.
        mainActivity = (MainActivity) getActivity();
        mFragmentManager = getChildFragmentManager();
        mConversationListFragment = initConversationListFragment();
        right_txt.setText(getString(R.string.contact));
        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(mainActivity, ContactActivity.class).putExtra("type", ContactActivity.FRIEND));
            }
        });
        // Runs after mConversationListFragment exists, since initPagerView inserts that instance
        // at index 1.
        initPagerView();
    }

    /**
     * Builds a conversation-list URI under the rong scheme whose host is the app's package name,
     * with path "conversationlist", and hands it to the fragment before it is shown.
     */
    private Fragment initConversationListFragment() {
        ConversationListFragment fragment = ConversationListFragment.getInstance();
        // 会话列表 URI，各会话类型的参数均为 "false"
        Uri uri = Uri.parse("rong://" + mainActivity.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false").build();
        fragment.setUri(uri);
        return fragment;
    }

    /**
     * Page order here defines the tab indexes: 0 home, 1 conversation list, 2 find, 3 mine. The
     * adapter uses the child fragment manager, so the pages are nested in this fragment. The
     * page-change listener does nothing, so onClick is the only place that moves the pager and
     * updates currentFragment.
     */
    private void initPagerView() {
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(HomeFragment.newInstance(null, null));
        mFragmentList.add(mConversationListFragment);
        mFragmentList.add(FindFragment.newInstance(null, null));
        mFragmentList.add(MyFragment.newInstance(null, null));
        mFragmentPagerAdapter = new FragmentAdapter<Fragment>(mFragmentManager, mFragmentList);
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Starts on home, matching the initial value of currentFragment.
        mViewPager.setCurrentItem(tab_home);
    }

    @Override
    public void setListener() {
        home_rb.setOnClickListener(this);
        message_rb.setOnClickListener(this);
        pat_rb.setOnClickListener(this);
        find_rb.setOnClickListener(this);
        my_rb.setOnClickListener(this);
    }

    /**
     * Each tab branch changes the title bar only when the tab actually changes. For example,
     * clicking message while on home sets currentFragment to 1, shows the title with the "message"
     * text and shows the contact button. Clicking message again skips the block. Every branch,
     * pat_rb included, falls through to setCurrentItem(currentFragment).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_rb:
                if (currentFragment != tab_home) {
                    currentFragment = tab_home;
                    // Home hides the whole title bar, so right_txt's visibility is left as it was.
                    // message sets it visible again, and find and mine hide it.
                    view_title.setVisibility(View.GONE);
                }
                break;
            case R.id.message_rb:
                if (currentFragment != tab_message) {
                    currentFragment = tab_message;
                    view_title.setVisibility(View.VISIBLE);
                    right_txt.setVisibility(View.VISIBLE);
                    title_txt.setText(getString(R.string.message));
                }
                break;
            // pat_rb only opens the dialog and never becomes the checked tab. It is unchecked, and
            // the radio button of the page still shown is re-checked. For example, while on find
            // (2), find_rb is checked again and the pager stays on page 2.
            case R.id.pat_rb:
                pat_rb.setChecked(false);
                DialogUtils.showDialog(mainActivity,getString(R.string.form_camera_select)
                        ,getString(R.string.photograph),getString(R.string.record_video),item1,item2,item3,true);
                switch (currentFragment) {
                    case tab_home:
                        home_rb.setChecked(true);
                        break;
                    case tab_message:
                        message_rb.setChecked(true);
                        break;
                    case tab_find:
                        find_rb.setChecked(true);
                        break;
                    case tab_mine:
                        my_rb.setChecked(true);
                        break;
                }
                break;
            case R.id.find_rb:
                if (currentFragment != tab_find) {
                    currentFragment = tab_find;
                    view_title.setVisibility(View.VISIBLE);
                    title_txt.setText(R.string.find);
                    right_txt.setVisibility(View.GONE);
                }

                break;

            case R.id.my_rb:

                if (currentFragment != tab_mine) {
                    currentFragment = tab_mine;
                    view_title.setVisibility(View.VISIBLE);
                    title_txt.setText(R.string.my);
                    right_txt.setVisibility(View.GONE);
                }
                break;

        }
        // Runs for every click. For pat_rb it re-selects the unchanged page.
        mViewPager.setCurrentItem(currentFragment);
    }

    /**
     * item1, item2 and item3 are instance-field initializers, so they already exist when onClick
     * passes them to DialogUtils.showDialog. Each one passes this fragment to PicturSelectUtils,
     * so the result is delivered to onActivityResult below.
     */
    View.OnClickListener item1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PicturSelectUtils.openLocalImage(ManagerFragment2.this);
        }
    };
    View.OnClickListener item2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PicturSelectUtils.openCameraImage(ManagerFragment2.this);
        }
    };
    View.OnClickListener item3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PicturSelectUtils.recordVideo(ManagerFragment2.this);
        }
    };

    /*
    * 视频/图片
    * resultCode=-1 保存成功
    * resultCode=0 保存取消
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is dismissed on every result, canceled or not.
        DialogUtils.dismissProDialog();
        LogUtils.e("-ManagerFragment---onActivityResult--" + requestCode + " --- " + data);
        if (resultCode != Activity.RESULT_CANCELED) {
            // When the result Intent carries a data URI, the path comes from that URI. Request
            // codes 5001 and 5002 open SaySayFragment with type "1", and 5004 opens it with type
            // "2". Any other code is ignored.
            if(data!=null&&data.getData()!=null) {
                switch (requestCode) {
                    case 5001:
                    case 5002:
                        String path = LorlatixUtils.FileUtils.getPathFromUri(data.getData(), getActivity());
                        mainActivity.showFragment(SaySayFragment.newInstance(path, "1"), true, R.id.container);
                        break;
                    case 5004:
                        String pathvideo = LorlatixUtils.FileUtils.getPathFromUri(data.getData(), getActivity());
                        mainActivity.showFragment(SaySayFragment.newInstance(pathvideo, "2"), true, R.id.container);
                        break;
                }
            }else {
                // With no Intent or no data URI, the path is resolved from the shared
                // PicturSelectUtils.cropImageUri instead. It is used only when non-empty, with the
                // same request-code mapping.
                String path = LorlatixUtils.FileUtils.getPathFromUri(PicturSelectUtils.cropImageUri, getActivity());
                if (!LorlatixUtils.StringUtils.isEmpty(path)) {
                    switch (requestCode) {
                        case 5001:
                        case 5002:
                            mainActivity.showFragment(SaySayFragment.newInstance(path, "1"), true, R.id.container);
                            break;
                        case 5004:
                            mainActivity.showFragment(SaySayFragment.newInstance(path, "2"), true, R.id.container);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("abc--ManagerFragment--onDestroy-");
        // mainActivity is non-null only once initData has run, so the dialog is dismissed only
        // after the fragment was set up.
        if(mainActivity!=null){
            DialogUtils.dismissProDialog();
        }
    }
}
