/*
 * Shows a paged list of dynamics fetched from URL_DYNAMIC_LIST, five per page, with a water-drop
 * footer as the loading indicator. initData attaches the footer and adapter and requests page 1.
 * When scrolling stops at the bottom, onScrollStateChanged increments pageIndex and requests the
 * next page. The callbacks undo that increment on failure, cancellation or status 242. Successful
 * pages are appended to dynamics, and onItemClick uses that list to open a MySubDynamicFragment
 * detail view.
 */
package com.lorlatix.banye.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.adapter.DynamicAdapter;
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

public class MyDynamicFragment extends BaseFragmentAdapter implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    @ViewInject(R.id.dynamic_lv)
    private ListView dynamic_lv;

    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    private DynamicAdapter dynamicAdapter;
    private MainActivity mainActivity;
    private WaterDropListViewFooter waterDropListViewFooter;
    private LorlaTixNetEnginClient lorlaTixNetEnginClient;

    /**
     * The page most recently requested. It is incremented before each load-more request and
     * decremented when that page brings nothing.
     */
    private int pageIndex = 1;
    /**
     * Accumulates every loaded item in display order. onItemClick reads it by list position.
     */
    private List<DynamicDto> dynamics = new ArrayList<>();

    public static MyDynamicFragment newInstance(String param1, String param2) {
        MyDynamicFragment fragment = new MyDynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, R.layout.my_dynamic_fragment);
    }

    @Override
    public void findViewById(View view) {
        ViewUtils.inject(this, view);
    }

    @Override
    public void initData() {
        mainActivity = (MainActivity) getActivity();
        dynamicAdapter = new DynamicAdapter();
        waterDropListViewFooter = new WaterDropListViewFooter(getActivity());
        lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
        // The footer is added before setAdapter and counts as the last list row.
        dynamic_lv.addFooterView(waterDropListViewFooter);
        dynamic_lv.setAdapter(dynamicAdapter);
        getDynamics();
    }

    @Override
    public void setListener() {
        dynamic_lv.setOnScrollListener(this);
        dynamic_lv.setOnItemClickListener(this);
    }

    /**
     * The size check filters out the footer row. With 5 items loaded, the footer sits at position
     * 5 and is ignored. Items with a non-empty URL list open the detail with "alnum", and all
     * others with "video".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < dynamics.size() && dynamics != null && !dynamics.isEmpty()) {
            if (dynamics.get(position).getUrls() != null && !dynamics.get(position).getUrls().isEmpty()) {
                mainActivity.showFragment(MySubDynamicFragment.newInstance(dynamics.get(position).getId() + "", "alnum"), true, R.id.container);
            } else {
                mainActivity.showFragment(MySubDynamicFragment.newInstance(dynamics.get(position).getId() + "", "video"), true, R.id.container);
            }
        }
    }

    /**
     * The footer shows loading when the request starts and returns to normal when it ends. On
     * status 200 the new page is appended to dynamics, but only that page is passed to the
     * adapter. A null response is only logged. Any other status just resets the footer, and
     * pageIndex keeps its value.
     */
    private void getDynamics() {
        lorlaTixNetEnginClient.requestNet(URLContent.URL_DYNAMIC_LIST, getRequestParams(), new LorlatixRequestCallBack(new LorlatixRequestCallBack.RquestCallBackListener<List<DynamicDto>>() {
            @Override
            public void onStart() {
                waterDropListViewFooter.loading();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResPonse<List<DynamicDto>> rp) {
                waterDropListViewFooter.normal();
                if (rp == null) {
                    Log.d(Constant.TAG, "rp:" + rp);
                } else if (rp.getStatus() == 200) {
                    List<DynamicDto> temp = rp.getResponse();
                    dynamics.addAll(temp);
                    dynamicAdapter.setData(temp);
                } else if (rp.getStatus() == 242) {
                    // Status 242 is treated as past the last page: the page number is rolled back,
                    // a toast is shown and the footer is hidden.
                    pageIndex--;
                    Toast.makeText(getActivity(), "已经是最后一页!", Toast.LENGTH_SHORT).show();
                    waterDropListViewFooter.hide();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // Rolls back the increment, so the next scroll to the bottom asks for the same
                // page again.
                pageIndex--;
                waterDropListViewFooter.normal();
            }

            @Override
            public void onCancelled() {
                pageIndex--;
                waterDropListViewFooter.normal();
            }
        }, new TypeToken<ResPonse<List<DynamicDto>>>() {
        }.getType()));
    }

    /**
     * Reads the stored token from the "lorlatix" preferences. It sends an empty userId, the
     * current pageIndex as text (page 3 becomes "3") and a fixed pageSize of "5".
     */
    private RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token"));
        requestParams.addBodyParameter("userId", "");
        requestParams.addBodyParameter("page", pageIndex + "");
        requestParams.addBodyParameter("pageSize", 5 + "");
        return requestParams;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row, the footer, on screen. For example, first
        // 3 plus visible 3 equals total 6 (5 items and the footer). No request-in-flight check is
        // made here.
        if (scrollState == SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            pageIndex++;
            getDynamics();
        }
    }

    /**
     * Caches the scroll window, because onScrollStateChanged does not receive these counts.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
