/*
 * Shows a message with a positive and a negative button, and reports which one was pressed. The
 * setters only store values in fields; the BaseDialog override bindViews then copies them onto the
 * layout's views, so values set after bindViews has run do not appear. Both buttons close the
 * dialog before calling their listener, passing back the stored tag. Builder collects settings and
 * hands them to a new dialog through the same setters, and buildAndShow also shows it.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.charge.R;

public class ConfirmDialog extends BaseDialog {
    /**
     * Opaque value passed unchanged to both listeners, so one listener can tell several dialogs
     * apart.
     */
    private String tag;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * When true, bindViews sets the negative button to GONE; otherwise it is forced VISIBLE.
     */
    private boolean hideNegative;

    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.one_button_dialog_layout;
    }

    public void setNegativeListener(NegativeListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveListener(PositiveListener listener) {
        this.positiveListener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    void bindViews() {
        // Each lookup may return null if the layout lacks that id, so every later use is
        // null-checked.
        TextView tvMessage = (TextView)findViewById(R.id.tv_message);
        Button btnPositive = (Button)findViewById(R.id.btn_positive);
        Button btnNegative = (Button)findViewById(R.id.btn_negative);
        // A null or empty value leaves the text defined in the layout.
        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        if (btnPositive != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }

        if (btnNegative != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then notifies; with no listener set the button just closes
                    // the dialog.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(tag, ConfirmDialog.this);
                    }
                }
            });
        }
        if (btnNegative != null) {
            // Visibility is set on every bind, so hideNegative must be set before bindViews runs.
            btnNegative.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(tag, ConfirmDialog.this);
                    }
                }
            });
        }
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
    }

    /**
     * Both listener types share one signature but are separate types, so each button has its own
     * slot.
     */
    static public interface PositiveListener {
        public void onClick(String tag, ConfirmDialog confirmDialog);
    }

    static public interface NegativeListener {
        public void onClick(String tag, ConfirmDialog confirmDialog);
    }

    static public class Builder {
        private String message;
        private String tag;
        private String positiveText;
        private String negativeText;
        private boolean hideNegative;

        private PositiveListener positiveListener;
        private NegativeListener negativeListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveListener(PositiveListener listener) {
            positiveListener = listener;
            return this;
        }


        /**
         * Copies every Builder field into a new dialog without showing it; unset fields pass
         * through as null or false.
         */
        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTag(tag);
            dialog.setMessage(message);
            dialog.setPositiveText(positiveText);
            dialog.setNegativeText(negativeText);
            dialog.setHideNegative(hideNegative);
            dialog.setPositiveListener(positiveListener);
            dialog.setNegativeListener(negativeListener);
            return dialog;
        }

        public ConfirmDialog buildAndShow() {
            ConfirmDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Takes no argument, so once called this builder always produces dialogs without a
         * negative button.
         */
        public ConfirmDialog.Builder setHideNegative() {
            this.hideNegative = true;
            return this;
        }
    }
}
