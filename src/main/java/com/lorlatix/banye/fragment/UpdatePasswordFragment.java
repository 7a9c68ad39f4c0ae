/*
 * Lets the user set a new password. The submit button first checks that the entry is 6 to 12
 * characters, then shows a spinner and posts the stored token and the new password to the server.
 * A 200 reply clears the whole back stack and opens the login screen in its has-account mode. Any
 * other reply, or a failure, shows an error toast and closes the spinner. The back text returns to
 * the previous screen through the activity.
 */
package com.lorlatix.banye.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;

public class UpdatePasswordFragment extends BaseFragmentAdapter implements View.OnClickListener{
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	@ViewInject(R.id.left_txt)
	private TextView left_txt;
	
	@ViewInject(R.id.password_edit)
	EditText password_edit;
	
	@ViewInject(R.id.update_submit_btn)
	Button update_submit_btn;
	
    @ViewInject(R.id.title_txt)
	private TextView title_txt;
	/**
	 * Created in initData, so submitting depends on initData having run.
	 */
	private LorlaTixNetEnginClient lorlaTixNetEnginClient;
	
	public UpdatePasswordFragment() {
	}

	private MainActivity mainActivity;
	public static UpdatePasswordFragment newInstance(String param1, String param2) {
		UpdatePasswordFragment fragment = new UpdatePasswordFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater,R.layout.update_psw_fragment);
	}

	@Override
	public void findViewById(View view) {
		ViewUtils.inject(this, view);
	}

	@Override
	public void initData() {
		// Must be set before any click, since both click branches go through mainActivity.
		mainActivity = (MainActivity)getActivity();
		lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
		left_txt.setVisibility(View.VISIBLE);
		title_txt.setText(R.string.update_password);
		password_edit.setHint("输入新密码");
	}

	@Override
	public void setListener() {
		left_txt.setOnClickListener(this);
		update_submit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_txt:
			mainActivity.backspace();
			break;
		case R.id.update_submit_btn:
			// Invalid input has already been reported by a toast inside pswIsRight, so nothing
			// more happens here.
			if(pswIsRight()){
				DialogUtils.showProDialog(mainActivity);
				// The click already runs on the UI thread, where runOnUiThread executes the
				// runnable at once, so the request starts before this method returns.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						modifyPassword();   // 修改密码
					}
				});
			}
			break;
		}
	}
	
	/*
	 * 修改密码
	 */
	private void modifyPassword(){
		// Read from the "lorlatix" preferences; only this token and the new password are sent, and
		// no old password is asked for.
		final String token = LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token");  // 读取本地保存的token
		final String psw = password_edit.getText().toString() ; 
		lorlaTixNetEnginClient.requestNet(URLContent.URL_UPDATEPASSWORD, getRequestParams(token,psw), new LorlatixRequestCallBack(new LorlatixRequestCallBack.RquestCallBackListener<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(ResPonse<String> rp) {
				Log.d(Constant.TAG, "onSuccess------------>");
				// Only status 200 counts as success; the spinner is closed on both branches.
				if(rp.getStatus() == 200){
					Log.d(Constant.TAG, "200------------>");
					Toast.makeText(mainActivity, R.string.update_success, Toast.LENGTH_SHORT).show();
					DialogUtils.dismissProDialog();
					// Popping with a null name and the inclusive flag empties the entire back
					// stack, so back cannot return to the earlier screens.
					mainActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					mainActivity.showFragment(LoginFragment.newInstance(LoginFragment.EXTRA_HAS_ACCOUNT, LoginFragment.EXTRA_NO_PSW), false, R.id.container);  // 修改密码成功，进入登录界面
				}else{
					Toast.makeText(mainActivity, R.string.update_failed, Toast.LENGTH_SHORT).show();
					DialogUtils.dismissProDialog();
				}
			}
			@Override
			public void onFailure(Exception ex) {
				LogUtils.e("--onFailure-- Exception = " + ex.getMessage());
				Toast.makeText(mainActivity, R.string.update_failed, Toast.LENGTH_SHORT).show();
				DialogUtils.dismissProDialog();
			}
			@Override
			public void onCancelled() {
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		}, new TypeToken<ResPonse<String>>() {
		}.getType()));
	}
	
	/*
	 * 验证填写的密码是否合法
	 */
	private Boolean pswIsRight(){
		// Length counts the raw characters, spaces included: "abc12" (5) is rejected, a
		// 12-character entry passes and 13 is rejected. Empty text gets its own message instead.
		if(!LorlatixUtils.StringUtils.isEmpty(password_edit.getText().toString())){
			if(password_edit.getText().toString().length()<6||password_edit.getText().toString().length()>12){
				Toast.makeText(getActivity(), "密码为6到12个字符！", Toast.LENGTH_SHORT).show();
			}else{
				return true;
			}
		}else{
			Toast.makeText(getActivity(), R.string.password_no_null, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	
	/**
	 * Builds the form body with the token under "token" and the new password under "pwd".
	 */
	private RequestParams getRequestParams(String value,String pwd) {
		RequestParams entity = new RequestParams();
		entity.addBodyParameter("token", value);
		entity.addBodyParameter("pwd", pwd);
		return entity;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
