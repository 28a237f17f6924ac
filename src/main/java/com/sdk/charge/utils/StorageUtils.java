/*
 * Stores and restores values in two SharedPreferences files: LoginInfo holds Java-serialized
 * objects as uppercase hex text, and realNameAuth holds plain strings. saveObject serializes an
 * object, converts the bytes with bytesToHex and commits them under a key; getObject reverses this
 * through hexToBytes and ObjectInputStream. Every write uses commit, which writes synchronously on
 * the calling thread.
 */
package com.sdk.charge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StorageUtils {

  /**
   * byte转换为16进制string(序列化保存的数据字段)
   *
   * @param bytes 字节数组
   * @return
   */
  public static String bytesToHex(byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    if (bytes.length == 0) {
      return "";
    }
    StringBuffer sb = new StringBuffer(bytes.length);
    for (int cnt = 0; cnt < bytes.length; cnt++) {
      // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 gives "ff" rather than a
      // sign-extended value; a single digit such as "a" for 10 is padded to "0A", keeping two
      // characters per byte.
      final String s = Integer.toHexString(bytes[cnt] & 0xFF);
      if (s.length() < 2) {
        sb.append(0);
      }
      sb.append(s.toUpperCase());
    }
    return sb.toString();
  }


  public static void removeLoginInfo(Context ctx, String key) {
    // Mode 0 is Context.MODE_PRIVATE, the same mode getObject opens LoginInfo with.
    SharedPreferences settings = ctx.getSharedPreferences("LoginInfo", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.remove(key);
    editor.commit();
  }

  public static void saveObject(Context ctx, String key, Object object) {
    try {
      SharedPreferences settings = ctx.getSharedPreferences("LoginInfo", 0);
      SharedPreferences.Editor editor = settings.edit();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      // The object and everything it references must be Serializable; otherwise writeObject throws
      // NotSerializableException, an IOException caught below, and the old value under key stays.
      oos.writeObject(object);
      String SerStr = StorageUtils.bytesToHex(baos.toByteArray());
      editor.putString(key, SerStr);
      editor.commit();
    } catch (IOException e) {
    }
  }

  /**
   * 保存信息
   * @param ctx
   * @param key
   * @param value
   */
  public static void saveRealNameAuth(Context ctx, String key, String value){
    if (ctx == null){
      return;
    }
    SharedPreferences realNameAuth = ctx.getSharedPreferences("realNameAuth", 0);
    if (realNameAuth != null){
      SharedPreferences.Editor edit = realNameAuth.edit();
      edit.putString(key,value);
      edit.commit();
    }
  }

  /**
   * 16进制string转换为byte(读取序列化保存的数据字段)
   *
   * @param hexStr 序列化数据(16进制)
   * @return
   */
  public static byte[] hexToBytes(String hexStr) {
    // Upper-casing first lets lowercase hex parse too; odd length or any character outside 0-9 and
    // A-F returns null, and a null argument throws.
    String hexStrNew = hexStr.toUpperCase().trim();
    if (hexStrNew.length() % 2 != 0) {
      return null;
    }
    byte[] retBytes = new byte[hexStrNew.length() / 2];
    for (int i = 0; i < hexStrNew.length(); i++) {
      int codePoint = hexStrNew.charAt(i);
      if (codePoint >= '0' && codePoint <= '9') {
        codePoint = codePoint - '0';
      } else if (codePoint >= 'A' && codePoint <= 'F') {
        codePoint = codePoint - 'A' + 10;
      } else {
        return null;
      }
      // Even positions carry the high digit (weight 16) and odd positions the low digit (weight
      // 1): "7F" gives 7*16 = 112, then +15 = 127. The compound += casts back to byte, so "FF"
      // stores 240 as -16, then -16 + 15 = -1, the byte bytesToHex writes as "FF".
      retBytes[i / 2] += codePoint * Math.pow(16, ((i + 1) % 2));
    }
    return retBytes;
  }

  /**
   * 获取存储信息
   * @param ctx
   * @param key
   * @return
   */
  public static String getRealNameAuth(Context ctx,String key){
    // A null context and a missing key both give "", so callers cannot tell an empty stored value
    // from no value.
    if (ctx == null){
      return "";
    }
    SharedPreferences realNameAuth = ctx.getSharedPreferences("realNameAuth", 0);
    if (realNameAuth != null){
      return realNameAuth.getString(key,"");
    }
    return "";
  }

  public static Object getObject(Context ctx, String key) {
    if (ctx == null){
      return null;
    }
    try {
      SharedPreferences settings = ctx.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
      // An empty stored string is treated like a missing key.
      if (settings.contains(key)) {
        String stringBase64 = settings.getString(key, "");
        if (TextUtils.isEmpty(stringBase64)) {
          return null;
        }
        byte[] bysJr = StorageUtils.hexToBytes(stringBase64);
        ByteArrayInputStream bais = new ByteArrayInputStream(bysJr);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // A class change that breaks serialization surfaces as an IOException and a missing class
        // as ClassNotFoundException; both are swallowed and the method returns null.
        return ois.readObject();
      }

    } catch (IOException e) {
    } catch (ClassNotFoundException e) {
    }
    return null;
  }

}
