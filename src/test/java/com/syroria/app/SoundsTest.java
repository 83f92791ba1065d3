/*
 * Robolectric tests of the sounds tab in MainActivity. Each test signs in, switches the bottom
 * navigation to the tab and waits for five rows. It then drives the search box, the add dialog,
 * the row buttons and the file picker. It checks the rows, the toasts and the bytes the server
 * returns for a sound code. main, sounds and list are set in openSoundsTab and used by every
 * helper, so the helpers only work after it has run.
 */
package com.syroria.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syroria.app.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class SoundsTest extends AppTest {

    private AppCompatActivity main;
    private Fragment sounds;
    private RecyclerView list;

    @Before
    public void openSoundsTab() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_sounds);
        idle();
        sounds = shown(main);
        list = sounds.requireView().findViewById(R.id.sound_list);
        // The list fills asynchronously, so the count is waited for rather than asserted; every
        // test below starts from these five rows.
        waitForSounds(5);
    }

    /**
     * Waits until the item count equals n exactly, not until it reaches at least n.
     */
    private void waitForSounds(int n) {
        waitFor(() -> list.getAdapter().getItemCount() == n);
    }

    /** Answers the file picker that the tab opened with a file of that many bytes. */
    private byte[] pick(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Each byte is derived from its index and the name's length, so the content differs by
        // name and is not all zero; for "chime.mp3" (9 characters) byte 0 is 9 and byte 1 is 16,
        // and larger values wrap when cast to byte.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 7 + name.length());
        answerPicker(main, name, bytes);
        return bytes;
    }

    /**
     * Downloads what the server holds for a code so a test can compare it with the picked bytes;
     * try-with-resources closes the stream.
     */
    private byte[] served(String code) throws Exception {
        try (InputStream in = new URL(stub.url() + "sound_file.php?code=" + code).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Fills the first three text fields in order: the code, then the name, then BELL, which the
     * row later shows after the code. The file is answered separately through pick.
     */
    private void addDialog(String code, String name) {
        sounds.requireView().findViewById(R.id.fab_add_sound).performClick();
        Dialog d = latestDialog();
        List<EditText> f = fields(d);
        f.get(0).setText(code);
        f.get(1).setText(name);
        f.get(2).setText("BELL");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void listAndSearch() {
        assertEquals("School Bell|BELL1 · BELL|", rowText(list, "School Bell"));
        assertEquals("National Anthem|ANTHEM · hi · ANTHEM|", rowText(list, "Anthem"));
        ((EditText) sounds.requireView().findViewById(R.id.search)).setText("prayer");
        waitForSounds(2);
        ((EditText) sounds.requireView().findViewById(R.id.search)).setText("bell2");
        waitForSounds(1);
        assertEquals("Long Bell|BELL2 · BELL|", rowTexts(list).get(0));
    }

    @Test
    public void soundAddedWithPickedFile() throws Exception {
        // The code is typed as "CHIME 1", but the row and the download both use CHIME1, so it
        // reaches the server without its space.
        addDialog("CHIME 1", "Chime");
        // The picker is answered only after the dialog's OK, and the count rising to six confirms
        // the upload.
        byte[] bytes = pick("chime.mp3", 3000);
        waitForSounds(6);
        assertEquals("Chime|CHIME1 · BELL|", rowText(list, "Chime"));
        assertArrayEquals(bytes, served("CHIME1"));
    }

    @Test
    public void addRefusesMissingNameAndLargeFile() throws Exception {
        // With an empty name the app must stop at a toast, and the null started-activity check
        // confirms that no file picker was opened.
        addDialog("CHIME1", "");
        assertEquals("Code and name are required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        addDialog("BIG", "Big file");
        // This is one byte over 5 MiB (5,242,881 bytes); the app must refuse it with a toast and
        // keep the list at five rows.
        pick("big.mp3", 5 * 1024 * 1024 + 1);
        idle();
        assertEquals("File too large (max 5MB)", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void replaceRenameAndDelete() throws Exception {
        // Replacing keeps the code BELL1 and swaps only the file, so served("BELL1") must give the
        // new bytes once "Done" shows.
        row(list, "School Bell").findViewById(R.id.s_replace).performClick();
        byte[] bytes = pick("new-bell.mp3", 1200);
        waitForToast("Done");
        assertArrayEquals(bytes, served("BELL1"));

        row(list, "School Bell").findViewById(R.id.s_rename).performClick();
        Dialog d = latestDialog();
        // The rename dialog opens prefilled with the current name.
        assertEquals("School Bell", fields(d).get(0).getText().toString());
        fields(d).get(0).setText("Big Bell");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> String.join("\n", rowTexts(list)).contains("Big Bell|BELL1"));

        // Delete asks for confirmation, and only the positive button drops the list to four rows.
        row(list, "Long Bell").findViewById(R.id.s_delete).performClick();
        clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForSounds(4);
        assertTrue(!String.join("\n", rowTexts(list)).contains("Long Bell"));
    }

    @Test
    public void previewPlays() {
        // The play button of the Morning Prayer row is expected to play the server's
        // sound_file.php URL for code PRAY1.
        assertPlays(stub.url() + "sound_file.php?code=PRAY1",
                row(list, "Morning Prayer").findViewById(R.id.s_play));
    }
}
