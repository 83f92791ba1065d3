/*
 * Wraps the fragment_sounds layout so callers reach its four required views through typed final
 * fields instead of repeated id lookups. Either inflate overload builds the view tree and hands it
 * to bind, and bind can also be called directly on a tree inflated elsewhere. bind looks up each
 * view by id below the root and throws an exception naming the first one that is absent; otherwise
 * it passes every view to the private constructor. The returned object holds only view references
 * and keeps no other state.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.syroria.app.R;

public final class FragmentSoundsBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, whose return type is the CoordinatorLayout that
   * bind casts the root to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddSound;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final RecyclerView soundList;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup returned a non-null view; that is what backs the NonNull marks on the public fields.
   */
  private FragmentSoundsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddSound, @NonNull ProgressBar progress,
      @NonNull TextInputEditText search, @NonNull RecyclerView soundList) {
    this.rootView = rootView;
    this.fabAddSound = fabAddSound;
    this.progress = progress;
    this.search = search;
    this.soundList = soundList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters come from it, but attaching is always
    // false here; when attaching is asked for, it happens on the next line, so the returned root
    // is the inflated view and not the parent.
    View root = inflater.inflate(R.layout.fragment_sounds, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was
      // missing.
      id = R.id.fab_add_sound;
      FloatingActionButton fabAddSound = ViewBindings.findChildViewById(rootView, id);
      if (fabAddSound == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.sound_list;
      RecyclerView soundList = ViewBindings.findChildViewById(rootView, id);
      if (soundList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout, for instance
      // when bind is given the root of a different layout.
      return new FragmentSoundsBinding((CoordinatorLayout) rootView, fabAddSound, progress, search,
          soundList);
    }
    // Only the first missing view in lookup order is reported: if search and sound_list are both
    // absent, the break at the search check leaves id at R.id.search and the message names that
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
