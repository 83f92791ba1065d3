package com.syroria.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies what a file picker returned into the app's cache, where it can be uploaded as a File. */
public final class FileUtil {

    private FileUtil() {}

    /** Copies uri into the cache folder under the file's own name; throws when it can't be read. */
    public static File copyToCache(Context context, Uri uri) throws IOException {
        File out = new File(context.getCacheDir(), new File(displayName(context, uri)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            }
        }
        return out;
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
        } catch (Exception ignored) {
            // Not every provider answers queries; the path's last segment names the file then.
        }
        String last = uri.getLastPathSegment();
        return last == null || last.isEmpty() ? "upload" : last;
    }
}
