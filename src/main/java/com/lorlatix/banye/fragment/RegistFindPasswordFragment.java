/*
 * Drives one screen that serves both account registration and password recovery, chosen by the
 * first newInstance argument. Tapping the code button validates the phone number and starts a
 * 60-step countdown that this fragment receives as TimerListener. It then posts an SMS request
 * whose six-digit code is generated and kept locally in authorCode. On submit, isRegist checks the
 * form, the typed code is compared with authorCode, and then regist or modifyPassword posts the
 * phone and password. Both switch to LoginFragment on status 200, and each dismisses the progress
 * dialog shown before the request.
 */
package com.lorlatix.banye.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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
import com.lorlatix.banye.utils.TimerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Random;

public class RegistFindPasswordFragment extends BaseFragmentAdapter
		implements View.OnClickListener, TimerUtils.TimerListener {
	
	/**
	 * Values for newInstance's first argument; only REGIST is compared, so any other value gives
	 * the recovery page.
	 */
	public static final String REGIST = "regist";
	public static final String FINDPASSWORD = "findpassword";
	private static final int TYPE_REGIST = 0; // 注册
	private static final int TYPE_FORGET = 1; // 忘记密码
	/**
	 * Decided once in initData and read later by the submit, validation and SMS-event branches.
	 */
	private int pageType = TYPE_REGIST;	// 默认是注册的界面
	
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LorlaTixNetEnginClient lorlaTixNetEnginClient;
    
    @ViewInject(R.id.left_txt)
    private TextView left_txt;
    @ViewInject(R.id.title_txt)
    private TextView title_txt;
    
    @ViewInject(R.id.verification_edit)
    EditText verification_edit;
    @ViewInject(R.id.account_edit)
    EditText account_edit;
    @ViewInject(R.id.password_edit)
    EditText password_edit;
    @ViewInject(R.id.verification_btn)
    TextView verification_btn;
    @ViewInject(R.id.regist_submit_btn)
    Button regist_submit_btn;
    @ViewInject(R.id.cb_agread)
    CheckBox cb_agread;
    @ViewInject(R.id.tv_protocol)
    TextView tv_protocol;
    @ViewInject(R.id.ll_check)
    LinearLayout ll_check;
    
    /**
     * Six-digit code from the most recent send, replaced on every getSSMRequestParams call, so
     * only the last code sent will match. It is null until a code is requested.
     */
    private String authorCode;
    
    private MainActivity mainActivity;
    /**
     * @param param1 页面类型: REGIST 为注册, 其他为找回密码
     * @param param2
     */
    public static RegistFindPasswordFragment newInstance(String param1, String param2) {
    	RegistFindPasswordFragment fragment = new RegistFindPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return initView(inflater, R.layout.regist_fragment);
    }
    
    @Override
    public void findViewById(View view) {
        ViewUtils.inject(this,view);
    }
    
    @Override
    public void initData() {
    	mainActivity = (MainActivity)getActivity();
    	lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
    	
    	// Missing arguments also fall to recovery mode, because the null check short-circuits
    	// before getString is reached.
    	if (getArguments()!=null && getArguments().getString(ARG_PARAM1).equals(REGIST)) {
    		pageType = TYPE_REGIST;
		}else {
			pageType = TYPE_FORGET;
		}
    	
    	left_txt.setVisibility(View.VISIBLE);
    	// Only register mode shows the agreement row and wires the protocol link; recovery leaves
    	// ll_check as the layout has it and only changes the title and hints.
    	if (pageType == TYPE_REGIST) {
    		ll_check.setVisibility(View.VISIBLE);
    		tv_protocol.setOnClickListener(this);
    		title_txt.setText(R.string.regist_account);
    		account_edit.setHint("输入手机号码");
    		verification_edit.setHint("输入验证码");
    		password_edit.setHint("输入密码");
    		
		}else {
			title_txt.setText(R.string.find_password);
			account_edit.setHint("输入注册时所用的手机号");
			verification_edit.setHint("请输入验证码");
			password_edit.setHint("输入新密码");
			
		}
    }
   
    @Override
    public void setListener() {
        left_txt.setOnClickListener(this);
        verification_btn.setOnClickListener(this);
        regist_submit_btn.setOnClickListener(this);
    }
    

	@Override
	public void onTimerExcuting(final int currentTime) {
		// Posted to the UI thread because views may only be changed there; each tick's value
		// becomes the button label, e.g. 59, 58 and so on.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (verification_btn != null) {
					verification_btn.setText(String.valueOf(currentTime));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verification_btn:
			startVerification();
			break;
		case R.id.tv_protocol:
			// Opening the agreement ticks the agreement box, so after returning, the agreement
			// check in isRegist passes.
			cb_agread.setChecked(true);
			mainActivity.showFragment(ProtocolFragment.newInstance(null, null),
					true, R.id.container);
			break;
		case R.id.regist_submit_btn:
			if (isRegist()) {
				// authorCode is null if no code was ever requested, and String.equals(null) is
				// false, so that case falls to the wrong-code toast.
				if (verification_edit.getText().toString().equals(authorCode)) {
					// The dialog shown here is dismissed by the callbacks of regist or
					// modifyPassword, not in this method.
					DialogUtils.showProDialog(mainActivity);
					// 去注册，去找回密码
					if (pageType == TYPE_REGIST) {
						regist();
					}else {
						modifyPassword(account_edit.getText().toString(),
								password_edit.getText().toString());
					}

				} else {
					Toast.makeText(mainActivity, "您输入的验证码有误!",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.left_txt:
			mainActivity.backspace();
			break;
		default:
			break;
		}
	}

	private void startVerification() {
		// The phone number is checked first, so an invalid number neither starts the timer nor
		// disables the button nor sends anything.
		boolean isLegal = LorlatixUtils.StringUtils.phoneVerification(account_edit
				.getText().toString(), getActivity());
		// A valid number starts a timer counting from 60 at 1000 intervals, with this fragment as
		// the listener that receives onTimerExcuting and onTimerFinish.
		if (isLegal) {
			// 手机号码验证通过
			TimerUtils.startTimer(60, 1000, this, true);
			// The button stays disabled during the countdown, blocking repeat sends until
			// onTimerFinish enables it again.
			verification_btn.setEnabled(false);
			doGetcode();
		} else {
			Log.d(Constant.TAG, "!!!!!!------------>");
		}
	}

	private RequestParams getSSMRequestParams() {
		// The code is stored before it is put into the message, so the value compared on submit is
		// exactly the one sent.
		authorCode = getRandNum(6);
		String msg = "";
		try {
			// If UnsupportedEncodingException is thrown, msg stays empty and the request still
			// goes out with that empty message.
			msg = URLDecoder.decode("伴夜注册验证码" + authorCode, "UTF-8"); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 设置一些参数
		RequestParams params = new RequestParams();
		// Body fields for the SMS gateway: account credentials, the target mobile number from the
		// phone field, the message text and needstatus.
		params.addBodyParameter("account", "YOUR_SMS_ACCOUNT");
		params.addBodyParameter("pswd", "YOUR_SMS_PASSWORD");
		params.addBodyParameter("mobile", account_edit
				.getText().toString());
		params.addBodyParameter("msg", msg);
		params.addBodyParameter("needstatus", "true");
		return params;
	}

	private void doGetcode() {

		lorlaTixNetEnginClient.requestNet(URLContent.URL_GETSMS,
				getSSMRequestParams(), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(mainActivity, "验证码发送失败!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A success toast appears only when the response text contains ",0"; any
						// other body is ignored without a message while the countdown keeps
						// running.
						if (responseInfo.result.contains(",0")) {
							Log.e("验证码:",responseInfo.result);
							Toast.makeText(mainActivity, "验证码已发送!", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 修改密码
	 * 
	 * @param account
	 * @param psw
	 */
	private void modifyPassword(String account, String psw) {
		// This and regist post the same two fields, mobile and pwd, built by getRequestParams;
		// only the URL differs.
		lorlaTixNetEnginClient.requestNet(URLContent.URL_FINDPASSWORD,
				getRequestParams("mobile", account, psw),
				new LorlatixRequestCallBack(
						new LorlatixRequestCallBack.RquestCallBackListener<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(ResPonse<String> rp) {
								Log.d(Constant.TAG, "onSuccess------------>");
								// Every branch dismisses the progress dialog shown in onClick; on
								// 200 the user is sent to LoginFragment with the has-account and
								// no-password extras.
								if (rp.getStatus() == 200) {
									// 找回密码成功,并跳转到login页
									Log.d(Constant.TAG, "200------------>");
									Toast.makeText(mainActivity, R.string.find_success, Toast.LENGTH_SHORT).show();
									
									DialogUtils.dismissProDialog();
									mainActivity.showFragment(LoginFragment
											.newInstance(
													LoginFragment.EXTRA_HAS_ACCOUNT,
													LoginFragment.EXTRA_NO_PSW),
											false, R.id.container);
								} else {
									// 找回密码失败
									Toast.makeText(mainActivity,R.string.find_failed, Toast.LENGTH_SHORT).show();
									DialogUtils.dismissProDialog();
								}
							}

							@Override
							public void onFailure(Exception ex) {
								LogUtils.e("--onFailure--"+" Exception = "+ex.getMessage());
								Toast.makeText(mainActivity,R.string.find_failed, Toast.LENGTH_SHORT).show();
								DialogUtils.dismissProDialog();
							}

							@Override
							public void onCancelled() {

							}

							@Override
							public void onLoading(long total, long current,boolean isUploading) {

							}
						}, new TypeToken<ResPonse<String>>() {
						}.getType()));
	}

	private Boolean isRegist() {
		// Checks run in order: agreement, phone format, code, then password, and they stop at the
		// first failure; the agreement check applies only in register mode.
		if (!cb_agread.isChecked() && pageType == TYPE_REGIST) {
			Toast.makeText(mainActivity, "请阅读相关使用协议!", Toast.LENGTH_SHORT).show();
			return false;
		}
		// When the phone check fails, this method adds no toast of its own and just returns false
		// at the end.
		if (LorlatixUtils.StringUtils.phoneVerification(account_edit.getText()
				.toString(), getActivity())) {
			// 手机号格式正确
			if (!LorlatixUtils.StringUtils.isEmpty(verification_edit.getText()
					.toString())) {
				// 验证码不为空
				if (!LorlatixUtils.StringUtils.isEmpty(password_edit.getText()
						.toString())) {
					// 密码也不为空
					return true;
				} else {
					// 密码为空
					Toast.makeText(getActivity(), R.string.password_no_null,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 验证码为空
				Toast.makeText(getActivity(), R.string.verificaton_no_null,
						Toast.LENGTH_SHORT).show();
			}
		}

		return false;
	}

	private void regist() {
		lorlaTixNetEnginClient.requestNet(URLContent.URL_REGIST,
				getRequestParams("mobile", account_edit.getText().toString(),
						password_edit.getText().toString()),
				new LorlatixRequestCallBack(
						new LorlatixRequestCallBack.RquestCallBackListener<String>() {

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(ResPonse<String> rp) {
								// On 200 the phone number is saved under preference file
								// "lorlatix", key "account", before switching to LoginFragment.
								if (rp.getStatus() == 200) {
									// 注册成功,并跳转到login页
									LorlatixUtils.PreferenceHelper.write(
											mainActivity, "lorlatix", "account",
											account_edit.getText().toString());
									mainActivity.showFragment(LoginFragment
											.newInstance(
													LoginFragment.EXTRA_HAS_ACCOUNT,
													LoginFragment.EXTRA_NO_PSW),
											false, R.id.container);
									Toast.makeText(mainActivity, R.string.regist_success, Toast.LENGTH_SHORT).show();
								} else {
								    // Statuses 522 and 400 get their own toasts; any other non-200
								    // status closes the dialog without a message.
								    if (rp.getStatus() == 522) {
								        // 注册失败,账号已经存在
                                        Toast.makeText(mainActivity, R.string.registed,Toast.LENGTH_SHORT).show();
                                    }
								    
								    if(rp.getStatus() == 400) {
								        Toast.makeText(mainActivity, R.string.regist_failed,Toast.LENGTH_SHORT).show();
								    }
									
								}
								// Runs for every status, so the dialog closes whether or not
								// registration succeeded.
								DialogUtils.dismissProDialog();
							}

							@Override
							public void onFailure(Exception ex) {
								Toast.makeText(mainActivity, R.string.regist_failed,Toast.LENGTH_SHORT).show();
								DialogUtils.dismissProDialog();
							}

							@Override
							public void onCancelled() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}
						}, new TypeToken<ResPonse<String>>() {
						}.getType()));
	}

	private RequestParams getRequestParams(String key, String value, String pwd) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(key, value);
		// The password key is fixed to "pwd"; only the account key is chosen by the caller.
		requestParams.addBodyParameter("pwd", pwd);
		return requestParams;
	}

	@Override
	public void onTimerFinish() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (verification_btn != null) {
					verification_btn.setEnabled(true);
					verification_btn.setText(R.string.get_verification_code);
					// The same call onDestroy makes, with zero counts and no listener, issued once
					// the countdown has ended.
					TimerUtils.startTimer(0, 0, null, false);
				}
			}
		});
	}
	
    /**
     * 获取指定长度的随机数
     * 
     * @param charCount
     *            需要的随机数长度
     */
	public String getRandNum(int charCount) {

		String charValue = "";

		// A charCount of zero or less skips the loop and returns an empty string.
		for (int i = 0; i < charCount; i++) {

			// randomInt(0, 10) yields 0 to 9, and adding '0' turns it into the matching digit
			// character, so charCount 6 gives a string such as "407193".
			char c = (char) (randomInt(0, 10) + '0');

			charValue += String.valueOf(c);

		}

		return charValue;

	}

    /**
     * 指定的随机数范围
     * 
     * @param from
     * @param to
     */
	public int randomInt(int from, int to) {

		// SecureRandom draws the value and nextInt excludes its bound, so the result runs from
		// from to to minus one, e.g. (0, 10) gives 0 to 9. nextInt throws IllegalArgumentException
		// when to is not greater than from.
		Random r = new SecureRandom();

		return from + r.nextInt(to - from);

	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is destroyed, it repeats the zero-count timer call and unregisters
        // every SMSSDK event handler.
        TimerUtils.startTimer(0, 0, null, false);
        SMSSDK.unregisterAllEventHandler();
    }
    
    /**
     * SMSSDK event handler. On result -1 with event 3, it runs the same regist or modifyPassword
     * branch as submit, posted to the UI thread. With event 2 it only logs the data, and any other
     * result shows the verificaton_no_used toast.
     */
    private EventHandler eh = new EventHandler() {

		@Override
		public void onRegister() {
			Log.e(Constant.TAG, " 注册短信回调");
		}

		@Override
		public void afterEvent(int event, int result, Object data) {

			if (result == -1) {
				if (event == 3) {
					Log.d(Constant.TAG, "验证码验证成功 :" + data.toString());
					
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (pageType == TYPE_REGIST) {
								regist();
							} else {
								modifyPassword(
										account_edit.getText().toString(),
										password_edit.getText().toString());
							}
						}
					});

				} else if(event == 2){
					// 获取验证码
					if (data != null) {
						Log.e(Constant.TAG, "获取验证码成功 :" + data.toString());
					}
				}
			} else {
				// Every result other than -1 lands here, whatever the event value.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), R.string.verificaton_no_used, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};
}
