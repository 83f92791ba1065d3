/*
 * Exercises three screens reached from the More tab, the noticeboard, the prayers list and the
 * remote screen, against the test server after signIn. Each test builds its activity directly and
 * waits on a list count or a status text, because every load arrives asynchronously. The
 * noticeboard test runs through add, edit and delete in sequence, and each step depends on the
 * list the step before left behind. Rows are compared as the strings rowTexts builds from their
 * visible texts.
 */
package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.net.Session;
import com.syroria.app.ui.modules.NoticeboardActivity;
import com.syroria.app.ui.modules.PrayersActivity;
import com.syroria.app.ui.modules.RemoteScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ModulesTest extends AppTest {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void noticesListedAddedEditedDeleted() {
        Activity a = Robolectric.buildActivity(NoticeboardActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The server starts with one notice; its second line shows when the notice was updated and
        // how many days it is kept.
        assertEquals("Sports day on Friday|Updated 2026-12-01 09:00 · kept 7 days|", rowTexts(list).get(0));

        a.findViewById(R.id.fab_add).performClick();
        Dialog d = latestDialog();
        // A message of only spaces is refused on the device with a toast and nothing is added.
        // Field 0 is the message and field 1 the number of days.
        fields(d).get(0).setText("  ");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Message required", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.fab_add).performClick();
        d = latestDialog();
        fields(d).get(0).setText("PTA meeting at 4");
        // A "3" in the days field shows up as " · kept 3 days" on the new row.
        fields(d).get(1).setText("3");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(rowText(list, "PTA meeting").endsWith(" · kept 3 days|"));

        row(list, "PTA meeting").findViewById(R.id.n_edit).performClick();
        d = latestDialog();
        // The edit dialog opens already filled with the notice's current message.
        assertEquals("PTA meeting at 4", fields(d).get(0).getText().toString());
        fields(d).get(0).setText("PTA meeting at 5");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> String.join("\n", rowTexts(list)).contains("PTA meeting at 5"));
        // An edit replaces the notice in place, so the count stays at two.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "Sports day").findViewById(R.id.n_delete).performClick();
        // Deleting asks for confirmation first, and only the positive button removes the notice.
        clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(list).get(0).startsWith("PTA meeting at 5|"));
    }

    @Test
    public void prayersListedAndPlayed() {
        Activity a = Robolectric.buildActivity(PrayersActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Each row shows the prayer's title, then its code and language.
        assertEquals(List.of("Morning Prayer|PRAY1 · en|", "Evening Prayer|PRAY2 · ml|"), rowTexts(list));

        // The expected URL is the test server's base plus sound_file.php with the prayer's code,
        // here PRAY2.
        assertPlays(stub.url() + "sound_file.php?code=PRAY2",
                row(list, "Evening Prayer").findViewById(R.id.p_play));
    }

    @Test
    public void remoteScreenShownRefreshedAndFailureReported() {
        Activity a = Robolectric.buildActivity(RemoteScreenActivity.class).setup().get();
        TextView status = a.findViewById(R.id.rs_status);
        ImageView img = a.findViewById(R.id.rs_img);
        // The status switches to "Taken at …" once the image is shown, and the decoded bitmap
        // keeps the server image's 480-pixel width.
        waitFor(() -> status.getText().toString().startsWith("Taken at "));
        BitmapDrawable shown = (BitmapDrawable) img.getDrawable();
        assertNotNull(shown);
        assertEquals(480, shown.getBitmap().getWidth());
        // The progress spinner is hidden once the image has loaded.
        assertFalse(a.findViewById(R.id.rs_spinner).isShown());

        a.findViewById(R.id.rs_refresh).performClick();
        // Refresh sets this status at once, before its request has any reply.
        assertEquals("Fetching the screen…", status.getText().toString());
        waitFor(() -> status.getText().toString().startsWith("Taken at "));

        // With the wrong key and password the fetch gets HTTP 401, and the status shows that code
        // after the fixed prefix.
        Session.get(app).saveLogin("DEMO01", "wrong", "wrong", "", "", "RB-200", "NORMAL");
        a.findViewById(R.id.rs_refresh).performClick();
        waitFor(() -> status.getText().toString().equals("Could not fetch the screen: HTTP 401"));
    }
}
