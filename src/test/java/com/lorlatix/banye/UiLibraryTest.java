/*
 * Exercises the app's UI utilities under Robolectric against a bare Activity. It covers
 * DialogUtils' choice, edit, hint, loading and progress dialogs, DialogPopWindow, the custom
 * ProgressDialog widget, TimerUtils, DownLoadImageView and BitmapHelp image loading, and the
 * BaseActivityAdapter and BaseFragmentAdapter life cycles. Each test first calls
 * TestApp.resetAppStatics, so static dialogs and other app state from earlier tests cannot leak
 * in, then builds a new Activity. Listeners record their names in calls, so tests can assert which
 * callbacks ran and in what order. idle runs work posted to the main looper before the checks that
 * depend on it.
 */
package com.lorlatix.banye;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.os.Bundle;
import android.os.Looper;
import android.text.*;
import android.view.*;
import android.widget.*;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.*;
import com.lorlatix.banye.base.*;
import com.lorlatix.banye.utils.*;
import com.lorlatix.banye.widget.DialogPopWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

/** Dialogs, pop window, loading dialog, timer, image loading and the base classes. */
@RunWith(RobolectricTestRunner.class)
public class UiLibraryTest {
    static { TestServer.ensureStarted(); }

    private Activity act;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        TestApp.resetAppStatics();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private View.OnClickListener click(String name) { return v -> calls.add(name); }

    private DialogInterface.OnClickListener button(String name) { return (d, which) -> calls.add(name); }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    private File png(int w, int h) throws Exception {
        File f = new File(act.getCacheDir(), "img" + w + "x" + h + ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Robolectric records the resource a drawable was created from. This lets tests check for
     * R.drawable.error_image without comparing pixels.
     */
    private static int resId(Drawable d) { return shadowOf(d).getCreatedFromResId(); }

    private static Bitmap bmp(Drawable d) { return ((BitmapDrawable) d).getBitmap(); }

    @Test
    public void choiceDialogHidesMissingThirdAndFourthCloses() {
        // The third title is null, so the third row is hidden even though three listeners are
        // passed. The final true means show.
        DialogUtils.showDialog(act, "拍照", "相册", null, click("1"), click("2"), click("3"), true);
        idle();
        Dialog d = DialogUtils.dialog;
        assertTrue(d.isShowing());
        // The activity window is dimmed while the dialog shows. The check after the fourth row's
        // click expects full alpha again.
        assertEquals(0.3f, act.getWindow().getAttributes().alpha, 0.01f);
        assertEquals("相册", text(d.findViewById(R.id.dialog_second_tv)));
        assertEquals(View.GONE, d.findViewById(R.id.dialog_three_tv).getVisibility());
        // The first two rows reach their listeners, which appear later as "1" and "2". The fourth
        // row closes the dialog and clears DialogUtils.dialog.
        d.findViewById(R.id.dialog_first_tv).performClick();
        d.findViewById(R.id.dialog_second_tv).performClick();
        d.findViewById(R.id.dialog_four_tv).performClick();
        idle();
        assertFalse(d.isShowing());
        assertNull(DialogUtils.dialog);
        assertEquals(1f, act.getWindow().getAttributes().alpha, 0.01f);

        DialogUtils.showDialog(act, "a", "b", "视频", click("1"), click("2"), click("3"), true);
        d = DialogUtils.dialog;
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_three_tv).getVisibility());
        assertEquals("视频", text(d.findViewById(R.id.dialog_three_tv)));
        d.findViewById(R.id.dialog_three_tv).performClick();
        assertEquals(asList("1", "2", "3"), calls);
        // With false, the other arguments are not used. The dialog held in DialogUtils.dialog,
        // here the second one, is closed.
        DialogUtils.showDialog(act, "a", "b", "c", null, null, null, false);
        assertFalse(d.isShowing());
        assertNull(DialogUtils.dialog);
    }

