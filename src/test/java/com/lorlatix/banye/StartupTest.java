/*
 * Checks the cold start under Robolectric. The entrance activity must stay up at least three
 * seconds, finish itself and start MainActivity. MainActivity's container must then hold a visible
 * LoginFragment with every log-in control in place. The test then saves a UserDto through
 * DaoFactory's shared instance and reads it back with an xUtils Selector, which shows the local
 * database works right after start-up. The static block starts the shared local BanyeServer before
 * any test runs, so the app's HTTP calls have a server to reach.
 */
package com.lorlatix.banye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lorlatix.banye.activity.EntrancePageActivity;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.daofactory.DaoFactory;
import com.lorlatix.banye.dto.UserDto;
import com.lorlatix.banye.fragment.LoginFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: entrance page, then the main screen with the log-in form, and the DAO is ready. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    static {
        TestServer.ensureStarted();
    }

    @Test
    public void entranceOpensMainActivityWithLoginForm() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LorlatixApplication);
        long start = System.currentTimeMillis();
        EntrancePageActivity entrance = Robolectric.buildActivity(EntrancePageActivity.class).setup().get();
        final Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the started intent is captured into a
        // one-element array. waitFor keeps idling the main looper so the delayed start can run,
        // and it fails after 10 s.
        TestServer.waitFor(() -> entrance.isFinishing() && (started[0] = shadowOf(entrance).getNextStartedActivity()) != null);
        assertTrue(System.currentTimeMillis() - start >= 3000); // the page shows for 3 s
        Intent next = started[0];
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entrance.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling commits the fragment transactions MainActivity posted, so the container lookup
        // below sees the added fragment.
        shadowOf(main.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof LoginFragment);
        assertTrue(shown.isVisible());
        for (int id : new int[] { R.id.login_account_edit, R.id.login_password_edit, R.id.login_btn,
                R.id.regist_account_tv, R.id.find_password_tv, R.id.qq_iv, R.id.wx_iv, R.id.weibo_iv }) {
            assertNotNull(main.findViewById(id));
        }
        assertTrue(main.findViewById(R.id.login_btn) instanceof TextView);

        // The fixed id 4242 lets the query below find exactly the row this test wrote.
        UserDto user = new UserDto();
        user.setUserId(4242);
        user.setNickName("startup");
        DaoFactory.getIntance().saveEntity(user);
        List<UserDto> found = DaoFactory.getIntance().queryAllEntityBySelector(
                Selector.from(UserDto.class).where("userId", "=", 4242));
        // Exactly one match is expected, so a second row with the same userId would fail the test.
        assertEquals(1, found.size());
        assertEquals("startup", found.get(0).getNickName());
    }
}
