/*
 * Stand-in for the WaterDropListView library's list footer
 * (medusa.theone.waterdroplistview.view.WaterDropListViewFooter): a small working footer built in
 * code (no library layout here): a progress spinner and a hint text. loading() spins with
 * "正在加载...", normal() shows "查看更多", hide() collapses the content to nothing.
 */
package medusa.theone.waterdroplistview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaterDropListViewFooter extends LinearLayout {

    private LinearLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public WaterDropListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public WaterDropListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());

        mContentView = new LinearLayout(context);
        mContentView.setOrientation(HORIZONTAL);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.rightMargin = padding;
        mContentView.addView(mProgressBar, progressParams);

        mHintView = new TextView(context);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setText("查看更多");
        mContentView.addView(mHintView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(mContentView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the spinner and "正在加载...". */
    public void loading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText("正在加载...");
    }

    /** Hides the spinner and shows "查看更多". */
    public void normal() {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText("查看更多");
    }

    /** Collapses the footer's content to zero height (the footer stays in the list). */
    public void hide() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        params.height = 0;
        mContentView.setLayoutParams(params);
        mContentView.setVisibility(View.GONE);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TextView getHintView() {
        return mHintView;
    }
}
