/*
 * Covers the welcome pages, the two tab containers, back and exit handling, and location fixes.
 * ManagerFragment2 switches a ViewPager, while ManagerFragment swaps fragments in
 * R.id.fragment_container. Some tests empty the "adverts" entry of BanyeServer's private seed JSON
 * by reflection and always restore it in finally, because one server serves every test class.
 * Location tests build AMapLocation fixes and pass them straight to the listeners
 * LocationManagerProxy keeps.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.AMapLocException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.dto.AdvertDto;
import com.lorlatix.banye.fragment.ConversationFragment;
import com.lorlatix.banye.fragment.FindFragment;
import com.lorlatix.banye.fragment.HomeFragment;
import com.lorlatix.banye.fragment.LoginFragment;
import com.lorlatix.banye.fragment.ManagerFragment;
import com.lorlatix.banye.fragment.ManagerFragment2;
import com.lorlatix.banye.fragment.MerchantlistFragment;
import com.lorlatix.banye.fragment.MyFragment;
import com.lorlatix.banye.fragment.PersonalDataFragment;
import com.lorlatix.banye.fragment.WelcomFragment;
import com.lorlatix.banye.server.BanyeServer;
import com.lorlatix.banye.utils.DialogUtils;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Issue 4: welcome adverts, main tabs, back and exit, location updates. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static {
        TestServer.ensureStarted();
    }

    @Before
    public void reset() {
        TestApp.resetAppStatics();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server stand-in's seed data (no public hook empties its advert list). */
    private static JsonObject seed() throws Exception {
        // BanyeServer keeps its data in a private "seed" field, read here from the running server
        // instance.
        Field field = BanyeServer.class.getDeclaredField("seed");
        field.setAccessible(true);
        return (JsonObject) field.get(TestServer.server());
    }

    @Test
    public void welcomeShowsAdvertsLoadedAtStartAndSkipOpensTabs() throws Exception {
        // A first launch loads advertDtos at start; the test waits for the three seed adverts.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> MainActivity.advertDtos.size() == 3);
        // With adverts emptied while logging in, the welcome pages can only show what was loaded
        // at start. The 300 ms wait gives any later fetch time to overwrite advertDtos before the
        // checks.
        JsonElement adverts = seed().remove("adverts");
        seed().add("adverts", new JsonArray());
        MainActivity main;
        try {
            main = TestApp.loggedIn("13940000001");
            long until = System.currentTimeMillis() + 300;
            TestServer.waitFor(() -> System.currentTimeMillis() > until);
        } finally {
            seed().add("adverts", adverts);
        }
        assertEquals(3, MainActivity.advertDtos.size());
        assertTrue(TestApp.shown(main) instanceof WelcomFragment);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_welcom)).getAdapter().getCount());
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_vp);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        main.findViewById(R.id.tv_skip).performClick();
        idle();
        assertTrue(TestApp.shown(main) instanceof ManagerFragment2);

        // A single advert gives one page and no dots, so the dot row appears only for more than
        // one page.
        MainActivity.advertDtos = Collections.singletonList(new AdvertDto());
        main.showFragment(WelcomFragment.newInstance(null, null), false, R.id.container);
        idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_welcom)).getAdapter().getCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ll_vp)).getChildCount());
    }

    private static Fragment shownIn(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    private static MainActivity tabs(String mobile) {
        MainActivity main = TestApp.loggedIn(mobile);
        TestApp.skipWelcome(main);
        return main;
    }

    @Test
    public void managerFragment2SwitchesPagerAndTitle() {
        MainActivity main = tabs("13940000002");
        ViewPager pager = (ViewPager) main.findViewById(R.id.rc_viewpager);
        View title = main.findViewById(R.id.view_title);
        TextView titleText = (TextView) main.findViewById(R.id.title_txt);
        View right = main.findViewById(R.id.right_txt);
        main.findViewById(R.id.message_rb).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("消息", titleText.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        main.findViewById(R.id.find_rb).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("发现", titleText.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        main.findViewById(R.id.my_rb).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("我的", titleText.getText().toString());
        main.findViewById(R.id.pat_rb).performClick();
        assertTrue(DialogUtils.dialog.isShowing());
        // pat_rb opens a dialog instead of switching: the check goes back to my_rb and the pager
        // stays on page 3.
        assertFalse(((RadioButton) main.findViewById(R.id.pat_rb)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.my_rb)).isChecked());
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.home_rb).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, title.getVisibility());
    }

    /** 我的 -> 设置, whose page logs out through the bridge. */
    private static void logOut(MainActivity main) {
        // Reaches the bridge of the settings page through TestApp and logs out, which must show
        // LoginFragment.
        TestApp.settingsBridge(main).logOut("");
        idle();
        assertTrue(TestApp.shown(main) instanceof LoginFragment);
    }

    @Test
    public void logInAgainAfterLogOutShowsThePagesAndBackThenLeaves() {
        MainActivity main = tabs("13940000005");
        logOut(main);
        TestApp.logIn(main, "13940000005");
        TestApp.skipWelcome(main);
        assertTrue(TestApp.shown(main) instanceof ManagerFragment2);
        assertNotNull(main.findViewById(R.id.home_lv)); // the home page is in the pager

        logOut(main); // through the my page of the second log-in
        // After the second log-out, both MyFragment instances have unregistered, so no receiver
        // for the refresh action remains.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()) // both my pages let their receivers go
                .hasReceiverForIntent(new Intent(Config.ACTION_REFRESH_MYFRAGMENT)));
        // Back on the login screen after log-out finishes the activity.
        TestApp.back(main);
        assertTrue(TestApp.shown(main) instanceof LoginFragment);
        assertTrue(main.isFinishing());
    }

    @Test
    public void managerFragmentSwitchesFragmentContainer() {
        MainActivity main = TestApp.loggedIn("13940000003");
        main.showFragment(ManagerFragment.newInstance(null, null), false, R.id.container);
        idle();
        assertTrue(shownIn(main, R.id.fragment_container) instanceof HomeFragment);
        int[] tabs = { R.id.message_rb, R.id.find_rb, R.id.my_rb, R.id.home_rb };
        Class<?>[] shown = { ConversationFragment.class, FindFragment.class, MyFragment.class, HomeFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(shown[i], shownIn(main, R.id.fragment_container).getClass());
        }
        main.findViewById(R.id.pat_rb).performClick();
        assertTrue(DialogUtils.dialog.isShowing());
        assertTrue(((RadioButton) main.findViewById(R.id.home_rb)).isChecked());
        assertTrue(shownIn(main, R.id.fragment_container) instanceof HomeFragment);
    }

    @Test
    public void backExitsFromTabsRefreshesFromPersonalDataAndGoesBackInWebView() throws Exception {
        // Adverts are emptied so log-in opens the tabs directly, without welcome pages.
        JsonElement adverts = seed().remove("adverts");
        seed().add("adverts", new JsonArray());
        MainActivity main;
        try {
            main = tabs("13940000004"); // no adverts: log-in opens the tabs at once
        } finally {
            seed().add("adverts", adverts);
        }
        // The first back press only toasts and starts nothing.
        TestApp.back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // After 1.3 s of wall clock the two-press window has passed, so the next press toasts once
        // more instead of exiting.
        Thread.sleep(1300);
        int toasts = ShadowToast.shownToastCount();
        TestApp.back(main);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The immediate third press starts the home screen and kills the process.
        TestApp.back(main);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        main.showFragment(MerchantlistFragment.newInstance("1", null), true, R.id.container);
        idle();
        ShadowWebView web = shadowOf(MyJs.thisWebView);
        // While the WebView can go back, back steps back in the page and keeps the fragment; once
        // it cannot, back leaves the fragment.
        web.setCanGoBack(true);
        TestApp.back(main);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(TestApp.shown(main) instanceof MerchantlistFragment);
        web.setCanGoBack(false);
        TestApp.back(main);
        assertTrue(TestApp.shown(main) instanceof ManagerFragment2);

        // Both ways out of PersonalDataFragment must broadcast the refresh action first.
        // Broadcasts are cleared each round so get(0) is from this round.
        for (int i = 0; i < 2; i++) {
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            main.showFragment(PersonalDataFragment.newInstance(null, null), true, R.id.container);
            idle();
            if (i == 0) {
                TestApp.back(main);
            } else {
                main.backspace();
                idle();
            }
            assertEquals(Config.ACTION_REFRESH_MYFRAGMENT, shadowOf(RuntimeEnvironment.getApplication())
                    .getBroadcastIntents().get(0).getAction());
            assertTrue(TestApp.shown(main) instanceof ManagerFragment2);
        }
    }

    /** What the positioning service does with a fix: hand it to every kept listener. */
    private static void report(MainActivity main, double lat, double lng, String city, int errorCode) {
        // The error code set here decides whether MainActivity accepts the fix; only 0 is accepted
        // below.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setCity(city);
        fix.setAMapException(new AMapLocException(errorCode));
        for (AMapLocationListener listener : LocationManagerProxy.getInstance(main).getListeners()) {
            listener.onLocationChanged(fix);
        }
    }

    @Test
    public void locationFixWithErrorCodeZeroSetsLocationAndCity() {
        // After a pause and resume the activity must still be among the kept listeners.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        assertTrue(LocationManagerProxy.getInstance(main).getListeners().contains(main));
        report(main, 30.5, 114.25, "武汉", 0);
        // Stored as "longitude,latitude": latitude 30.5 and longitude 114.25 give "114.25,30.5".
        assertEquals("114.25,30.5", MainActivity.location);
        assertEquals("武汉", MainActivity.city);
        // A fix with error code 12 changes neither location nor city.
        report(main, 1, 2, "北京", 12);
        assertEquals("114.25,30.5", MainActivity.location);
        assertEquals("武汉", MainActivity.city);
    }
}
