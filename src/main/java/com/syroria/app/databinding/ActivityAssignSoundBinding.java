/*
 * Binds the assign-sound screen's layout to typed view references. inflate loads the layout
 * without attaching it, optionally adds it to a parent, and then hands the root to bind. bind
 * looks up each required child by ID in a fixed order, and the result holds one final reference
 * per child plus the LinearLayout root that getRoot returns. If any child is absent, bind stops at
 * the first missing ID and throws rather than return a partly filled binding.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.syroria.app.R;

public final class ActivityAssignSoundBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final MaterialButton btnSaveSounds;
   @NonNull
   public final LinearLayout gongGroup;
   @NonNull
   public final TextInputEditText gongInput;
   @NonNull
   public final MaterialButton gongSave;
   @NonNull
   public final ProgressBar progress;
   @NonNull
   public final TextView selectedSummary;
   @NonNull
   public final RecyclerView soundList;
   @NonNull
   public final LinearLayout soundPickerGroup;
   @NonNull
   public final TextInputEditText soundSearch;
   @NonNull
   public final Toolbar toolbar;

   /**
    * Only bind calls this constructor, and only after every lookup has returned non-null, so each
    * public field stays non-null for the binding's lifetime.
    */
   private ActivityAssignSoundBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSaveSounds, @NonNull LinearLayout gongGroup, @NonNull TextInputEditText gongInput, @NonNull MaterialButton gongSave, @NonNull ProgressBar progress, @NonNull TextView selectedSummary, @NonNull RecyclerView soundList, @NonNull LinearLayout soundPickerGroup, @NonNull TextInputEditText soundSearch, @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.btnSaveSounds = btnSaveSounds;
      this.gongGroup = gongGroup;
      this.gongInput = gongInput;
      this.gongSave = gongSave;
      this.progress = progress;
      this.selectedSummary = selectedSummary;
      this.soundList = soundList;
      this.soundPickerGroup = soundPickerGroup;
      this.soundSearch = soundSearch;
      this.toolbar = toolbar;
   }

   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityAssignSoundBinding inflate(@NonNull LayoutInflater inflater) {
      // This overload passes no parent and no attachment, so the inflated root gets no layout
      // params from a parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityAssignSoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the inflater from attaching the root; a given parent only supplies
      // layout params here, and attaching is done separately below.
      View root = inflater.inflate(R.layout.activity_assign_sound, parent, false);
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityAssignSoundBinding bind(@NonNull View rootView) {
      int id;
      // Each lookup stores its ID in id before searching. On any break out of this labelled block,
      // id therefore names the first child not found, and the later lookups are skipped. For
      // example, if gong_input is missing, id still holds R.id.gong_input when the throw below
      // runs.
      missingId: {
         id = R.id.btn_save_sounds;
         MaterialButton btnSaveSounds = ViewBindings.findChildViewById(rootView, id);
         if (btnSaveSounds != null) {
            id = R.id.gong_group;
            LinearLayout gongGroup = ViewBindings.findChildViewById(rootView, id);
            if (gongGroup != null) {
               id = R.id.gong_input;
               TextInputEditText gongInput = ViewBindings.findChildViewById(rootView, id);
               if (gongInput != null) {
                  id = R.id.gong_save;
                  MaterialButton gongSave = ViewBindings.findChildViewById(rootView, id);
                  if (gongSave != null) {
                     id = R.id.progress;
                     ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                     if (progress != null) {
                        id = R.id.selected_summary;
                        TextView selectedSummary = ViewBindings.findChildViewById(rootView, id);
                        if (selectedSummary != null) {
                           id = R.id.sound_list;
                           RecyclerView soundList = ViewBindings.findChildViewById(rootView, id);
                           if (soundList != null) {
                              id = R.id.sound_picker_group;
                              LinearLayout soundPickerGroup = ViewBindings.findChildViewById(rootView, id);
                              if (soundPickerGroup != null) {
                                 id = R.id.sound_search;
                                 TextInputEditText soundSearch = ViewBindings.findChildViewById(rootView, id);
                                 if (soundSearch != null) {
                                    id = R.id.toolbar;
                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                       // rootView must be a LinearLayout; otherwise this cast
                                       // throws ClassCastException even though every child was
                                       // found.
                                       return new ActivityAssignSoundBinding((LinearLayout)rootView, btnSaveSounds, gongGroup, gongInput, gongSave, progress, selectedSummary, soundList, soundPickerGroup, soundSearch, toolbar);
                                    }
                                    // Breaks appear only at some nesting levels, but a failed if
                                    // at any level falls to the end of its enclosing block, so
                                    // every failure reaches the same error path.
                                    break missingId;
                                 }
                              }
                              break missingId;
                           }
                        }
                        break missingId;
                     }
                  }
               }
            }
         }
      }

      // getResourceName converts the numeric ID into its package:type/name form for the message.
      String missingIdName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
   }
}
