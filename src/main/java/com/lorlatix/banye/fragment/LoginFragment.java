/*
 * Login screen that signs the user in, either with a typed phone number and password or with a QQ,
 * WeChat or Weibo account authorized through ShareSDK. Both paths end in login(), which posts the
 * credentials to the login URL. On status 200, saveMyData() stores the returned tokens and profile
 * in preferences and in the local user table, and connect() opens the RongIM connection with the
 * returned token. The welcome or main fragment is shown only after RongIM reports success, so the
 * progress dialog raised at the start is closed by whichever callback ends that chain. initData,
 * initView and setListener all use the views that findViewById injects, so injection must happen
 * before them.
 */
package com.lorlatix.banye.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.LorlatixApplication;
import com.lorlatix.banye.R;
import com.lorlatix.banye.RongCloudEvent;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.MyDto;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.List;

/**
 * 登录
 */
public class LoginFragment extends BaseFragmentAdapter implements View.OnClickListener,PlatformActionListener,RongIMClient.ConnectionStatusListener{


    @ViewInject(R.id.regist_account_tv)
    private TextView regist_account_tv;
    @ViewInject(R.id.find_password_tv)
    private TextView find_password_tv;
    @ViewInject(R.id.login_btn)
    private Button login_btn;
    @ViewInject(R.id.qq_iv)
    private ImageView qq_iv;
    @ViewInject(R.id.wx_iv)
    private ImageView wx_iv;
    @ViewInject(R.id.weibo_iv)
    private ImageView weibo_iv;

    @ViewInject(R.id.login_account_edit)
    private TextView login_account_edit;
    @ViewInject(R.id.login_password_edit)
    private TextView login_password_edit;
    /**
     * Set by the tapped social button just before authorize(), and read later in onComplete as the
     * login type, so it always holds the last tapped platform's code; a local login passes "LOCAL"
     * directly and leaves this field unchanged.
     */
    private String type;

    private LorlaTixNetEnginClient lorlaTixNetEnginClient;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * initView compares the two fragment arguments against these values: EXTRA_NO_ACCOUNT or
     * EXTRA_NO_PSW suppresses prefilling that field, and any other value allows it.
     */
    public static final String EXTRA_NO_ACCOUNT = "EXTRA_NO_ACCOUNT";
    public static final String EXTRA_HAS_ACCOUNT = "EXTRA_HAS_ACCOUNT";
    public static final String EXTRA_NO_PSW = "EXTRA_NO_PSW";
    public static final String EXTRA_HAS_PSW = "EXTRA_HAS_PSW";

    private String mParam1;
    private String mParam2;
    private View view;
    private MainActivity mainActivity;
    /**
     * Stores both strings as fragment arguments. initView calls equals on each of them, so both
     * must be non-null.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initView(inflater, R.layout.login_fragment);
        return view;
    }

    @Override
    public void findViewById(View view) {
        ViewUtils.inject(this, view);
    }

    @Override
    public void initData() {
       // The cast requires the host to be MainActivity. ShareSDK is initialized here and stopped
       // again in onDestroy.
       mainActivity = (MainActivity) getActivity();
        ShareSDK.initSDK(mainActivity);
        lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
        Log.d(Constant.TAG, "initdata");
        initView();
    }
    /**
     * Prefills the fields with the account and password that saveMyData wrote after the last
     * successful login, unless the arguments forbid it; for example,
     * newInstance(EXTRA_HAS_ACCOUNT, EXTRA_NO_PSW) shows the saved account with an empty password
     * field. A field is left unchanged when nothing is saved.
     */
    private void initView (){
        String account = LorlatixUtils.PreferenceHelper.readString(mainActivity, "lorlatix", "account");
        String password = LorlatixUtils.PreferenceHelper.readString(mainActivity, "lorlatix", "password");
        if(!getArguments().getString(ARG_PARAM1).equals(EXTRA_NO_ACCOUNT) && account != null)
            login_account_edit.setText(account);
        if(!getArguments().getString(ARG_PARAM2).equals(EXTRA_NO_PSW) && password != null)
            login_password_edit.setText(password);
    }

