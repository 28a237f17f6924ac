/*
 * Shows a non-cancelable message dialog with up to two buttons; it reports which button was tapped
 * to a DialogClickListener and then closes itself. initViews applies the texts passed to the
 * constructor, and an empty text hides its view, so an empty left text gives a single-button
 * dialog. The outer AlertDialog only wraps an inner dialog that show() and cancel() use.
 */
package com.sdk.charge.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.charge.R;

public class CommonDialog extends AlertDialog implements View.OnClickListener {

    private AlertDialog dialog;
    private View contentView;
    private TextView leftButton;
    private TextView rightButton;
    private CenterTextView contentText;
    private TextView titleText;
    /**
     * Must be assigned before either button is tapped, because onClick calls it directly.
     */
    public DialogClickListener listener;
    private String leftButtonText;
    private String rightButtonText;
    private String contentMessage;

    public CommonDialog(Activity activity,String leftButtonText, String rightButtonText, String contentMessage) {
        super(activity);
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.contentMessage = contentMessage;
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.dialog_common, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setView(contentView);
        initViews();
        dialog = mBuilder.create();
        dialog.setCancelable(false);
    }

    private void initViews() {
        leftButton = (TextView) contentView.findViewById(R.id.tvLeft);
        rightButton = (TextView) contentView.findViewById(R.id.tvRight);
        contentText = (CenterTextView) contentView.findViewById(R.id.tvContent);
        titleText=(TextView)contentView.findViewById(R.id.tvTitle);
        // An empty message hides the content area; each button is likewise hidden when its text is
        // empty.
        if (TextUtils.isEmpty(contentMessage)) {
            contentText.setVisibility(View.GONE);
        }
        contentText.setText(contentMessage);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(rightButtonText)){
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * A separate String overload, not an override; an empty or null title hides the title view
     * instead of leaving the layout's default text.
     */
    public void setTitle(String title){
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Exceptions from dismissing the inner dialog are swallowed.
     */
    @Override
    public void cancel() {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * The matching callback runs first, then the dialog closes; clicks on any other view return
     * without closing it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLeft) {
                listener.onLeftClick();
        } else if (id == R.id.tvRight) {
                listener.onRightClick();
        } else {
                return;
        }
        cancel();
    }

    public interface DialogClickListener {
        void onRightClick();

        void onLeftClick();
    }

    @Override
    public void show() {
        dialog.show();
    }
}
