/*
 * Robolectric tests of the account flows: phone log-in, third-party log-in, registration, password
 * recovery and password change. Each test drives MainActivity through its real views against a
 * local test server. Clicks idle the main looper so that posted work runs, while server replies
 * arrive asynchronously and are awaited with TestServer.waitFor. TestApp.route swaps a server
 * endpoint's reply and unroute restores it, and the fails helper always undoes a route after use.
 * Statics are reset before each test and any SMS countdown is stopped after it.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.fragment.LoginFragment;
import com.lorlatix.banye.fragment.ManagerFragment2;
import com.lorlatix.banye.fragment.ProtocolFragment;
import com.lorlatix.banye.fragment.RegistFindPasswordFragment;
import com.lorlatix.banye.fragment.UpdatePasswordFragment;
import com.lorlatix.banye.fragment.WelcomFragment;
import com.lorlatix.banye.utils.DialogUtils;
import com.lorlatix.banye.utils.TimerUtils;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: log in, third-party log in, register, find password, update password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static {
        // The static block runs once when the class loads, so the server is up before the first
        // test starts.
        TestServer.ensureStarted();
    }

    @Before
    public void reset() {
        // App state such as advertDtos and DialogUtils.dialog lives in statics that survive
        // between tests in the same process, so it is cleared first.
        TestApp.resetAppStatics();
    }

    @After
    public void stopCountdown() {
        // A zero-length timer ends any verification countdown left running, so it does not keep
        // ticking into the next test.
        TimerUtils.startTimer(0, 0, null, false);
    }

    @Test
    public void logIn() throws Exception {
        String mobile = "13930000101";
        TestApp.register(mobile);
        // The user id is read from the server so the local database row and the stored preference
        // can be checked against it.
        int id = json(TestApp.post("user/information", "mobile", mobile)).getAsJsonObject("response").get("id").getAsInt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A filled advert list marks that the activity's start-up requests have finished before
        // the form is used.
        TestServer.waitFor(() -> !MainActivity.advertDtos.isEmpty());
        // A stale row with the same userId and nickname "old" checks that log-in replaces the
        // cached user rather than adding a second row; the single row with the mobile as nickname
        // is asserted at the end.
        UserDto stale = new UserDto();
        stale.setUserId(id);
        stale.setNickName("old");
        DaoFactory.getIntance().saveEntity(stale);

        // Ten digits fails the phone format check before any request is sent.
        form(main, "1393000010", "123456");
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        // A space-only password counts as empty after trimming; the absence of any dialog
        // afterwards shows that no loading request began.
        form(main, mobile, " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no request was started
        // A wrong password is rejected by the server, and the app stays on the log-in form.
        form(main, mobile, "654321");
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestApp.shown(main) instanceof LoginFragment);
        // An empty reply body has no response object; the loading dialog must still close and no
        // page change may follow.
        TestApp.route("/user/login", ""); // an empty reply: no response object
        form(main, mobile, "123456");
        TestServer.waitFor(() -> DialogUtils.dialog == null);
        assertTrue(TestApp.shown(main) instanceof LoginFragment);
        TestApp.unroute();

        // This correct log-in must store the server's values in the "lorlatix" preferences,
        // connect the chat client with the stored rongToken, and show the welcome page.
        form(main, mobile, "123456");
        TestServer.waitFor(() -> TestApp.shown(main) instanceof WelcomFragment);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(id), pref(main, "userId"));
        assertEquals(mobile, pref(main, "nickName"));
        assertEquals(mobile, pref(main, "account"));
        assertEquals("123456", pref(main, "password"));
        assertEquals("7", pref(main, "luckDrawId"));
        assertEquals("0", pref(main, "memberLevel"));
        // The stored token is valid: the server accepts it for another call with status 200.
        assertEquals(200, status(TestApp.post("user/myInformation", "token", pref(main, "token"))));
        assertEquals(pref(main, "rongToken"), RongIMClient.getInstance().getCurrentUserId());
        // The activity itself is registered as the chat connection listener.
        assertSame(main, RongIMClient.getInstance().getConnectionStatusListener());
        List<UserDto> rows = DaoFactory.getIntance().queryAllEntityBySelector(
                Selector.from(UserDto.class).where("userId", "=", id));
        assertEquals(1, rows.size());
        assertEquals(mobile, rows.get(0).getNickName());
    }

    @Test
    public void thirdPartyLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> !MainActivity.advertDtos.isEmpty());
        // The adverts are cleared after start-up; nothing later in this test reads them.
        MainActivity.advertDtos.clear();
        LoginFragment login = (LoginFragment) TestApp.shown(main);
        // The three arrays run in parallel: index 0 is the QQ button, QZone platform and server
        // type "QQ", and so on for WX and XLWB.
        int[] buttons = { R.id.qq_iv, R.id.wx_iv, R.id.weibo_iv };
        String[] names = { QZone.NAME, Wechat.NAME, SinaWeibo.NAME }, types = { "QQ", "WX", "XLWB" };
        // nanoTime makes the openIds unique per run, so each log-in creates a new account on the
        // server.
        String openId = "open-" + System.nanoTime() + "-";
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            Platform platform = ShareSDK.getPlatform(main, names[i]);
            // Each button must make the log-in fragment the platform's listener before the reply
            // is simulated.
            assertSame(login, platform.getPlatformActionListener());
            if (i == 0) { // the stand-in answers onError: no log-in
                shadowOf(Looper.getMainLooper()).idle();
                assertNull(pref(main, "token"));
                assertTrue(TestApp.shown(main) instanceof LoginFragment);
            }
            // The platform's local store is filled with the user id, nickname and icon, and
            // onComplete is called directly, in place of a real authorisation.
            platform.getDb().put("userID", openId + types[i]);
            platform.getDb().put("nickname", "name" + types[i]);
            platform.getDb().put("icon", "icon-" + types[i]);
            login.onComplete(platform, Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
        }
        // Three third-party log-ins must leave three cached users, and the app must reach the
        // manager page.
        TestServer.waitFor(() -> TestApp.shown(main) instanceof ManagerFragment2
                && DaoFactory.getIntance().queryAllEntity(UserDto.class).size() == 3);
        for (String type : types) {
            UserDto row = (UserDto) DaoFactory.getIntance().queryAllEntityBySelector(
                    Selector.from(UserDto.class).where("nickName", "=", "name" + type)).get(0);
            assertEquals("icon-" + type, row.getAvatar());
            // the account was made with this type and openId: logging in again finds it
            JsonObject again = json(TestApp.post("user/login", "type", type, "openId", openId + type));
            assertEquals(row.getUserId(), again.getAsJsonObject("response").get("userId").getAsInt());
        }
        // The preferences keep the openId of the most recent log-in only, here the Weibo one.
        assertEquals(openId + "XLWB", pref(main, "openId"));
    }

    @Test
    public void register() throws Exception {
        String mobile = "13930000301", taken = "13930000302";
        // A second number is registered first so that the duplicate-number branch can be tested at
        // the end.
        TestApp.register(taken);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.regist_account_tv);
        assertTrue(TestApp.shown(main) instanceof RegistFindPasswordFragment);
        set(main, R.id.account_edit, "2393000030");
        // The number "2393000030" fails the format check, so no code is requested and the button
        // stays enabled with no countdown.
        click(main, R.id.verification_btn);
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.verification_btn).isEnabled());

        String code = code(main, mobile);
        set(main, R.id.password_edit, "abc123");
        set(main, R.id.verification_edit, code);
        // Submitting without agreeing to the protocol is refused before the code is checked.
        click(main, R.id.regist_submit_btn);
        assertEquals("请阅读相关使用协议!", ShadowToast.getTextOfLatestToast());
        // The protocol page is a local asset loaded into a WebView; left_txt returns to the form.
        click(main, R.id.tv_protocol);
        ProtocolFragment protocol = (ProtocolFragment) TestApp.shown(main);
        WebView page = (WebView) protocol.getView().findViewById(R.id.wv_protocol);
        assertEquals("file:///android_asset/www/protocol.html", shadowOf(page).getLastLoadedUrl());
        click(main, R.id.left_txt);
        assertTrue(TestApp.shown(main) instanceof RegistFindPasswordFragment);
        set(main, R.id.verification_edit, "12345");
        // A five-digit code does not match the one sent, so the form rejects it locally.
        click(main, R.id.regist_submit_btn);
        assertEquals("您输入的验证码有误!", ShadowToast.getTextOfLatestToast());
        set(main, R.id.verification_edit, code);
        // A null route makes the register call fail; fails waits for the failure toast and then
        // restores the real handler.
        TestApp.route("/user/register", null);
        fails(main, R.id.regist_submit_btn, "注册失败，请稍后重试");
        // This real submit creates the account, returns to log-in with the number prefilled, and
        // the server accepts the new password.
        click(main, R.id.regist_submit_btn);
        TestServer.waitFor(() -> TestApp.shown(main) instanceof LoginFragment);
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, ((TextView) main.findViewById(R.id.login_account_edit)).getText().toString());
        assertEquals(200, status(TestApp.post("user/login", "type", "LOCAL", "openId", mobile, "pwd", "abc123")));

        // The form is opened again and filled for the already-taken number; the server's refusal
        // keeps the user on the registration form.
        click(main, R.id.regist_account_tv);
        ((android.widget.CheckBox) main.findViewById(R.id.cb_agread)).setChecked(true);
        set(main, R.id.verification_edit, code(main, taken));
        set(main, R.id.password_edit, "abc123");
        click(main, R.id.regist_submit_btn);
        TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestApp.shown(main) instanceof RegistFindPasswordFragment);
    }

    @Test
    public void findPassword() throws Exception {
        String mobile = "13930000401";
        TestApp.register(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The find-password link opens the same code-and-password form, so the same view ids and
        // submit button are used.
        click(main, R.id.find_password_tv);
        set(main, R.id.verification_edit, code(main, mobile));
        set(main, R.id.password_edit, "newpass1");
        // A failing route first, then a real submit that resets the password; the new password
        // must then work for log-in.
        TestApp.route("/user/findPwd", null);
        fails(main, R.id.regist_submit_btn, "找回密码失败，请稍后重试");
        click(main, R.id.regist_submit_btn);
        TestServer.waitFor(() -> TestApp.shown(main) instanceof LoginFragment);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        TestApp.logIn(main, mobile, "newpass1");
        assertEquals(mobile, pref(main, "nickName"));
    }

    @Test
    public void updatePassword() throws Exception {
        String mobile = "13930000501";
        // loggedIn and skipWelcome give a signed-in session; updatePwd is then called through the
        // settings bridge to open the form.
        MainActivity main = TestApp.loggedIn(mobile);
        TestApp.skipWelcome(main);
        TestApp.settingsBridge(main).updatePwd(mobile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.shown(main) instanceof UpdatePasswordFragment);
        // Passwords must be 6 to 12 characters: the empty string gets the empty-password toast,
        // and 5 or 13 characters get the length toast. The twelve-character "abcdefghijkl" used
        // next is accepted.
        for (String bad : new String[] { "", "12345", "1234567890123" }) {
            set(main, R.id.password_edit, bad);
            // The toast record is cleared so each assertion reads only this click's toast.
            ShadowToast.reset();
            click(main, R.id.update_submit_btn);
            assertEquals(bad.isEmpty() ? "密码不能为空" : "密码为6到12个字符！", ShadowToast.getTextOfLatestToast());
        }
        set(main, R.id.password_edit, "abcdefghijkl");
        String token = pref(main, "token");
        // The stored token is swapped for an invalid value so the server refuses the change; the
        // real token is put back afterwards.
        main.getSharedPreferences("lorlatix", 0).edit().putString("token", "lapsed").commit();
        fails(main, R.id.update_submit_btn, "密码修改失败，请稍后重试"); // the server answers 400
        main.getSharedPreferences("lorlatix", 0).edit().putString("token", token).commit();
        TestApp.route("/user/updatePwd", null);
        fails(main, R.id.update_submit_btn, "密码修改失败，请稍后重试");
        // The click is not followed by an idle and the page is left at once, so the success reply
        // must still reach the log-in page after navigation.
        main.findViewById(R.id.update_submit_btn).performClick();
        TestApp.back(main); // the page is left before the reply comes
        TestServer.waitFor(() -> TestApp.shown(main) instanceof LoginFragment);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // back on the log-in form leaves the app, as on a fresh start, and no page of the old session returns
        TestApp.back(main);
        assertTrue(TestApp.shown(main) instanceof LoginFragment);
        assertTrue(main.isFinishing());
        // A fresh activity logs in with the new password and reaches the home list, and the server
        // now rejects the old password.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.logIn(again, mobile, "abcdefghijkl");
        TestApp.skipWelcome(again);
        assertTrue(TestApp.shown(again) instanceof ManagerFragment2);
        assertNotNull(again.findViewById(R.id.home_lv)); // the home page is in the pager
        assertEquals(400, status(TestApp.post("user/login", "type", "LOCAL", "openId", mobile, "pwd", "123456")));
        assertEquals(200, status(TestApp.post("user/login", "type", "LOCAL", "openId", mobile, "pwd", "abcdefghijkl")));
    }

    /** Submits with the button; the loading dialog closes on the failure toast. Undoes any route. */
    private static void fails(MainActivity main, int button, String toast) {
        ShadowToast.reset();
        click(main, button);
        // Both conditions are awaited together, so the check passes only once the loading dialog
        // has closed and the expected toast has been shown.
        TestServer.waitFor(() -> DialogUtils.dialog == null && toast.equals(ShadowToast.getTextOfLatestToast()));
        TestApp.unroute();
    }

    /** Asks for the SMS code for the mobile; checks the countdown, stops it, returns the code the gateway got. */
    private static String code(MainActivity main, String mobile) {
        set(main, R.id.account_edit, mobile);
        click(main, R.id.verification_btn);
        TextView button = (TextView) main.findViewById(R.id.verification_btn);
        // The button is disabled while the countdown runs.
        assertFalse(button.isEnabled());
        // A two-digit label starting with 5 shows that the countdown has begun counting down after
        // the send toast.
        TestServer.waitFor(() -> "验证码已发送!".equals(ShadowToast.getTextOfLatestToast())
                && button.getText().toString().matches("5\\d"));
        TimerUtils.startTimer(0, 0, null, false);
        // The server records the SMS text; the code is its last six characters, after the fixed
        // prefix checked by the pattern.
        String sms = TestServer.lastSms(mobile);
        assertTrue(sms, sms.matches("伴夜注册验证码\\d{6}"));
        return sms.substring(sms.length() - 6);
    }

    private static void form(MainActivity main, String mobile, String password) {
        set(main, R.id.login_account_edit, mobile);
        set(main, R.id.login_password_edit, password);
        click(main, R.id.login_btn);
    }

    private static void set(MainActivity main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs the tasks posted by the click, so synchronous effects such as
     * toasts and page changes can be checked at once.
     */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pref(MainActivity main, String key) {
        // Mode 0 is MODE_PRIVATE; the preference file name must match the one the app writes.
        return main.getSharedPreferences("lorlatix", 0).getString(key, null);
    }

    static JsonObject json(String body) {
        // Each server reply body is expected to be a JSON object; status reads its top-level
        // "status" field as an int.
        return JsonParser.parseString(body).getAsJsonObject();
    }

    static int status(String body) {
        return json(body).get("status").getAsInt();
    }
}
