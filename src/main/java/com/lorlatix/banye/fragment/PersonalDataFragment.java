/*
 * Shows the user's profile editor as an H5 page in a WebView and uploads a new avatar chosen on
 * the native side. initWeb enables JavaScript and storage, installs the WebView and Chrome
 * clients, exposes MyJs to the page as "native" and loads data.html with the stored token and
 * userId. File inputs in the page open a chooser offering content, camera, camcorder and recorder,
 * and the camera target path goes into the static mCameraFilePath. onActivityResult turns request
 * codes 5001 and 5002 into an avatar upload. A successful upload reloads the same page.
 */
package com.lorlatix.banye.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.Constant;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;
import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.utils.PicturSelectUtils;

import java.io.File;

/**
 * 个人资料
 */
public class PersonalDataFragment extends BaseFragmentAdapter {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    @ViewInject(R.id.my_personal_web)
    private WebView my_personal_web;
    /**
     * Static, so the page's pending file callback outlives this instance and can be reached from
     * other classes; each openFileChooser call replaces it.
     */
    public static ValueCallback<Uri> mUploadMessage;
    /**
     * Static target path of the latest camera capture, rewritten every time a chooser is built.
     */
    public static String mCameraFilePath;
    private String fileStr;
    private String picturePath;
    private LorlaTixNetEnginClient lorlaTixNetEnginClient;
    /**
     * Kept after initWeb so that upHead can reload exactly the same page, query string included.
     */
    String urlString;
    /**
     * Holds the inflated view so that getView can return it.
     */
    private View rootView;// 缓存Fragment view

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PersonalDataFragment.
     */
    public static com.lorlatix.banye.fragment.PersonalDataFragment newInstance(String param1, String param2) {
        com.lorlatix.banye.fragment.PersonalDataFragment fragment = new com.lorlatix.banye.fragment.PersonalDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getView() {

        // Returns the root cached in onCreateView instead of the base implementation's view; it is
        // null until onCreateView has run.
        return rootView;
    }

    public PersonalDataFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = initView(inflater, R.layout.personal_data_fragment);
        return rootView;
    }

    @Override
    public void findViewById(View view) {
        ViewUtils.inject(this, view);
    }

