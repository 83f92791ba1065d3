/*
 * Builds the More tab from fragment_more: a header with the institution name and code from
 * Session, rows that open secondary screens, and account rows that work through dialogs. A key
 * change goes to the server first and reaches Session only after success. The base URL is written
 * straight to Session with no request. Logging out clears Session, opens LoginActivity and
 * finishes the hosting activity.
 */
package com.syroria.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.syroria.app.R;
import com.syroria.app.net.ApiCallback;
import com.syroria.app.net.ApiClient;
import com.syroria.app.net.Session;
import com.syroria.app.ui.ai.AiNewsActivity;
import com.syroria.app.ui.ai.AiWisdomActivity;
import com.syroria.app.ui.ai.SpokenAiActivity;
import com.syroria.app.ui.ai.TtsActivity;
import com.syroria.app.ui.modules.NoticeboardActivity;
import com.syroria.app.ui.modules.PrayersActivity;
import com.syroria.app.ui.modules.RemoteScreenActivity;
import com.syroria.app.ui.modules.StudentsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The "More" tab: account actions (API key, server, logout) plus entry
 * points to the secondary feature screens.
 */
public class MoreFragment extends Fragment {

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        Session s = Session.get(requireContext());
        ((TextView) v.findViewById(R.id.more_inst)).setText(s.getInstName() + " (" + s.getInstCode() + ")");

        v.findViewById(R.id.row_apikey).setOnClickListener(x -> showApiKey());
        v.findViewById(R.id.row_setapikey).setOnClickListener(x -> setApiKey());
        v.findViewById(R.id.row_server).setOnClickListener(x -> setServer());
        v.findViewById(R.id.row_logout).setOnClickListener(x -> logout());

        // secondary feature screens
        v.findViewById(R.id.row_students).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), StudentsActivity.class)));
        // This row and those below it each open a feature screen with a plain intent that carries
        // no extras.
        v.findViewById(R.id.row_prayers).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), PrayersActivity.class)));
        v.findViewById(R.id.row_noticeboard).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), NoticeboardActivity.class)));
        v.findViewById(R.id.row_remotescreen).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), RemoteScreenActivity.class)));
        v.findViewById(R.id.row_ainews).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), AiNewsActivity.class)));
        v.findViewById(R.id.row_aiwisdom).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), AiWisdomActivity.class)));
        v.findViewById(R.id.row_spokenai).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), SpokenAiActivity.class)));
        v.findViewById(R.id.row_tts).setOnClickListener(x ->
                startActivity(new Intent(requireContext(), TtsActivity.class)));
    }

    private void showApiKey() {
        String key = Session.get(requireContext()).getApiKey();
        // An empty key is shown as a placeholder rather than as a blank message.
        new AlertDialog.Builder(requireContext())
                .setTitle("API key")
                .setMessage(key.isEmpty() ? "(none set)" : key)
                .setPositiveButton("OK", null)
                .show();
    }

    private void setApiKey() {
        // ask for a new key, POST it to apikey_set.php
        final EditText input = new EditText(requireContext());
        // Prefills the current key so it can be edited instead of retyped.
        input.setText(Session.get(requireContext()).getApiKey());
        new AlertDialog.Builder(requireContext())
                .setTitle("Set API key")
                .setView(input)
                .setPositiveButton("Save", (d, w) -> {
                    final String newKey = input.getText().toString().trim();
                    // application context stays valid even if the fragment is detached before the reply
                    final Context appContext = requireContext().getApplicationContext();
                    Map<String, String> params = new HashMap<>();
                    params.put("newapikey", newKey);
                    // Session changes only in onSuccess, so after an error the old key remains
                    // stored locally.
                    ApiClient.get(requireContext()).post("apikey_set.php", params, new ApiCallback() {
                        @Override public void onSuccess(JsonObject data) {
                            // store the requested key locally
                            Session.get(appContext).setApiKey(newKey);
                            // isAdded checks that the fragment is still attached, because the
                            // reply can arrive after it has left its activity, when getContext
                            // would give null.
                            if (isAdded()) Toast.makeText(getContext(), "API key updated", Toast.LENGTH_SHORT).show();
                        }
                        @Override public void onError(String message) {
                            if (isAdded()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void setServer() {
        final EditText input = new EditText(requireContext());
        input.setText(Session.get(requireContext()).getBaseUrl());
        new AlertDialog.Builder(requireContext())
                .setTitle("API base URL")
                .setMessage("Advanced — only change if your server moved.")
                .setView(input)
                .setPositiveButton("Save", (d, w) -> {
                    String url = input.getText().toString().trim();
                    // Adds a trailing slash, so host/api becomes host/api/; input that already
                    // ends in a slash is stored unchanged.
                    if (!url.endsWith("/")) url += "/";
                    // Stored locally with no request to the new address, so a wrong value only
                    // shows up on the next API call.
                    Session.get(requireContext()).setBaseUrl(url);
                    Toast.makeText(getContext(), "Saved", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void logout() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Log out?")
                .setPositiveButton("Log out", (d, w) -> {
                    // Session is cleared before LoginActivity starts, because LoginActivity skips
                    // its form whenever Session reports a login.
                    Session.get(requireContext()).logout();
                    startActivity(new Intent(requireContext(), LoginActivity.class));
                    // Finishing the hosting activity removes it, so Back from the login screen
                    // does not return to it.
                    requireActivity().finish();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
