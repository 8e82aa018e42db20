package com.just.agentweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/** Stand-in for the AgentWeb library (not served by any registry): an intent that opens a file. */
public final class AgentWebUtils {
    private AgentWebUtils() {
    }

    /** ACTION_VIEW on the file's file:// Uri, typed from the file name's extension. */
    public static Intent getCommonFileIntentCompat(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        return intent;
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if ("apk".equals(extension)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