    @Override
    public void initData() {
        // upHead depends on this client, and it is created before initWeb loads the page.
        lorlaTixNetEnginClient = new LorlaTixNetEnginClient();
        initWeb();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        // Requires findViewById to have injected the WebView first.
        WebSettings webSetting = my_personal_web.getSettings();
        // 支持JavaScirpt
        webSetting.setJavaScriptEnabled(true);
        // 设置编码格式
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        // 缓存
        String dir = getActivity().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(dir);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        String appCachePath = getActivity().getApplicationContext()
                .getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        // The clients are installed before the JS bridge and loadUrl, so the first page load
        // already goes through them.
        setWebListenner();
        // Page scripts reach MyJs as window.native; it receives the activity, the WebView and this
        // fragment so that calls from the page can act on all three.
        my_personal_web.addJavascriptInterface(new MyJs((MainActivity) getActivity(), my_personal_web, this),
                "native");

        // Token and userId come from the "lorlatix" preferences, e.g. stored T and U give
        // ...data.html?token=T&userId=U.
        urlString = URLContent.H5_URL_ROOT
                + "data.html?token=" + LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token") + "&userId="
                + LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "userId");
        my_personal_web.loadUrl(urlString);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setWebListenner() {
        // Runs the base setup first and then installs the clients below, so these are the ones in
        // force.
        super.setWebListenner();
        my_personal_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link tap is routed to BaseWebFragment.openLink; returning true stops the
                // WebView from loading the URL itself.
                BaseWebFragment.openLink(view, url);
                return true;// true表示此事件在此处被处理，不需要再广播
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 不记录查询参数（含token）
                int queryStart = url.indexOf('?');
                // e.g. ".../data.html?token=abc&userId=7" is logged as ".../data.html"; a URL
                // without '?' is logged whole.
                Log.e(Constant.TAG, queryStart >= 0 ? url.substring(0, queryStart) : url);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        my_personal_web.setWebChromeClient(new WebChromeClient() {
            //扩展浏览器上传文件

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                LogUtils.e("---openFileChooser--");
                mUploadMessage = uploadMsg;
                getActivity().startActivityForResult(
                        Intent.createChooser(createDefaultOpenableIntent(),
                                "File Chooser"), 10000);
            }

            // Behaves like the two-argument form; the capture hint is only logged and does not
            // change the chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                LogUtils.e("---openFileChooser--capture = " + capture);
                mUploadMessage = uploadMsg;
                getActivity().startActivityForResult(
                        Intent.createChooser(createDefaultOpenableIntent(),
                                "File Chooser"), 10000);
            }

            // 返回一个默认的 Intent，用户可以通过界面选择内容
            private Intent createDefaultOpenableIntent() {
                // Create and return a chooser with the default OPENABLE
                // actions including the camera, camcorder and sound
                // recorder options.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                // The content picker accepts any openable item of any type; it becomes the
                // EXTRA_INTENT of a chooser whose extra entries are the camera, camcorder and
                // recorder intents.
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                Intent chooser = createChooserIntent(createCameraIntent(),
                        createCamcorderIntent(), createSoundRecorderIntent());
                chooser.putExtra(Intent.EXTRA_INTENT, i);
                return chooser;
            }

            // 返回一个Intent.EXTRA_INITIAL_INTENTS，用于传递给系统activity 选择内容
            private Intent createChooserIntent(Intent... intents) {
                // Initial intents appear as additional choices next to the apps that match
                // EXTRA_INTENT.
                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                return chooser;
            }

            // 用于开启拍照的activity，并把返回的照片，转成URI,赋值给全局mCameraFilePath

            private Intent createCameraIntent() {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Photos are targeted at a browser-photos folder under the public DCIM directory
                // on external storage.
                File externalDataDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File cameraDataDir = new File(
                        externalDataDir.getAbsolutePath()
                                + File.separator
                                + "browser-photos");

                // 用照片的绝对路径生成一个文件 UTL
                mCameraFilePath = cameraDataDir.getAbsolutePath()
                        + File.separator + System.currentTimeMillis()
                        + ".jpg";

                // The file name is the current time in milliseconds, e.g.
                // browser-photos/<millis>.jpg, so each chooser build gets a new path; EXTRA_OUTPUT
                // tells the camera app to write the photo there.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(mCameraFilePath)));
                return cameraIntent;
            }

            private Intent createCamcorderIntent() {
                // Has no output extra, so the recording app chooses where the video goes.
                return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            }

            private Intent createSoundRecorderIntent() {
                return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is dismissed for every result, whether cancelled or not.
        DialogUtils.dismissProDialog();

        LogUtils.e("-ManagerFragment---onActivityResult--" + requestCode + " --- " + data);

        // Cancelled results end here without any upload.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Without a data uri, codes 5001 and 5002 upload PicturSelectUtils.cropImageUri
            // instead; any other code, including the chooser's 10000, returns without action.
            if (data == null || data.getData() == null) {
                switch (requestCode) {
                    case 5001:
                    case 5002:
                        upHead(PicturSelectUtils.cropImageUri);
                        break;
                }
                return;
            }
            LogUtils.e("--onActivityResult--" + data.getData().toString());
            // With a data uri, 5001 and 5002 both upload that uri, and other codes are ignored.
            switch (requestCode) {
                case 5001:
                    upHead(data.getData());
                    break;
                case 5002:
                    upHead(data.getData());
                    break;
            }
        }
    }

    /**
     * Sends the picked image to URL_MODIFY_MYINFORMATION and parses the reply as ResPonse<String>.
     */
    private void upHead(Uri result) {
        LogUtils.e("--upHead--" + result.toString());
        lorlaTixNetEnginClient.requestNet(URLContent.URL_MODIFY_MYINFORMATION, getRequestParams(result), new LorlatixRequestCallBack(new LorlatixRequestCallBack.RquestCallBackListener<String>() {
            @Override
            public void onStart() {
                LogUtils.e("--onStart--");
            }

            @Override
            public void onSuccess(ResPonse<String> rp) {
                LogUtils.e("--onSuccess--" + rp.getMessage());
                // Only status 200 reloads the page and shows the success toast; any other status
                // is only logged.
                if (rp.getStatus() == 200) {
                    my_personal_web.loadUrl(urlString);
                    Toast.makeText(getActivity(), "头像上传成功！", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Exception ex) {
                LogUtils.e("--onFailure--" + ex.getMessage());
                // A network or parsing failure shows the failure toast, and the page is not
                // reloaded.
                Toast.makeText(getActivity(), "头像上传失败！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                LogUtils.e("--onLoading--");
            }

            @Override
            public void onCancelled() {
                LogUtils.e("--onCancelled--");
            }
        }, new TypeToken<ResPonse<String>>() {
        }.getType()));
    }

    /**
     * Builds the upload body from the stored token and the image at the uri's resolved file path,
     * which imgToBase64 encodes to Base64 text sent as the avatar field.
     */
    public RequestParams getRequestParams(Uri result) {
        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("token", LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token"));
        Log.e("用户头像路:", LorlatixUtils.FileUtils.getPathFromUri(result, getActivity()));
        requestParams.addBodyParameter("avatar", LorlatixUtils.ToolFor9Ge.imgToBase64(LorlatixUtils.FileUtils.getPathFromUri(result, getActivity()), 30));
        return requestParams;
    }

}
