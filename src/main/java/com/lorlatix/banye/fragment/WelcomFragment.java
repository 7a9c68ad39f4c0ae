/*
 * Shows the advert images held in MainActivity.advertDtos in a pager, with a row of indicator dots
 * when there is more than one. A Timer fires every three seconds on its own thread and sends a
 * message to the handler. The handler moves the pager forward one page on the main thread and
 * stops the timer at the last page. The skip text stops the timer and replaces this screen with
 * ManagerFragment2, and onDestroy also stops the timer so it schedules no more ticks.
 */
package com.lorlatix.banye.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.adapter.CustomPagerAdapter;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.dto.AdvertDto;
import com.lorlatix.banye.utils.DownLoadImageView;
import com.lorlatix.banye.utils.ImagesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class WelcomFragment extends BaseFragmentAdapter implements ViewPager.OnPageChangeListener,View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MainActivity mainActivity;
    @ViewInject(R.id.vp_welcom)
    private ViewPager vp_welcom;
    @ViewInject(R.id.ll_vp)
    private LinearLayout ll_vp;
    @ViewInject(R.id.tv_skip)
    private TextView tv_skip;
    private CustomPagerAdapter pagerAdapter;
    /**
     * Index of the dot currently selected, so onPageSelected can clear it on the next change.
     */
    private int previewPage;
    private HomePageTimerTask timerTask;
    private Timer timer;
    private boolean bTimerOrder = false;
    private static final int CHANGEVIEWPAGE_MSG = 1456;// 执行ViewPager自动滚动
    private static final int TURN_TO_HOMEPAGE = 2456;// 执行进入首页

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the fragment; the timer thread only posts here and never touches views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGEVIEWPAGE_MSG:
                    // With 3 pages, on page 2 the sum is 3, equal to the count, so the timer stops
                    // instead of advancing; swiping back by hand does not restart it.
                    if (vp_welcom.getCurrentItem() + 1 == vp_welcom.getAdapter().getCount()) {
                        // 已到最后一页，停止自动滚动
                        stopTimer();
                    } else {
                        vp_welcom.setCurrentItem(vp_welcom.getCurrentItem() + 1);
                    }
                    break;
            }
        }
    };

    public static WelcomFragment newInstance(String param1, String param2) {
        WelcomFragment fragment = new WelcomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public WelcomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater, R.layout.welcom_fragment);
    }

    @Override
    public void findViewById(View view) {
        ViewUtils.inject(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        mainActivity = (MainActivity) getActivity();
        // Uses the list already stored statically on MainActivity; nothing is fetched here.
        getViewPagerImage(MainActivity.advertDtos);
    }


    /**
     * 获取viewpager的滚动广告图片并显示
     *
     * @param list
     */
    public void getViewPagerImage(List<AdvertDto> list) {
        List<View> header = new ArrayList<View>();
        //根据图片的数量实例化viewpager中显示的imageview
        int size = list.size();
        // One ImageView per advert, in list order, so page i shows list entry i.
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(mainActivity);
            DownLoadImageView.showImageView(mainActivity, iv, list.get(i).getAdvertPic());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            header.add(iv);
        }
        pagerAdapter = new CustomPagerAdapter(header, mainActivity);
        //数据适配器
        vp_welcom.setAdapter(pagerAdapter);
        //页面变化时的监听器
        vp_welcom.setOnPageChangeListener(this);
        tv_skip.setOnClickListener(this);
        // 有多个广告页的时候，增加二次导航
        if (size > 1) {
            // Each dot is a 10 dp square with a 5 dp margin on every side, converted to pixels for
            // this screen; a single advert gets no dots and no auto-scroll.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ImagesUtils.dip2px(mainActivity, 10),
                    ImagesUtils.dip2px(mainActivity, 10));
            int MARGIN = ImagesUtils.dip2px(mainActivity, 5);
            params.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
            // Clears old dots so that calling this again does not stack a second row.
            ll_vp.removeAllViews();
            // 增加二次导航
            for (int i = 0; i < size; i++) {
                ImageView view_radiobutton = (ImageView) LayoutInflater.from(mainActivity).inflate(R.layout.view_radiobutton, null);
                view_radiobutton.setLayoutParams(params);
                // Dot ids are their page indexes, and onPageSelected finds each dot by its child
                // index.
                view_radiobutton.setId(i);
                ll_vp.addView(view_radiobutton);
            }
            // The pager starts on page 0, so its dot is marked up front.
            ll_vp.getChildAt(0).setSelected(true);
            // 启动定时器，自动滚动广告页
            startTimer();
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * 页面切换后更新导航点的选中状态
     */
    public void onPageSelected(int position) {
        // Moving from page 0 to 1 selects dot 1, clears dot 0 and stores 1 for the next change.
        ll_vp.getChildAt(position).setSelected(true);
        ll_vp.getChildAt(previewPage).setSelected(false);
        previewPage = position;
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // The task is created and scheduled only once; the first tick comes after 3 s, then one
        // every 3 s.
        if (timerTask == null) {
            timerTask = new HomePageTimerTask();
            timer.schedule(timerTask, 3000L, 3000L);// 3s刷新一次
        }
    }

    /**
     * 结束计时器
     */
    private void stopTimer() {
        if (timer != null) {
            // cancel discards any scheduled ticks; the field is set to null so a later startTimer
            // builds a new Timer.
            timer.cancel();// 取消计时器
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Stops auto-scroll before leaving so no tick moves a pager that is being
                // replaced.
                stopTimer();
                mainActivity.showFragment(ManagerFragment2.newInstance(null, null),
                        false, R.id.container);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * 自动切换图片
     */
    class HomePageTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's thread, so it hands the page change to mHandler instead of
            // touching the pager.
            mHandler.sendMessage(mHandler.obtainMessage(CHANGEVIEWPAGE_MSG));
        }
    }
}
