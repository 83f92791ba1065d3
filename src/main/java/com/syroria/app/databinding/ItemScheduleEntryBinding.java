/*
 * Exposes the ten views of the item_schedule_entry card layout as final fields: four buttons, a
 * LinearLayout named dayDots and five text views. Both inflate overloads create the tree and pass
 * it to bind, which can also be used on a tree inflated elsewhere. bind walks the ten ids one
 * after another, stops at the first missing one and throws an exception carrying its resource
 * name, so a holder is only built when the layout contains all of them. The holder keeps only
 * these view references and the MaterialCardView root.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.syroria.app.R;

public final class ItemScheduleEntryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Three of the four buttons are MaterialButton, while btnPlay is a plain ImageButton. The
   * layout's view types must match these field types, because findChildViewById returns whatever
   * view has the id and the assignment in bind casts it.
   */
  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final MaterialButton btnSound;

  /**
   * dayDots is bound as a LinearLayout container; only the container itself is required, not any
   * children inside it.
   */
  @NonNull
  public final LinearLayout dayDots;

  @NonNull
  public final TextView entryDays;

  @NonNull
  public final TextView entryDesc;

  @NonNull
  public final TextView entrySound;

  @NonNull
  public final TextView entryTime;

  @NonNull
  public final TextView entryZone;

  /**
   * The ten views arrive after the root in the order bind collects them, so the call in bind and
   * this parameter list must stay in step if a view is added or removed.
   */
  private ItemScheduleEntryBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnEdit,
      @NonNull ImageButton btnPlay, @NonNull MaterialButton btnSound,
      @NonNull LinearLayout dayDots, @NonNull TextView entryDays, @NonNull TextView entryDesc,
      @NonNull TextView entrySound, @NonNull TextView entryTime, @NonNull TextView entryZone) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnPlay = btnPlay;
    this.btnSound = btnSound;
    this.dayDots = dayDots;
    this.entryDays = entryDays;
    this.entryDesc = entryDesc;
    this.entrySound = entrySound;
    this.entryTime = entryTime;
    this.entryZone = entryZone;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so inflate always returns the card itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_schedule_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so a break leaves the id of the missing view for the
    // error message.
    missingId: {
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      MaterialButton btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.day_dots;
      LinearLayout dayDots = ViewBindings.findChildViewById(rootView, id);
      if (dayDots == null) {
        break missingId;
      }

      id = R.id.entry_days;
      TextView entryDays = ViewBindings.findChildViewById(rootView, id);
      if (entryDays == null) {
        break missingId;
      }

      id = R.id.entry_desc;
      TextView entryDesc = ViewBindings.findChildViewById(rootView, id);
      if (entryDesc == null) {
        break missingId;
      }

      id = R.id.entry_sound;
      TextView entrySound = ViewBindings.findChildViewById(rootView, id);
      if (entrySound == null) {
        break missingId;
      }

      id = R.id.entry_time;
      TextView entryTime = ViewBindings.findChildViewById(rootView, id);
      if (entryTime == null) {
        break missingId;
      }

      id = R.id.entry_zone;
      TextView entryZone = ViewBindings.findChildViewById(rootView, id);
      if (entryZone == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded; the root cast requires a MaterialCardView.
      return new ItemScheduleEntryBinding((MaterialCardView) rootView, btnDelete, btnEdit, btnPlay,
          btnSound, dayDots, entryDays, entryDesc, entrySound, entryTime, entryZone);
    }
    // If, say, btn_delete through day_dots are found but entry_days is absent, control breaks at
    // the sixth check and the exception names entry_days. Later ids such as entry_zone are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
