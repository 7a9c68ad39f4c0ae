/*
 * Exercises the app's network client, its typed callback wrapper and the user lookup in
 * `QueryHelper` against the running test server. `send` runs one request and waits until the
 * recording `Listener` has seen a start plus a result, or a cancel, and each test then checks the
 * exact order of the callbacks. Responses are checked against what the server later returns, which
 * shows the data made the full round trip.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.AdvertDto;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.net.LorlaTixNetEnginClient;
import com.lorlatix.banye.net.LorlatixRequestCallBack;
import com.lorlatix.banye.net.QueryHelper;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.reponse.ResPonse;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 3, network layer: the client, LorlatixRequestCallBack and QueryHelper.getUserInfo. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    static {
        // Ensures the shared server is running before any test sends a request.
        TestServer.ensureStarted();
    }

    /**
     * Parses the reply's response payload as a plain String; endpoints whose payload is not needed
     * use this type.
     */
    private static final Type STRING = new TypeToken<ResPonse<String>>() {
    }.getType();

    @Before
    public void reset() {
        // Clears app-wide statics, so the login and database state from an earlier test do not
        // affect this one.
        TestApp.resetAppStatics();
    }

    /** Records what the callback passes on. */
    static class Listener<T> implements LorlatixRequestCallBack.RquestCallBackListener<T> {
        /**
         * Callback names in the order they arrive; tests compare the whole list as a string.
         */
        final List<String> events = new ArrayList<String>();
        ResPonse<T> response;
        Exception failure;

        public void onStart() {
            events.add("start");
        }

        public void onSuccess(ResPonse<T> t) {
            response = t;
            events.add("success");
        }

        public void onFailure(Exception ex) {
            failure = ex;
            events.add("failure");
        }

        public void onCancelled() {
            events.add("cancelled");
        }

        public void onLoading(long total, long current, boolean isUploading) {
            // Only the first upload progress call is recorded, and download progress is ignored,
            // so the order of events stays stable whatever the transfer size.
            if (!events.contains("loading") && isUploading) {
                events.add("loading");
            }
        }
    }

    private static <T> Listener<T> send(String url, RequestParams params, Type type, boolean cancel) {
        Listener<T> listener = new Listener<T>();
        LorlaTixNetEnginClient client = new LorlaTixNetEnginClient();
        client.requestNet(url, params, new LorlatixRequestCallBack<T>(listener, type));
        // Cancelling right after the request is queued is expected to stop it before it starts.
        if (cancel) {
            client.canCel();
        }
        // A cancelled request is done once it reports "cancelled". Any other request needs "start"
        // plus either a parsed response or a failure.
        TestServer.waitFor(() -> listener.events.contains(cancel ? "cancelled" : "start")
                && (cancel || listener.response != null || listener.failure != null));
        return listener;
    }

    @Test
    public void postsFormAndFileParameters() throws Exception {
        String mobile = "13930000601";
        RequestParams form = new RequestParams();
        form.addBodyParameter("mobile", mobile);
        form.addBodyParameter("pwd", "密码123");
        Listener<String> registered = send(URLContent.URL_REGIST, form, STRING, false);
        assertEquals(200, registered.response.getStatus());
        // The account just registered through the client is logged in directly, to get the token
        // the multipart post needs.
        String token = AccountTest.json(TestApp.post("user/login", "type", "LOCAL", "openId", mobile, "pwd", "密码123"))
                .getAsJsonObject("response").get("token").getAsString();

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The exact bytes must come back unchanged from the stored file, so any change made by the
        // multipart encoding or the server's parsing shows up.
        byte[] bytes = { (byte) 0xFF, (byte) 0xD8, 13, 10, '-', '-', 0, 13, 10 };
        Files.write(photo.toPath(), bytes);
        RequestParams multipart = new RequestParams();
        multipart.addBodyParameter("token", token);
        multipart.addBodyParameter("media[0]", photo);
        multipart.addBodyParameter("discribe", "今晚一起");
        Listener<String> posted = send(URLContent.URL_SEND_SAYSAY, multipart, STRING, false);
        assertEquals(200, posted.response.getStatus());
        // An upload reports start, then progress, then success; "loading" appears because the
        // callback reports upload progress.
        assertEquals("[start, loading, success]", posted.events.toString());
        JsonObject dynamic = AccountTest.json(TestApp.post("user/dynamicList", "token", token))
                .getAsJsonArray("response").get(0).getAsJsonObject();
        assertEquals("今晚一起", dynamic.get("discribe").getAsString());
        // Downloads the stored photo from the URL the server lists for the post.
        InputStream in = new URL(dynamic.getAsJsonArray("urls").get(0).getAsString()).openStream();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) {
            stored.write(b);
        }
        in.close();
        assertArrayEquals(bytes, stored.toByteArray());
    }

    @Test
    public void callbackParsesTypedResponsesAndPassesFailuresAndCancels() throws Exception {
        Type adverts = new TypeToken<ResPonse<List<AdvertDto>>>() {
        }.getType();
        Listener<List<AdvertDto>> parsed = send(URLContent.URL_ADEVERT_LIST, null, adverts, false);
        assertEquals(200, parsed.response.getStatus());
        // The generic type reaches the parser, so the list holds `AdvertDto` objects whose fields
        // can be read.
        assertTrue(parsed.response.getResponse().get(0).getAdvertPic().endsWith("/banye/files/advert-1.png"));

        // Binding port 0 gets a free port, and closing it leaves nothing listening there, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        // Only the host and port are replaced with the closed port, so the path and parameters
        // stay as for a real login.
        Listener<String> failed = send(URLContent.URL_LONGIN.replace(System.getProperty("banye.server"), "localhost:" + closedPort), new RequestParams(),
                STRING, false);
        // A refused connection skips progress and success, and goes straight to failure with an
        // `HttpException`.
        assertEquals("[start, failure]", failed.events.toString());
        assertTrue(failed.failure instanceof HttpException);

        Listener<List<AdvertDto>> cancelled = send(URLContent.URL_ADEVERT_LIST, null, adverts, true);
        // A request cancelled before it starts never reports "start".
        assertEquals("[cancelled]", cancelled.events.toString());
    }

    @Test
    public void getUserInfoSavesUserAndOpensPrivateChat() {
        String mobile = "13930000701";
        TestApp.register(mobile);
        String id = AccountTest.json(TestApp.post("user/information", "mobile", mobile))
                .getAsJsonObject("response").get("id").getAsString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The last argument 0 only saves the user; 1 also opens a private chat, which the second
        // call checks.
        new QueryHelper(main).getUserInfo("", id, 0);
        TestServer.waitFor(() -> rows(id).size() == 1);
        org.junit.Assert.assertNull(conversation(id));
        new QueryHelper(main).getUserInfo("", id, 1);
        TestServer.waitFor(() -> conversation(id) != null);
        assertEquals(mobile, conversation(id).getConversationTitle());
        // Looking the same user up again leaves a single row, with no duplicate.
        assertEquals(1, rows(id).size());
        assertEquals(mobile, rows(id).get(0).getMobile());

        // No such user exists, so the lookup fails and the app shows a toast.
        new QueryHelper(main).getUserInfo("", "999999", 1);
        TestServer.waitFor(() -> "获取用户失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<UserDto> rows(String userId) {
        // The userId column is an int, so the string id is parsed before the query.
        return DaoFactory.getIntance().queryAllEntityBySelector(
                Selector.from(UserDto.class).where("userId", "=", Integer.parseInt(userId)));
    }

    private static Conversation conversation(String targetId) {
        // `found[0]` is read right after the call, so it only holds a match if the callback has
        // already run; `waitFor` calls this repeatedly until it does.
        Conversation[] found = new Conversation[1];
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                for (Conversation c : list) {
                    // Only a private conversation with the same target id counts; other
                    // conversation types with that id are skipped.
                    if (c.getConversationType() == Conversation.ConversationType.PRIVATE && targetId.equals(c.getTargetId())) {
                        found[0] = c;
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return found[0];
    }
}
