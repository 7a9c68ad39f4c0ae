/*
 * Holds helpers the tests share. They reset app-wide statics, redirect chosen HTTP endpoints, post
 * form data straight to the local BanyeServer, and drive MainActivity through log-in to its tabs
 * and settings page. A test usually calls resetAppStatics first, then register or loggedIn, then
 * moves on with skipWelcome, settingsBridge and back. Each step idles the main looper or polls
 * with TestServer.waitFor, so posted UI work finishes before the next check. route and unroute
 * work as a pair through JVM-wide system properties, which keep the ProxySelector that was in
 * force first.
 */
package com.lorlatix.banye;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.AdvertDto;
import com.lorlatix.banye.fragment.ManagerFragment2;
import com.lorlatix.banye.fragment.SetFragment;
import com.lorlatix.banye.fragment.WelcomFragment;
import com.lorlatix.banye.utils.DialogUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Shared test setup: app statics reset, accounts made on the server stand-in, a logged-in main screen. */
public final class TestApp {
    static {
        TestServer.ensureStarted();
    }

    /**
     * The selector saved here is kept in System properties, not a static field, so unroute can
     * find it from whichever class loader calls it.
     */
    private static final String PROXIES = "banye.test.proxies";

    private TestApp() {
    }

    /** App statics live across tests in one sandbox: clear them before each test. */
    public static void resetAppStatics() {
        // setStatic writes these fields by reflection. DialogUtils.dialog and the MainActivity and
        // MyJs fields below are assigned directly.
        setStatic(DaoFactory.class, "mEntityDao", null);
        setStatic(DialogUtils.class, "aDialog", null);
        setStatic(DialogUtils.class, "proDialog", null);
        DialogUtils.dialog = null;
        MainActivity.advertDtos = new ArrayList<AdvertDto>();
        // location is reset to a fixed non-empty coordinate string, not to null or empty like the
        // other fields.
        MainActivity.location = "113.947645,22.543426";
        MainActivity.city = "";
        MainActivity.mCallback = null;
        com.lorlatix.banye.JS.MyJs.thisWebView = null;
        com.lorlatix.banye.JS.MyJs.userId = null;
        // Any proxy selector that an earlier test left in place through route is restored here
        // too.
        unroute();
    }

    /** Undoes route. */
    public static void unroute() {
        // remove both reads and clears the saved selector, so a second unroute with no route in
        // between changes nothing.
        Object proxies = System.getProperties().remove(PROXIES);
        if (proxies != null) {
            ProxySelector.setDefault((ProxySelector) proxies);
        }
    }

