/*
 * Tests the home tab and the map screen. home logs in, skips the welcome pages and waits until the
 * home ListView holds 6 rows, the count the server data fills it to; backHome does the same after
 * MainActivity.backspace. Navigation is checked through shownParam, which reads the shown
 * fragment's class and "param1" argument. Red-envelope tests move the main looper clock three
 * seconds ahead and inspect the latest PopupWindow, with the "luckDrawId" preference deciding
 * whether one appears. mapShows builds the map activity from the intent a caller produced and
 * flattens its title, subtitle and store rows into one "|"-joined string.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.activity.MultyLocationActivity;
import com.lorlatix.banye.fragment.HomeFragment;
import com.lorlatix.banye.fragment.ManagerFragment;
import com.lorlatix.banye.fragment.MerchantlistFragment;
import com.lorlatix.banye.utils.LorlatixUtils;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the home screen (HomeFragment) and the map screen (MultyLocationActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static {
        TestServer.ensureStarted();
    }

    /**
     * Set by home; backHome, shownParam and luckDrawId all read it, so every test must call home
     * first.
     */
    private MainActivity main;

    @Before
    public void reset() {
        TestApp.resetAppStatics();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, leaves the welcome pages, and returns the home tab once firstPage/advert filled it. */
    private HomeFragment home(String mobile) {
        main = TestApp.loggedIn(mobile);
        TestApp.skipWelcome(main);
        // The list is filled from server responses off the test thread, so the count is polled
        // until it reaches 6.
        TestServer.waitFor(() -> list(homeOf(main)).getAdapter().getCount() == 6);
        return homeOf(main);
    }

    /** Back from a screen the home tab opened: the home tab, as the pager shows it again. */
    private HomeFragment backHome() {
        main.backspace();
        idle();
        TestServer.waitFor(() -> list(homeOf(main)).getAdapter().getCount() == 6);
        return homeOf(main);
    }

    private static HomeFragment homeOf(MainActivity main) {
        HomeFragment home = null;
        // Keeps the last HomeFragment among the shown fragment's children; the result is null when
        // there is none.
        for (Fragment f : TestApp.shown(main).getChildFragmentManager().getFragments()) {
            home = f instanceof HomeFragment ? (HomeFragment) f : home;
        }
        return home;
    }

    private static ListView list(HomeFragment home) {
        return (ListView) home.getView().findViewById(R.id.home_lv);
    }

    private String shownParam() {
        Fragment shown = TestApp.shown(main);
        // For example "MerchantFragment:2"; a fragment with no "param1" reads as "ClassName:null".
        return shown.getClass().getSimpleName() + ":" + shown.getArguments().getString("param1");
    }

    @Test
    public void carouselAndAdvertListOpenMerchants() {
        HomeFragment home = home("13940000101");
        ViewPager carousel = (ViewPager) home.getView().findViewById(R.id.home_pfi);
        ViewGroup dots = (ViewGroup) home.getView().findViewById(R.id.radioGroup);
        // Three carousel pages get three dots. Only the dot matching the current page is selected,
        // and that selection follows setCurrentItem.
        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        carousel.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // Carousel pages are tagged with their index. Clicking page 1 opens MerchantFragment with
        // param1 "2" and param2 "1".
        carousel.findViewWithTag(1).performClick();
        idle();
        assertEquals("MerchantFragment:2", shownParam());
        assertEquals("1", TestApp.shown(main).getArguments().getString("param2"));

        ListView list = list(backHome());
        // Position 0 opens ManagerFragment2 with no param1, unlike the merchant rows below it.
        list.performItemClick(null, 0, 0); // the header row
        idle();
        assertEquals("ManagerFragment2:null", shownParam());
        list.performItemClick(null, 2, 2);
        idle();
        assertEquals("MerchantFragment:3", shownParam());
        list = list(backHome());
        // Position 5 is the last of the six rows; it opens nothing and only toasts "无更多数据!".
        list.performItemClick(null, 5, 5);
        assertEquals("无更多数据!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryButtonsSearchAndCityCompletion() {
        View view = home("13940000102").getView();
        // buttons and opened are parallel: clicking buttons[i] must show opened[i]. The view is
        // read again from the home tab after each return rather than reused.
        int[] buttons = { R.id.home_bridesmaid_tv, R.id.home_groomsman_tv, R.id.home_to_encounter_tv,
                R.id.home_entertainment_bar_tv, R.id.home_night_lub_tv, R.id.home_leisure_bar_tv };
        String[] opened = { "BridesmaidGroomsmanFragment:0", "BridesmaidGroomsmanFragment:1",
                "ToEncounterFragment:null", "MerchantlistFragment:1", "MerchantlistFragment:2",
                "MerchantlistFragment:3" };
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(opened[i], shownParam());
            view = backHome().getView();
        }
        HomeFragment home = homeOf(main);

        // A search first cuts the list to 2 rows, then the reload brings it back to 6.
        view.findViewById(R.id.iv_search_city).performClick();
        assertEquals(2, list(home).getAdapter().getCount());
        TestServer.waitFor(() -> list(home).getAdapter().getCount() == 6);

        AutoCompleteTextView city = (AutoCompleteTextView) view.findViewById(R.id.actv_city);
        // Before any typing, the city box offers every city from getCityInChina. Typing "成"
        // filters that list asynchronously down to "成都" alone.
        assertEquals(LorlatixUtils.getCityInChina(main).size(), city.getAdapter().getCount());
        city.setText("成");
        TestServer.waitFor(() -> city.getAdapter().getCount() == 1);
        assertEquals("成都", city.getAdapter().getItem(0));
    }

    private static void threeSecondsLater() {
        // idleFor moves the main looper clock forward, so tasks posted with a delay of up to three
        // seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void luckDrawId(String id) {
        LorlatixUtils.PreferenceHelper.write(main, "lorlatix", "luckDrawId", id);
    }

    @Test
    public void redEnvelopeAfterThreeSecondsDrawsAPrize() {
        home("13940000103").getView().findViewById(R.id.home_bridesmaid_tv).performClick();
        idle();
        // The delayed red-envelope task must not show its popup while another screen covers the
        // home tab.
        threeSecondsLater(); // over another screen: no popup
        assertNull(popup());
        backHome();
        threeSecondsLater();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        content.findViewById(R.id.ll_redperpare).performClick();
        TextView prize = (TextView) content.findViewById(R.id.tv_red_paper_content);
        TestServer.waitFor(() -> prize.getText().length() > 0);
        // The prize is one of four texts, so the test only checks membership.
        assertTrue(Arrays.asList("恭喜获得:10元现金红包", "恭喜获得:啤酒一打实物", "恭喜获得:50元优惠券",
                "恭喜获得:100积分积分").contains(prize.getText().toString()));
        // After a draw, the prepare area is hidden and the detail area with the prize is shown.
        assertEquals(View.GONE, content.findViewById(R.id.ll_redperpare).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_red_detail).getVisibility());
        content.findViewById(R.id.iv_popwindow_dismiss).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void noLuckDrawIdNoPopupAndClosedLotteryToastsTheServerMessage() {
        home("13940000104");
        // An empty luckDrawId stops the popup from appearing at all.
        luckDrawId("");
        threeSecondsLater();
        assertNull(popup());
        luckDrawId("3");
        // Showing ManagerFragment again starts a new three-second wait, this time with id "3". The
        // server answers that draw with the message the toast must show.
        main.showFragment(ManagerFragment.newInstance(null, null), false, R.id.container);
        idle();
        threeSecondsLater();
        popup().getContentView().findViewById(R.id.ll_redperpare).performClick();
        TestServer.waitFor(() -> "抽奖活动已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the map screen with the intent; returns "title|subtitle", then the merchant rows once listed. */
    private static String mapShows(Intent intent) {
        MultyLocationActivity map = Robolectric.buildActivity(MultyLocationActivity.class, intent).setup().get();
        ListView stores = (ListView) map.findViewById(R.id.store_lv);
        // Only "native_bar" maps load their stores from the server, so only they are waited for;
        // other types are read at once.
        if ("native_bar".equals(intent.getStringExtra("type"))) {
            TestServer.waitFor(() -> stores.getAdapter() != null);
        }
        String shown = ((TextView) map.findViewById(R.id.tv_map_title)).getText() + "|"
                + ((TextView) map.findViewById(R.id.tv_map_subtitle)).getText();
        // A null adapter leaves just "title|subtitle"; otherwise each row's toString is appended.
        for (int i = 0; stores.getAdapter() != null && i < stores.getAdapter().getCount(); i++) {
            shown += "|" + stores.getAdapter().getItem(i);
        }
        return shown;
    }

    @Test
    public void mapScreenShowsWhatEachCallerAsked() {
        HomeFragment home = home("13940000105");
        home.getView().findViewById(R.id.home_postition_tv).performClick();
        assertEquals("地图", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MultyLocationActivity.class.getName(), intent.getComponent().getClassName());
        String all = mapShows(intent);
        // Each row reads as name, two spaces, distance in metres, a newline, then the address.
        assertTrue(all.startsWith("附近商家|全部|夜色酒吧  79米\n深圳市南山区科技园科苑路1号|星光KTV"));
        // 7 parts are the title, the subtitle and the five seed merchants.
        assertEquals(7, all.split("\\|").length); // the five seed merchants

        home.getView().findViewById(R.id.home_entertainment_bar_tv).performClick();
        idle();
        MyJs js = (MyJs) shadowOf(((MerchantlistFragment) TestApp.shown(main)).getWebView())
                .getJavascriptInterface("native");
        js.openMap("{\"mapType\":\"0\"}");
        // mapType "0" titles the map "伴郎伴娘" and shows the current MainActivity.location as
        // subtitle, with no store rows.
        assertEquals("伴郎伴娘|" + MainActivity.location, mapShows(shadowOf(main).getNextStartedActivity()));
        js.openMap("{\"mapType\":\"2\"}");
        // mapType "2" keeps only stores of type 2, listed nearest first (663 m before 4074 m).
        assertEquals("附近商家|商家类型: 2|星光KTV  663米\n深圳市南山区深南大道9888号|西丽KTV  4074米\n深圳市南山区西丽留仙大道5号",
                mapShows(shadowOf(main).getNextStartedActivity()));
        js.openMap("{\"mapType\":\"1\"}");
        assertEquals("附近商家|商家类型: 1|夜色酒吧  79米\n深圳市南山区科技园科苑路1号|海岸酒吧  2891米\n深圳市南山区后海滨路3号",
                mapShows(shadowOf(main).getNextStartedActivity()));
        js.shopMap("{\"add\":\"深圳市南山区科苑路1号\"}");
        assertEquals("路线|深圳市南山区科苑路1号", mapShows(shadowOf(main).getNextStartedActivity()));

        final LocationMessage[] sent = new LocationMessage[1];
        // The native location map takes its title from MainActivity.city, so it is set before the
        // provider starts the screen.
        MainActivity.city = "深圳";
        // RongIM's location provider must start MultyLocationActivity with type "native". Clicking
        // send_position there hands a LocationMessage to this callback and finishes the map.
        RongIM.getInstance().getLocationProvider().onStartLocation(main, new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                sent[0] = message;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals("native", intent.getStringExtra("type"));
        MultyLocationActivity map = Robolectric.buildActivity(MultyLocationActivity.class, intent).setup().get();
        assertEquals("深圳", ((TextView) map.findViewById(R.id.tv_map_title)).getText().toString());
        map.findViewById(R.id.send_position).performClick();
        // The sent coordinates must match to within 1e-9.
        assertEquals(22.543426, sent[0].getLat(), 1e-9);
        assertEquals(113.947645, sent[0].getLng(), 1e-9);
        assertEquals("深圳", sent[0].getPoi());
        assertTrue(map.isFinishing());

        // location is "longitude,latitude". Moved this far from every seed merchant, the list is
        // empty and the subtitle says so.
        MainActivity.location = "116.397128,39.916527"; // Beijing: no merchant near
        js.openMap("{\"mapType\":\"1\"}");
        assertEquals("附近商家|附近没有商家", mapShows(shadowOf(main).getNextStartedActivity()));
    }
}
