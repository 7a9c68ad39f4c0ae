/*
 * Bridges a WebView page to native code: each annotated method is called from page JavaScript with
 * one string argument, usually JSON, and turns it into an app action. Actions include opening
 * chats, dialing, logging out, picking or taking photos, showing maps, sharing, paying and playing
 * videos. The WebView and the last chat target are static, so every instance shares them and the
 * most recently built one wins. Methods that launch fragments or pickers rely on the hosting
 * activity being MainActivity or on a fragment having been passed in.
 */
package com.lorlatix.banye.JS;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.activity.MultyLocationActivity;
import com.lorlatix.banye.alipay.WXPay;
import com.lorlatix.banye.base.BaseFragment;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.PayDto;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.fragment.LoginFragment;
import com.lorlatix.banye.fragment.ToEncounterFragment;
import com.lorlatix.banye.fragment.UpdatePasswordFragment;
import com.lorlatix.banye.net.QueryHelper;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.utils.PicturSelectUtils;
import com.lorlatix.banye.widget.ShareModel;

import io.rong.imkit.RongIM;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJs {
    public Activity mActivity;
    public BaseFragment fragment;
    /**
     * Static so callbacks such as getToken can reach the page; each new MyJs replaces it.
     */
    public static WebView thisWebView;
    /**
     * Set by startChat even when the id is rejected or not found locally.
     */
    public static String userId;

    /**
     * Use this constructor for updateImg, takePhoto and openVideo, which act through the fragment.
     */
    public MyJs(Activity activity, WebView webView, BaseFragment fragmengt) {
        thisWebView = webView;
        this.mActivity = activity;
        this.fragment = fragmengt;
    }

    /**
     * Leaves fragment null, so fragment-based bridge calls cannot work on instances built this
     * way.
     */
    public MyJs(Activity activity, WebView webView) {
        thisWebView = webView;
        this.mActivity = activity;
    }

    /**
     * Example: the page passes "\"42\"", which gives userid 42; if that matches the stored own id,
     * a toast is shown and nothing opens.
     */
    @JavascriptInterface
    public void startChat(String id) {
        // only a quoted id is accepted; anything else leaves the id empty
        String userid = "";
        if (id.startsWith("\"") && id.endsWith("\"")) {
            userid = id.substring(1, id.length() - 1);
        }
        userId = userid;
        String myUserId = LorlatixUtils.PreferenceHelper.readString(this.mActivity, "lorlatix", "userId");
        if (userid.equals(myUserId)) {
            Toast.makeText(this.mActivity, "不能和自己聊天!", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.e("--startChat--" + userid);
        // If the user is not cached locally, a user-info request is sent and no chat opens on this
        // call; only a cached user opens a private chat titled with the first row's nickname.
        List<UserDto> temp = DaoFactory.getIntance().queryAllEntityBySelector(Selector.from(UserDto.class).where("userId", "=", userid));
        if (temp == null || temp.size() <= 0) {
            new QueryHelper(this.mActivity).getUserInfo("", userid, 1);
            return;
        }
        LogUtils.e("temp == " + temp.size());
        RongIM.getInstance().startPrivateChat(this.mActivity, userid, temp.get(0).getNickName());
    }

    @JavascriptInterface
    public void back(String info) {
        // Inside MainActivity, back steps through its own navigation; any other host activity is
        // closed.
        if (this.mActivity instanceof MainActivity) {
            MainActivity ma = (MainActivity) this.mActivity;
            ma.backspace();
            return;
        }
        this.mActivity.finish();
    }

    /**
     * The number is appended raw to a tel: URI and dialed directly with ACTION_CALL.
     */
    @JavascriptInterface
    public void callphone(String phoneNum) {
        LogUtils.e("--callPhone--" + phoneNum);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        this.mActivity.startActivity(intent);
    }

    /**
     * The host must be MainActivity or the cast throws; the argument is ignored.
     */
    @JavascriptInterface
    public void logOut(String phoneNum) {
        MainActivity ma = (MainActivity) this.mActivity;
        RongIM.getInstance().disconnect(true);
        // A null name with the inclusive flag pops the whole back stack, so the login screen is
        // shown without earlier pages beneath it.
        ma.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ma.showFragment(LoginFragment.newInstance(LoginFragment.EXTRA_HAS_ACCOUNT, LoginFragment.EXTRA_NO_PSW), false, R.id.container);
    }

    @JavascriptInterface
    public void updatePwd(String phoneNum) {
        MainActivity ma = (MainActivity) this.mActivity;
        // The one page value is passed as both arguments of newInstance.
        ma.showFragment(UpdatePasswordFragment.newInstance(phoneNum, phoneNum), true, R.id.container);
    }

    @JavascriptInterface
    public void updateImg(String json) {
        // The JSON argument is ignored; the picker result goes to the stored fragment.
        PicturSelectUtils.openLocalActOrTakePhoto(this.fragment);
    }

    @JavascriptInterface
    public void openMap(String json) {
        String pageType = null;
        try {
            JSONObject jsobj = new JSONObject(json);
            pageType = jsobj.getString("mapType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing "mapType" key or bad JSON leaves pageType null, so nothing opens.
        if (pageType != null) {
            Log.e("openMap", json);
            Intent intent = new Intent(this.mActivity, MultyLocationActivity.class);
            // Example: mapType "0" opens the h5_GIRL_BOY view; "3" opens native_bar with storeType
            // "3".
            if (pageType.equals("0")) {
                intent.putExtra("type", "h5_GIRL_BOY");
            } else {
                intent.putExtra("type", "native_bar");
                intent.putExtra("storeType", pageType);
            }
            // Started for a result with request code 0, so the host activity receives the chosen
            // location.
            this.mActivity.startActivityForResult(intent, 0);
        }
    }

    @JavascriptInterface
    public void shopMap(String id) {
        Log.e("shopMap", id);
        String address = null;
        try {
            JSONObject jsobj = new JSONObject(id);
            address = jsobj.getString("add");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON must carry an "add" address; without it no route search starts.
        if (address != null) {
            Intent intent = new Intent(this.mActivity, MultyLocationActivity.class);
            intent.putExtra("type", "route_search");
            intent.putExtra("address", address);
            this.mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void takePhoto(String json) {
        // Only a ToEncounterFragment host may open the camera; other hosts ignore the call.
        if (this.fragment instanceof ToEncounterFragment) {
            PicturSelectUtils.openCameraImage(this.fragment);
        }
    }

    @JavascriptInterface
    public void shareAction(String json) {
        LogUtils.e("--shareAction--" + json);
        String shareTitle = "";
        String shareUrl = "";
        String imageUrl = "";
        String text = "";
        // Keys are read in order and the first missing one stops parsing, so with "viewUrl" absent
        // the type and url are set while the image URL and text stay empty.
        try {
            JSONObject jsonObject = new JSONObject(json);
            shareTitle = jsonObject.getString("shareType");
            shareUrl = jsonObject.getString("url");
            imageUrl = jsonObject.getString("viewUrl");
            text = jsonObject.getString("content");
        } catch (JSONException e) {
            LogUtils.e("--jsonObject err--" + e.getMessage());
        }
        ShareModel model = new ShareModel();
        model.setType(shareTitle);
        model.setImageUrl(imageUrl);
        // The shared text always ends with a fixed suffix and the title is always the same fixed
        // string, whatever the page sends.
        model.setText(text + "--伴夜");
        model.setTitle("分享");
        model.setUrl(shareUrl);
        LorlatixUtils.showShareView(this.mActivity, model);
    }

    @JavascriptInterface
    public void getToken(String info) {
        // Bridge methods run off the UI thread, so the WebView is only touched inside a posted
        // Runnable.
        thisWebView.post(new Runnable() {
            @Override
            public void run() {
                String token = LorlatixUtils.PreferenceHelper.readString(MyJs.this.mActivity, "lorlatix", "token");
                // Hands the stored token back by calling the page's tokens function with it.
                String call = "javascript:tokens('" + token + "');";
                MyJs.thisWebView.loadUrl(call);
            }
        });
    }

    @JavascriptInterface
    public void pay(String json) {
        Log.e("pay", json);
        Gson gson = new Gson();
        // Gson returns null for empty input, which is reported as a server error.
        PayDto payDto = gson.fromJson(json, PayDto.class);
        if (payDto == null) {
            Toast.makeText(this.mActivity, "服务器出错!", Toast.LENGTH_SHORT).show();
            return;
        }
        WXPay wxPay = new WXPay(this.mActivity);
        // "wxzf" selects mode 0 and "zfbzf" mode 1; any other style does nothing. The amount is
        // turned into hundredths and rounded, so 12.34 becomes 1234.
        if (payDto.getPayStyle().equals("wxzf")) {
            wxPay.pay(0, payDto.getGoodsName(), Math.round(payDto.getCashPay() * 100.0f), payDto.getOrder());
        } else if (payDto.getPayStyle().equals("zfbzf")) {
            wxPay.pay(1, payDto.getGoodsName(), Math.round(payDto.getCashPay() * 100.0f), payDto.getOrder());
        }
    }

    @JavascriptInterface
    public void openVideo(String json) {
        String url = null;
        try {
            JSONObject jsobj = new JSONObject(json);
            url = jsobj.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing "url" key or bad JSON leaves url null, so nothing plays.
        if (url != null) {
            Log.e("openVideo:", url);
            // The MIME type comes from the URL's extension, so ".../clip.mp4" resolves through
            // "mp4"; an unknown extension gives a null type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
            mediaIntent.setDataAndType(Uri.parse(url), type);
            // Started through the fragment, so this needs an instance built with one.
            this.fragment.startActivity(mediaIntent);
        }
    }
}
