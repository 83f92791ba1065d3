/*
 * Gives typed access to the three text views of the item_card layout, whose root is a
 * MaterialCardView. The inflate overloads create the tree and pass it to bind. bind finds each
 * text view by id below the root and throws, naming the first one it cannot find; otherwise it
 * builds the holder through the private constructor. Nothing is kept beyond the view references.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syroria.app.R;

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView cBody;

  @NonNull
  public final TextView cSubtitle;

  @NonNull
  public final TextView cTitle;

  private ItemCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView cBody,
      @NonNull TextView cSubtitle, @NonNull TextView cTitle) {
    this.rootView = rootView;
    this.cBody = cBody;
    this.cSubtitle = cSubtitle;
    this.cTitle = cTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, because the addView below does the
    // attaching. A true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block by break skips the return, so control reaches the throw below
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.c_body;
      TextView cBody = ViewBindings.findChildViewById(rootView, id);
      if (cBody == null) {
        break missingId;
      }

      id = R.id.c_subtitle;
      TextView cSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cSubtitle == null) {
        break missingId;
      }

      id = R.id.c_title;
      TextView cTitle = ViewBindings.findChildViewById(rootView, id);
      if (cTitle == null) {
        break missingId;
      }

      // rootView must itself be a MaterialCardView, or the cast throws ClassCastException.
      return new ItemCardBinding((MaterialCardView) rootView, cBody, cSubtitle, cTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
