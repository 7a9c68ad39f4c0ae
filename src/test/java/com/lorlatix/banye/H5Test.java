/*
 * Drives the app's H5 screens under Robolectric. Each test logs in through TestApp, shows a
 * BaseWebFragment in MainActivity's container and takes the MyJs object the fragment registered on
 * its WebView under "native". It then calls that object as a page script would. The static block
 * starts TestServer once per class, so page URLs can be built from the "banye.server" system
 * property. The @After method clears the WeChat paid flag and the Alipay result status, so a pay
 * outcome set in one test cannot carry into the next. show is also used by JsBridgeTest, and every
 * toast check goes through assertToast.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.alipay.sdk.app.PayTask;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.apshare.ShareEntryActivity;
import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.fragment.*;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;
import com.lorlatix.banye.yxapi.YXEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** H5 screens, pay and share through MyJs, and the WeChat / Alipay / Yixin SDK entry points. */
@RunWith(RobolectricTestRunner.class)
public class H5Test {
    static {
        TestServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the static state TestApp resets, whatever
        // an earlier test logged in or stored.
        TestApp.resetAppStatics();
    }

    @After
    public void resetStandIns() {
        // These flags are static on the SDK classes, so without this reset a later pay call in
        // another test would read this test's outcome.
        WXAPIFactory.setPaid(false);
        PayTask.setResultStatus(null);
    }

    /** Shows the H5 fragment in the container (toasts so far cleared) and returns the MyJs its page sees as "native". */
    static MyJs show(MainActivity main, BaseWebFragment fragment) {
        main.showFragment(fragment, true, R.id.container);
        // Idling the main looper runs the queued fragment transaction, so the fragment's view and
        // WebView exist before getWebView is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Toasts raised while the screen opened are dropped, so a later toast assertion can only
        // match the call under test.
        ShadowToast.reset();
        // Yields null if nothing was registered under "native"; any other registered type fails
        // the cast.
        return (MyJs) shadowOf(fragment.getWebView()).getJavascriptInterface("native");
    }

