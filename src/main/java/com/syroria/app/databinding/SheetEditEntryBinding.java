/*
 * Holds direct references to the views of the entry-editing sheet layout, found once so callers
 * skip repeated id searches. Both inflate overloads end in bind, which also wraps a view tree that
 * is already inflated and checks that every required view exists before building the binding.
 * getRoot returns the ScrollView at the top of the tree, and the public fields never change after
 * construction.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.syroria.app.R;

/**
 * Every field is set once in the private constructor, which only bind reaches, so a binding is
 * never partly filled.
 */
public final class SheetEditEntryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnEveryday;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText descInput;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ChipGroup weekdayChips;

  @NonNull
  public final MaterialButton zoneA;

  @NonNull
  public final MaterialButton zoneAb;

  @NonNull
  public final MaterialButton zoneB;

  @NonNull
  public final LinearLayout zoneSection;

  @NonNull
  public final MaterialButtonToggleGroup zoneToggle;

  private SheetEditEntryBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnEveryday,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText descInput,
      @NonNull TextView sheetTitle, @NonNull TextView timeText, @NonNull ChipGroup weekdayChips,
      @NonNull MaterialButton zoneA, @NonNull MaterialButton zoneAb, @NonNull MaterialButton zoneB,
      @NonNull LinearLayout zoneSection, @NonNull MaterialButtonToggleGroup zoneToggle) {
    this.rootView = rootView;
    this.btnEveryday = btnEveryday;
    this.btnSave = btnSave;
    this.descInput = descInput;
    this.sheetTitle = sheetTitle;
    this.timeText = timeText;
    this.weekdayChips = weekdayChips;
    this.zoneA = zoneA;
    this.zoneAb = zoneAb;
    this.zoneB = zoneB;
    this.zoneSection = zoneSection;
    this.zoneToggle = zoneToggle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent leaves the view detached, and the root element's layout attributes are
   * not resolved against any container.
   */
  @NonNull
  public static SheetEditEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetEditEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root rather than
    // the parent, which is what bind needs, so attaching is done by hand afterwards; a true flag
    // requires a non-null parent because parent.addView is called.
    View root = inflater.inflate(R.layout.sheet_edit_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetEditEntryBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and updated before each lookup, so after a break it
    // still holds the id of the failed lookup; lookups run in the order shown, so when two views
    // are missing only the earlier one is reported.
    int id;
    missingId: {
      id = R.id.btn_everyday;
      // findChildViewById searches rootView's descendants; a null result leaves the block at once.
      MaterialButton btnEveryday = ViewBindings.findChildViewById(rootView, id);
      if (btnEveryday == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.desc_input;
      TextInputEditText descInput = ViewBindings.findChildViewById(rootView, id);
      if (descInput == null) {
        break missingId;
      }

      id = R.id.sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.weekday_chips;
      ChipGroup weekdayChips = ViewBindings.findChildViewById(rootView, id);
      if (weekdayChips == null) {
        break missingId;
      }

      id = R.id.zone_a;
      MaterialButton zoneA = ViewBindings.findChildViewById(rootView, id);
      if (zoneA == null) {
        break missingId;
      }

      id = R.id.zone_ab;
      MaterialButton zoneAb = ViewBindings.findChildViewById(rootView, id);
      if (zoneAb == null) {
        break missingId;
      }

      id = R.id.zone_b;
      MaterialButton zoneB = ViewBindings.findChildViewById(rootView, id);
      if (zoneB == null) {
        break missingId;
      }

      id = R.id.zone_section;
      LinearLayout zoneSection = ViewBindings.findChildViewById(rootView, id);
      if (zoneSection == null) {
        break missingId;
      }

      id = R.id.zone_toggle;
      MaterialButtonToggleGroup zoneToggle = ViewBindings.findChildViewById(rootView, id);
      if (zoneToggle == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups succeed; the cast requires the root to be a
      // ScrollView, and any other view type fails here with ClassCastException rather than the
      // missing-view error.
      return new SheetEditEntryBinding((ScrollView) rootView, btnEveryday, btnSave, descInput,
          sheetTitle, timeText, weekdayChips, zoneA, zoneAb, zoneB, zoneSection, zoneToggle);
    }
    // Turns the numeric id into its resource name, e.g. "com.syroria.app:id/btn_save", so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking one of these ids fails at bind time instead of later, when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
