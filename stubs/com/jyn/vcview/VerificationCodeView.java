// Stand-in for VerificationCodeView (com.jyn.vcview, not served by a registry): only the members this project calls.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes (4, or the layout's {@code vcv_et_number}): typing a digit moves on to the next box, delete
 * in an empty box goes back and clears the previous one. Each change reports the digits so far to onTextChange, and a
 * full row also to onComplete.
 */
public class VerificationCodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private final EditText[] boxes;
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int number = 4;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("vcv_et_number".equals(attrs.getAttributeName(i))) number = Integer.parseInt(attrs.getAttributeValue(i));
        }
        boxes = new EditText[number];
        for (int i = 0; i < number; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextColor(0xFF333333);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index + 1 < boxes.length) boxes[index + 1].requestFocus();
                    report();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    boxes[index - 1].requestFocus();
                    boxes[index - 1].setText("");
                    return true;
                }
                return false;
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        onCodeFinishListener = listener;
    }

    private void report() {
        StringBuilder content = new StringBuilder();
        boolean full = true;
        for (EditText box : boxes) {
            content.append(box.getText());
            full &= box.length() == 1;
        }
        if (onCodeFinishListener == null) return;
        onCodeFinishListener.onTextChange(this, content.toString());
        if (full) onCodeFinishListener.onComplete(this, content.toString());
    }
}
