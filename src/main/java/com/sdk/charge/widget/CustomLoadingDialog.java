/*
 * Loading dialog with an optional message and a looping logo animation, created only through
 * LoadingBuilder because the constructor is private. The builder stores the message on the dialog
 * right after construction, and bindViews applies it and starts the animation.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sdk.charge.R;

public class CustomLoadingDialog extends BaseDialog {

    private String message;

    private CustomLoadingDialog(Context context) {
        super(context);
    }


    @Override
    int getLayoutId() {
        return R.layout.dialog_custom_loading;
    }

    /**
     * bindViews reads this field, so a message set after bindViews has run is not displayed.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    void bindViews() {
        TextView messageText = (TextView) findViewById(R.id.tv_message);
        // A missing view or an empty message keeps the layout's own text.
        if (messageText != null && !TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        View logoView = (View) findViewById(R.id.view_logo);
        AnimationDrawable mAnimationDrawable= (AnimationDrawable) logoView.getBackground();
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            // setOneShot(false) makes the frame animation loop instead of stopping at its last
            // frame.
            mAnimationDrawable.setOneShot(false);
            mAnimationDrawable.start();
        }

    }


    public static class LoadingBuilder {
        private Context context;
        private String message;

        public LoadingBuilder(Context context) {
            this.context = context;
        }

        public LoadingBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomLoadingDialog build() {
            CustomLoadingDialog customLoadingDialog = new CustomLoadingDialog(context);
            customLoadingDialog.setMessage(message);
            return customLoadingDialog;
        }

        /**
         * Builds, shows and returns the dialog so the caller can dismiss it later.
         */
        public CustomLoadingDialog show() {
            CustomLoadingDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