    @Test
    public void everyH5ScreenLoadsItsPageWithTokenAndCarriesMyJs() {
        MainActivity main = TestApp.loggedIn("13970000001");
        String token = LorlatixUtils.PreferenceHelper.readString(main, "lorlatix", "token");
        assertNotNull(token);
        Object[] cases = {
                MyAttentionFragment.newInstance(null, null), "Concern.html?",
                MyCollectionFragment.newInstance(null, null), "Collection.html?",
                MyOrderFragment.newInstance("findpassword", null), "orderList.html?",
                MyMessageFragment.newInstance(null, null), "myMessage.html?",
                IntegralShopFragment.newInstance(null, null), "goodsShop.html?",
                MemberInformationFragment.newInstance(null, null), "notice.html?",
                CouponFragment.newInstance(null, null), "coupon.html?",
                RechargeFragment.newInstance(null, null), "pay.html?",
                SetFragment.newInstance(null, null), "Set.html?",
                FindFragment.newInstance(null, null), "Activity.html?",
                MerchantlistFragment.newInstance("2", null), "Bar.html?storeType=2&",
                MerchantFragment.newInstance("17", null), "BarD.html?storeId=17&",
                BridesmaidGroomsmanFragment.newInstance("1", null), "Girl.html?gender=1&",
                ToEncounterFragment.newInstance(null, null), "Encounter.html?",
                MyPhotoFragment.newInstance("5", null), "Photo.html?id=5&",
                MyVideoFragment.newInstance("6", null), "video.html?id=6&",
                MySubDynamicFragment.newInstance("7", "alnum"), "Photo.html?id=7&",
                MySubDynamicFragment.newInstance("8", "video"), "video.html?id=8&" };
        for (int i = 0; i < cases.length; i += 2) {
            BaseWebFragment fragment = (BaseWebFragment) cases[i];
            MyJs js = show(main, fragment);
            WebView web = fragment.getWebView();
            assertSame(fragment, TestApp.shown(main));
            // An outside link given to the WebViewClient must leave the WebView: the next started
            // activity carries exactly that URL as its data.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/"); // to the browser
            assertEquals("https://example.com/", shadowOf(main).getNextStartedActivity().getDataString());
            assertEquals("http://" + System.getProperty("banye.server") + "/banye/pages/" + cases[i + 1]
                    + "token=" + token, shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // The bridge keeps the fragment and activity it was built with; later calls such as
            // back and logOut navigate through them.
            assertSame(fragment, js.fragment);
            assertSame(main, js.mActivity);
        }
    }

    @Test
    public void payGoesToWeChatOrAlipayInFenAndTellsTheResult() throws Exception {
        MainActivity main = TestApp.loggedIn("13970000002");
        MyJs js = show(main, RechargeFragment.newInstance(null, null));

        // The WeChat request must carry the order as prepayId and Constant.APP_ID, and the API
        // must be registered with that id. While the paid flag is false the result toast is
        // "未完成支付".
        js.pay("{\"payStyle\":\"wxzf\",\"cashPay\":12.5,\"goodsName\":\"套餐\",\"order\":\"wx-1\"}");
        PayReq req = (PayReq) WXAPIFactory.getLastReq();
        assertEquals("wx-1", req.prepayId);
        assertEquals(Constant.APP_ID, req.appId);
        assertEquals(Constant.APP_ID, WXAPIFactory.getRegisteredAppId());
        assertToast("未完成支付");
        // From here on, the WeChat call reports success, so the next pay must toast "支付成功".
        WXAPIFactory.setPaid(true);
        js.pay("{\"payStyle\":\"wxzf\",\"cashPay\":1,\"goodsName\":\"套餐\",\"order\":\"wx-2\"}");
        assertToast("支付成功");

        // The recorded Alipay order info is cleared, so the assertion below can only see what this
        // pay call built.
        TestApp.setStatic(PayTask.class, "sLastOrderInfo", null);
        js.pay("{\"payStyle\":\"zfbzf\",\"cashPay\":4.99,\"goodsName\":\"套餐\",\"order\":\"ali-1\"}");
        assertToast("未完成支付");
        // The order string is built from the JSON: order goes to out_trade_no, goodsName to both
        // subject and body, and cashPay is written as given, so 4.99 becomes total_fee="4.99".
        assertEquals("out_trade_no=\"ali-1\"&subject=\"套餐\"&body=\"套餐\"&total_fee=\"4.99\"",
                PayTask.getLastOrderInfo());
        // With the result status set to "9000", the next Alipay call must end in the success
        // toast.
        PayTask.setResultStatus("9000");
        js.pay("{\"payStyle\":\"zfbzf\",\"cashPay\":3,\"goodsName\":\"套餐\",\"order\":\"ali-2\"}");
        assertToast("支付成功");

        // "null" gives no JSON object; pay must answer with the "服务器出错!" toast rather than throw.
        js.pay("null");
        assertToast("服务器出错!");
    }

    /** Waits (Alipay answers on its own thread) until a toast appears, and checks its text. */
    private static void assertToast(String text) {
        // Polls through TestServer.waitFor, because the Alipay result arrives from another thread
        // and checking at once could run before its toast.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // Resetting makes the next assertToast wait for a fresh toast instead of matching this one
        // again.
        ShadowToast.reset();
    }

    @Test
    public void shareActionOffersPlatformsAndSharesThePageModel() throws Exception {
        MainActivity main = TestApp.loggedIn("13970000003");
        MyJs js = show(main, MerchantFragment.newInstance("3", null));
        final Platform.ShareParams[] shared = new Platform.ShareParams[1];
        // A Platform reporting QZone.NAME records the params it is given and then hands them on to
        // the normal share. The test expects that share to end in "分享失败".
        Platform qzone = new Platform(main.getApplicationContext()) {
            @Override
            public String getName() {
                return QZone.NAME;
            }

            @Override
            public void share(Platform.ShareParams params) {
                shared[0] = params;
                super.share(params);
            }
        };
        // ShareSDK keeps its platforms in a private static map. The test puts qzone there by
        // reflection so the share dialog resolves QZone to this recording instance.
        Field field = ShareSDK.class.getDeclaredField("sPlatforms");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, Platform> platforms = (Map<String, Platform>) field.get(null);
        platforms.put(QZone.NAME, qzone);
        try {
            js.shareAction("{\"shareType\":\"1\",\"url\":\"http://x/BarD.html\",\"viewUrl\":\"http://x/p.png\","
                    + "\"content\":\"好店\"}");
            assertTrue(DialogUtils.dialog.isShowing());
            assertEquals("微信", ((TextView) DialogUtils.dialog.findViewById(R.id.dialog_first_tv)).getText().toString());
            assertEquals("新浪微博", ((TextView) DialogUtils.dialog.findViewById(R.id.dialog_three_tv)).getText().toString());
            // Clicking the dialog's second entry shares to the platform registered above and must
            // close the dialog, leaving DialogUtils.dialog null.
            DialogUtils.dialog.findViewById(R.id.dialog_second_tv).performClick();
            assertNull(DialogUtils.dialog);
            assertEquals("分享", shared[0].getTitle());
            // The shared text is the page's content with "--伴夜" appended; the title is always
            // "分享".
            assertEquals("好店--伴夜", shared[0].getText());
            assertEquals("http://x/p.png", shared[0].getImageUrl());
            assertEquals("http://x/BarD.html", shared[0].getUrl());
            assertToast("分享失败");
        } finally {
            // Removed in finally so the shared ShareSDK registry is restored even when an
            // assertion fails.
            platforms.remove(QZone.NAME);
        }
    }

    @Test
    public void sdkEntryPointsRegisterAndStartAsDeclared() throws Exception {
        // Clearing the registered id first proves that the broadcast below is what registers it.
        TestApp.setStatic(WXAPIFactory.class, "sRegisteredAppId", null);
        // A receiver for the WeChat refresh action must register Constant.APP_ID once the
        // broadcast is delivered on the main looper.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constant.APP_ID, WXAPIFactory.getRegisteredAppId());

        // Both SDK entry activities must be declared exported and must finish themselves as soon
        // as they are set up.
        for (Class<?> type : new Class<?>[] { ShareEntryActivity.class, YXEntryActivity.class }) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            assertTrue(info.exported);
            @SuppressWarnings("unchecked")
            android.app.Activity started = Robolectric.buildActivity(
                    (Class<android.app.Activity>) type, intent).setup().get();
            assertTrue(started.isFinishing());
        }
    }
}
