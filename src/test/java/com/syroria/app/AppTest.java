package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.net.Session;
import com.syroria.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Each test gets a fresh API server stand-in, with the app's server setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer stub;
    protected Application app;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        Session.get(app).logout();
        Session.get(app).setBaseUrl(stub.url());
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** The session that a login with the seed institution's code and password leaves. */
    protected void signIn() {
        Session.get(app).saveLogin("DEMO01", "k-demo-0001", "bell123",
                "Green Valley School", "12 Station Road", "RB-200", "NORMAL");
        Session.get(app).setBaseUrl(stub.url());
    }

    /** Runs the main looper until the condition holds, as replies arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The fragment that the main activity shows, once its pending transactions are done. */
    protected static Fragment shown(AppCompatActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The dialog's EditTexts, in the order they were added. */
    protected static List<EditText> fields(Dialog d) {
        List<EditText> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), EditText.class, out);
        return out;
    }

    protected static void clickButton(Dialog d, int which) {
        View b = d instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        b.performClick();
        idle();
    }

    /** The texts of a RecyclerView's rows' TextViews, row by row, laid out first. */
    protected static List<String> rowTexts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> tvs = new ArrayList<>();
            collect(list.getChildAt(i), TextView.class, tvs);
            StringBuilder sb = new StringBuilder();
            for (TextView tv : tvs) if (tv.getVisibility() == View.VISIBLE) sb.append(tv.getText()).append('|');
            rows.add(sb.toString());
        }
        return rows;
    }

    /** The row of a RecyclerView, laid out, that shows the text. */
    protected static View row(RecyclerView list, String text) {
        return list.getChildAt(rowTexts(list).indexOf(rowText(list, text)));
    }

    /** The texts of the row that shows the text, '|'-joined. */
    protected static String rowText(RecyclerView list, String text) {
        List<String> rows = rowTexts(list);
        for (String r : rows) if (r.contains(text)) return r;
        throw new AssertionError("No row shows " + text + " in " + rows);
    }

    /** Clicks the button and waits until a MediaPlayer plays what the URL streams. */
    protected static void assertPlays(String url, View button) {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        DataSource src = DataSource.toDataSource(url);
        ShadowMediaPlayer.addMediaInfo(src, new ShadowMediaPlayer.MediaInfo(500, 0));
        button.performClick();
        waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(src, players.get(0).getDataSource());
    }

    /** Answers the file picker that the activity opened with a file of these bytes. */
    protected static void answerPicker(Activity a, String name, byte[] bytes) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        File f = new File(a.getFilesDir(), name);
        Files.write(f.toPath(), bytes);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    protected static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }
}
