/*
 * Reuses one Toast across both showToast overloads by holding it through a WeakReference, and
 * applies text, duration and show on the main thread via a Handler on the main Looper. The Toast
 * is built on the calling thread from the context given at creation, and a reused Toast keeps that
 * context; later contexts are only checked for null.
 */
package com.sdk.charge.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 可复用的Toast
 */
public class ToastUtils2 {

  /**
   * Weak so the cached Toast can be collected once nothing else holds it; the next call then
   * builds a new one.
   */
  private static WeakReference<Toast> toastRef;


  /**
   * 显示toast （int文字）
   *
   * @param context
   * @param resId
   * @param lengthLong 时长
   */
  public static void showToast(Context context, final int resId, final int lengthLong) {
    if (context == null) {
      return;
    }
    Toast toastTmp = null;
    if (toastRef == null || toastRef.get() == null) {//如果为空则新建
      toastTmp = Toast.makeText(context, resId, lengthLong);
      //使用弱引用
      toastRef = new WeakReference<>(toastTmp);
    } else {//否则直接使用弱引用中的Toast对象
      toastTmp = toastRef.get();
    }
    //这样toast就可以重用了
    final Toast currentToast = toastTmp;

    // Posting defers the update to the main thread, so several calls in a row each update the same
    // Toast and the text shown last comes from the last call.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        currentToast.setText(resId);
        currentToast.setDuration(lengthLong);
        currentToast.show();
      }
    });
  }

  /**
   * 显示toast （charSequence文字）
   *
   * @param context
   * @param charSequence
   * @param lengthLong 时长
   */
  public static void showToast(Context context, final CharSequence charSequence,
      final int lengthLong) {
    if (context == null) {
      return;
    }
    Toast toastTmp = null;
    if (toastRef == null || toastRef.get() == null) {//如果为空则新建
      toastTmp = Toast.makeText(context, charSequence, lengthLong);
      //使用弱引用
      toastRef = new WeakReference<>(toastTmp);
    } else {//否则直接使用弱引用中的Toast对象
      toastTmp = toastRef.get();
    }
    //这样toast就可以重用了
    final Toast currentToast = toastTmp;
    //在主UI线程中显示
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        currentToast.setText(charSequence);
        currentToast.setDuration(lengthLong);
        currentToast.show();
      }
    });
  }

}
