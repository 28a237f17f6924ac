/*
 * Shows a confirmation dialog with a message and a positive and a negative button. Callers fill a
 * Builder, and build() copies every Builder field into a new dialog. When the dialog is first
 * created, BaseDialog.onCreate inflates dialog_alert and calls bindViews. bindViews applies the
 * texts and wires both buttons so that a click dismisses the dialog and then calls the matching
 * listener with the tag and the dialog. The fields are read only once, in bindViews, so setters
 * called after the dialog has been created do not change the views.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sdk.charge.R;

/**
 * The dialog holds no view references: bindViews looks up each view from the layout and applies
 * the stored fields to it.
 */
public class AlertDialog2 extends BaseDialog {

    private String message;
    /**
     * When true, bindViews sets the negative button to GONE. When false, the button is made
     * VISIBLE.
     */
    private boolean hideNegative;
    /**
     * Not shown anywhere. It is handed back to both listeners so that one listener can tell apart
     * several dialogs.
     */
    private String tag;
    private String positiveText;
    private String negativeText;
    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;

    /**
     * Private, so instances come only from Builder.build(), which always sets every field.
     */
    private AlertDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert;
    }

    public void setNegativeListener(OnNegativeClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(OnPositiveClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
    }

    @Override
    public void bindViews() {
        TextView text = findViewById(R.id.tv_message);
        Button positive = findViewById(R.id.btn_positive);
        Button negative = findViewById(R.id.btn_negative);
        // A null or empty message or button text leaves the text already defined in the layout.
        if (text != null && !TextUtils.isEmpty(message)) {
            text.setText(message);
        }
        if (positive != null && !TextUtils.isEmpty(positiveText)) {
            positive.setText(positiveText);
        }
        if (negative != null && !TextUtils.isEmpty(negativeText)) {
            negative.setText(negativeText);
        }

        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() runs before the listener, so the dialog is already closing when
                    // the listener receives it.
                    dismiss();
                    // A null listener is allowed: the click then only dismisses the dialog.
                    if (positiveListener != null) {
                        positiveListener.onClick(tag, AlertDialog2.this);
                    }
                }
            });
        }

        if (negative != null) {
            // This is applied on every bind, so the visibility always matches hideNegative.
            negative.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(tag, AlertDialog2.this);
                    }
                }
            });
        }
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public interface OnNegativeClickListener {
        void onClick(String tag, AlertDialog2 dialog);
    }

    public interface OnPositiveClickListener {
        void onClick(String tag, AlertDialog2 dialog);
    }

    /**
     * Collects settings before the dialog exists. Unset texts stay null, which keeps the layout's
     * defaults, and unset listeners stay null, which makes a click only dismiss.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private boolean hideNegative;
        private OnPositiveClickListener positiveListener;
        private OnNegativeClickListener negativeListener;
        private String tag;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNegativeListener(OnNegativeClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveListener(OnPositiveClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Creates the dialog without showing it. Call show() on the result, or use Builder.show().
         */
        public AlertDialog2 build() {
            AlertDialog2 dialog2 = new AlertDialog2(context);
            dialog2.setTag(tag);
            dialog2.setMessage(message);
            dialog2.setPositiveText(positiveText);
            dialog2.setNegativeText(negativeText);
            dialog2.setHideNegative(hideNegative);
            dialog2.setPositiveListener(positiveListener);
            dialog2.setNegativeListener(negativeListener);
            return dialog2;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Returns the dialog so the caller can dismiss it later or compare it inside a listener.
         */
        public AlertDialog2 show() {
            final AlertDialog2 alertDialog2 = build();
            alertDialog2.show();
            return alertDialog2;
        }

        /**
         * There is no way to clear this flag. Once called, the built dialog hides its negative
         * button.
         */
        public Builder hideNegativeButton() {
            this.hideNegative = true;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

}
