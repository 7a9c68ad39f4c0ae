/*
 * Lists incoming friend requests and lets the user accept or refuse each one. On create, it
 * fetches the applicants using the stored token. Each answer posts the applicant's id and a state
 * code; on success, the outcome is recorded by list position so that row swaps its buttons for a
 * status label. The applicant list, the outcome map and the adapter are shared between the network
 * callbacks and getView.
 */
package com.lorlatix.banye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.RquestCallBackListenerAdapter;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DownLoadImageView;
import com.lorlatix.banye.utils.LorlatixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新的朋友页面（好友申请列表，接受/拒绝）
 */
public class NewFriendActivity extends Activity {
	@ViewInject(R.id.left_txt)
	private TextView left_txt;
	@ViewInject(R.id.title_txt)
	private TextView title_txt;
	@ViewInject(R.id.new_friend_list)
	private ListView new_friend_list;
	private LorlaTixNetEnginClient lorlaTixNetEnginClient;
	/**
	 * Replaced as a whole on each successful fetch. The adapter reads it directly, so it must only
	 * change on the UI side before notifyDataSetChanged is called.
	 */
	private List<UserDto> applicants = new ArrayList<UserDto>();
	// 已处理的申请：位置 -> "已添加"/"已拒绝"
	private SparseArray<String> states = new SparseArray<String>();
	/**
	 * Created with the field so it can be attached before any data arrives; getCount is 0 until
	 * the first fetch succeeds.
	 */
	private NewFriendAdapter adapter = new NewFriendAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_friend_activity);
		ViewUtils.inject(this);
		left_txt.setVisibility(View.VISIBLE);
		title_txt.setText("新的朋友");
		left_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		new_friend_list.setAdapter(adapter);
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
		getNewFriends();
	}

	private void getNewFriends() {
		RequestParams requestParams = new RequestParams();
		// The token is read from the "lorlatix" preferences; the same lookup is repeated for every
		// request.
		requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(
				this, "lorlatix", "token"));
		lorlaTixNetEnginClient.requestNet(URLContent.URL_NEW_FRIEND, requestParams,
				new LorlatixRequestCallBack<List<UserDto>>(
						new RquestCallBackListenerAdapter<List<UserDto>>() {
							@Override
							public void onSuccess(ResPonse<List<UserDto>> rp) {
								// Only status 200 replaces the data. states is cleared at the same
								// time because its keys are positions in the old list and would
								// otherwise label the wrong rows.
								if (rp.getStatus() == 200) {
									applicants.clear();
									applicants.addAll(rp.getResponse());
									states.clear();
									adapter.notifyDataSetChanged();
								} else {
									// On any other status, the list is left as it was and the
									// server message is shown.
									Toast.makeText(NewFriendActivity.this, rp.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}
						}, new TypeToken<ResPonse<List<UserDto>>>() {
						}.getType()));
	}

	/**
	 * 接受("1")或拒绝("2")好友申请
	 */
	private void answer(final int position, final String state) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(
				this, "lorlatix", "token"));
		// The id is read from the list at the moment of the tap, using the position the row was
		// last bound to.
		requestParams.addBodyParameter("id", String.valueOf(applicants.get(position).getId()));
		requestParams.addBodyParameter("state", state);
		lorlaTixNetEnginClient.requestNet(URLContent.URL_NEW_FRIEND_ACCEPT, requestParams,
				new LorlatixRequestCallBack<String>(new RquestCallBackListenerAdapter<String>() {
					@Override
					public void onSuccess(ResPonse<String> rp) {
						if (rp.getStatus() == 200) {
							// Any state other than "1" is reported as refused; getView only ever
							// passes "1" or "2".
							String text = "1".equals(state) ? "已添加" : "已拒绝";
							// After this, getView hides both buttons for this position and shows
							// the text instead.
							states.put(position, text);
							adapter.notifyDataSetChanged();
							Toast.makeText(NewFriendActivity.this, text, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(NewFriendActivity.this, rp.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new TypeToken<ResPonse<String>>() {
				}.getType()));
	}

	private class NewFriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return applicants.size();
		}

		@Override
		public Object getItem(int position) {
			return applicants.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled without a holder, so every child view is looked up and reset
				// on each bind.
				convertView = getLayoutInflater().inflate(R.layout.new_friend_item, parent, false);
			}
			ImageView head = (ImageView) convertView.findViewById(R.id.new_friend_list_head_iv);
			TextView name = (TextView) convertView.findViewById(R.id.new_friend_list_username_tv);
			TextView stateTv = (TextView) convertView.findViewById(R.id.new_friend_list_state_tv);
			TextView answerTv = (TextView) convertView.findViewById(R.id.answer_id);
			TextView refuseTv = (TextView) convertView.findViewById(R.id.refuse_id);
			UserDto user = applicants.get(position);
			name.setText(user.getNickName());
			// Clears the recycled image first so a row with no avatar does not keep the previous
			// row's picture.
			head.setImageDrawable(null);
			if (!LorlatixUtils.StringUtils.isEmpty(user.getAvatar())) {
				DownLoadImageView.showImageViewHead(NewFriendActivity.this, head, user.getAvatar());
			}
			String state = states.get(position);
			stateTv.setText(state);
			// A null state means the request is unanswered: buttons shown, label hidden. Any
			// stored text flips all three.
			stateTv.setVisibility(state == null ? View.GONE : View.VISIBLE);
			answerTv.setVisibility(state == null ? View.VISIBLE : View.GONE);
			refuseTv.setVisibility(state == null ? View.VISIBLE : View.GONE);
			// Listeners are set again on every bind so a recycled row answers for its current
			// position.
			answerTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(position, "1");
				}
			});
			refuseTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					answer(position, "2");
				}
			});
			return convertView;
		}
	}
}
