/*
 * Drives the friend features end to end against the test server. Static helpers register and log
 * in accounts through the HTTP API, make friendships by an apply then an accept, and build
 * ContactActivity and wait until its list holds an expected row count. They read nicknames back
 * from the list or from the local database, and ConversationTest reuses them. The tests check that
 * the friends list is synced into the DB and filtered by search text, that a delete from a
 * filtered list removes the pressed friend locally and on the server, and that unreachable routes
 * fall back to stored rows and an error toast. They also cover picking a number through the
 * PhoneBook content provider, and accepting or refusing pending requests.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.AddFriendActivity;
import com.lorlatix.banye.activity.ContactActivity;
import com.lorlatix.banye.activity.NewFriendActivity;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.utils.DialogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Friends list, phone contacts, add friend and new friend requests (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    static {
        TestServer.ensureStarted();
    }

    @Before
    public void reset() {
        TestApp.resetAppStatics();
    }

    /** Registers and logs in through the API (nickname set when given): the login reply. */
    static JsonObject account(String mobile, String nickName) {
        // Login uses the fixed password 123456, so registration must set that same password.
        TestApp.register(mobile);
        // The "response" object holds the token and userId that tok, id and call read.
        JsonObject me = JsonParser.parseString(TestApp.post("user/login", "type", "LOCAL", "openId", mobile,
                "pwd", "123456")).getAsJsonObject().getAsJsonObject("response");
        // With a null nickname the account keeps whatever registration gave it; otherwise the
        // fresh token authorises the change.
        if (nickName != null) {
            TestApp.post("user/modifyMyInformation", "token", tok(me), "nickName", nickName);
        }
        return me;
    }

    static String tok(JsonObject user) {
        return user.get("token").getAsString();
    }

    static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    static String call(String path, JsonObject me) {
        return TestApp.post(path, "token", tok(me));
    }

    /**
     * Both steps are needed: from applies to toMobile, which must be the mobile of to, then to
     * accepts with state "1" naming from's id.
     */
    static void befriend(JsonObject from, String toMobile, JsonObject to) {
        TestApp.post("user/friendApply", "token", tok(from), "mobile", toMobile);
        TestApp.post("user/friendAccept", "token", tok(to), "id", id(from), "state", "1");
    }

    static Intent friendsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("type", "friend");
    }

    /** ContactActivity started with the intent, once its list shows count rows. */
    static ContactActivity contacts(Intent intent, final int count) {
        // setup runs the lifecycle through resume so the list request starts. The wait needs the
        // exact count, so a list with extra rows times out instead of passing.
        final ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(activity).size() == count;
            }
        });
        return activity;
    }

    static List<String> names(ContactActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.contact_lv);
        List<String> names = new ArrayList<String>();
        // Before the first load the adapter is null and the result is empty; every item is cast to
        // UserDto.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((UserDto) list.getAdapter().getItem(i)).getNickName());
        }
        return names;
    }

    /** Nicknames of the DB rows with this userId. */
    static List<String> stored(String userId) {
        List<String> names = new ArrayList<String>();
        // userId is compared as an Integer, so the String id from the JSON reply is converted
        // first.
        for (Object user : DaoFactory.getIntance().queryAllEntityBySelector(
                Selector.from(UserDto.class).where("userId", "=", Integer.valueOf(userId)))) {
            names.add(((UserDto) user).getNickName());
        }
        return names;
    }

    static void awaitToast(final String text) {
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a matching toast followed by a different
                // one is not seen.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void friendsFillListAndDbFilterByNicknameAndTapStartsChat() {
        JsonObject a = account("13950000101", null);
        JsonObject bob = account("13950000102", "Bob");
        JsonObject carol = account("13950000103", "Carol");
        befriend(bob, "13950000101", a);
        befriend(carol, "13950000101", a);
        TestApp.loggedIn("13950000101");
        // A stale row for the first friend must be replaced by the sync, not joined by a second
        // one, since stored expects a single nickname.
        UserDto known = new UserDto();
        known.setUserId(Integer.parseInt(id(bob)));
        known.setNickName("old");
        DaoFactory.getIntance().saveEntity(known);
        List<UserDto> cached = new ArrayList<UserDto>(); // local keys that reach the friends' server ids
        // If the second friend's server id is 40, forty blank rows are added, so generated keys
        // reach the server ids; a sync that matched rows by key rather than userId would break the
        // single-row checks below.
        for (int i = 0; i < Integer.parseInt(id(carol)); i++) {
            cached.add(new UserDto());
        }
        DaoFactory.getIntance().saveAllEntity(cached);

        ContactActivity activity = contacts(friendsIntent(), 2);
        assertEquals(Collections.singletonList("Bob"), stored(id(bob)));
        assertEquals(Collections.singletonList("Carol"), stored(id(carol)));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("CAR");
        // The search matches case-insensitively and filters at once, since the names are read
        // right after setText.
        assertEquals(Collections.singletonList("Carol"), names(activity));
        shadowOf((ListView) activity.findViewById(R.id.contact_lv)).performItemClick(0);
        // Tapping a friend starts a chat, which leaves the target's id in MyJs.userId.
        assertEquals(id(carol), MyJs.userId);
    }

    @Test
    public void deleteInSearchRemovesPressedFriendThenTapChatsWithShownRow() {
        JsonObject a = account("13950000111", null);
        JsonObject bella = account("13950000112", "Bella");
        JsonObject carlo = account("13950000113", "Carlo");
        JsonObject dora = account("13950000114", "Dora");
        for (JsonObject friend : new JsonObject[] { bella, carlo, dora }) {
            befriend(friend, "13950000111", a);
        }
        TestApp.loggedIn("13950000111");
        ContactActivity activity = contacts(friendsIntent(), 3);
        ListView list = (ListView) activity.findViewById(R.id.contact_lv);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("dor");
        // Position 0 is taken within the filtered list, so the friend removed is the one shown,
        // not the first of the full list.
        activity.onItemLongClick(list, null, 0, 0);
        activity.onContextItemSelected(new RoboMenuItem());
        awaitToast(activity.getString(R.string.delete_success));
        // Deletion is checked in three places: the list, the local DB and the server's friends
        // reply.
        assertEquals(Arrays.asList("Bella", "Carlo"), names(activity));
        assertTrue(stored(id(dora)).isEmpty());
        String friends = call("user/friends", a);
        assertTrue(friends.contains("Bella") && !friends.contains("Dora"));

        // After the delete, row 0 must map to the first remaining friend rather than a stale
        // filtered row.
        shadowOf(list).performItemClick(0);
        assertEquals(id(bella), MyJs.userId);
    }

    @Test
    public void failedRequestsListFriendsFromDbAndEndAddFriendWithError() throws IOException {
        TestApp.loggedIn("13950000121");
        UserDto saved = new UserDto();
        saved.setUserId(4711);
        saved.setNickName("Dora");
        DaoFactory.getIntance().saveEntity(saved);
        // Only the stored row can supply the friend shown below, so it proves the DB fallback.
        TestApp.route("/user/friends", null); // user/friends and friendApply cannot be reached
        TestApp.route("/user/friendApply", null);
        final ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, friendsIntent())
                .setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(activity).contains("Dora");
            }
        });
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.add_friend_edit)).setText("13950000122");
        add.findViewById(R.id.add_friend_tv).performClick();
        awaitToast(add.getString(R.string.server_exception));
        // A null DialogUtils.dialog shows the progress dialog was cleared after the failed
        // request.
        assertNull(DialogUtils.dialog);
    }

    /** The device's contacts: rows of name and number, columns as asked. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Builds rows for whatever projection is asked: the NUMBER column gets the number and
         * every other column gets the name. The first number has a space and dash, but the
         * add-friend field later holds only digits, so the app strips them.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : new String[][] { { "Zhang", "139 5000-0132" }, { "Li", "13800000000" } }) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Only query is used; the other operations do nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void phoneContactTapFillsNumberAndAddFriendSendsRequest() {
        JsonObject bob = account("13950000132", "Bob");
        TestApp.loggedIn("13950000131");
        // Registering under the ContactsContract authority makes the phone-contact mode of
        // ContactActivity read these rows.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.contacts_tv).performClick();
        // The contacts button starts ContactActivity for a result, in phone-contact mode.
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ContactActivity.PHONE_CONTACT, asked.intent.getStringExtra("type"));

        ContactActivity phone = contacts(asked.intent, 2);
        assertEquals(Arrays.asList("Zhang", "Li"), names(phone));
        shadowOf((ListView) phone.findViewById(R.id.contact_lv)).performItemClick(0);
        assertTrue(phone.isFinishing());
        // Robolectric does not deliver results between activities, so the phone activity's result
        // code and intent are handed back explicitly.
        shadowOf(add).receiveResult(asked.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13950000132", ((TextView) add.findViewById(R.id.add_friend_edit)).getText().toString());

        add.findViewById(R.id.add_friend_tv).performClick();
        awaitToast(add.getString(R.string.request_friend_sent));
        // The request counts as sent only if the target's pending list names the requester's
        // mobile.
        assertTrue(call("user/newFriends", bob).contains("13950000131"));
    }

    @Test
    public void addFriendRefusesWrongNumberAndShowsServerMessageForUnknownOne() {
        // The registered number fails the local format check, so the first toast is synchronous
        // and needs no wait.
        JsonObject wrong = account("12950000142", null);
        TestApp.loggedIn("13950000141");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        TextView edit = (TextView) add.findViewById(R.id.add_friend_edit);
        edit.setText("12950000142");
        add.findViewById(R.id.add_friend_tv).performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());

        edit.setText("13950000149");
        // This number has a valid format but no account, so the toast carries the server's
        // message.
        add.findViewById(R.id.add_friend_tv).performClick();
        awaitToast("用户不存在");
        // The refused number must not have received any request.
        assertFalse(call("user/newFriends", wrong).contains("13950000141"));
    }

    @Test
    public void newFriendRequestsAcceptAndRefuse() {
        JsonObject a = account("13950000151", null);
        JsonObject bob = account("13950000152", "Bob");
        JsonObject carol = account("13950000153", "Carol");
        // Applying without accepting leaves two pending requests for the first account.
        TestApp.post("user/friendApply", "token", tok(bob), "mobile", "13950000151");
        TestApp.post("user/friendApply", "token", tok(carol), "mobile", "13950000151");
        TestApp.loggedIn("13950000151");
        // Zero rows: no friendship exists yet. layout1 opens NewFriendActivity.
        ContactActivity contacts = contacts(friendsIntent(), 0);
        contacts.findViewById(R.id.layout1).performClick();
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(NewFriendActivity.class.getName(), next.getComponent().getClassName());

        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class, next).setup().get();
        final ListView list = (ListView) requests.findViewById(R.id.new_friend_list);
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // getView with no convertView inflates a fresh row, and its buttons act on the request at
        // that position; index 1 must still hold the second request after the first is accepted.
        View bobRow = list.getAdapter().getView(0, null, list);
        assertEquals("Bob", ((TextView) bobRow.findViewById(R.id.new_friend_list_username_tv)).getText().toString());
        bobRow.findViewById(R.id.answer_id).performClick();
        awaitToast("已添加");
        list.getAdapter().getView(1, null, list).findViewById(R.id.refuse_id).performClick();
        awaitToast("已拒绝");

        // Server state after both answers: the accepted friendship appears on both sides, the
        // refused one on neither, and no pending requests remain.
        assertTrue(call("user/friends", a).contains("13950000152"));
        assertFalse(call("user/friends", a).contains("13950000153"));
        assertTrue(call("user/friends", bob).contains("13950000151"));
        assertFalse(call("user/friends", carol).contains("13950000151"));
        assertTrue(call("user/newFriends", a).contains("\"response\":[]"));
    }
}