    /**
     * Until unroute, requests whose path ends with the endpoint go to a loopback
     * server that answers 200 with the body, or, for a null body, to a closed port.
     */
    public static void route(final String endpoint, final String body) throws IOException {
        final InetSocketAddress to;
        if (body == null) {
            // Binding to port 0 and then closing the socket gives a loopback port with nothing
            // listening. Requests routed there fail with a connection error instead of getting a
            // reply.
            ServerSocket closed = new ServerSocket(0);
            to = new InetSocketAddress("127.0.0.1", closed.getLocalPort());
            closed.close();
        } else {
            // Port 0 lets the system choose a free port. The single "/" context answers every path
            // with the same 200 body.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] bytes = body.getBytes("UTF-8");
                    // For HttpServer, a length of -1 means no response body, while 0 would mean
                    // chunked. An empty body is therefore sent as -1, and a body of "ok" is sent
                    // as length 2.
                    exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                    exchange.getResponseBody().write(bytes);
                    exchange.close();
                }
            });
            server.start();
            to = server.getAddress();
        }
        final ProxySelector before = ProxySelector.getDefault();
        // putIfAbsent keeps only the first selector, so repeated routes chain. After route("a", x)
        // then route("b", y), the newest selector handles paths ending in b and passes the rest to
        // the earlier one, which handles a. One unroute then restores the original selector in a
        // single step.
        System.getProperties().putIfAbsent(PROXIES, before);
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Only the end of the URI path is compared. Host and query are ignored, so any
                // request whose path ends with the endpoint is sent through the HTTP proxy at the
                // chosen address.
                return uri.getPath().endsWith(endpoint)
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, to)) : before.select(uri);
            }

            // Failed connections are not reported back. The request fails in the app's own HTTP
            // call.
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * The null receiver means only static fields work. Any reflection failure, such as a
     * misspelled name or an incompatible value, becomes an IllegalStateException so the test stops
     * at once.
     */
    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form POST to the server stand-in's API (test setup only); returns the reply body. */
    public static String post(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            // keyValues alternates key and value, so an odd count throws
            // ArrayIndexOutOfBoundsException. Only values are URL-encoded. For example, ("mobile",
            // "1 2", "pwd", "x") gives "mobile=1+2&pwd=x".
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            // The address comes from the banye.server property, which the static block guaranteed
            // is set through TestServer.ensureStarted.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                    + System.getProperty("banye.server") + "/banye/api/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws an IOException here for an HTTP error status. That
            // exception becomes the IllegalStateException below.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the mobile (password "123456") unless it exists. */
    public static void register(String mobile) {
        // The reply is not checked, so registering a mobile that already exists does not fail the
        // caller.
        post("user/register", "mobile", mobile, "pwd", "123456");
    }

    /** Starts MainActivity and logs in through LoginFragment as the user would. */
    public static MainActivity loggedIn(String mobile) {
        register(mobile);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server is asked directly whether any advert has a picture. If one does, the test
        // waits until MainActivity's own advert request has filled advertDtos. That way the screen
        // reached after log-in depends on the server data, not on timing.
        if (post("mallGoods/advertList").contains("advertPic")) {
            // as on a phone where the adverts arrive first: log-in then opens WelcomFragment
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !MainActivity.advertDtos.isEmpty();
                }
            });
        }
        // Log-in goes through the real form and button, so the same helper serves tests that log
        // in again on an existing activity.
        logIn(main, mobile);
        return main;
    }

    /** Logs in with the password every account here is registered with. */
    public static void logIn(MainActivity main, String mobile) {
        logIn(main, mobile, "123456");
    }

    /** Fills LoginFragment's form, logs in, and waits for the welcome pages or the tabs. */
    public static void logIn(final MainActivity main, String mobile, String password) {
        ((TextView) main.findViewById(R.id.login_account_edit)).setText(mobile);
        ((TextView) main.findViewById(R.id.login_password_edit)).setText(password);
        // The click starts an asynchronous log-in. Its reply arrives on a background thread and is
        // posted to the main looper, which waitFor keeps idling until the container has changed.
        main.findViewById(R.id.login_btn).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
                return shown instanceof ManagerFragment2 || shown instanceof WelcomFragment;
            }
        });
    }

    /** Skips the welcome pages when log-in opened them, as the user would, to reach the tabs. */
    public static void skipWelcome(MainActivity main) {
        // When log-in went straight to the tabs, nothing is clicked and the looper is not idled.
        if (shown(main) instanceof WelcomFragment) {
            main.findViewById(R.id.tv_skip).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 我的 -> 设置: the bridge its page calls as "native". Waits for 我的's own load, whose reply closes the loading dialog. */
    public static MyJs settingsBridge(final MainActivity main) {
        main.findViewById(R.id.my_rb).performClick();
        // my_name_tv being filled in shows that the tab's own load reply has been handled. Only
        // then is the settings row clicked.
        TestServer.waitFor(() -> ((TextView) main.findViewById(R.id.my_name_tv)).length() > 0);
        main.findViewById(R.id.my_setting_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects SetFragment to be in the container once the looper is idle.
        // Robolectric's WebView shadow returns the object registered under the given name.
        return (MyJs) shadowOf(((SetFragment) shown(main)).getWebView()).getJavascriptInterface("native");
    }

    /** The back key, pressed and released. */
    public static void back(MainActivity main) {
        // Both the press and the release are sent, so handlers that act on either one are covered.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment now in R.id.container. */
    public static Fragment shown(MainActivity main) {
        // The same lookup as in logIn, kept here so tests can check the current screen without
        // repeating the container id.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
