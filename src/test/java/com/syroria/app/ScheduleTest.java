/*
 * Tests the Schedule tab: listing rings per timetable, adding and editing a ring through the edit
 * sheet, refusing a ring with no days, deleting, setting the active timetable, and creating or
 * duplicating timetables from the overflow popup. openScheduleTab signs in and waits for the
 * NORMAL timetable's three rings before each test. The sheet is a DialogFragment tagged "edit" in
 * the fragment's child manager. Popup items are found in the newest window Robolectric's window
 * manager holds. The empty-list test swaps in a local server, so the reply after a duplicate has
 * no timetables.
 */
package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.sun.net.httpserver.HttpServer;
import com.syroria.app.net.Session;
import com.syroria.app.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScheduleTest extends AppTest {

    private AppCompatActivity main;
    private Fragment schedule;
    private RecyclerView recycler;
    private Spinner spinner;

    @Before
    public void openScheduleTab() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        schedule = shown(main);
        recycler = schedule.requireView().findViewById(R.id.recycler);
        spinner = schedule.requireView().findViewById(R.id.timetable_spinner);
        // Three rings means the stored current timetable, NORMAL, has loaded.
        waitForRings(3);
    }

    private void waitForRings(int n) {
        waitFor(() -> recycler.getAdapter().getItemCount() == n);
    }

    private void selectTimetable(String code) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (code.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // The listener is called directly, so the load starts without depending on when
                // the spinner dispatches its own selection event.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        throw new AssertionError("No timetable " + code);
    }

    private View sheet() {
        // idle() lets the sheet's show() commit before it is looked up by tag.
        idle();
        DialogFragment sheet = (DialogFragment) schedule.getChildFragmentManager().findFragmentByTag("edit");
        assertNotNull("the ring sheet is open", sheet);
        return sheet.requireView();
    }

    private static void checkDays(View sheet, String... labels) {
        ChipGroup chips = sheet.findViewById(R.id.weekday_chips);
        for (int i = 0; i < chips.getChildCount(); i++) {
            Chip c = (Chip) chips.getChildAt(i);
            // Each chip is checked only if its label is listed, so passing no labels unchecks
            // every day.
            c.setChecked(List.of(labels).contains(c.getText().toString()));
        }
    }

    /** Clicks an item of the popup menu that is showing. */
    private static void popupItem(String title) {
        idle();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // The last root name is the most recently added window, which is the popup showing the
        // menu.
        String[] roots = wm.getViewRootNames();
        List<ListView> lists = new ArrayList<>();
        collect(wm.getRootView(roots[roots.length - 1]), ListView.class, lists);
        ListView list = lists.get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                // A null view is enough, since performItemClick only passes position and id to the
                // item listener.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    @Test
    public void listsCurrentTimetableThenAnother() {
        // The third NORMAL ring is Lunch.
        String lunch = rowTexts(recycler).get(2);
        // Its text begins with time, zone label and days, followed by the ring's label and its
        // sound summary.
        assertTrue(lunch, lunch.startsWith("12:30 PM|UP|Mon, Tue, Wed, Thu, Fri, Sat|"));
        assertTrue(lunch, lunch.contains("Lunch|") && lunch.contains("♪ 2 sound(s): BELL1, ANTHEM"));
        // The spinner starts on the session's current timetable.
        assertEquals("NORMAL", spinner.getSelectedItem());

        selectTimetable("EXAM");
        waitForRings(1);
        // The EXAM ring's text has no zone part between the time and the days.
        assertTrue(rowTexts(recycler).get(0).startsWith("9:30 AM|Mon, Tue, Wed, Thu, Fri, Sat|Exam start|"));
    }

    @Test
    public void ringAddedThroughSheetThenEdited() {
        schedule.requireView().findViewById(R.id.fab_add).performClick();
        View sheet = sheet();
        assertEquals("Add ring", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());

        // Time: the picker in its keyboard mode, 9:15 AM.
        sheet.findViewById(R.id.time_text).performClick();
        Fragment sheetFragment = schedule.getChildFragmentManager().findFragmentByTag("edit");
        // Shown without idling: the clock face's frames take long to run under Robolectric.
        sheetFragment.getChildFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) sheetFragment.getChildFragmentManager().findFragmentByTag("time");
        Dialog pd = picker.requireDialog();
        // The mode button switches the picker to text input, exposing the hour and minute fields
        // in that order.
        pd.findViewById(com.google.android.material.R.id.material_timepicker_mode_button).performClick();
        List<EditText> hm = fields(pd);
        hm.get(0).setText("9");
        hm.get(1).setText("15");
        // Hour 9 and minute 15 with the picker's default period give "9:15 AM".
        pd.findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        idle();
        assertEquals("9:15 AM", ((TextView) sheet.findViewById(R.id.time_text)).getText().toString());

        ((EditText) sheet.findViewById(R.id.desc_input)).setText("Fire drill");
        checkDays(sheet, "Mon", "Wed");
        ((MaterialButtonToggleGroup) sheet.findViewById(R.id.zone_toggle)).check(R.id.zone_b);
        sheet.findViewById(R.id.btn_save).performClick();
        // A fourth ring shows the server accepted the new ring.
        waitForRings(4);
        assertTrue(rowText(recycler, "Fire drill").startsWith("9:15 AM|HSS|Mon, Wed|Fire drill|"));

        row(recycler, "Fire drill").findViewById(R.id.btn_edit).performClick();
        sheet = sheet();
        assertEquals("Edit ring", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());
        assertEquals("9:15 AM", ((TextView) sheet.findViewById(R.id.time_text)).getText().toString());
        ((EditText) sheet.findViewById(R.id.desc_input)).setText("Evacuation drill");
        // All seven days are shown as "Every day" instead of a list.
        checkDays(sheet, "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");
        sheet.findViewById(R.id.btn_save).performClick();
        waitFor(() -> String.join("\n", rowTexts(recycler)).contains("9:15 AM|HSS|Every day|Evacuation drill|"));
        // Editing replaces the ring, so the count stays at four.
        assertEquals(4, recycler.getAdapter().getItemCount());
    }

    @Test
    public void sheetRefusesRingWithoutDays() {
        schedule.requireView().findViewById(R.id.fab_add).performClick();
        View sheet = sheet();
        // No labels unchecks every day, so saving is refused, the sheet stays open, and the list
        // still has three rings.
        checkDays(sheet);
        sheet.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("Pick at least one day", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isAttachedToWindow());
        assertEquals(3, recycler.getAdapter().getItemCount());
    }

    @Test
    public void ringDeleted() {
        row(recycler, "Period 1").findViewById(R.id.btn_delete).performClick();
        // Deleting asks for confirmation first.
        clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForRings(2);
        assertFalse(String.join("\n", rowTexts(recycler)).contains("Period 1"));
    }

    @Test
    public void setAsCurrent() {
        selectTimetable("EXAM");
        waitForRings(1);
        schedule.requireView().findViewById(R.id.btn_set_current).performClick();
        waitForToast("EXAM is now the active timetable");
        assertEquals("EXAM", Session.get(app).getCurrent());

        // A new start selects the server's current timetable.
        AppCompatActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment f = shown(again);
        RecyclerView rv = f.requireView().findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("EXAM", ((Spinner) f.requireView().findViewById(R.id.timetable_spinner)).getSelectedItem());
    }

    @Test
    public void newTimetableThenItsFirstRing() {
        schedule.requireView().findViewById(R.id.btn_menu).performClick();
        popupItem("New timetable");
        Dialog d = latestDialog();
        // The lowercase name is stored in capitals as SUMMER.
        fields(d).get(0).setText("summer");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);

        assertEquals("SUMMER", spinner.getSelectedItem());
        // A new timetable opens the add sheet for its first ring at once. Saved with only
        // Saturday, the ring shows the default 8:00 AM, no zone and "(no label)".
        View sheet = sheet();
        checkDays(sheet, "Sat");
        sheet.findViewById(R.id.btn_save).performClick();
        waitForRings(1);
        assertTrue(rowTexts(recycler).get(0).startsWith("8:00 AM|Sat|(no label)|"));

        // Switching away and back reloads SUMMER from the server, showing that it and its ring
        // were kept.
        selectTimetable("NORMAL");
        waitForRings(3);
        selectTimetable("SUMMER");
        waitForRings(1);
    }

    @Test
    @Config(qualifiers = "ar")
    public void ringTimeSentInPlainDigitsUnderArabicLocale() {
        schedule.requireView().findViewById(R.id.fab_add).performClick();
        View sheet = sheet();
        checkDays(sheet, "Mon");
        sheet.findViewById(R.id.btn_save).performClick();
        waitForRings(4);
    }

    @Test
    public void reloadWithNoTimetablesEmptiesTheSpinner() throws Exception {
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        none.createContext("/", ex -> {
            // Every path gets success with an empty timetables list, so the reload after the
            // duplicate finds none.
            byte[] b = "{\"success\":1,\"timetables\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        none.start();
        try {
            // The base URL changes only after the tab has loaded from the usual server.
            Session.get(app).setBaseUrl("http://127.0.0.1:" + none.getAddress().getPort() + "/");
            schedule.requireView().findViewById(R.id.btn_menu).performClick();
            popupItem("Duplicate this timetable");
            Dialog d = latestDialog();
            fields(d).get(0).setText("copy");
            clickButton(d, DialogInterface.BUTTON_POSITIVE);
            // With no timetables the empty view shows and the spinner has no entries.
            waitFor(() -> schedule.requireView().findViewById(R.id.empty_view).isShown());
            assertEquals(0, spinner.getCount());
        } finally {
            none.stop(0);
        }
    }

    @Test
    public void duplicateTimetable() {
        schedule.requireView().findViewById(R.id.btn_menu).performClick();
        popupItem("Duplicate this timetable");
        Dialog d = latestDialog();
        fields(d).get(0).setText("normal2");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        waitForToast("Duplicated to NORMAL2");
        // Three entries: NORMAL, EXAM and the new NORMAL2, after the code is turned to capitals.
        waitFor(() -> spinner.getCount() == 3);

        selectTimetable("NORMAL2");
        waitForRings(3);
        // The copy holds the same rings, Lunch still third.
        assertTrue(rowTexts(recycler).get(2).contains("Lunch|"));
    }

    @Test
    public void ringPreviewPlaysAndSoundlessRingSaysSo() {
        // The preview URL is built from the timetable code and the ring's timerno.
        assertPlays(stub.url() + "ring_sound.php?ttcode=NORMAL&timerno=1",
                row(recycler, "Assembly").findViewById(R.id.btn_play));

        View play = row(recycler, "Period 1").findViewById(R.id.btn_play);
        // Period 1 has no sound, so its play button is disabled.
        assertFalse(play.isEnabled());
        // performClick calls the listener even on a disabled view, which is how the "No sound set"
        // toast can be checked.
        play.performClick();
        assertEquals("No sound set", ShadowToast.getTextOfLatestToast());
    }
}
