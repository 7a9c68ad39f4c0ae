/*
 * Calls MyJs methods directly with the string arguments a page would pass. It then checks the
 * toasts, started intents, shown fragments and RongIM state they leave behind. Each test logs in
 * through TestApp and takes the bridge from H5Test.show. latestChat reads the first conversation
 * RongIMClient lists; it reads the array right after the call, so it depends on the callback
 * having run by then.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.activity.MultyLocationActivity;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.fragment.LoginFragment;
import com.lorlatix.banye.fragment.MerchantFragment;
import com.lorlatix.banye.fragment.SetFragment;
import com.lorlatix.banye.fragment.ToEncounterFragment;
import com.lorlatix.banye.fragment.UpdatePasswordFragment;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.LorlatixUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** MyJs as an H5 page calls it ("native" on the page's WebView). */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    static {
        TestServer.ensureStarted();
    }

    @Before
    public void setUp() {
        TestApp.resetAppStatics();
    }

    private static Conversation latestChat() {
        final Conversation[] latest = new Conversation[1];
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                // An empty conversation list gives null, so a caller reading getTargetId on it
                // fails.
                latest[0] = list.isEmpty() ? null : list.get(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return latest[0];
    }

    @Test
    public void startChatRefusesSelfOpensKnownUserAndFetchesUnknownOne() throws Exception {
        TestApp.register("13970000102");
        // The second user exists only on the server; its id comes from user/information, and
        // startChat has to fetch it rather than find it locally.
        final String otherId = String.valueOf(new JSONObject(TestApp.post("user/information",
                "mobile", "13970000102", "userId", "")).getJSONObject("response").getInt("id"));
        MainActivity main = TestApp.loggedIn("13970000101");
        MyJs js = H5Test.show(main, MerchantFragment.newInstance("1", null));
        String myId = LorlatixUtils.PreferenceHelper.readString(main, "lorlatix", "userId");

        // The argument is a JSON string literal, hence the added quotes; the user's own id is
        // refused with a toast.
        js.startChat("\"" + myId + "\"");
        assertEquals("不能和自己聊天!", ShadowToast.getTextOfLatestToast());

        UserDto known = new UserDto();
        known.setUserId(970001);
        known.setNickName("老朋友");
        // A user saved locally opens a chat at once, titled with the stored nickname.
        DaoFactory.getIntance().saveEntity(known);
        js.startChat("\"970001\"");
        assertEquals("970001", latestChat().getTargetId());
        assertEquals("老朋友", latestChat().getConversationTitle());

        js.startChat("\"" + otherId + "\"");
        // The unknown user is resolved on the server asynchronously, so the test waits until the
        // newest conversation targets otherId. Its title is then the mobile number.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return otherId.equals(latestChat().getTargetId());
            }
        });
        assertEquals("13970000102", latestChat().getConversationTitle());
    }

    @Test
    public void intentsOpenForValidJsonAndNothingOpensForBadJson() {
        MainActivity main = TestApp.loggedIn("13970000103");
        MyJs js = H5Test.show(main, MerchantFragment.newInstance("1", null));
        ShadowActivity shadow = shadowOf(main);
        // Drains activities started while the screen opened, so the null check below sees only the
        // bad-JSON calls.
        while (shadow.getNextStartedActivity() != null) {
            continue;
        }
        // "oops" is not JSON and "{}" lacks every key; neither may start any activity from
        // openMap, shopMap or openVideo.
        for (String bad : new String[] { "oops", "{}" }) {
            js.openMap(bad);
            js.shopMap(bad);
            js.openVideo(bad);
        }
        assertNull(shadow.getNextStartedActivity());

        js.callphone("13800000000");
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        js.openMap("{\"mapType\":\"0\"}");
        Intent map = shadow.getNextStartedActivity();
        assertEquals(MultyLocationActivity.class.getName(), map.getComponent().getClassName());
        // mapType "0" maps to type "h5_GIRL_BOY"; "2" maps to "native_bar" and passes storeType
        // along.
        assertEquals("h5_GIRL_BOY", map.getStringExtra("type"));
        js.openMap("{\"mapType\":\"2\"}");
        map = shadow.getNextStartedActivity();
        assertEquals("native_bar", map.getStringExtra("type"));
        assertEquals("2", map.getStringExtra("storeType"));

        js.shopMap("{\"add\":\"南山区科技园\"}");
        Intent route = shadow.getNextStartedActivity();
        assertEquals(MultyLocationActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("route_search", route.getStringExtra("type"));
        assertEquals("南山区科技园", route.getStringExtra("address"));

        // openVideo takes the MIME type from the URL's extension, so the mp4 mapping must be
        // registered first.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        js.openVideo("{\"url\":\"http://host/v/clip.mp4\"}");
        Intent video = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://host/v/clip.mp4", video.getDataString());
        assertEquals("video/mp4", video.getType());
    }

    @Test
    public void pageNavigationTokenAndPhotos() {
        MainActivity main = TestApp.loggedIn("13970000104");
        MyJs set = H5Test.show(main, SetFragment.newInstance(null, null));
        ShadowActivity shadow = shadowOf(main);

        // getToken answers by loading javascript:tokens('<token>') into MyJs.thisWebView, the
        // WebView of the last H5 screen, after the main looper runs.
        set.getToken("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:tokens('" + LorlatixUtils.PreferenceHelper.readString(main, "lorlatix", "token")
                + "');", shadowOf(MyJs.thisWebView).getLastLoadedUrl());

        set.updateImg("");
        assertTrue(DialogUtils.dialog.isShowing());
        // The dialog's first entry starts an ACTION_PICK intent.
        DialogUtils.dialog.findViewById(R.id.dialog_first_tv).performClick();
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());
        // takePhoto from the settings page starts nothing; from ToEncounterFragment, below, it
        // starts image capture.
        set.takePhoto("");
        assertNull(shadow.getNextStartedActivity());

        set.updatePwd("13970000104");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.shown(main) instanceof UpdatePasswordFragment);
        // back on the bridge pops UpdatePasswordFragment and returns to the settings fragment the
        // bridge belongs to.
        set.back("");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(set.fragment, TestApp.shown(main));

        // Registers MyAreaTest.Media under authority "media" before the capture call below.
        Robolectric.setupContentProvider(MyAreaTest.Media.class, "media");
        MyJs encounter = H5Test.show(main, ToEncounterFragment.newInstance(null, null));
        encounter.takePhoto("");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());

        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        // logOut must both show LoginFragment and disconnect the RongIM client that log-in
        // connected.
        encounter.logOut("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.shown(main) instanceof LoginFragment);
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // With a plain Activity and no fragment, back finishes that activity.
        new MyJs(other, null).back("");
        assertTrue(other.isFinishing());
    }
}
