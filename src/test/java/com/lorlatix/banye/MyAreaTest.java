/*
 * Drives the My tab, the personal data page and the post button against the test server through
 * the real activity, with logins, uploads and server reads done directly over HTTP. Each test logs
 * in with its own mobile number, so the server data of one test never shows up in another. The
 * helpers share one flow: a dialog option is clicked, `request` captures the started activity, and
 * `answer` feeds back a file Uri or an empty result. Going offline means installing `OFFLINE` as
 * the default cookie handler, and `online` always undoes it. Main-looper work only runs when
 * `idle` is called.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.media.MediaMetadataRetriever.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.*;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import com.google.gson.*;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.*;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.*;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseWebFragment;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.*;
import com.lorlatix.banye.fragment.*;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.utils.*;

import medusa.theone.waterdroplistview.view.WaterDropListViewFooter;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** My tab (profile, my menu, albums and videos, my posts, personal data) and posting photos or video. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaTest {
    static {
        // Runs once per class, before any test, so every request below has a server to reach.
        TestServer.ensureStarted();
    }

    /** Scans a camera request's file:// output (targetSdk < 30); the file Uri stays. */
    public static class Media extends ContentProvider {
        /**
         * Returns an empty Bundle for every call and null or 0 from the other operations, so a
         * media scan of the camera output succeeds without storing anything.
         */
        public android.os.Bundle call(String m, String a, android.os.Bundle e) { return new android.os.Bundle(); }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Clears app-wide statics such as the login and the shown dialog, so state from an earlier
        // test does not leak into this one.
        TestApp.resetAppStatics();
        // Registered again before every test, because Robolectric rebuilds the application and its
        // providers for each test.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void online() {
        // Runs even when a test fails while offline; otherwise every later test would have its
        // requests fail.
        CookieHandler.setDefault(null);
    }

    static void idle() {
        // Clicks and fragment transactions only post work to the main looper; this runs that work
        // so the new screen or result exists before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity manager(String mobile) {
        // Logs in with the given mobile number and skips the welcome screen, leaving the main
        // manager screen showing.
        MainActivity main = TestApp.loggedIn(mobile);
        TestApp.skipWelcome(main);
        return main;
    }

    static MainActivity myTab(String mobile) {
        MainActivity main = manager(mobile);
        // The My radio button swaps in the My fragment; `idle` commits that swap.
        main.findViewById(R.id.my_rb).performClick();
        idle();
        return main;
    }

    static String pref(String key) {
        // Reads the same "lorlatix" preferences the app writes at login; this returns null when
        // the key was never stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("lorlatix", 0).getString(key, null);
    }

    static File image(String name, int width) throws IOException {
        // Files go in the app's files directory, and a second call with the same name overwrites
        // the file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture is always 5 pixels high; the width is the marker tests check later, for
            // example a displayed head image that is 7 wide proves the uploaded 7-wide avatar came
            // back.
            Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static Fragment in(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    static String page(MainActivity main) {
        // Works only while the shown fragment is a `BaseWebFragment`; it returns the last URL
        // loaded into that fragment's web view.
        return shadowOf(((BaseWebFragment) TestApp.shown(main)).getWebView()).getLastLoadedUrl();
    }

    /** Scrolled to the end and at rest, as the list's scroll listener sees it. */
    static void scrollToEnd(AbsListView list, AbsListView.OnScrollListener listener) {
        // Selecting the last row and then laying the list out at 480 by 200 makes its visible
        // positions reach the end, which the listener checks before it loads the next page.
        list.setSelection(list.getCount() - 1);
        // ORing the mode with the size builds a valid measure spec, because the mode sits in the
        // top bits and sizes this small fit below it.
        list.measure(View.MeasureSpec.EXACTLY | 480, View.MeasureSpec.EXACTLY | 200);
        list.layout(0, 0, 480, 200);
        // The listener is called directly with the idle state, because Robolectric does not
        // generate scroll events.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void upload(String path, File media) {
        // Uploads straight to the server and bypasses the app UI, so a test can have albums or
        // videos in place before it opens a screen.
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", pref("token"));
        // Video endpoints take a single "media" part, while photo endpoints take the indexed
        // "media[0]".
        params.addBodyParameter(path.contains("Video") ? "media" : "media[0]", media);
        String[] reply = new String[1];
        new HttpUtils().send(HttpRequest.HttpMethod.POST, URLContent.URL_ROOT + path, params,
                new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> info) { reply[0] = info.result; }
                    public void onFailure(HttpException e, String msg) { reply[0] = msg; }
                });
        // Blocks until the callback stores either the body or the failure message.
        TestServer.waitFor(() -> reply[0] != null);
        // Putting the reply in the assertion message shows the server's answer when the status is
        // not 200.
        assertTrue(reply[0], reply[0].contains("\"status\":200"));
    }

    static JsonArray myPosts(String list) {
        // Posts only the token to "user/<list>" and returns the "response" array, which is how the
        // tests read what the app actually posted.
        return new JsonParser().parse(TestApp.post("user/" + list, "token", pref("token")))
                .getAsJsonObject().getAsJsonArray("response");
    }

    /** Clicks a dialog option: the activity it started for a result. */
    static IntentForResult request(MainActivity main, int option, int code, String action) {
        DialogUtils.dialog.findViewById(option).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits. The support library puts a fragment's index above those
        // bits when the request is started from a fragment, so 5001 still matches.
        assertEquals(code, request.requestCode & 0xffff);
        assertEquals(action, request.intent.getAction());
        return request;
    }

    static void answer(MainActivity main, IntentForResult request, File picked) {
        // Gallery picks return the file Uri as data. Camera results pass null data, because the
        // photo has already been written to the requested output.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(Uri.fromFile(picked)));
        idle();
    }

    /** Not settable on the server: the stored user gets them. */
    static void set(UserDto user, String field, int value) throws Exception {
        // Uses reflection because `UserDto` offers no setter for these fields. `setInt` only works
        // on int fields, so the named field must be declared as an int.
        Field f = UserDto.class.getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(user, value);
    }

    /**
     * Installed as the JVM-wide default, it makes every cookie lookup throw, and the tests use
     * this to make the app's requests fail while the server keeps running. `put` does nothing.
     */
    static final CookieHandler OFFLINE = new CookieHandler() {
        public Map<String, List<String>> get(URI u, Map<String, List<String>> h) throws IOException {
            throw new IOException("offline");
        }
        public void put(URI u, Map<String, List<String>> h) { }
    };

    static void takePhoto() throws IOException {
        // Stands in for the camera by writing a 7-wide JPEG where the capture request asked for
        // output. REPLACE_EXISTING lets a second capture overwrite the first.
        Files.copy(image("c.jpg", 7).toPath(), new File(PicturSelectUtils.cropImageUri.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void profileShowsMyInformationReloadsOnBroadcastAndFallsBackToTheStoredUser() throws Exception {
        MainActivity main = manager("13960000001");
        // Sets the whole profile on the server, including an avatar whose width is 7, before the
        // My tab is first opened, so the first load already shows all of it.
        TestApp.post("user/modifyMyInformation", "token", pref("token"), "nickName", "小明", "age", "25",
                "horoscope", "天秤座", "sign", "爱旅行",
                "avatar", Base64.getEncoder().encodeToString(Files.readAllBytes(image("h.jpg", 7).toPath())));
        main.findViewById(R.id.my_rb).performClick();
        TestServer.waitFor(() -> text(main, R.id.my_name_tv).equals("小明"));
        assertEquals("25岁", text(main, R.id.my_age_tv));
        // The divider shows here because both age and horoscope are set; the next test shows it
        // hidden when they are empty.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_division_tv).getVisibility());
        assertEquals("天秤座", text(main, R.id.my_constellation_tv));
        assertEquals("爱旅行", text(main, R.id.my_sign_tv));
        ImageView head = (ImageView) main.findViewById(R.id.my_head_iv);
        TestServer.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7);
        // The stored copy is looked up by the logged-in userId from preferences; this is the row
        // the offline fallback reads.
        int userId = Integer.parseInt(pref("userId"));
        List<UserDto> found = DaoFactory.getIntance()
                .queryAllEntityBySelector(Selector.from(UserDto.class).where("userId", "=", userId));
        UserDto stored = found.get(0);
        assertEquals("小明", stored.getNickName());

        TestApp.post("user/modifyMyInformation", "token", pref("token"), "nickName", "小红");
        // Only the name changed on the server, so seeing 小红 proves the broadcast triggered a fresh
        // load.
        main.sendBroadcast(new Intent(Config.ACTION_REFRESH_MYFRAGMENT));
        TestServer.waitFor(() -> text(main, R.id.my_name_tv).equals("小红"));

        // No network: the stored user of the logged-in userId is shown, with its member level.
        CookieHandler.setDefault(OFFLINE);
        try {
            // Indexed by memberLever: 0 gives 普通会员, 1 gives 白金会员 and 2 gives 钻石会员.
            String[] levels = { "普通会员", "白金会员", "钻石会员" };
            set(stored, "points", 12);
            set(stored, "coin", 34);
            // Each pass also changes the nickname, to 离线2, 离线1 and then 离线0, so waiting on the
            // name tells one refresh apart from the one before.
            for (int level : new int[] { 2, 1, 0 }) {
                stored.setNickName("离线" + level);
                set(stored, "memberLever", level);
                // The row is rewritten in place by userId, so the query still finds exactly one
                // stored user.
                DaoFactory.getIntance().updateEntityBySelector(stored, UserDto.class,
                        WhereBuilder.b("userId", "=", userId));
                main.sendBroadcast(new Intent(Config.ACTION_REFRESH_MYFRAGMENT));
                TestServer.waitFor(() -> text(main, R.id.my_name_tv).equals("离线" + level));
                assertEquals(levels[level], text(main, R.id.my_authentication_tv));
            }
            // Points and coin come only from the stored row (12 and 34), because the server is
            // unreachable at this point.
            assertEquals("12 34", text(main, R.id.my_points_tv) + " " + text(main, R.id.my_coin_tv));
        } finally {
            CookieHandler.setDefault(null);
        }
    }

    @Test
    public void myTabsShowTheirScreensAndTheHeadOpensPersonalData() {
        MainActivity main = myTab("13960000002");
        // A freshly registered user has no nickname, and the mobile number is shown in its place.
        TestServer.waitFor(() -> text(main, R.id.my_name_tv).equals("13960000002"));
        assertEquals("", text(main, R.id.my_age_tv)); // age 0 and no sign: nothing shown for them
        assertEquals(View.GONE, main.findViewById(R.id.my_division_tv).getVisibility());
        assertEquals("这个人很懒，什么都没留下", text(main, R.id.my_sign_tv));
        int[] tabs = { R.id.my_camera_rb, R.id.my_video_rb, R.id.my_msg_rb, R.id.my_main_rb };
        // Each sub-tab is checked by fragment class plus its "param1" argument; albums and videos
        // share one fragment class and differ only by "alnum" or "video".
        String[] shown = { "AlbumVideoFragment alnum", "AlbumVideoFragment video", "MyDynamicFragment null",
                "MyHomeFragment null" };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            Fragment tab = in(main, R.id.my_container);
            assertEquals(shown[i], tab.getClass().getSimpleName() + " " + tab.getArguments().getString("param1"));
        }
        main.findViewById(R.id.my_head_iv).performClick();
        idle();
        // Tapping the head image opens the personal data page on top of the My tab.
        assertTrue(TestApp.shown(main) instanceof PersonalDataFragment);
    }

    @Test
    public void myMenuRowsOpenTheirPages() {
        MainActivity main = myTab("13960000003");
        int[] rows = { R.id.my_attention_rl, R.id.my_collection_rl, R.id.my_order_rl, R.id.my_msg_rl,
                R.id.integral_shop_rl, R.id.membership_information_rl, R.id.discount_coupon_rl, R.id.recharge_rl,
                R.id.my_setting_rl };
        Class<?>[] pages = { MyAttentionFragment.class, MyCollectionFragment.class, MyOrderFragment.class,
                MyMessageFragment.class, IntegralShopFragment.class, MemberInformationFragment.class,
                CouponFragment.class, RechargeFragment.class, SetFragment.class };
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            idle();
            assertEquals(pages[i], TestApp.shown(main).getClass());
            // Going back returns to the My tab, so the next row in the list is on screen to be
            // clicked.
            main.backspace();
            idle();
        }
    }

    @Test
    public void albumsAndVideosPageAndOpenTheTappedOne() throws Exception {
        MainActivity main = myTab("13960000004");
        // Eleven photos are one more than the first page of 10, so exactly one further load is
        // needed.
        for (int i = 0; i < 11; i++) {
            upload("user/addSimDynamic", image("p" + i + ".jpg", 7));
        }
        upload("user/addVideoDynamic", image("v.mp4", 7));
        main.findViewById(R.id.my_camera_rb).performClick();
        idle();
        AlbumVideoFragment album = (AlbumVideoFragment) in(main, R.id.my_container);
        AbsListView grid = (AbsListView) album.getView().findViewById(R.id.my_gv);
        WaterDropListViewFooter foot = (WaterDropListViewFooter) album.getView().findViewById(R.id.my_gv_foot);
        TestServer.waitFor(() -> grid.getCount() == 10);
        // The footer only shows while a page is loading, and it is hidden once the first page is
        // in.
        assertEquals(View.GONE, foot.getVisibility());
        CookieHandler.setDefault(OFFLINE);
        scrollToEnd(grid, album); // fails: the footer goes, the page is asked again next time
        // After the failed load the footer is hidden again and the count stays at 10.
        TestServer.waitFor(() -> foot.getVisibility() == View.GONE);
        CookieHandler.setDefault(null);
        scrollToEnd(grid, album);
        // This is the same page that failed before, requested again with the footer showing its
        // loading hint.
        assertEquals(View.VISIBLE, foot.getVisibility());
        assertEquals("正在加载...", foot.getHintView().getText().toString());
        TestServer.waitFor(() -> grid.getCount() == 11);
        assertEquals(View.GONE, foot.getVisibility());
        // The 11th item came on a short page, so this scroll must not add anything.
        scrollToEnd(grid, album); // past the last page
        TestServer.waitFor(() -> foot.getVisibility() == View.GONE);
        assertEquals(11, grid.getCount());
        int id = ((DynamicDto) grid.getItemAtPosition(10)).getId();
        grid.performItemClick(null, 10, 10);
        idle();
        // Tapping a photo album opens the photo list page with the dynamic's id and the token as
        // query parameters.
        assertEquals(URLContent.URL_SUB_PHOTO_LIST + "id=" + id + "&token=" + pref("token"), page(main));
        main.backspace();
        idle();
        main.findViewById(R.id.my_video_rb).performClick();
        idle();
        AbsListView videos = (AbsListView) in(main, R.id.my_container).getView().findViewById(R.id.my_gv);
        TestServer.waitFor(() -> videos.getCount() == 1);
        id = ((DynamicDto) videos.getItemAtPosition(0)).getId();
        videos.performItemClick(null, 0, 0);
        idle();
        // Videos open the video list page instead, with the same id and token parameters.
        assertEquals(URLContent.URL_SUB_VEDIO_LIST + "id=" + id + "&token=" + pref("token"), page(main));
    }

    @Test
    public void myPostsPageFiveAtATimeUntil242AndOpenTheTappedPost() throws Exception {
        MainActivity main = myTab("13960000005");
        // The photo post is made first and the five text posts after it, so the list puts the
        // photo post at position 5 and a text post at position 0.
        upload("user/addSimDynamic", image("d.jpg", 7));
        for (int i = 0; i < 5; i++) {
            TestApp.post("user/addSimDynamic", "token", pref("token"), "discribe", "文字");
        }
        main.findViewById(R.id.my_msg_rb).performClick();
        idle();
        MyDynamicFragment posts = (MyDynamicFragment) in(main, R.id.my_container);
        ListView list = (ListView) posts.getView().findViewById(R.id.dynamic_lv);
        // Five posts is one page, and the sixth row is the footer view.
        TestServer.waitFor(() -> list.getCount() == 6); // 5 posts, footer
        TextView hint = ((WaterDropListViewFooter) list.getAdapter().getView(5, null, list)).getHintView();
        // Clearing the hint means that "查看更多" appearing again can only come from handling the
        // failed load.
        hint.setText("");
        CookieHandler.setDefault(OFFLINE);
        scrollToEnd(list, posts); // fails: the page is asked again next time
        TestServer.waitFor(() -> hint.getText().toString().equals("查看更多"));
        CookieHandler.setDefault(null);
        scrollToEnd(list, posts);
        // Six posts plus the footer.
        TestServer.waitFor(() -> list.getCount() == 7);
        scrollToEnd(list, posts);
        TestServer.waitFor(() -> "已经是最后一页!".equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(6, null, list);
        // After the last page the footer's first child, its loading part, is hidden.
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        String[] urls = { URLContent.URL_SUB_VEDIO_LIST, URLContent.URL_SUB_PHOTO_LIST }; // text post, photo post
        for (int i = 0; i < 2; i++) {
            int id = ((DynamicDto) list.getItemAtPosition(i * 5)).getId();
            // Positions 0 and 5 are the newest text post and the photo post.
            list.performItemClick(null, i * 5, i * 5);
            idle();
            assertEquals(urls[i] + "id=" + id + "&token=" + pref("token"), page(main));
            main.backspace();
            idle();
        }
    }

    @Test
    public void personalDataPageUploadsThePickedOrTakenHeadImage() throws Exception {
        MainActivity main = myTab("13960000006");
        main.findViewById(R.id.my_head_iv).performClick();
        idle();
        WebView web = (WebView) TestApp.shown(main).getView().findViewById(R.id.my_personal_web);
        // The page gets the token and userId from preferences, the same values the app stored at
        // login.
        String url = URLContent.H5_URL_ROOT + "data.html?token=" + pref("token") + "&userId=" + pref("userId");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        MyJs js = (MyJs) shadowOf(web).getJavascriptInterface("native");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link outside `H5_URL_ROOT` is handed to an outside activity, and the web view keeps
        // its current page.
        client.shouldOverrideUrlLoading(web, "https://example.com/"); // a foreign link: the browser
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://example.com/", shadowOf(main).getNextStartedActivity().getDataString());
        int toasts = ShadowToast.shownToastCount();
        for (int camera = 0; camera < 2; camera++) {
            // A page under `H5_URL_ROOT` loads in the web view itself. Each loop first moves away
            // from the data page, so the later check proves that the upload brought it back.
            client.shouldOverrideUrlLoading(web, URLContent.H5_URL_ROOT + "other.html");
            assertEquals(URLContent.H5_URL_ROOT + "other.html", shadowOf(web).getLastLoadedUrl());
            // The JavaScript bridge call opens the choose-photo dialog; its argument is not needed
            // here.
            js.updateImg("");
            IntentForResult request = camera == 0
                    ? request(main, R.id.dialog_first_tv, 5001, Intent.ACTION_PICK)
                    : request(main, R.id.dialog_second_tv, 5002, MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera == 1) {
                takePhoto(); // no data: the photo is at cropImageUri
            }
            answer(main, request, camera == 0 ? image("head.jpg", 7) : null);
            // Each upload must add exactly one toast, counted from the toasts shown before the
            // loop.
            int count = ++toasts;
            TestServer.waitFor(() -> ShadowToast.shownToastCount() == count);
            assertEquals("头像上传成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        }
        // Both uploads reached the server, which now lists an avatar file for the user.
        assertTrue(TestApp.post("user/myInformation", "token", pref("token")).contains("/banye/files/avatar-"));
        js.updateImg("");
        IntentForResult cancelled = request(main, R.id.dialog_first_tv, 5001, Intent.ACTION_PICK);
        shadowOf(main).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled pick uploads nothing, so no toast is added.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void postButtonPostsPickedPhotosAndText() throws Exception {
        MainActivity main = manager("13960000007");
        main.findViewById(R.id.pat_rb).performClick();
        // The post button first asks where the photo comes from; the post editor opens only after
        // a photo is returned.
        assertTrue(DialogUtils.dialog.isShowing());
        answer(main, request(main, R.id.dialog_first_tv, 5001, Intent.ACTION_PICK), image("first.jpg", 7));
        assertTrue(TestApp.shown(main) instanceof SaySayFragment);
        ViewGroup photos = (ViewGroup) main.findViewById(R.id.say_auto_layout);
        // The add button always sits after the photos, as the last child.
        assertEquals(2, photos.getChildCount()); // the photo, then the add button
        photos.getChildAt(1).performClick();
        // The name ends in .png but the content is a JPEG; the extension is what identifies this
        // photo on the server.
        answer(main, request(main, R.id.dialog_first_tv, 5001, Intent.ACTION_PICK), image("second.png", 9));
        assertEquals(3, photos.getChildCount());
        photos.getChildAt(0).performLongClick();
        // Item 0 of the long-press menu deletes the photo, and the first photo is the one removed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 删除
        idle();
        assertEquals(2, photos.getChildCount());
        ((TextView) main.findViewById(R.id.say_edit)).setText("海边");
        main.findViewById(R.id.right_txt).performClick();
        TestServer.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // After sending, the editor closes and the manager screen shows again.
        assertTrue(TestApp.shown(main) instanceof ManagerFragment2);
        JsonArray posts = myPosts("dynamicList");
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals("海边", post.get("discribe").getAsString());
        assertEquals(1, post.getAsJsonArray("urls").size());
        // Only the second photo is left, and it is recognised by the extension of the name it was
        // picked under.
        assertTrue(post.getAsJsonArray("urls").get(0).getAsString().endsWith(".png")); // the second photo
    }

    @Test
    public void postButtonPostsATakenPhotoOrARecordedVideo() throws Exception {
        MainActivity main = manager("13960000008");
        main.findViewById(R.id.pat_rb).performClick();
        IntentForResult take = request(main, R.id.dialog_second_tv, 5002, MediaStore.ACTION_IMAGE_CAPTURE);
        takePhoto();
        answer(main, take, null);
        assertTrue(TestApp.shown(main) instanceof SaySayFragment);
        ViewGroup photos = (ViewGroup) main.findViewById(R.id.say_auto_layout);
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).performClick();
        DialogUtils.dialog.findViewById(R.id.dialog_three_tv).performClick();
        // The third dialog option records video, and it is refused once a photo is in the post.
        assertEquals("已选择图片，不能再录制视频", ShadowToast.getTextOfLatestToast());
        take = request(main, R.id.dialog_second_tv, 5002, MediaStore.ACTION_IMAGE_CAPTURE);
        takePhoto();
        answer(main, take, null);
        assertEquals(3, photos.getChildCount());
        // Seven picks on top of the two taken photos give nine. The last child is clicked each
        // time, which is always the add button until the ninth photo replaces it.
        for (int i = 2; i < 9; i++) { // nine photos: no add button; deleting one brings it back
            photos.getChildAt(photos.getChildCount() - 1).performClick();
            answer(main, request(main, R.id.dialog_first_tv, 5001, Intent.ACTION_PICK), image("n.jpg", 7));
        }
        assertEquals(9, photos.getChildCount());
        photos.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Deleting at nine photos leaves nine children, because the add button comes back in place
        // of the removed photo.
        assertEquals(9, photos.getChildCount());
        photos.getChildAt(8).performClick();
        assertTrue(DialogUtils.dialog.isShowing());
        // Leaves the editor without posting, so the next post starts from scratch.
        main.findViewById(R.id.left_txt).performClick();
        idle();

        main.findViewById(R.id.pat_rb).performClick();
        IntentForResult record = request(main, R.id.dialog_three_tv, 5004, MediaStore.ACTION_VIDEO_CAPTURE);
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v.mp4");
        // Only the file's existence and its metadata matter; the shadow media retriever supplies
        // size, duration and frame.
        Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
        String path = video.getPath();
        addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "8"); // a video the thumbnail can be taken from
        addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "6");
        addMetadata(path, METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1,000,000 µs, one second into the 2000 ms duration, so a
        // thumbnail taken at that time gets an 8 by 6 bitmap.
        addFrame(path, 1000000, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        answer(main, record, video);
        main.findViewById(R.id.right_txt).performClick();
        TestServer.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray videos = myPosts("vedioList");
        assertEquals(1, videos.size());
        assertTrue(videos.get(0).getAsJsonObject().get("vedioUrl").getAsString().endsWith(".mp4"));
        assertTrue(videos.get(0).getAsJsonObject().has("pic")); // the thumbnail
    }
}
