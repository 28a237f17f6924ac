/*
 * Puts data strings into TextViews under one empty-value rule: every setter shows 暂无数据 when the
 * data is null or empty, and otherwise adds a prefix, suffix, price unit or styled suffix. setText
 * and setTextOrDefault delegate to setTextWithPrefixSuffix, and setPriceText builds on
 * colorExceptUnit.
 */
package com.sdk.charge.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtils {

  /**
   * Null or empty becomes "--"; any other text, even whitespace, is returned as is.
   */
  public static String emptyToDash(String text) {
    return TextUtils.isEmpty(text) ? "--" : text;
  }

  /**
   * 带颜色的金额文本
   *
   * @param view 视图
   * @param data 金额
   */
  public static void setPriceText(TextView view, String data) {
    CharSequence rpcText = data;
    if (TextUtils.isEmpty(data)) {
      // Only the empty case changes the view's own color; the other case relies on the span for
      // the number and leaves the unit in the view's current color.
      view.setTextColor(Color.parseColor("#6E7382"));
      rpcText = "暂无数据";
    } else {
      // Appends a space and the one-character unit, the two trailing characters colorExceptUnit
      // leaves uncolored; e.g. "12.50" becomes "12.50 元" and only "12.50" turns #1DA295.
      data += " 元";
      rpcText = TextViewUtils.colorExceptUnit(data);
    }
    view.setText(rpcText);
  }


  /**
   * 设置跟有后缀的文字
   *
   * @param view   TextView
   * @param data   数据
   * @param suffix 后缀
   */
  public static void setTextWithSuffix(TextView view, String data, String suffix) {
    setTextWithPrefixSuffix(view, "", data, suffix);
  }

  /**
   * 设置带有前缀 和 后缀的文字
   *
   * @param view   TextView
   * @param prefix 前缀
   * @param data   数据
   * @param suffix 后缀
   */
  public static void setTextWithPrefixSuffix(TextView view, String prefix, String data,
      String suffix) {
    // Prefix and suffix are dropped on empty data; with non-empty data a null prefix or suffix is
    // concatenated as the text "null".
    String rpcText = TextUtils.isEmpty(data) ? "暂无数据" : prefix + data + suffix;
    view.setText(rpcText);
  }

  /**
   * 设置金额的显示样式（末尾两个字符的单位不着色）
   *
   * @param data 金额文本
   */
  public static SpannableString colorExceptUnit(String data) {
    SpannableString spannableString = new SpannableString(data);
    // The end index is length minus 2, so data needs at least two characters; a shorter string
    // makes setSpan throw.
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1DA295")), 0,
        data.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  /**
   * 设置内容或者缺省
   */
  public static void setTextOrDefault(TextView view, String data) {
    setTextWithPrefixSuffix(view, "", data, "");
  }

  public static void setText(TextView view, String data) {
    setTextOrDefault(view, data);
  }

  /**
   * 设置小尾巴的样式
   *
   * @param textView 内容TextView
   * @param data     数据
   * @param suffix   小尾巴
   */
  public static void setTextWithSmallSuffix(TextView textView, String data, String suffix) {
    if (TextUtils.isEmpty(data)) {
      textView.setText("暂无数据");
    } else {
      String rpcText = data + suffix;

      SpannableString spannableString = new SpannableString(rpcText);

      // Size 12 in dip (second argument true) covers only the suffix range; e.g. data "80" with
      // suffix "%" styles index 2 to 3, and the data keeps the view's size.
      AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(12, true);
      spannableString.setSpan(bigSpan, data.length(), data.length() + suffix.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      textView.setText(spannableString);
    }
  }
}
