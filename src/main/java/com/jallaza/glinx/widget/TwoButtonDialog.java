/*
 * Builds a confirm dialog with a title and a message from the shared two-button layout. The
 * Builder takes title and content up front and collects optional listeners. create sets fixed
 * button labels and attaches click handlers only for the listeners present at that moment. Each
 * handler passes the dialog and the clicked button's current label.
 */
package com.jallaza.glinx.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jallaza.glinx.R;

/**
 * 标题、内容加左右两个按钮的确认框（左键取消，右键确定）。按钮不会自行关闭对话框，由监听里 dismiss；
 * 监听收到所点按钮的文字。
 * 监听接口写在 Java 里：调用方覆写 onClick 时第二个参数写作 String 或 String? 都可以。
 */
public class TwoButtonDialog extends Dialog {

    /**
     * The layout is set in the constructor, so the findViewById calls in create already find the
     * views.
     */
    public TwoButtonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_my_car_custom);
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String content;
        private OnLeftClickListener onLeftClickListener;
        private OnRightClickListener onRightClickListener;

        /**
         * Title and content are fixed here; a null value reaches setText and shows as empty text.
         */
        public Builder(Context context, String title, String content) {
            this.context = context;
            this.title = title;
            this.content = content;
        }

        public Builder setOnLeftClickListener(OnLeftClickListener listener) {
            this.onLeftClickListener = listener;
            return this;
        }

        public Builder setOnRightClickListener(OnRightClickListener listener) {
            this.onRightClickListener = listener;
            return this;
        }

        /**
         * Forwards to setOnLeftClickListener, so each setter replaces whatever the other one
         * stored.
         */
        public Builder setOnLeftClickListener_2(OnLeftClickListener listener) {
            return setOnLeftClickListener(listener);
        }

        public Builder setOnRightClickListener_2(OnRightClickListener listener) {
            return setOnRightClickListener(listener);
        }

        public TwoButtonDialog create() {
            final TwoButtonDialog dialog = new TwoButtonDialog(context);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_rc_white);
            }
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
            // Kept as final locals so the lambdas can read each button's label when it is clicked.
            final Button left = dialog.findViewById(R.id.dialog_btn_left);
            final Button right = dialog.findViewById(R.id.dialog_btn_right);
            left.setText("取消");
            right.setText("确定");
            // A listener set after create is not attached; an unset side leaves its button without
            // any handler.
            if (onLeftClickListener != null) {
                left.setOnClickListener(v -> onLeftClickListener.onClick(dialog, left.getText().toString()));
            }
            if (onRightClickListener != null) {
                right.setOnClickListener(v -> onRightClickListener.onClick(dialog, right.getText().toString()));
            }
            return dialog;
        }
    }

    /**
     * Plain single-method Java interfaces, so both Java lambdas and Kotlin SAM conversion can
     * implement them.
     */
    public interface OnLeftClickListener {
        void onClick(TwoButtonDialog dialog, String text);
    }

    public interface OnRightClickListener {
        void onClick(TwoButtonDialog dialog, String text);
    }
}
