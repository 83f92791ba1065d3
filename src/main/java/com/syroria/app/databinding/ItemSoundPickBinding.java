/*
 * Binds the item_sound_pick layout, a LinearLayout row with a check box, three text views and a
 * preview image button, to typed fields. Callers reach bind either directly or through inflate,
 * which first creates the row from the layout. bind requires all five views and checks them in the
 * order sound_check, sound_meta, sound_name, sound_order, sound_preview. It reports the first
 * missing one by resource name in a NullPointerException; otherwise it builds the holder.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syroria.app.R;

public final class ItemSoundPickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a reference to the check box is held; its checked state lives in the widget and is not
   * mirrored in this class.
   */
  @NonNull
  public final CheckBox soundCheck;

  @NonNull
  public final TextView soundMeta;

  @NonNull
  public final TextView soundName;

  @NonNull
  public final TextView soundOrder;

  @NonNull
  public final ImageButton soundPreview;

  /**
   * Private, so that instances only come out of bind with all five views present.
   */
  private ItemSoundPickBinding(@NonNull LinearLayout rootView, @NonNull CheckBox soundCheck,
      @NonNull TextView soundMeta, @NonNull TextView soundName, @NonNull TextView soundOrder,
      @NonNull ImageButton soundPreview) {
    this.rootView = rootView;
    this.soundCheck = soundCheck;
    this.soundMeta = soundMeta;
    this.soundName = soundName;
    this.soundOrder = soundOrder;
    this.soundPreview = soundPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSoundPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root type decides the cast in bind: item_sound_pick must have a LinearLayout at
    // its root, or bind throws ClassCastException.
    View root = inflater.inflate(R.layout.item_sound_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSoundPickBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and assign id first, so a break carries the missing id out of the
    // block.
    missingId: {
      id = R.id.sound_check;
      CheckBox soundCheck = ViewBindings.findChildViewById(rootView, id);
      if (soundCheck == null) {
        break missingId;
      }

      id = R.id.sound_meta;
      TextView soundMeta = ViewBindings.findChildViewById(rootView, id);
      if (soundMeta == null) {
        break missingId;
      }

      id = R.id.sound_name;
      TextView soundName = ViewBindings.findChildViewById(rootView, id);
      if (soundName == null) {
        break missingId;
      }

      id = R.id.sound_order;
      TextView soundOrder = ViewBindings.findChildViewById(rootView, id);
      if (soundOrder == null) {
        break missingId;
      }

      id = R.id.sound_preview;
      ImageButton soundPreview = ViewBindings.findChildViewById(rootView, id);
      if (soundPreview == null) {
        break missingId;
      }

      return new ItemSoundPickBinding((LinearLayout) rootView, soundCheck, soundMeta, soundName,
          soundOrder, soundPreview);
    }
    // If only sound_order is missing, the first three checks pass, the fourth breaks, and the
    // exception names sound_order; sound_preview is not checked at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
