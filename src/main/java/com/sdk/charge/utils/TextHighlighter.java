package com.sdk.charge.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * 搜索关键字高亮
 */
public class TextHighlighter {

    /**
     * Colours every occurrence of keyword in text, ignoring case, with the given colour resource.
     * An empty keyword, or one not found, returns the text unstyled.
     */
    public static SpannableString highlight(Context context, int colorRes, String text, String keyword) {
        // Built first so the early return still hands back a SpannableString.
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int color = ContextCompat.getColor(context, colorRes);
        // Locale.ROOT keeps the case folding independent of the device language.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at end, so matches never overlap: "aa" in "aaa" colours only the
            // first two characters.
            start = lowerText.indexOf(lowerKey, end);
        }
        return spannable;
    }
}
