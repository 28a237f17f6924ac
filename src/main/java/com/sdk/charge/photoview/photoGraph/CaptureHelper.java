package com.sdk.charge.photoview.photoGraph;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.UriUtils;
import com.sdk.charge.utils.SingleToast;

import java.io.File;

/**
 * 调起系统相机拍照，照片写入应用自己的图片目录；结果以请求码 4369 回到 Activity 的 onActivityResult。
 */
public class CaptureHelper {
    private static final int REQUEST_CODE_CAPTURE = 4369;

    private final Activity activity;
    private File photoFile;

    public CaptureHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The camera app writes into a new file, handed over through the file provider; without a
     * camera app a toast is shown and no file is kept.
     */
    public void takePhoto() {
        // Null when shared storage is unavailable, so the cache directory is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // The millisecond timestamp gives each capture its own file name.
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(photoFile));
        // Lets the camera app write into the URI it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // Cleared so getPhotoFile never points at a file no camera will write.
            photoFile = null;
            SingleToast.show("没有可用的相机");
        }
    }

    /**
     * The file the last capture writes to, or the one restored after the activity was recreated.
     */
    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * This class does not save the path itself; whoever restores the activity hands it back here.
     */
    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }
}
