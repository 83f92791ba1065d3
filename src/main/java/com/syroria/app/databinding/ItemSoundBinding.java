/*
 * Maps the item_sound layout, a MaterialCardView with four image buttons and two text views, onto
 * typed final fields. inflate builds the view tree and always ends in bind. bind looks up
 * s_delete, s_meta, s_name, s_play, s_rename and s_replace in turn and throws on the first one the
 * tree lacks. On success the private constructor stores the six views with the root, and the
 * holder does nothing further with them.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syroria.app.R;

public final class ItemSoundBinding implements ViewBinding {
  /**
   * Stays private; getRoot hands it out with its MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton sDelete;

  @NonNull
  public final TextView sMeta;

  @NonNull
  public final TextView sName;

  @NonNull
  public final ImageButton sPlay;

  @NonNull
  public final ImageButton sRename;

  @NonNull
  public final ImageButton sReplace;

  /**
   * Every argument here has passed the null check in bind, which is the only caller.
   */
  private ItemSoundBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton sDelete,
      @NonNull TextView sMeta, @NonNull TextView sName, @NonNull ImageButton sPlay,
      @NonNull ImageButton sRename, @NonNull ImageButton sReplace) {
    this.rootView = rootView;
    this.sDelete = sDelete;
    this.sMeta = sMeta;
    this.sName = sName;
    this.sPlay = sPlay;
    this.sRename = sRename;
    this.sReplace = sReplace;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout parameters from it, while the false flag keeps it
    // unattached until the optional addView below.
    View root = inflater.inflate(R.layout.item_sound, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any check jumps past the return to the code after this block, where id still
    // holds the failing resource id.
    missingId: {
      id = R.id.s_delete;
      ImageButton sDelete = ViewBindings.findChildViewById(rootView, id);
      if (sDelete == null) {
        break missingId;
      }

      id = R.id.s_meta;
      TextView sMeta = ViewBindings.findChildViewById(rootView, id);
      if (sMeta == null) {
        break missingId;
      }

      id = R.id.s_name;
      TextView sName = ViewBindings.findChildViewById(rootView, id);
      if (sName == null) {
        break missingId;
      }

      id = R.id.s_play;
      ImageButton sPlay = ViewBindings.findChildViewById(rootView, id);
      if (sPlay == null) {
        break missingId;
      }

      id = R.id.s_rename;
      ImageButton sRename = ViewBindings.findChildViewById(rootView, id);
      if (sRename == null) {
        break missingId;
      }

      id = R.id.s_replace;
      ImageButton sReplace = ViewBindings.findChildViewById(rootView, id);
      if (sReplace == null) {
        break missingId;
      }

      return new ItemSoundBinding((MaterialCardView) rootView, sDelete, sMeta, sName, sPlay,
          sRename, sReplace);
    }
    // getResourceName turns the numeric id into a readable name; for a missing s_rename, the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
