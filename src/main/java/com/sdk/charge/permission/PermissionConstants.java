package com.sdk.charge.permission;

import android.Manifest;

/**
 * 各功能需要申请的权限组，传给 PermissionRequest2.setPermissions
 */
public class PermissionConstants {
    //扫码、拍照
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    //拍照并读写相册
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //读写存储
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //定位
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
}
