/*
 * Shows a non-cancelable explanation dialog whose single button closes it. The outer AlertDialog
 * only holds an inner dialog built from the layout, and show() and cancel() act on that inner one.
 */
package com.sdk.charge.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.charge.R;

public class ChargeExplainDialog extends AlertDialog implements View.OnClickListener {

    private AlertDialog dialog;
    private View contentView;
    private TextView knowButton;

    public ChargeExplainDialog(Activity activity) {
        super(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.dialog_charge_explain, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setView(contentView);
        initViews();
        dialog = mBuilder.create();
        dialog.setCancelable(false);
    }

    private void initViews() {
        knowButton = (TextView) contentView.findViewById(R.id.tv_know);
        knowButton.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // This button is the only way out, because back presses and outside touches are disabled.
        if (v.getId() == R.id.tv_know) {
                cancel();
        }

    }


    @Override
    public void show() {
        dialog.show();
    }
}
