/*
 * Probes external storage by creating and then deleting a file in its root. The file name is made
 * unique with the current time in milliseconds.
 */
package com.sdk.charge.utils;

import android.os.Environment;

import java.io.File;
import java.util.Date;

public class StorageUtils2 {
    public static boolean isExternalStorageWritable() {
        boolean externalStorageAvailable = false;
        // Any exception while creating the test file means storage is not writable
        try {
            String testFileName = "delete" + new Date().getTime() + ".test";
            File test = new File(Environment.getExternalStorageDirectory().toString() + File.separator + testFileName);
            externalStorageAvailable = test.createNewFile();
            test.delete();
            // The result is true whenever createNewFile and delete finish without throwing,
            // whatever createNewFile returned. Only an exception leaves it false.
            externalStorageAvailable = true;
        } catch (Exception ignored) {
        }
        return externalStorageAvailable;
    }
}
