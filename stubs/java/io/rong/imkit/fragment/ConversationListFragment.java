/*
 * Stand-in for the RongCloud IM SDK's conversation list screen
 * (io.rong.imkit.fragment.ConversationListFragment): no IM cloud here. It lists the in-memory
 * RongIMClient's conversations (title and target id) in a ListView built in code, and refreshes
 * when RongIM.startPrivateChat changes the list.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

    /** Fragments whose list is on screen, refreshed by refreshAll(). Touched on the main thread only. */
    private static final List<ConversationListFragment> sShown = new ArrayList<ConversationListFragment>();

    private Uri mUri;
    private ListView mListView;
    private final ConversationAdapter mAdapter = new ConversationAdapter();

    public static ConversationListFragment getInstance() {
        return new ConversationListFragment();
    }

    public void setUri(Uri uri) {
        // The uri is only kept, and refresh lists every conversation whatever types it names; the
        // RongCloud SDK reads it to choose which conversation types are shown and which are
        // grouped.
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mListView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // No item click listener is set, so tapping a row opens nothing, unlike the RongCloud SDK
        // list, which opens that conversation.
        mListView.setAdapter(mAdapter);
        if (!sShown.contains(this)) {
            sShown.add(this);
        }
        refresh();
        return mListView;
    }

    @Override
    public void onDestroyView() {
        sShown.remove(this);
        mListView = null;
        super.onDestroyView();
    }

    /** The list view built by onCreateView, or null while no view exists. */
    public ListView getListView() {
        return mListView;
    }

    /** Reloads the list of every shown ConversationListFragment (on the main thread). */
    public static void refreshAll() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshAll();
                }
            });
            return;
        }
        for (ConversationListFragment fragment : new ArrayList<ConversationListFragment>(sShown)) {
            fragment.refresh();
        }
    }

    private void refresh() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                mAdapter.setData(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private static class ConversationAdapter extends BaseAdapter {

        private final List<Conversation> mData = new ArrayList<Conversation>();

        void setData(List<Conversation> conversations) {
            mData.clear();
            if (conversations != null) {
                mData.addAll(conversations);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Conversation getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row;
            TextView title;
            TextView target;
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
                row = (LinearLayout) convertView;
                title = (TextView) row.getChildAt(0);
                target = (TextView) row.getChildAt(1);
            } else {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
                title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextColor(Color.BLACK);
                target = new TextView(context);
                target.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                target.setTextColor(Color.GRAY);
                row.addView(title);
                row.addView(target);
            }
            Conversation conversation = getItem(position);
            String name = conversation.getConversationTitle();
            title.setText(name == null || name.length() == 0 ? conversation.getTargetId() : name);
            target.setText(conversation.getTargetId());
            return row;
        }
    }
}
