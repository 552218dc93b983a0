/*
 * Stream, file, clipboard and intent helpers that report failure through return values instead of
 * exceptions. Reads go through readStream, which drains a stream into memory, decodes it and
 * closes it. Writes go through writeStringToStream as UTF-8 bytes, and file writes first open a
 * FileOutputStream in overwrite or append mode.
 */
package app.device.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ex) {
                // Close failures are printed and swallowed, so a close in a finally block doesn't
                // replace the result already chosen.
                ex.printStackTrace();
            }
        }
    }

    public static String readStream(InputStream inputStream, String charsetName) {
        ByteArrayOutputStream resultBAOS = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                // Reading stops at the first read that returns zero or less; -1 marks the end of
                // the stream.
                if (read > 0) {
                    resultBAOS.write(buffer, 0, read);
                } else {
                    break;
                }
            }
            return new String(resultBAOS.toByteArray(), charsetName);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(resultBAOS);
            closeQuietly(inputStream);
        }
        // An IOException or OutOfMemoryError yields an empty string, so callers can't tell a
        // failure from an empty stream.
        return "";
    }

    public static String readStreamAsString(InputStream inputStream) {
        return IoUtils.readStream(inputStream, "UTF-8");
    }

    public static boolean writeStringToFile(String string, File file) {
        return IoUtils.writeStringToFileAppend(string, file, false);
    }

    public static boolean writeStringToFileAppend(String string, File file, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            // With append false the file is truncated before the write.
            fileOutputStream = new FileOutputStream(file, append);
            return IoUtils.writeStringToStream(string, fileOutputStream);
        } catch (Exception e) {
            Log.w("xxxUtility", ": ", e);
        } finally {
            closeQuietly(fileOutputStream);
        }
        return false;
    }

    public static boolean writeStringToStream(String string, OutputStream outputStream) {
        // A null string writes nothing and returns false; the stream is not closed here but by the
        // file caller's finally.
        if (string == null) {
            return false;
        }
        try {
            outputStream.write(string.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w("xxxUtility", "stringToStream: ", e);
            return false;
        } finally {
            // The stream is closed even after a successful write, so it can't take more output.
            closeQuietly(outputStream);
        }
        return true;
    }

    public static String readFileToString(File file) {
        try {
            return IoUtils.readStreamAsString(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file gives an empty string, the same as an empty file.
        return "";
    }

    public static CharSequence getClipboardText(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 判断剪贴板是否有内容
            if (clipboard.hasPrimaryClip()
                    && clipboard.getPrimaryClip() != null
                    && clipboard.getPrimaryClip().getItemCount() > 0) {

                // 获取剪贴板的文本
                return clipboard.getPrimaryClip().getItemAt(0).getText();
            }

            // No clip gives null, while an exception gives an empty string; getText is also null
            // for a non-text item.
            return null;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }


    public static void openIntentUri(Context context, String uri) {
        try {
            Intent intent = Intent.parseUri(uri, 0);
            // The browsable category and the cleared component and selector make the intent
            // resolve among activities that declare that category, not against a component named
            // in the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
