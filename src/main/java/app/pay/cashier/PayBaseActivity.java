/*
 * Base activity for the payment screens. It keeps at most one loading dialog in a field:
 * showLoading either creates it or, when one already exists, only changes its text, and
 * dismissLoading closes it and clears the field so the next call builds a new one. The first
 * message is the tip text, and any non-blank second message turns off the dimmed backdrop.
 */
package app.pay.cashier;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.ThemeUtils;

import com.lanrotor.gpaysdk.R;

public abstract class PayBaseActivity extends AppCompatActivity {
    /**
     * Non-null exactly while a dialog made by showLoading is open.
     */
    public Dialog loadingDialog; // loading弹层

    /**
     * 退出提示
     */
    public abstract void cancelTip(View view);

    /**
     * 显示loading效果
     */
    public void showLoading(String... messages) {
        // 已存在loading显示
        if (null != loadingDialog) {
            TextView tipTv = loadingDialog.findViewById(R.id.gpay_loading_tip);
            // On this path the second message is ignored, so the dim setting chosen when the
            // dialog was created stays.
            tipTv.setText(messages.length > 0 && ThemeUtils.isNotBlank(messages[0]) ? messages[0] : "处理中...");
            return;
        }

        String msg = "处理中...";
        // A missing, null or blank first message falls back to "处理中...".
        if (messages.length > 0 && ThemeUtils.isNotBlank(messages[0])) msg = messages[0];
        // Only non-blankness matters, so any non-blank value, such as "1", clears the dimming.
        boolean notLock = messages.length > 1 && ThemeUtils.isNotBlank(messages[1]);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_loading_gpay_sdk, null);

        LinearLayout layout = view.findViewById(R.id.dialog_view);
        ImageView loadingImg = view.findViewById(R.id.gpay_loading_img);
        TextView tipTv = view.findViewById(R.id.gpay_loading_tip);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.gpay_loading);
        loadingImg.startAnimation(animation);
        tipTv.setText(msg);

        final Dialog dialog = new Dialog(this, R.style.gpay_loading_dialog);
        // Back presses and outside taps cannot close it, so dismissLoading is the only way to
        // remove it.
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A transparent window background lets the dialog layout show without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (notLock) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Assigned before show, so a call to showLoading during or after showing updates this
        // dialog instead of stacking another.
        loadingDialog = dialog;
        dialog.show();
    }

    /**
     * 隐藏loading效果
     */
    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Clearing the field is what lets the next showLoading create a fresh dialog.
            loadingDialog = null;
        }
    }
}
