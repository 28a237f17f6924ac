/*
 * Maps Android permission names to the Chinese explanation texts shown in the permission dialog,
 * grouped as contacts, phone, calendar, camera, body sensors, location, storage, microphone and
 * SMS. Permissions in one group mostly share one text, so asking for any of them shows the same
 * message.
 */
package com.sdk.charge.utils;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public class PermissionMessages {
    /**
     * Built with double-brace initialization, which makes an anonymous HashMap subclass filled in
     * its instance initializer. The map is public, static and mutable, and get returns null for
     * any permission not listed.
     */
    public static Map<String,String> messages = new HashMap<String,String>(){{
        //联系人
        put(Manifest.permission.WRITE_CONTACTS, "没有联系人权限，将无法正常使用通讯录等功能。");
        put(Manifest.permission.GET_ACCOUNTS, "没有联系人权限，将无法正常使用通讯录等功能。");
        put(Manifest.permission.READ_CONTACTS, "没有联系人权限，将无法正常使用通讯录等功能。");

        //电话
        put(Manifest.permission.READ_CALL_LOG,"没有电话权限，将无法正常使用电话等功能。");
        // READ_PHONE_STATE is the one phone permission with its own text, about failing to read
        // device identifiers.
        put(Manifest.permission.READ_PHONE_STATE,"读取设备IMEI、IMSI等信息失败，将无法使用部分功能。");
        put(Manifest.permission.CALL_PHONE,"没有电话权限，将无法正常使用电话等功能。");
        put(Manifest.permission.WRITE_CALL_LOG,"没有电话权限，将无法正常使用电话等功能。");
        put(Manifest.permission.USE_SIP,"没有电话权限，将无法正常使用电话等功能。");
        put(Manifest.permission.PROCESS_OUTGOING_CALLS,"没有电话权限，将无法正常使用电话等功能。");
        // Given as a literal string rather than a Manifest constant.
        put("com.android.voicemail.permission.ADD_VOICEMAIL","没有电话权限，将无法正常使用电话等功能。");

        //日历
        put(Manifest.permission.READ_CALENDAR,"没有日历权限，无法正常使用日历等功能。");
        put(Manifest.permission.WRITE_CALENDAR,"没有日历权限，无法正常使用日历等功能。");

        //摄像头
        put(Manifest.permission.CAMERA,"没有相机权限，无法正常使用扫一扫、拍照等功能。");

        //传感器身体传感器
        put(Manifest.permission.BODY_SENSORS,"没有传感器权限，无法正常使用心率等功能。");

        //定位
        put(Manifest.permission.ACCESS_FINE_LOCATION,"没有定位权限，无法正常使用位置、地图等功能。");
        put(Manifest.permission.ACCESS_COARSE_LOCATION,"没有定位权限，无法正常使用位置、地图等功能。");

        //存储
        put(Manifest.permission.READ_EXTERNAL_STORAGE,"没有存储权限，将无法正常使用下载、拍照、相册等功能。");
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"没有存储权限，将无法正常使用下载、拍照、相册等功能。");

        //录音
        put(Manifest.permission.RECORD_AUDIO,"没有录音权限，无法正常使用录音、语音播报等功能。");

        //短信
        put(Manifest.permission.READ_SMS,"没有短信权限，无法正常使用短信相关功能。");
        put(Manifest.permission.RECEIVE_WAP_PUSH,"没有短信权限，无法正常使用短信相关功能。");
        put(Manifest.permission.RECEIVE_MMS,"没有短信权限，无法正常使用短信相关功能。");
        put(Manifest.permission.RECEIVE_SMS,"没有短信权限，无法正常使用短信相关功能。");
        put(Manifest.permission.SEND_SMS,"没有短信权限，无法正常使用短信相关功能。");
    }};
}
