/*
 * Provides typed access to the item_student card: two image buttons and two text views under a
 * MaterialCardView root. Both inflate overloads create the tree from the item_student layout and
 * pass it to bind, which finds st_delete, st_edit, st_meta and st_name below the root. The first
 * id with no matching view ends the lookup with a NullPointerException naming it. Otherwise the
 * private constructor stores all four views.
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

public final class ItemStudentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton stDelete;

  @NonNull
  public final ImageButton stEdit;

  @NonNull
  public final TextView stMeta;

  @NonNull
  public final TextView stName;

  /**
   * Called only by bind, after every view was found.
   */
  private ItemStudentBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton stDelete,
      @NonNull ImageButton stEdit, @NonNull TextView stMeta, @NonNull TextView stName) {
    this.rootView = rootView;
    this.stDelete = stDelete;
    this.stEdit = stEdit;
    this.stMeta = stMeta;
    this.stName = stName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; the view is added by hand below, so this method always
    // returns the card. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup so the code after the block can name the view that was
    // absent.
    missingId: {
      id = R.id.st_delete;
      ImageButton stDelete = ViewBindings.findChildViewById(rootView, id);
      if (stDelete == null) {
        break missingId;
      }

      id = R.id.st_edit;
      ImageButton stEdit = ViewBindings.findChildViewById(rootView, id);
      if (stEdit == null) {
        break missingId;
      }

      id = R.id.st_meta;
      TextView stMeta = ViewBindings.findChildViewById(rootView, id);
      if (stMeta == null) {
        break missingId;
      }

      id = R.id.st_name;
      TextView stName = ViewBindings.findChildViewById(rootView, id);
      if (stName == null) {
        break missingId;
      }

      // The cast needs rootView to be a MaterialCardView; the root of any other layout throws
      // ClassCastException even if the four ids exist.
      return new ItemStudentBinding((MaterialCardView) rootView, stDelete, stEdit, stMeta, stName);
    }
    // With st_delete and st_edit found but st_meta absent, the third check breaks and the message
    // ends with the resource name of st_meta; st_name is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
