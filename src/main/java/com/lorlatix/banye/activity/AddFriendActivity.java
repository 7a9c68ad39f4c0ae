/*
 * Sends a friend request for a mobile number that the user types or picks from the phone contact
 * list. Tapping the contacts icon opens ContactActivity in phone-contact mode, and the chosen
 * number comes back through onActivityResult into the input field. Tapping the add button checks
 * the number first, then shows a progress dialog and posts the stored token and the number to the
 * add-friend URL. The network callback shows the outcome as a toast and dismisses that same dialog
 * on both success and failure.
 */
package com.lorlatix.banye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.R;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;

/**
 * 功能：添加朋友页面
 */
public class AddFriendActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.left_txt)
	private TextView left_txt;
	@ViewInject(R.id.title_txt)
	private TextView title_txt;
	@ViewInject(R.id.add_friend_edit)
	private EditText add_friend_edit;
	@ViewInject(R.id.add_friend_tv)
	private TextView add_friend_tv;
	@ViewInject(R.id.contacts_tv)
	private ImageView contacts_tv;
	@ViewInject(R.id.right_txt)
	private TextView right_txt;
	/**
	 * Request code passed to startActivityForResult when ContactActivity is opened to pick a
	 * number.
	 */
	private int REQUEST_CONTACT = 0x14;
	private Handler handler;
	private LorlaTixNetEnginClient lorlaTixNetEnginClient;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// it once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_friend_activity);
		// The @ViewInject fields stay null until this injection runs, so setListener and initData
		// must come after it.
		ViewUtils.inject(this);
		setListener();
		initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		left_txt.setVisibility(View.VISIBLE);
		title_txt.setText(R.string.add_friend);
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
	}

	public void setListener() {
		left_txt.setOnClickListener(this);
		right_txt.setOnClickListener(this);
		add_friend_tv.setOnClickListener(this);
		contacts_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_txt:
			onBackPressed();
			break;
		case R.id.contacts_tv:
			// Phone-contact mode makes ContactActivity return the tapped contact's mobile in the
			// "number" extra instead of opening a chat.
			Intent intent = new Intent(this, ContactActivity.class);
			intent.putExtra("type", ContactActivity.PHONE_CONTACT);
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		case R.id.add_friend_tv:
			// The request is sent only when the entered text passes phoneVerification; otherwise
			// no dialog is shown and nothing is sent.
			if (LorlatixUtils.StringUtils.phoneVerification(add_friend_edit.getText()
					.toString(), this)) {
				// The dialog is dismissed in both onSuccess and onFailure below, so every path
				// that shows it also closes it.
				DialogUtils.showProDialog(this);
				requestAddFriend();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加好友
	 */
	private void requestAddFriend() {
		Log.d(Constant.TAG, "requsetAddFriend-->");
		lorlaTixNetEnginClient
				.requestNet(
						URLContent.URL_REQUEST_ADD_FRIEND,
						getRequestParams(),
						new LorlatixRequestCallBack<String>(
								new LorlatixRequestCallBack.RquestCallBackListener<String>() {

									@Override
									public void onSuccess(ResPonse<String> rp) {
										Log.d(Constant.TAG,
												"requestAddFriend-rp:"
														+ rp.getStatus()
														+ ",msg:"
														+ rp.getMessage());
										// Status 200 means the request was accepted and shows a
										// fixed confirmation message.
										if (rp.getStatus() == 200) {
											Toast.makeText(
													AddFriendActivity.this,
													R.string.request_friend_sent,
													Toast.LENGTH_SHORT).show();
										} else {
											// Any other status shows the server's own message
											// text.
											Toast.makeText(
													AddFriendActivity.this,
													rp.getMessage(),
													Toast.LENGTH_SHORT).show();
										}
										DialogUtils.dismissProDialog();
									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {
									}

									@Override
									public void onFailure(Exception ex) {
										// Transport or parsing failures show a generic
										// server-error message instead of a server text.
										Toast.makeText(
												AddFriendActivity.this,
												R.string.server_exception,
												Toast.LENGTH_SHORT).show();
										DialogUtils.dismissProDialog();
									}

									@Override
									public void onCancelled() {
									}

									@Override
									public void onStart() {
									}

								}, new TypeToken<ResPonse<String>>() {
								}.getType()));

	}

	/**
	 * Builds the POST body: the token saved under the "lorlatix" preferences file, the mobile from
	 * the input field, and an empty id.
	 */
	private RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(
				this, "lorlatix", "token"));
		requestParams
				.addBodyParameter("mobile", add_friend_edit.getText().toString());
		requestParams.addBodyParameter("id", "");
		return requestParams;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the picker is left with back and no setResult call; requestCode and
		// resultCode are not checked, so any returned intent fills the field with its "number"
		// extra.
		if (data != null) {
			add_friend_edit.setText(data.getStringExtra("number"));
		}
	}
}
