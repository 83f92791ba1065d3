/*
 * Binds the item_notice layout, a MaterialCardView holding two image buttons and two text views,
 * to typed final fields. Callers either use one of the two inflate overloads or call bind on an
 * existing tree; both paths end in bind. bind checks the four ids in the order n_delete, n_edit,
 * n_message, n_meta and throws on the first one that is absent. A successful bind therefore yields
 * a holder whose fields are all non-null.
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

public final class ItemNoticeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton nDelete;

  @NonNull
  public final ImageButton nEdit;

  @NonNull
  public final TextView nMessage;

  @NonNull
  public final TextView nMeta;

  /**
   * Only reached from bind, once all four views were found.
   */
  private ItemNoticeBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton nDelete,
      @NonNull ImageButton nEdit, @NonNull TextView nMessage, @NonNull TextView nMeta) {
    this.rootView = rootView;
    this.nDelete = nDelete;
    this.nEdit = nEdit;
    this.nMessage = nMessage;
    this.nMeta = nMeta;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent supplies layout parameters and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.n_delete;
      ImageButton nDelete = ViewBindings.findChildViewById(rootView, id);
      if (nDelete == null) {
        break missingId;
      }

      id = R.id.n_edit;
      ImageButton nEdit = ViewBindings.findChildViewById(rootView, id);
      if (nEdit == null) {
        break missingId;
      }

      id = R.id.n_message;
      TextView nMessage = ViewBindings.findChildViewById(rootView, id);
      if (nMessage == null) {
        break missingId;
      }

      id = R.id.n_meta;
      TextView nMeta = ViewBindings.findChildViewById(rootView, id);
      if (nMeta == null) {
        break missingId;
      }

      return new ItemNoticeBinding((MaterialCardView) rootView, nDelete, nEdit, nMessage, nMeta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with n_delete and n_edit present but n_message absent, the third check breaks
    // out and id is R.id.n_message. The message then carries that id's full resource name from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
