/*
 * Runs the four AI content screens against the server that AppTest starts and checks what their
 * lists show, comparing each row as its visible TextView texts joined with "|". open signs in,
 * starts the activity and waits until the adapter holds the expected number of cards, so every
 * later assertion sees loaded content. The last test checks JsonUtil's lenient readers against a
 * hand-written reply with null, missing and wrongly typed keys.
 */
package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syroria.app.ui.ai.AiNewsActivity;
import com.syroria.app.ui.ai.AiWisdomActivity;
import com.syroria.app.ui.ai.SpokenAiActivity;
import com.syroria.app.ui.ai.TtsActivity;
import com.syroria.app.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class AiScreensTest extends AppTest {

    /**
     * cards is the exact count to wait for; a screen that loads a different number fails once
     * waitFor's ten-second limit runs out.
     */
    private RecyclerView open(Class<? extends Activity> screen, int cards) {
        signIn();
        Activity a = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == cards);
        return list;
    }

    @Test
    public void aiNewsThoughtTopicsSubtopicsAndBack() {
        RecyclerView list = open(AiNewsActivity.class, 2);
        AiNewsActivity a = (AiNewsActivity) list.getContext();
        TextView header = a.findViewById(R.id.header);
        waitFor(header::isShown);
        // The header is the emoji, one of three thought words, a line break and at least one more
        // character.
        assertTrue(header.getText().toString().matches("💭 (Curiosity|Kindness|Patience)\n.+"));
        // Each row string ends with "|" because rowTexts appends one after every visible text;
        // hidden TextViews add nothing.
        assertEquals(List.of("Science|#1|Wonders of the natural world|", "Values|#2|Habits of a good life|"),
                rowTexts(list));

        // Tapping a topic replaces the same list's rows with its subtopics, so the test waits for
        // a subtopic title rather than a new count.
        row(list, "Science").performClick();
        waitFor(() -> String.join("\n", rowTexts(list)).contains("How bees talk"));
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("Science", toolbar.getTitle().toString());
        assertEquals(List.of(
                "Why the sky is blue|Day 1|Sunlight scatters off the air, and blue scatters most.\n\n"
                        + "❤ Look up at the sky for one minute today.|",
                "How bees talk|Day 2|Bees dance to tell each other where flowers are.|"), rowTexts(list));

        row(list, "How bees talk").performClick();
        // The dialog message joins the day label and the body with a blank line.
        Dialog d = latestDialog();
        assertEquals("Day 2\n\nBees dance to tell each other where flowers are.",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.dismiss();

        // Back from the subtopics returns to the topic list and restores the screen title, without
        // finishing the activity.
        a.onBackPressed();
        waitFor(() -> String.join("\n", rowTexts(list)).contains("Values"));
        assertEquals("AI News", toolbar.getTitle().toString());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aiWisdomCards() {
        RecyclerView list = open(AiWisdomActivity.class, 3);
        assertEquals(List.of(
                "The first hour|Life Skills · Time|Plan the day before it starts.|",
                "Small steps|Life Skills · Time|Ten minutes a day add up.|",
                "Friendship|Life Skills|Being a good friend|"), rowTexts(list));
    }

    @Test
    public void spokenAiTopicsWithSentences() {
        RecyclerView list = open(SpokenAiActivity.class, 2);
        assertEquals(List.of(
                "daily greetings|2 sentences|• Good morning, teacher.\n• How are you today?|",
                "in the classroom|3 sentences|• May I come in?\n• Please repeat that.\n• I have finished my work.|"),
                rowTexts(list));
    }

    @Test
    public void ttsOpensTappedSite() {
        RecyclerView list = open(TtsActivity.class, 4);
        row(list, "Narakeet").performClick();
        // The tap starts a view intent for the card's site; the test reads it from the activity's
        // shadow, and nothing is actually launched.
        Intent view = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.narakeet.com/languages/"), view.getData());
    }

    @Test
    public void jsonUtilWhereReplyLacksKey() {
        JsonObject o = JsonParser.parseString("{\"a\":{\"b\":1},\"n\":null,\"x\":5,\"list\":[1,2],\"s\":\"t\"}")
                .getAsJsonObject();
        // obj returns the same element, not a copy.
        assertSame(o.get("a"), JsonUtil.obj(o.get("a")));
        assertNull(JsonUtil.obj(null));
        assertNull(JsonUtil.obj(JsonNull.INSTANCE));
        assertNull(JsonUtil.obj(o.get("list")));

        assertEquals("t", JsonUtil.str(o, "s"));
        // A number comes back as its text, so 5 reads as "5".
        assertEquals("5", JsonUtil.str(o, "x"));
        assertEquals("", JsonUtil.str(o, "n"));
        assertEquals("", JsonUtil.str(o, "missing"));
        assertEquals("", JsonUtil.str(null, "s"));

        // Keys are tried in order: "x" holds a number and "missing" is absent, so the array under
        // the third key is returned.
        assertSame(o.get("list"), JsonUtil.firstArray(o, "x", "missing", "list"));
        // Neither an object nor a string counts as an array, so a new empty array comes back.
        assertEquals(new JsonArray(), JsonUtil.firstArray(o, "a", "s"));
        assertEquals(new JsonArray(), JsonUtil.firstArray(null, "list"));
    }
}
