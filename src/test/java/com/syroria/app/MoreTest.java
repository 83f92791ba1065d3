/*
 * Tests the More tab: its header, the dialogs that show or change the API key and the server
 * address, logout, and the rows that open other screens. openMoreTab signs in, selects the tab and
 * keeps its root view for every test. The API key test also rebuilds MainActivity, so the Schedule
 * tab loads again with whatever session is stored at that moment. Starts of other activities are
 * read back from Robolectric's record of the main activity, one entry per click.
 */
package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syroria.app.net.Session;
import com.syroria.app.ui.LoginActivity;
import com.syroria.app.ui.MainActivity;
import com.syroria.app.ui.ai.AiNewsActivity;
import com.syroria.app.ui.ai.AiWisdomActivity;
import com.syroria.app.ui.ai.SpokenAiActivity;
import com.syroria.app.ui.ai.TtsActivity;
import com.syroria.app.ui.modules.NoticeboardActivity;
import com.syroria.app.ui.modules.PrayersActivity;
import com.syroria.app.ui.modules.RemoteScreenActivity;
import com.syroria.app.ui.modules.StudentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MoreTest extends AppTest {

    private AppCompatActivity main;
    private View more;

    @Before
    public void openMoreTab() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_more);
        // idle() commits the tab's fragment transaction, so shown() returns the More fragment and
        // not the Schedule one.
        idle();
        more = shown(main).requireView();
    }

    @Test
    public void headerAndApiKeyDialog() {
        // The header joins the institution name with its code in parentheses.
        assertEquals("Green Valley School (DEMO01)", ((TextView) more.findViewById(R.id.more_inst)).getText().toString());
        more.findViewById(R.id.row_apikey).performClick();
        Dialog d = latestDialog();
        // The key dialog puts the key in the standard AlertDialog message view.
        assertEquals("k-demo-0001", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void newApiKeySetThenUsed() {
        more.findViewById(R.id.row_setapikey).performClick();
        Dialog d = latestDialog();
        // The field opens holding the current key, and the surrounding spaces typed next are
        // trimmed before saving.
        assertEquals("k-demo-0001", fields(d).get(0).getText().toString());
        fields(d).get(0).setText(" k-new-77 ");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        waitForToast("API key updated");
        assertEquals("k-new-77", Session.get(app).getApiKey());

        // With the key alone, the new one is taken and the old one refused.
        Session.get(app).saveLogin("DEMO01", "k-new-77", "", "", "", "RB-200", "NORMAL");
        RecyclerView rings = scheduleRings();
        waitFor(() -> rings.getAdapter().getItemCount() == 3);
        Session.get(app).saveLogin("DEMO01", "k-demo-0001", "", "", "", "RB-200", "NORMAL");
        scheduleRings();
        waitForToast("Not authorised");
    }

    /**
     * A fresh MainActivity opens on the Schedule tab and loads its rings with the session as it
     * stands now.
     */
    private RecyclerView scheduleRings() {
        AppCompatActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        return shown(a).requireView().findViewById(R.id.recycler);
    }

    @Test
    public void serverUrlSavedWithTrailingSlash() {
        more.findViewById(R.id.row_server).performClick();
        Dialog d = latestDialog();
        // The dialog opens holding the current base URL.
        assertEquals(stub.url(), fields(d).get(0).getText().toString());
        // Entered without a trailing slash; the session stores it with one added, so later paths
        // can be appended directly.
        fields(d).get(0).setText("http://127.0.0.1:8080/nativeapi");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8080/nativeapi/", Session.get(app).getBaseUrl());
    }

    @Test
    public void logoutReturnsToLoginWithSessionCleared() {
        more.findViewById(R.id.row_logout).performClick();
        clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(Session.get(app).isLoggedIn());
        // Logout clears the institution name to an empty string, not null.
        assertEquals("", Session.get(app).getInstName());
        // The main activity finishes itself and starts the login screen.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachScreenRowOpensItsScreen() {
        Map<Integer, Class<?>> rows = Map.of(
                R.id.row_students, StudentsActivity.class,
                R.id.row_prayers, PrayersActivity.class,
                R.id.row_noticeboard, NoticeboardActivity.class,
                R.id.row_remotescreen, RemoteScreenActivity.class,
                R.id.row_ainews, AiNewsActivity.class,
                R.id.row_aiwisdom, AiWisdomActivity.class,
                R.id.row_spokenai, SpokenAiActivity.class,
                R.id.row_tts, TtsActivity.class);
        // Map.of gives no fixed order. Each click is checked against the activity it just started,
        // and getNextStartedActivity removes that entry, so order does not matter.
        for (Map.Entry<Integer, Class<?>> e : rows.entrySet()) {
            more.findViewById(e.getKey()).performClick();
            assertEquals(e.getValue().getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