    @Test
    public void editDialogPassesEditsToWatcher() {
        StringBuilder seen = new StringBuilder();
        // The watcher is attached to the dialog_eddit field. The two OnClickListeners are bound to
        // the negative and positive buttons, whose texts come from the two strings.
        DialogUtils.showEditDialog(act, button("no"), button("yes"), "取消", "确定", new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { seen.append(s).append('|'); }
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dialog_eddit)).setText("新昵称");
        // One entry shows the watcher ran once for one setText.
        assertEquals("新昵称|", seen.toString());
        assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(asList("yes"), calls);
    }

    @Test
    public void loadingDialogShownOnceThenDismissed() {
        DialogUtils.showProDialog(act);
        Dialog d = DialogUtils.dialog;
        // A second call while the dialog is showing keeps the same dialog. After a dismiss, the
        // next call builds a new one, and a dismiss with no dialog open does nothing.
        DialogUtils.showProDialog(act);
        assertSame(d, DialogUtils.dialog);
        assertTrue(d.isShowing());
        DialogUtils.dismissProDialog();
        assertFalse(d.isShowing());
        assertNull(DialogUtils.dialog);
        DialogUtils.dismissProDialog();
        DialogUtils.showProDialog(act);
        assertNotSame(d, DialogUtils.dialog);
        assertTrue(DialogUtils.dialog.isShowing());
    }

    @Test
    public void digitalProgressDialogIsHorizontal() {
        // true shows the dialog and false dismisses it. Both calls return the same ProgressDialog
        // instance.
        android.app.ProgressDialog p = DialogUtils.showDigitalProDialog(act, true);
        assertTrue(p.isShowing());
        assertEquals(android.app.ProgressDialog.STYLE_HORIZONTAL, shadowOf(p).getProgressStyle());
        assertEquals("正在上传视频", shadowOf(p).getTitle().toString());
        assertSame(p, DialogUtils.showDigitalProDialog(act, false));
        assertFalse(p.isShowing());
    }

    @Test
    public void hintDialogShowsTitleMessageAndButtons() {
        // A leftover dialog from a finished activity must not be picked up. The lookup below must
        // return the new hint dialog, whose missing dialog_eddit shows it is not the edit dialog.
        DialogUtils.showEditDialog(act, null, null, "否", "是", null); // from a screen since left
        act.finish();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtils.showHintDialog(act, button("cancel"), button("charge"), "余额不足，请充值", "提示");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertNull(d.findViewById(R.id.dialog_eddit));
        assertEquals("提示", shadowOf(d).getTitle().toString());
        assertEquals("余额不足，请充值", shadowOf(d).getMessage().toString());
        // The button texts are fixed inside showHintDialog. Only the title and message are passed
        // in.
        assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(asList("charge"), calls);
    }

    @Test
    public void popWindowShowsOverViewAndFourthItemCloses() {
        DialogPopWindow pop = new DialogPopWindow(act);
        new DialogPopWindow(act); // a second popup leaves the first one's items its own
        pop.setTitle(new String[] { "a", "b", "c" });
        pop.setListenr(new View.OnClickListener[] { click("1"), click("2"), click("3") });
        // The anchor view must be set before show, because the popup is shown over it.
        pop.setView(act.getWindow().getDecorView());
        pop.show();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        View content = w.getContentView();
        assertEquals("c", text(content.findViewById(R.id.dialog_three_tv)));
        content.findViewById(R.id.dialog_three_tv).performClick();
        assertEquals(asList("3"), calls);
        // The fourth item closes the popup. The next show reopens the same PopupWindow w, not a
        // new one.
        content.findViewById(R.id.dialog_four_tv).performClick();
        assertFalse(w.isShowing());
        pop.show();
        assertTrue(w.isShowing());
        pop.dismiss();
        assertFalse(w.isShowing());
    }

    @Test
    public void loadingAnimationRunsAndBackDismisses() {
        com.lorlatix.banye.widget.ProgressDialog d = new com.lorlatix.banye.widget.ProgressDialog(act, R.style.CustomDialog);
        d.showproDialog(act);
        assertTrue(d.isShowing());
        AnimationDrawable anim = (AnimationDrawable) d.findViewById(R.id.loadImager).getBackground();
        assertEquals(3, anim.getNumberOfFrames());
        assertFalse(anim.isOneShot());
        // Sixty milliseconds of looper time lets the posted animation start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(anim.isRunning());
        // The key event is consumed in both cases, but only back closes the dialog.
        assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(d.isShowing());
        assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(d.isShowing());
    }

    @Test
    public void timerCountsDownThenFinishesUntilStopped() throws Exception {
        // A first call with false stops any timer an earlier test left running.
        TimerUtils.startTimer(0, 0, null, false);
        List<Integer> ticks = new CopyOnWriteArrayList<Integer>();
        AtomicInteger finishes = new AtomicInteger();
        CountDownLatch twoFinishes = new CountDownLatch(2);
        // Two finishes must arrive within 5 s, yet only the three ticks 2, 1, 0 are expected in
        // total. With the true flag, finishing repeats while the countdown ticks happen only once.
        TimerUtils.startTimer(3, 10, new TimerUtils.TimerListener() {
            public void onTimerExcuting(int t) { ticks.add(t); }
            public void onTimerFinish() {
                finishes.incrementAndGet();
                twoFinishes.countDown();
            }
        }, true);
        assertTrue(twoFinishes.await(5, TimeUnit.SECONDS));
        assertEquals(asList(2, 1, 0), ticks);
        TimerUtils.startTimer(0, 0, null, false);
        assertNull(TimerUtils.timer);
        // Stopping clears TimerUtils.timer. A run already under way gets 50 ms to end, and the
        // count must then stay the same for a further 150 ms.
        Thread.sleep(50); // a run already under way may still end
        int stopped = finishes.get();
        Thread.sleep(150);
        assertEquals(stopped, finishes.get());
        assertEquals(3, ticks.size());
    }

    @Test
    public void loadedImageReachesViewAndFailedOneShowsErrorImage() throws Exception {
        // iv starts GONE and bg starts INVISIBLE, so seeing both VISIBLE shows the loader made
        // them visible on success. The image sizes prove which image arrived, foreground or
        // background.
        String url = "file://" + png(40, 30).getPath();
        ImageView iv = new ImageView(act);
        iv.setVisibility(View.GONE);
        View bg = new View(act);
        bg.setVisibility(View.INVISIBLE);
        DownLoadImageView.showImageView(act, iv, url);
        DownLoadImageView.showImageView(act, bg, url);
        TestServer.waitFor(() -> iv.getVisibility() == View.VISIBLE && bg.getVisibility() == View.VISIBLE);
        assertEquals(30, bmp(iv.getDrawable()).getHeight());
        assertEquals(40, bmp(bg.getBackground()).getWidth());

        ImageView bad = new ImageView(act);
        bad.setVisibility(View.INVISIBLE);
        DownLoadImageView.showImageView(act, bad, url + ".missing");
        // While loading, the view already shows error_image as a placeholder. waitFor watches for
        // it to be replaced by the failure result, which is error_image again, and the visibility
        // stays INVISIBLE.
        Drawable loading = bad.getDrawable();
        assertEquals(R.drawable.error_image, resId(loading));
        TestServer.waitFor(() -> bad.getDrawable() != loading);
        assertEquals(R.drawable.error_image, resId(bad.getDrawable()));
        assertEquals(View.INVISIBLE, bad.getVisibility());

        ImageView head = new ImageView(act);
        head.setVisibility(View.GONE);
        // The head variant must also make the view visible and show the full 40-pixel-wide bitmap.
        DownLoadImageView.showImageViewHead(act, head, url);
        TestServer.waitFor(() -> head.getVisibility() == View.VISIBLE);
        assertEquals(40, bmp(head.getDrawable()).getWidth());

        BitmapUtils shared = BitmapHelp.getBitmapUtils(act);
        Drawable[] failed = new Drawable[1];
        ImageView other = new ImageView(act);
        // The shared BitmapUtils from BitmapHelp uses error_image both as the loading image, set
        // at once, and as the failure image given to the callback.
        shared.display(other, url + ".missing", null, new BitmapLoadCallBack<ImageView>() {
            public void onLoadCompleted(ImageView v, String u, Bitmap b, BitmapDisplayConfig c, BitmapLoadFrom f) { }
            public void onLoadFailed(ImageView v, String u, Drawable d) { failed[0] = d; }
        });
        assertEquals(R.drawable.error_image, resId(other.getDrawable()));
        TestServer.waitFor(() -> failed[0] != null);
        assertEquals(R.drawable.error_image, resId(failed[0]));
    }

    @Test
    public void localImageHelpersDecodeAndScale() throws Exception {
        // At 40×1280 the image shows how the height affects scaling in lessenUriImage below.
        File tall = png(40, 1280);
        String url = "file://" + tall.getPath();
        Bitmap b = DownLoadImageView.loadImageBitmapone(url);
        assertEquals(40, b.getWidth());
        assertEquals(1280, b.getHeight());
        // A missing file gives null rather than an exception.
        assertNull(DownLoadImageView.loadImageBitmapone(url + ".missing"));
        View v = new View(act);
        DownLoadImageView.setPictrue(v, url);
        assertEquals(1280, bmp(v.getBackground()).getHeight());
        DownLoadImageView.setPictrue(v, url + ".missing");
        // A missing file still sets a BitmapDrawable as the background, but its bitmap is null.
        assertNull(bmp(v.getBackground()));
        // A 40×1280 image comes back at 10×320, a quarter in each direction. A 50×100 image keeps
        // its height of 100, so this small image is not reduced.
        Bitmap small = DownLoadImageView.lessenUriImage(tall.getPath());
        assertEquals(10, small.getWidth());
        assertEquals(320, small.getHeight());
        assertEquals(100, DownLoadImageView.lessenUriImage(png(50, 100).getPath()).getHeight());
    }

    /** As the app's activities use BaseActivityAdapter. */
    public static class Screen extends BaseActivityAdapter {
        /**
         * Each callback adds its name here, so tests can check the order of the life cycle steps.
         */
        final List<String> calls = new ArrayList<String>();

        @Override public void findViewById() { calls.add("find"); }
        @Override public void initData() { calls.add("data"); }
        @Override public void setListener() { calls.add("listen"); }
        @Override public void hamulusStep1() { calls.add("hook"); }
    }

    /** As the app's fragments use BaseFragmentAdapter. */
    public static class Page extends BaseFragmentAdapter {
        final List<String> calls = new ArrayList<String>();
        /**
         * The layout is changed between two onCreateView calls. If the second call inflated again,
         * it would return a different view.
         */
        int layout = R.layout.dialog_layout;

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) { return initView(inflater, layout); }
        /**
         * "wrong view" is recorded if the view passed in is not the inflated dialog_layout.
         */
        @Override public void findViewById(View view) { calls.add(view.findViewById(R.id.dialog_four_tv) != null ? "find" : "wrong view"); }
        @Override public void initData() { calls.add("data"); }
        @Override public void setListener() { calls.add("listen"); }
        @Override public void hamulusStep1() { calls.add("hook"); }
    }

    @Test
    public void activityAdapterStartsInOrderAndHooksOncePerTrueFlag() {
        Screen s = new Screen();
        // start runs findViewById, initData and setListener once each, in that order.
        s.start();
        assertEquals(asList("find", "data", "listen"), s.calls);
        // hamulusStep calls hamulusStep1 once for each true element, so the two trues add two
        // hooks.
        s.hamulusStep(new boolean[] { true, false, true });
        assertEquals(asList("find", "data", "listen", "hook", "hook"), s.calls);
    }

    @Test
    public void fragmentAdapterSetsUpOnceAndReusesDetachedView() {
        Page p = new Page();
        LayoutInflater inflater = LayoutInflater.from(act);
        FrameLayout parent = new FrameLayout(act);
        View v = p.onCreateView(inflater, parent, null);
        assertEquals(asList("find", "data", "listen"), p.calls);
        parent.addView(v);
        p.layout = R.layout.eddit_dialog;
        // The same view is returned, detached from its old parent, with no second round of setup
        // calls.
        assertSame(v, p.onCreateView(inflater, parent, null));
        assertNull(v.getParent());
        assertEquals(0, parent.getChildCount());
        assertEquals(3, p.calls.size());
        // Only the middle element is true, so exactly one hook is added after the three setup
        // calls.
        p.hamulusStep(new boolean[] { false, true, false });
        assertEquals("hook", p.calls.get(3));
        assertEquals(4, p.calls.size());
    }
}