    @Override
    public void setListener() {
        login_btn.setOnClickListener(this);
        find_password_tv.setOnClickListener(this);
        regist_account_tv.setOnClickListener(this);
        qq_iv.setOnClickListener(this);
        wx_iv.setOnClickListener(this);
        weibo_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_btn:
                // The dialog appears only after validation passes. A local login sends the typed
                // account in the openId slot, with empty nickname and avatar.
                if(isLogin()){
                    DialogUtils.showProDialog(mainActivity);
                    login("LOCAL", login_account_edit.getText().toString(),"","",login_password_edit.getText().toString());
                }
                break;
            case R.id.find_password_tv:
                // Password recovery and registration open the same fragment, and its mode constant
                // selects which flow it runs.
                mainActivity.showFragment(RegistFindPasswordFragment.newInstance(RegistFindPasswordFragment.FINDPASSWORD, null), true, R.id.container);
                break;
            case R.id.regist_account_tv:
                mainActivity.showFragment(RegistFindPasswordFragment.newInstance(RegistFindPasswordFragment.REGIST, null), true, R.id.container);
                break;
            case R.id.qq_iv:
                // The short code stored in type is sent to the server as the login type once the
                // platform returns the user profile.
                type = "QQ";
                authorize(QZone.NAME);
                break;
            case R.id.wx_iv:
                type = "WX";
                authorize(Wechat.NAME);
                break;
            case R.id.weibo_iv:
                type = "XLWB";
                authorize(SinaWeibo.NAME);
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when the account passes the phone check and the password is non-empty.
     * Only the empty-password case shows a toast here; a failed phone check reports nothing from
     * this method itself.
     */
    private Boolean isLogin(){
        Boolean b = false;
        if (LorlatixUtils.StringUtils.phoneVerification(login_account_edit.getText().toString(),getActivity())){
            if (!LorlatixUtils.StringUtils.isEmpty(login_password_edit.getText().toString())){
                b = true;
            }
            else{
                Toast.makeText(getActivity(),R.string.password_no_null,Toast.LENGTH_SHORT).show();
            }
        }
        return b;
    }

    /**
     * Shows the progress dialog, then requests the user profile with SSO enabled, both when a
     * valid authorization is cached and when it is not. Results arrive in onComplete, onError or
     * onCancel. If getPlatform returns null, nothing is requested and the dialog stays until
     * onResume or onDestroy dismisses it.
     */
    private void authorize(String name) {
        DialogUtils.showProDialog(getActivity());
        Platform plat = ShareSDK.getPlatform(getActivity(), name);
        if (plat != null) {
            if(plat.isAuthValid()){
                plat.setPlatformActionListener(this);
                plat.SSOSetting(true);
                plat.showUser(null);
                return;
            }else {
                Log.e(Constant.TAG, "no auth-------------->");
                plat.setPlatformActionListener(this);
                plat.SSOSetting(true);
                plat.showUser(null);
            }
        }
    }

    private void login(String type,String openId,String nickName,String avatar,String pwd){
        LogUtils.e(URLContent.URL_LONGIN);
        // The TypeToken carries the full generic type ResPonse<MyDto> to the callback, because a
        // plain class literal cannot express the type argument for parsing.
        lorlaTixNetEnginClient.requestNet(URLContent.URL_LONGIN, getRequestParams(type, openId, nickName, avatar, pwd), new LorlatixRequestCallBack(new LorlatixRequestCallBack.RquestCallBackListener<MyDto>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResPonse<MyDto> respones) {
                DialogUtils.dismissProDialog();
                // Three outcomes: a null reply only logs and leaves the user on this screen;
                // status 200 saves the data and goes on to the RongIM connection; any other status
                // shows the server's message text.
                if (respones == null || respones.getStatus()==200) {
                    if(respones == null)
                        Log.d(Constant.TAG, "rp:"+respones);
                    else{
                        saveMyData(respones);
                        connect(respones.getResponse().getRongToken());
                    }
                }
                else
                    Toast.makeText(getActivity(), respones.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception ex) {
                DialogUtils.dismissProDialog();
                Toast.makeText(getActivity(), "登录失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }
        }, new TypeToken<ResPonse<MyDto>>() {
        }.getType()));
    }

    /**
     * 存储个人信息
     */
    private void saveMyData(ResPonse<MyDto> rp) {
        // Everything goes into one shared preference store. The account and password come from the
        // edit fields at response time, not from the request, and they are what initView prefills
        // next time. memberLevel is turned into a string by concatenation.
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "userId", rp.getResponse().getUserId());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "nickName", rp.getResponse().getNickname());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "tokenId", rp.getResponse().getId());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "rongToken", rp.getResponse().getRongToken());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "token", rp.getResponse().getToken());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "password", login_password_edit.getText().toString());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "account", login_account_edit.getText().toString());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "luckDrawId", rp.getResponse().getLuckDrawId());
        LorlatixUtils.PreferenceHelper.write(mainActivity, "lorlatix", "memberLevel", rp.getResponse().getMemberLevel()+"");
        UserDto userDto = new UserDto();
        // parseInt throws NumberFormatException if the server's userId is not a decimal integer,
        // which would abort the rest of the success handling.
        userDto.setUserId(Integer.parseInt(rp.getResponse().getUserId()));
        userDto.setNickName(rp.getResponse().getNickname());
        userDto.setAvatar(rp.getResponse().getAvatar());
        updateDB(userDto);
    }

    /**
     * 登录参数
     */
    private RequestParams getRequestParams(String type,String openId,String nickName,String avatar,String pwd){
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("openId", openId);
        requestParams.addBodyParameter("nickName", nickName);
        // pointXY is read from the static MainActivity.location, so it carries whatever position
        // the activity last stored there.
        requestParams.addBodyParameter("pointXY", MainActivity.location);
        requestParams.addBodyParameter("avatar", avatar);
        requestParams.addBodyParameter("pwd", pwd);
        return requestParams;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // ShareSDK's per-platform db holds the authorized user's id, name and icon. The id is
        // stored as openId and sent in place of an account, with an empty password, using the type
        // chosen by the last tapped button.
        Log.e(Constant.TAG, "db-id:" + platform.getDb().getUserId());
        Log.e(Constant.TAG, "db-name:" + platform.getDb().getUserName());
        Log.e(Constant.TAG, "db-profile_image_url:" + platform.getDb().getUserIcon());
        LorlatixUtils.PreferenceHelper.write(getActivity(), "lorlatix", "openId", platform.getDb().getUserId());
        login(type,platform.getDb().getUserId(),
                platform.getDb().getUserName(),
                platform.getDb().getUserIcon(),
                "");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        Log.e(Constant.TAG, "---onError---");
        // Authorization failure and cancellation only close the dialog and leave the user on this
        // screen.
        DialogUtils.dismissProDialog();

    }

    @Override
    public void onCancel(Platform platform, int i) {

        Log.e(Constant.TAG, "---onCancel---");
        DialogUtils.dismissProDialog();
    }

    private RequestParams getRequestParams(){
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token"));
        return requestParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still open, so it does not outlive the fragment, and shuts down the
        // ShareSDK instance that initData started.
        DialogUtils.dismissProDialog();
        ShareSDK.stopSDK(mainActivity);
    }

    /**
     * 连接融云
     */
    private void connect(String token) {

        LogUtils.e("--connect--"+mainActivity.getApplicationInfo().packageName +"----"+LorlatixApplication.getCurProcessName(mainActivity.getApplicationContext()));
        if (mainActivity.getApplicationInfo().packageName.equals(LorlatixApplication.getCurProcessName(mainActivity.getApplicationContext()))) {

            LogUtils.e("--融云connect--"+mainActivity.getApplicationInfo().packageName);
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    LogUtils.e("--融云Token 错误--");
                    DialogUtils.dismissProDialog();
                    Toast.makeText(mainActivity, "登录失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String userid) {
                    LogUtils.e("--融云onSuccess--" + userid);
                    // Registers the shared RongCloudEvent listeners and makes MainActivity, not
                    // this fragment, the connection status listener. The next screen is
                    // WelcomFragment when MainActivity has at least one advert loaded, otherwise
                    // ManagerFragment2.
                    RongCloudEvent.getInstance().setOtherListener();
                    RongIM.getInstance().getRongIMClient().setConnectionStatusListener(mainActivity);
                    Toast.makeText(mainActivity, R.string.login_success, Toast.LENGTH_SHORT).show();
                    if (MainActivity.advertDtos != null && MainActivity.advertDtos.size()!=0) {
                        mainActivity.showFragment(WelcomFragment.newInstance(null,null),false,R.id.container);
                    }else{
                        mainActivity.showFragment(ManagerFragment2.newInstance(null, null), false, R.id.container);
                    }
                    DialogUtils.dismissProDialog();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.e("--融云onError--"+errorCode.getMessage().toString());
                    DialogUtils.dismissProDialog();
                    Toast.makeText(mainActivity, "登录失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 消息接收
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        @Override
        public boolean onReceived(Message message, int i) {

            LogUtils.e("--get Message ---" + message.toString());
            return false;
        }
    }
    /**
     * Both buttons of the dropped-connection dialog end the whole process through System.exit, so
     * either choice closes the app.
     */
    DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            System.exit(0);
        }
    };

    DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            System.exit(0);
        }
    };
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is handled, by showing the hint dialog; every other
        // status is ignored.
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                Log.d(Constant.TAG, "onchange:"+connectionStatus);
                DialogUtils.showHintDialog(mainActivity, negative, positive, getString(R.string.dropped_hint_msg), getString(R.string.hint));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog left open after returning to this screen, for example when a third-party
        // authorization screen returns without calling back.
        DialogUtils.dismissProDialog();
    }

    /**
     * 保存本地数据在本地数据库
     */
    private void updateDB(UserDto userDto) {

        // Works as an upsert keyed on userId: with no matching row (or a null result) the user is
        // inserted, otherwise the matching rows get the new nickname and avatar. For example, a
        // second login as user 42 updates the existing row instead of adding a duplicate.
        List<UserDto> temp1 = DaoFactory.getIntance().queryAllEntityBySelector(Selector.from(UserDto.class).where("userId", "=", Long.valueOf(userDto.getUserId())));
        if (temp1 == null || temp1.isEmpty()) {
            DaoFactory.getIntance().saveEntity(userDto);
        }else{
            DaoFactory.getIntance().updateEntityBySelector(userDto, UserDto.class, WhereBuilder.b("userId", "=", Long.valueOf(userDto.getUserId())));
        }
    }
}
