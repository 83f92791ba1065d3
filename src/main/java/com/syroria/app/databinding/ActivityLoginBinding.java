/*
 * Gives the login screen typed access to its four required child views under a ScrollView root.
 * inflate loads the layout detached, optionally adds it to a parent, and passes the root to bind.
 * bind resolves the children in a fixed order and either builds the binding or throws an error
 * naming the first view it could not find.
 */
package com.syroria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.syroria.app.R;

public final class ActivityLoginBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;
   @NonNull
   public final TextInputEditText instCode;
   @NonNull
   public final MaterialButton loginBtn;
   @NonNull
   public final TextInputEditText password;
   @NonNull
   public final ProgressBar progress;

   /**
    * This constructor is reached only after all four lookups succeed, so no field is ever null.
    */
   private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText instCode, @NonNull MaterialButton loginBtn, @NonNull TextInputEditText password, @NonNull ProgressBar progress) {
      this.rootView = rootView;
      this.instCode = instCode;
      this.loginBtn = loginBtn;
      this.password = password;
      this.progress = progress;
   }

   @NonNull
   public ScrollView getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // false means parent only provides layout params. If attachToParent is true with a null
      // parent, the addView call below throws.
      View root = inflater.inflate(R.layout.activity_login, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityLoginBinding bind(@NonNull View rootView) {
      int id;
      // id is updated before each lookup, so the message below names the view that was missing.
      // For example, if password is absent, id still holds R.id.password and progress is never
      // searched.
      missingId: {
         id = R.id.inst_code;
         TextInputEditText instCode = ViewBindings.findChildViewById(rootView, id);
         if (instCode != null) {
            id = R.id.login_btn;
            MaterialButton loginBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginBtn != null) {
               id = R.id.password;
               TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
               if (password != null) {
                  id = R.id.progress;
                  ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                  if (progress != null) {
                     // rootView must be a ScrollView; any other root type throws
                     // ClassCastException here.
                     return new ActivityLoginBinding((ScrollView)rootView, instCode, loginBtn, password, progress);
                  }
                  break missingId;
               }
            }
            break missingId;
         }
      }

      String missingIdName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
   }
}
