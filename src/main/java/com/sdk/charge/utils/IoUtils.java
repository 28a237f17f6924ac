/*
 * Stream and file helpers. copy pumps an input into an output through a buffer and reports the
 * byte count, readFile uses it to load a whole file as text, closeQuietly closes while ignoring
 * errors, and getAppDir names a per-package folder on external storage. IOExceptions from copy
 * escape unchecked through sneakyThrow.
 */
package com.sdk.charge.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    public static long copy(InputStream input, OutputStream output) {
        return copy(input, output, CACHE_BUFFER_SIZE);
    }

    /**
     * Neither stream is closed here. Returns -1 if either stream is null, otherwise the total
     * bytes written; 2500 bytes with a 1024-byte buffer take reads of 1024, 1024 and 452.
     */
    public static long copy(InputStream input, OutputStream output, int buffSize) {
        if (null != input && null != output) {
            try {
                byte[] buffer = new byte[buffSize];
                int length = 0;
                long count = 0;
                while ((length = input.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                    count += length;
                }
                output.flush();
                return count;
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        } else {
            return -1;
        }
    }


    private static final int CACHE_BUFFER_SIZE = 1024;

    public static File getAppDir(Context context) {
        String pkgName = "";
        try {
            pkgName = context.getApplicationInfo().packageName;
        } catch (Exception ex) {
        }
        final File verApp = new File(Environment.getExternalStorageDirectory(), File.separator + pkgName + File.separator);
        return verApp;
    }

    /**
     * Returns null for a null or missing file, and an empty string when opening, reading or
     * decoding with charEncoding throws an IOException. Both streams are closed in finally on
     * every path.
     */
    public static String readFile(File file, final String charEncoding) {
        if (null != file && file.exists()) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            FileInputStream input = null;
            try {
                input = new FileInputStream(file);
                IoUtils.copy(input, output);
                return output.toString(charEncoding);
            } catch (IOException ex) {
                return "";
            } finally {
                IoUtils.closeQuietly(input);
                IoUtils.closeQuietly(output);
            }
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast has no effect at run time and the original exception is thrown
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
