/*
 * Tests the sign-in screen and the main screen's bottom navigation. launch starts whichever
 * activity the manifest marks as launcher, through the package manager's launch intent, so no test
 * names the login class. A good login must store the server's session fields and open MainActivity
 * on the Schedule tab. A wrong or empty password keeps the form open with its button usable. An
 * existing session skips the form. signIn, shown and the wait helpers come from AppTest.
 */
package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syroria.app.net.Session;
import com.syroria.app.ui.MainActivity;
import com.syroria.app.ui.MoreFragment;
import com.syroria.app.ui.schedule.ScheduleFragment;
import com.syroria.app.ui.sounds.SoundsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /** The manifest's launcher activity, started as the launcher starts it. */
    private Activity launch() {
        // getLaunchIntentForPackage returns null when no activity is declared as launcher, and the
        // assertion turns that into a readable failure.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", start);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                activityClass(start), start).setup();
        return c.get();
    }

    /**
     * The cast cannot be checked at runtime; a class that is not an Activity would fail when
     * Robolectric builds it.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent i) {
        try {
            // The class is resolved by name from the intent's component. ClassNotFoundException is
            // rethrown as AssertionError, so callers declare no checked exception.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void typeAndLogin(Activity login, String code, String password) {
        ((EditText) login.findViewById(R.id.inst_code)).setText(code);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void loginOpensMainOnScheduleTab() {
        Activity login = launch();
        typeAndLogin(login, "DEMO01", "bell123");
        // The form finishes only after the server reply arrives, so the test waits instead of
        // asserting straight away.
        waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Session s = Session.get(app);
        // Only the code and password were typed; the institution name, API key and current
        // timetable asserted here must have come from the login reply.
        assertEquals("Green Valley School", s.getInstName());
        assertEquals("k-demo-0001", s.getApiKey());
        assertEquals("NORMAL", s.getCurrent());

        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        // With no tab chosen in the intent, MainActivity starts on the Schedule tab.
        assertEquals(R.id.nav_schedule, nav.getSelectedItemId());
        assertTrue(shown(main) instanceof ScheduleFragment);
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStays() {
        Activity login = launch();
        typeAndLogin(login, "DEMO01", "nope");
        // The toast carries the server's own error text, and it appears only after the reply,
        // hence waitForToast.
        waitForToast("Invalid institution code or password");
        assertFalse(login.isFinishing());
        assertFalse(Session.get(app).isLoggedIn());
        // The button is enabled again after a failed reply, so the user can retry.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void emptyFieldAsksForBothAndSendsNothing() {
        Activity login = launch();
        // An empty password is caught on the device before any request is made; the toast is
        // already set when performClick returns.
        typeAndLogin(login, "DEMO01", "");
        assertEquals("Enter institution code and password", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the button was never disabled for a reply.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void startWhileLoggedInGoesStraightToMain() {
        signIn();
        // With a stored session, the launcher activity finishes during setup and forwards to
        // MainActivity without showing the form.
        Activity login = launch();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomNavShowsEachFragment() {
        signIn();
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.nav_sounds);
        // idle() lets the fragment transaction for each tab commit before shown() reads the
        // current fragment.
        idle();
        assertTrue(shown(main) instanceof SoundsFragment);
        nav.setSelectedItemId(R.id.nav_more);
        idle();
        assertTrue(shown(main) instanceof MoreFragment);
        nav.setSelectedItemId(R.id.nav_schedule);
        idle();
        assertTrue(shown(main) instanceof ScheduleFragment);
    }
}
