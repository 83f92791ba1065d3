/*
 * Binds the noticeboard screen: a CoordinatorLayout root with a floating add button, a
 * RecyclerView list, a progress bar and a toolbar, all required. inflate loads the layout
 * detached, optionally adds it to a parent, and passes it to bind. bind resolves the four children
 * in a fixed order and throws on the first one it cannot find.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syroria.app.R;

public final class ActivityNoticeboardBinding implements ViewBinding {
   @NonNull
   private final CoordinatorLayout rootView;
   @NonNull
   public final FloatingActionButton fabAdd;
   @NonNull
   public final RecyclerView list;
   @NonNull
   public final ProgressBar progress;
   @NonNull
   public final Toolbar toolbar;

   /**
    * This constructor is only called once every lookup in bind has succeeded, so every field is
    * non-null.
    */
   private ActivityNoticeboardBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton fabAdd, @NonNull RecyclerView list, @NonNull ProgressBar progress, @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.fabAdd = fabAdd;
      this.list = list;
      this.progress = progress;
      this.toolbar = toolbar;
   }

   @NonNull
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityNoticeboardBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityNoticeboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // false keeps the inflater from attaching; parent only supplies layout params, and a null
      // parent with attachToParent set fails at addView.
      View root = inflater.inflate(R.layout.activity_noticeboard, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityNoticeboardBinding bind(@NonNull View rootView) {
      int id;
      // Each ID is written to id before its lookup, so a break leaves id on the first absent
      // child. For example, a missing list view leaves id as R.id.list, and progress and toolbar
      // are skipped.
      missingId: {
         id = R.id.fab_add;
         FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
         if (fabAdd != null) {
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list != null) {
               id = R.id.progress;
               ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
               if (progress != null) {
                  id = R.id.toolbar;
                  Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                  if (toolbar != null) {
                     // The root must be a CoordinatorLayout; a different type throws
                     // ClassCastException here.
                     return new ActivityNoticeboardBinding((CoordinatorLayout)rootView, fabAdd, list, progress, toolbar);
                  }
                  break missingId;
               }
            }
            break missingId;
         }
      }

      // The failing ID is turned into its resource name so the NullPointerException message
      // identifies the missing view.
      String missingIdName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
   }
}
