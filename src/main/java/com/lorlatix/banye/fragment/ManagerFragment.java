/*
 * Main screen frame that swaps the Home, Conversation, Find and My fragments into the inner
 * container and records the visible one in currentFragment. The middle radio button is not a tab:
 * it opens a picker dialog for a local image, a photo or a video, then rechecks the current tab.
 * The picker's result returns to onActivityResult, which opens SaySayFragment in the outer
 * container with the media path and a type flag ("1" for images, "2" for video). initData shows
 * Home at start, matching the initial tab_home value.
 */
package com.lorlatix.banye.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.utils.PicturSelectUtils;

/**
 * 主界面的管理类 主要是进行4个页面切换
 *
 * Use the {@link ManagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ManagerFragment extends BaseFragmentAdapter implements View.OnClickListener{


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private MainActivity mainActivity;

    /**
     * Indices used only for currentFragment. The photo button has no index, so it never becomes
     * the current tab.
     */
    private static final int tab_home= 0;
    private static final int tab_message = 1;
    private static final int tab_find = 2;
    private static final int tab_mine = 3;

    /**
     * Clicking the tab already showing is ignored, so its fragment is not recreated.
     */
    private int currentFragment = tab_home;

    //首页4大管理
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


    public static ManagerFragment newInstance(String param1, String param2) {
        ManagerFragment fragment = new ManagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public ManagerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, R.layout.manager_fragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_rb://首页
                if(currentFragment != tab_home) {
                    currentFragment = tab_home;
                    mainActivity.showFragment(HomeFragment.newInstance(null,null),false,R.id.fragment_container);
                }
                break;
            case R.id.message_rb://会话
                if(currentFragment != tab_message) {
                    currentFragment = tab_message;
                    mainActivity.showFragment(ConversationFragment.newInstance(null,null),false,R.id.fragment_container);
                }
                break;
            case R.id.pat_rb://拍照选择
                // The button unchecks itself, then rechecks the radio matching currentFragment, so
                // the bar keeps showing the page that is actually displayed while the picker
                // dialog is open.
                pat_rb.setChecked(false);
                DialogUtils.showDialog(mainActivity, getString(R.string.form_camera_select), getString(R.string.photograph), getString(R.string.record_video), item1, item2, item3, true);
                switch (currentFragment){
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
            case R.id.find_rb:// 发现
                if(currentFragment != tab_find) {
                    currentFragment = tab_find;
                    mainActivity.showFragment(FindFragment.newInstance(null,null),false,R.id.fragment_container);
                }
                break;
            case R.id.my_rb:// 我的
                if(currentFragment != tab_mine) {
                    currentFragment = tab_mine;
                    mainActivity.showFragment(MyFragment.newInstance(null,null),false,R.id.fragment_container);
                }
                break;
        }
    }

    /**
     * 本地选择方式
     */
    View.OnClickListener item1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PicturSelectUtils.openLocalImage(ManagerFragment.this);
        }
    };
    /**
     * 拍照方式
     */
    View.OnClickListener item2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PicturSelectUtils.openCameraImage(ManagerFragment.this);
        }
    };
    /**
     * 录像方式
     */
    View.OnClickListener item3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PicturSelectUtils.recordVideo(ManagerFragment.this);
        }
    };

    @Override
    public void findViewById(View view) {
        LogUtils.e("abc--ManagerFragment--findViewById-");
        ViewUtils.inject(this,view);
    }

    @Override
    public void initData() {
        LogUtils.e("abc--ManagerFragment--initData-");
        // The cast requires the host to be MainActivity; Home is shown at once, to match
        // currentFragment starting at tab_home.
        mainActivity = (MainActivity) getActivity();
        mainActivity.showFragment(HomeFragment.newInstance(null,null),false,R.id.fragment_container);
    }

    @Override
    public void setListener() {
        home_rb.setOnClickListener(this);
        message_rb.setOnClickListener(this);
        pat_rb.setOnClickListener(this);
        find_rb.setOnClickListener(this);
        my_rb.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogUtils.dismissProDialog();
        LogUtils.e("-ManagerFragment---onActivityResult--"+requestCode+" --- "+data);
        // Cancelled results are ignored. When the result carries a URI, 5001 and 5002 open
        // SaySayFragment with flag "1" and 5004 with flag "2"; other request codes do nothing.
        if(resultCode != Activity.RESULT_CANCELED){
            if (data != null && data.getData() != null) {
                switch (requestCode) {
                    case 5001:// 本地照片
                        case 5002:// 拍照

                        String path = data.getData().toString();
                        mainActivity.showFragment(SaySayFragment.newInstance(path, "1"), true, R.id.container);
                        break;
                    case 5004:// 视频文件
                        mainActivity.showFragment(SaySayFragment.newInstance(data.getData().toString(), "2"), true , R.id.container);
                        break;
                }
            }else{//拍照裁剪图片处理
                // Without a returned URI, the path comes from the crop URI kept by
                // PicturSelectUtils, and an empty path skips navigation.
                String path = PicturSelectUtils.cropImageUri.toString();
                if(!LorlatixUtils.StringUtils.isEmpty(path)){
                    switch (requestCode) {
                        case 5001:// 本地照片
                        case 5002:// 拍照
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
        // mainActivity is set only once initData has run, so the dialog is dismissed only for a
        // fragment that got that far.
        if(mainActivity != null){
            DialogUtils.dismissProDialog();
        }
    }

}
