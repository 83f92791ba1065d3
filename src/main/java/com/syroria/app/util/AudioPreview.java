package com.syroria.app.util;

import android.media.MediaPlayer;

/** Streams one preview at a time: a new play stops the last one. Callbacks come on the main thread. */
public final class AudioPreview {

    public interface Listener {
        void onStart();
        void onDone();
        void onError(String message);
    }

    private static MediaPlayer player;

    private AudioPreview() {}

    public static synchronized void play(String url, Listener listener) {
        stop();
        if (url == null || url.isEmpty()) {
            listener.onError("No preview available");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(url);
            mp.setOnPreparedListener(p -> {
                p.start();
                listener.onStart();
            });
            mp.setOnCompletionListener(p -> {
                end(p);
                listener.onDone();
            });
            mp.setOnErrorListener((p, what, extra) -> {
                end(p);
                listener.onError("Could not play preview");
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            stop();
            listener.onError("Could not play preview");
        }
    }

    /** Releases a player that ended, unless a newer preview has already replaced it. */
    private static synchronized void end(MediaPlayer p) {
        if (player == p) stop();
    }

    public static synchronized void stop() {
        if (player == null) return;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // A player that never started can't stop; it is released all the same.
        }
        player.release();
        player = null;
    }
}
