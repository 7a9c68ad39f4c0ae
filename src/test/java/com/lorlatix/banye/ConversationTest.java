/*
 * Exercises the messaging screens and IM hooks under Robolectric, against a local test server
 * started once for the class. The message tab and the standalone conversation fragment each host a
 * ConversationListFragment inside a ViewPager, and that list must pick up chats started from a
 * contact row or from MyJs. Logging in must install two private-chat input plugins plus the
 * receive and connection listeners. A kicked-offline status raised on a background thread must
 * reach the main looper as a dialog, and QueryHelper.setUserInfo must feed the IM user info
 * provider.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.ContactActivity;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.fragment.ConversationFragment;
import com.lorlatix.banye.fragment.ManagerFragment2;
import com.lorlatix.banye.net.QueryHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Conversation lists, the IM hooks set after connecting, and the kicked-offline hint (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    static {
        // Started from a static block, so the server exists before the first test and stays up
        // between tests; the other test classes make the same call, so it must tolerate repeats.
        TestServer.ensureStarted();
    }

    @Before
    public void reset() {
        // Runs before every test so login state or hooks left by an earlier test cannot satisfy
        // this test's assertions.
        TestApp.resetAppStatics();
    }

    /** Waits until the list shows a chat with targetId (the IM stand-in keeps other tests' chats too). */
    static void awaitChat(final ConversationListFragment list, final String targetId) {
        // The list fills asynchronously after the chat starts, so the check is polled rather than
        // made once. A null ListView means the fragment view is not built yet, and every adapter
        // item is cast to Conversation.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView view = list.getListView();
                for (int i = 0; view != null && i < view.getAdapter().getCount(); i++) {
                    if (targetId.equals(((Conversation) view.getAdapter().getItem(i)).getTargetId())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void messageTabListsChatStartedFromItsContactButton() {
        JsonObject a = FriendsTest.account("13950000201", null);
        JsonObject bob = FriendsTest.account("13950000202", "Bob");
        FriendsTest.befriend(bob, "13950000201", a);
        MainActivity main = TestApp.loggedIn("13950000201");
        TestApp.skipWelcome(main);
        View root = ((ManagerFragment2) TestApp.shown(main)).getView();
        root.findViewById(R.id.message_rb).performClick();
        // Idling the main looper runs the page switch posted by the click before getCurrentItem is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) root.findViewById(R.id.rc_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.message), ((TextView) root.findViewById(R.id.title_txt)).getText());
        // Position 1 is the conversation page just selected; the later wait only works if getItem
        // returns the fragment the pager displays.
        ConversationListFragment list = (ConversationListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);

        root.findViewById(R.id.right_txt).performClick();
        // The contact button started ContactActivity, which is built from that intent and waited
        // on until it lists exactly the one friend.
        ContactActivity friends = FriendsTest.contacts(shadowOf(main).getNextStartedActivity(), 1);
        shadowOf((ListView) friends.findViewById(R.id.contact_lv)).performItemClick(0);
        awaitChat(list, FriendsTest.id(bob));
    }

    @Test
    public void conversationFragmentPutsListInPagerAndShowsChatsStartedElsewhere() {
        JsonObject eve = FriendsTest.account("13950000212", "Eve");
        MainActivity main = TestApp.loggedIn("13950000211");
        // Idling afterwards commits the fragment transaction so TestApp.shown and getView see the
        // new fragment.
        main.showFragment(ConversationFragment.newInstance(null, null), false, R.id.container);
        shadowOf(Looper.getMainLooper()).idle();
        View root = TestApp.shown(main).getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.rc_viewpager);
        // Standalone, the pager holds only the list, so it sits at position 0 rather than 1 as in
        // the message tab.
        assertEquals(1, pager.getAdapter().getCount());
        ConversationListFragment list = (ConversationListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);

        // startChat takes its argument as a JSON string literal, so the id is wrapped in quotes:
        // an id of 17 is passed as "17" including the quote characters.
        new MyJs(main, null).startChat("\"" + FriendsTest.id(eve) + "\"");
        awaitChat(list, FriendsTest.id(eve));

        TextView contact = (TextView) root.findViewById(R.id.right_txt);
        assertEquals(main.getString(R.string.contact), contact.getText());
        contact.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The contact button here opens the friends mode of ContactActivity.
        assertEquals(ContactActivity.FRIEND, next.getStringExtra("type"));
    }

    @Test
    public void connectingRegistersChatPluginsAndListeners() {
        // Clearing the plugins and the receive listener first means the assertions below prove
        // that this login installed them.
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,
                new InputProvider.ExtendProvider[0]);
        RongIMClient.setOnReceiveMessageListener(null);
        MainActivity main = TestApp.loggedIn("13950000221");

        InputProvider.ExtendProvider[] plugins = RongIM.getInstance()
                .getInputExtensionProviders(Conversation.ConversationType.PRIVATE);
        assertEquals(2, plugins.length);
        RongContext context = RongContext.getInstance();
        assertEquals(main.getString(R.string.send_photo), plugins[0].obtainPluginTitle(context));
        assertEquals(main.getString(R.string.red_envelope), plugins[1].obtainPluginTitle(context));
        // Icons are compared by the drawable resource they were created from, via the Robolectric
        // shadow.
        assertEquals(R.drawable.lt_fxp, shadowOf(plugins[0].obtainPluginDrawable(context)).getCreatedFromResId());
        assertEquals(R.drawable.lt_zhb, shadowOf(plugins[1].obtainPluginDrawable(context)).getCreatedFromResId());
        // Identity checks: the receive listener is the RongCloudEvent singleton and MainActivity
        // itself handles connection status.
        assertSame(RongCloudEvent.getInstance(), RongIMClient.getOnReceiveMessageListener());
        assertSame(main, RongIMClient.getInstance().getConnectionStatusListener());
    }

    @Test
    public void kickedOfflineShowsDroppedHintThroughMainHandler() throws InterruptedException {
        final MainActivity main = TestApp.loggedIn("13950000231");
        Thread im = new Thread(new Runnable() { // the IM client reports from its own thread
            public void run() {
                RongIM.getInstance().getRongIMClient().getConnectionStatusListener().onChanged(
                        RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            }
        });
        im.start();
        // join guarantees onChanged has finished; the dialog work it posted waits in the main
        // looper until the idle below runs it.
        im.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one raised by the kick, so its message and title are checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.dropped_hint_msg), shadowOf(dialog).getMessage().toString());
        assertEquals(main.getString(R.string.hint), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void setUserInfoHandsUserToImProvider() {
        UserDto user = new UserDto();
        user.setUserId(4242);
        user.setNickName("Eve");
        user.setAvatar("http://127.0.0.1/eve.png");
        // The provider is queried with the String form of the numeric userId, so 4242 is looked up
        // as "4242"; an id never set, 4243, gets null.
        QueryHelper.setUserInfo(user);
        UserInfo info = RongIM.getInstance().getUserInfoProvider().getUserInfo("4242");
        assertEquals("4242", info.getUserId());
        assertEquals("Eve", info.getName());
        assertEquals(Uri.parse("http://127.0.0.1/eve.png"), info.getPortraitUri());
        assertTrue(RongIM.getInstance().isUserInfoCached());
        assertNull(RongIM.getInstance().getUserInfoProvider().getUserInfo("4243"));
    }
}
