/*
 * Robolectric tests of StudentsActivity against the test server. Each test signs in, starts the
 * activity and waits for three rows. The tests then drive search, the add, edit and delete
 * dialogs, and a date picker under an Arabic locale. A last test imports a CSV and then opens the
 * birthdays view. The activity and its list are set in openStudents and shared by the helpers.
 */
package com.syroria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.syroria.app.ui.modules.StudentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class StudentsTest extends AppTest {

    private Activity students;
    private RecyclerView list;

    @Before
    public void openStudents() {
        signIn();
        students = Robolectric.buildActivity(StudentsActivity.class).setup().get();
        list = students.findViewById(R.id.list);
        waitForStudents(3);
    }

    /**
     * Waits for the item count to equal n exactly.
     */
    private void waitForStudents(int n) {
        waitFor(() -> list.getAdapter().getItemCount() == n);
    }

    @Test
    public void listAndSearch() {
        // The date of birth follows the class in ISO year-month-day form.
        assertEquals("Anu Joseph|Class 5A · DOB 2015-03-14|", rowText(list, "Anu"));
        ((EditText) students.findViewById(R.id.search)).setText("5a");
        // "5a" matching two rows shows that the search also covers the class and ignores case.
        waitForStudents(2);
        ((EditText) students.findViewById(R.id.search)).setText("rahul");
        waitForStudents(1);
    }

    @Test
    public void addAndEdit() {
        students.findViewById(R.id.fab_add).performClick();
        Dialog d = latestDialog();
        // OK on an empty add dialog must only show a toast and add nothing.
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Name required", ShadowToast.getTextOfLatestToast());

        students.findViewById(R.id.fab_add).performClick();
        d = latestDialog();
        fields(d).get(0).setText("Zara Ali");
        fields(d).get(1).setText("7C");
        // The fields are name, class and date of birth in that order, and the date is typed as ISO
        // text.
        fields(d).get(2).setText("2013-05-09");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        waitForStudents(4);
        assertEquals("Zara Ali|Class 7C · DOB 2013-05-09|", rowText(list, "Zara"));

        row(list, "Zara").findViewById(R.id.st_edit).performClick();
        d = latestDialog();
        assertEquals("Zara Ali", fields(d).get(0).getText().toString());
        fields(d).get(1).setText("7D");
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        // Editing must update the same student: the class becomes 7D while the count stays at
        // four.
        waitFor(() -> String.join("\n", rowTexts(list)).contains("Zara Ali|Class 7D"));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "ar")
    public void birthDatePickedInPlainDigitsUnderArabicLocale() {
        row(list, "Anu").findViewById(R.id.st_edit).performClick();
        Dialog d = latestDialog();
        // Clicking the date field opens a DatePickerDialog on top of the edit dialog, and
        // latestDialog returns the picker.
        fields(d).get(2).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(2015, 2, 20);
        clickButton(picker, DialogInterface.BUTTON_POSITIVE);
        // The picker's OK only fills the field; the edit dialog's own OK is what saves.
        clickButton(d, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> String.join("\n", rowTexts(list)).contains("Anu Joseph|Class 5A · DOB 2015-03-20|"));
    }

    @Test
    public void delete() {
        row(list, "Rahul").findViewById(R.id.st_delete).performClick();
        clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForStudents(2);
        assertFalse(String.join("\n", rowTexts(list)).contains("Rahul"));
    }

    @Test
    public void csvImportThenBirthdays() throws Exception {
        LocalDate today = LocalDate.now();
        // Dates are built from today so the rows land at fixed distances. Lena's birthday is today
        // and she turns 10. Omar's is tomorrow and he turns 9. Kiran's is in five days and he
        // turns 12.
        String csv = "name,class,dob\n"
                + "Kiran,4B," + today.plusDays(5).minusYears(12) + "\n"
                + "Lena,3A," + today.minusYears(10) + "\n"
                + "Omar,3A," + today.plusDays(1).minusYears(9) + "\n";
        Toolbar toolbar = students.findViewById(R.id.toolbar);
        assertEquals("Import CSV", toolbar.getMenu().findItem(R.id.action_import).getTitle().toString());
        // performIdentifierAction runs the Import CSV menu item as a tap would, which opens the
        // file picker that answerPicker then answers.
        toolbar.getMenu().performIdentifierAction(R.id.action_import, 0);
        answerPicker(students, "class.csv", csv.getBytes(StandardCharsets.UTF_8));
        // The file has four lines, but the toast must count three, so the name,class,dob header
        // row is not imported.
        waitForToast("Imported 3 students");
        waitForStudents(6);

        students.findViewById(R.id.btn_birthdays).performClick();
        // Birthday mode hides the search box, and the list is awaited until some row reads
        // "Today".
        assertFalse(students.findViewById(R.id.search).isShown());
        waitFor(() -> String.join("\n", rowTexts(list)).contains("Today"));
        List<String> imported = new ArrayList<>();
        // Other students may also fall within the birthday window, so only the three imported
        // names are kept, in list order.
        for (String r : rowTexts(list)) {
            if (r.startsWith("Lena") || r.startsWith("Omar") || r.startsWith("Kiran")) imported.add(r);
        }
        // The expected order is soonest birthday first, and each row shows the age being reached.
        assertEquals(List.of(
                "Lena|Class 3A · DOB " + today.minusYears(10) + "  •  🎂 Today! (turns 10)|",
                "Omar|Class 3A · DOB " + today.plusDays(1).minusYears(9) + "  •  Tomorrow (turns 9)|",
                "Kiran|Class 4B · DOB " + today.plusDays(5).minusYears(12) + "  •  in 5 days (turns 12)|"),
                imported);
        View anyRow = row(list, "Lena");
        // Birthday rows hide the edit and delete buttons but still show the name.
        assertFalse(anyRow.findViewById(R.id.st_edit).isShown());
        assertFalse(anyRow.findViewById(R.id.st_delete).isShown());
        assertTrue(((TextView) anyRow.findViewById(R.id.st_name)).isShown());
    }
}
