/*
 * Holds typed references to the name and meta text views and the play button of the item_prayer
 * layout, whose root is a LinearLayout. inflate creates the tree from the layout and delegates to
 * bind. bind looks up p_meta, p_name and p_play in that order and throws a NullPointerException
 * naming the first one missing; otherwise it constructs the holder.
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

import com.syroria.app.R;

public final class ItemPrayerBinding implements ViewBinding {
  /**
   * getRoot returns this with its LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pMeta;

  @NonNull
  public final TextView pName;

  @NonNull
  public final ImageButton pPlay;

  private ItemPrayerBinding(@NonNull LinearLayout rootView, @NonNull TextView pMeta,
      @NonNull TextView pName, @NonNull ImageButton pPlay) {
    this.rootView = rootView;
    this.pMeta = pMeta;
    this.pName = pName;
    this.pPlay = pPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_prayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's root is the inflated view, whether or not it was just added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemPrayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.p_meta;
      TextView pMeta = ViewBindings.findChildViewById(rootView, id);
      if (pMeta == null) {
        break missingId;
      }

      id = R.id.p_name;
      TextView pName = ViewBindings.findChildViewById(rootView, id);
      if (pName == null) {
        break missingId;
      }

      id = R.id.p_play;
      ImageButton pPlay = ViewBindings.findChildViewById(rootView, id);
      if (pPlay == null) {
        break missingId;
      }

      // bind needs a LinearLayout at the root. Passing the root of another layout throws
      // ClassCastException here, even if that layout has the three ids.
      return new ItemPrayerBinding((LinearLayout) rootView, pMeta, pName, pPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
