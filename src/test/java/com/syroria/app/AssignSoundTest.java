/*
 * Drives the per-ring sound screen under Robolectric, from the Schedule tab's sound button to the
 * ring row that shows the saved sound. openSchedule signs in with a chosen device model and waits
 * for the tab's rings. assign clicks a row's sound button, captures the intent the tab started for
 * a result, and builds the sound screen from it. returnTo waits for that screen to finish, feeds
 * RESULT_OK back to the main activity, and waits for the reloaded row. The helpers share main,
 * rings and request, so openSchedule must run before assign, and assign before returnTo.
 */
package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.net.Session;
import com.syroria.app.ui.AssignSoundActivity;
import com.syroria.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AssignSoundTest extends AppTest {

    private AppCompatActivity main;
    private RecyclerView rings;
    /**
     * The exact intent captured in assign; returnTo hands this same object to receiveResult so
     * that it matches the request the tab made.
     */
    private Intent request;

    private void openSchedule(String deviceModel) {
        // The device model saved here decides which mode the sound screen opens in: the RBG- model
        // in the gong test shows the gong input instead of the picker.
        Session.get(app).saveLogin("DEMO01", "k-demo-0001", "bell123",
                "Green Valley School", "12 Station Road", deviceModel, "NORMAL");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment f = shown(main);
        rings = f.requireView().findViewById(R.id.recycler);
        // Waiting for all three rings means the timetable has loaded before row() looks up a ring
        // by its label.
        waitFor(() -> rings.getAdapter().getItemCount() == 3);
    }

    /** Opens the ring's sound screen as the Schedule tab starts it. */
    private Activity assign(String ring) {
        row(rings, ring).findViewById(R.id.btn_sound).performClick();
        // The started activity is only recorded, not run; building it from this intent gives the
        // sound screen whatever extras the tab put in.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AssignSoundActivity.class.getName(), request.getComponent().getClassName());
        // setup() runs create, start and resume, so the sound screen begins loading as soon as it
        // is returned.
        return Robolectric.buildActivity(AssignSoundActivity.class, request).setup().get();
    }

    /** Hands the finished sound screen's result back to the Schedule tab, which reloads. */
    private void returnTo(Activity assign, String ring, String sound) {
        // Saving finishes the screen only after the server replies, so the toast can be read only
        // once isFinishing is true.
        waitFor(assign::isFinishing);
        assertEquals("Sound saved", ShadowToast.getTextOfLatestToast());
        // No data intent is passed, so the reload waited for next is started by the result code
        // alone.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        // Waits until any row shows the sound, then checks that it is the named ring's row, so a
        // sound saved on the wrong ring fails.
        waitFor(() -> String.join("\n", rowTexts(rings)).contains(sound));
        assertTrue(rowText(rings, ring).contains(sound));
    }

    @Test
    public void soundsTickedInOrderAreSaved() {
        openSchedule("RB-200");
        Activity a = assign("Period 1");
        RecyclerView list = a.findViewById(R.id.sound_list);
        // Five sounds are listed before any search text is entered.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        row(list, "National Anthem").performClick();

        ((EditText) a.findViewById(R.id.sound_search)).setText("morning");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, "Morning Prayer").performClick();
        assertTrue(rowText(list, "Morning Prayer").startsWith("|2|"));
        // The summary lists codes in the order they were ticked, not in list order.
        assertEquals("Order: ANTHEM → PRAY1",
                ((TextView) a.findViewById(R.id.selected_summary)).getText().toString());

        a.findViewById(R.id.btn_save_sounds).performClick();
        returnTo(a, "Period 1", "♪ 2 sound(s): ANTHEM, PRAY1");
    }

    @Test
    public void gongModeSavesCodeAndRefusesBadOne() {
        openSchedule("RBG-10");
        Activity a = assign("Period 1");
        EditText gong = a.findViewById(R.id.gong_input);
        // A gong device model shows only the gong code field and hides the whole sound picker.
        assertTrue(gong.isShown());
        assertFalse(a.findViewById(R.id.sound_picker_group).isShown());

        // "12.3" is refused with the format hint and the screen stays open; idle() lets the
        // click's handling run before the toast is read.
        gong.setText("12.3");
        a.findViewById(R.id.gong_save).performClick();
        idle();
        assertEquals("Use format like 5.2 (5-second gong, twice)", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        gong.setText("5.2");
        a.findViewById(R.id.gong_save).performClick();
        returnTo(a, "Period 1", "Gong 5.2");
    }

    @Test
    public void aiBuilderMakesAiRingAndOpensWithoutLanguages() {
        openSchedule("RB-200");
        Activity a = assign("Assembly");
        Toolbar toolbar = a.findViewById(R.id.toolbar);

        // languages.php refused: the dialog opens all the same, with the default language only.
        Session.get(app).saveLogin("DEMO01", "wrong", "wrong", "", "", "RB-200", "NORMAL");
        Dialog d = waitForDialog(() -> toolbar.getMenu().performIdentifierAction(R.id.action_ai, 0));
        assertEquals(List.of("(default)"), items(spinners(d).get(1)));
        // Cancelling closes the dialog without saving, so the screen stays open for the second
        // attempt.
        clickButton(d, DialogInterface.BUTTON_NEGATIVE);

        Session.get(app).saveLogin("DEMO01", "k-demo-0001", "bell123", "", "", "RB-200", "NORMAL");
        Dialog d2 = waitForDialog(() -> toolbar.getMenu().performIdentifierAction(R.id.action_ai, 0));
        assertEquals(List.of("English", "Hindi", "Malayalam"), items(spinners(d2).get(1)));
        // Sets the dialog's first spinner to its second entry; the saved ring then shows "AI: News
        // Reading".
        spinners(d2).get(0).setSelection(1);
        clickButton(d2, DialogInterface.BUTTON_POSITIVE);
        returnTo(a, "Assembly", "AI: News Reading");
    }

    /** Opens a dialog and waits for it: a different one than was showing before it was opened. */
    private Dialog waitForDialog(Runnable open) {
        // Taking the previous dialog first stops the one left over from the cancelled attempt from
        // being returned as the new one.
        Dialog before = latestDialog();
        open.run();
        waitFor(() -> latestDialog() != before && latestDialog().isShowing());
        return latestDialog();
    }

    private static List<Spinner> spinners(Dialog d) {
        List<Spinner> out = new ArrayList<>();
        // Spinners are collected in view-tree order, so index 1 is the language list the test
        // compares.
        collect(d.getWindow().getDecorView(), Spinner.class, out);
        return out;
    }

    private static List<String> items(Spinner s) {
        List<String> out = new ArrayList<>();
        // Reads every adapter position, so the whole list is compared rather than only the
        // selected entry.
        for (int i = 0; i < s.getCount(); i++) out.add(s.getItemAtPosition(i).toString());
        return out;
    }
}
