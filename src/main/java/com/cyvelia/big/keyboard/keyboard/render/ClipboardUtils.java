/*
 * Copies text to and reads text from the system clipboard. copyToClipboard writes through the
 * text-only ClipboardManager and turns any failure into false. getClipboardText uses that same
 * text API on devices older than Honeycomb. On newer devices it takes the first item of the
 * primary clip and passes it to getClipText, which turns text, a content URI or an intent into a
 * string.
 */
package com.cyvelia.big.keyboard.keyboard.render;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ClipboardUtils {
    /**
     * Any exception from the service lookup, the cast or setText is caught and reported as false
     * instead of reaching the caller.
     */
    @SuppressLint({"NewApi"})
    public static boolean copyToClipboard(Context context, String text) {
        try {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint({"NewApi"})
    public static String getClipboardText(Context context) {
        ClipData clip;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        }
        // From Honeycomb on, the ClipData-based android.content.ClipboardManager is used, so items
        // that hold a URI or an intent can be read too.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip = clipboard.getPrimaryClip();
        // No clip gives an empty string. When there is a clip, only item 0 is read and any further
        // items are ignored.
        if (clip == null) {
            return "";
        }
        ClipData.Item item = clip.getItemAt(0);
        return getClipText(context, item).toString();
    }

    @SuppressLint("NewApi")
    public static CharSequence getClipText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            String str;
            try {
                AssetFileDescriptor descriptor = context.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = descriptor.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                // Reads 8192 chars at a time until read returns 0 or -1, then closes the stream
                // and returns what was gathered.
                while (true) {
                    int amt = reader.read(buffer);
                    if (amt <= 0) {
                        str = builder.toString();
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                            }
                        }

                        return str;
                    }
                    builder.append(buffer, 0, amt);
                }
            } catch (FileNotFoundException e2) {
                // When the URI cannot be opened as text, the URI string itself is returned as the
                // clip text.
                str = uri.toString();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e3) {
                    }
                }

                return str;
            } catch (IOException e4) {
                // Other read errors are not thrown; the exception's toString becomes the clip
                // text.
                str = e4.toString();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e5) {
                    }
                }

                return str;
            } catch (Throwable th) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e6) {
                    }
                }
                // Any other throwable closes the stream and is rethrown unchanged.
                throw th;
            }
        } else {
            Intent intent = item.getIntent();
            if (intent != null) {
                // This gives an android-app: URI.
                return intent.toUri(Intent.URI_ANDROID_APP_SCHEME);
            }
        }

        return "";
    }
}
