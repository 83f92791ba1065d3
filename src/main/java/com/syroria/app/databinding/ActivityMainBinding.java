/*
 * Binds the main layout, whose LinearLayout root holds a bottom navigation view and a frame
 * container, both required. inflate inflates detached, optionally attaches to a parent, then calls
 * bind. bind looks up bottom_nav and then fragment_container, and throws naming whichever is
 * missing first.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syroria.app.R;

public final class ActivityMainBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final BottomNavigationView bottomNav;
   @NonNull
   public final FrameLayout fragmentContainer;

   private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNav, @NonNull FrameLayout fragmentContainer) {
      this.rootView = rootView;
      this.bottomNav = bottomNav;
      this.fragmentContainer = fragmentContainer;
   }

   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The root is inflated unattached; when attachToParent is true, parent must be non-null for
      // the addView below.
      View root = inflater.inflate(R.layout.activity_main, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityMainBinding bind(@NonNull View rootView) {
      int id;
      // id tracks the lookup in progress, so if bottom_nav is missing, fragment_container is never
      // searched and the message names bottom_nav.
      missingId: {
         id = R.id.bottom_nav;
         BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
         if (bottomNav != null) {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer != null) {
               // rootView must be a LinearLayout, or this cast throws ClassCastException.
               return new ActivityMainBinding((LinearLayout)rootView, bottomNav, fragmentContainer);
            }
            break missingId;
         }
      }

      String missingIdName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
   }
}
