/*
 * Explains why a permission is requested before it is asked for. Although it extends AlertDialog,
 * it builds a separate inner AlertDialog around an inflated layout, and show and cancel act on
 * that inner dialog. The layout's name, description and background are filled from permissionType,
 * which is one of four fixed keys; any other value leaves the layout as inflated. The inner dialog
 * cannot be cancelled, so only the acknowledge button closes it, after calling KnowListener.
 */
package com.sdk.charge.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.charge.R;

/**
 * 权限用途说明弹窗
 *
 */
public class PermissionDialog extends AlertDialog implements View.OnClickListener {
    public KnowListener knowListener;
    private TextView tvKnow;
    private AlertDialog noticeDialog;
    private View view;
    private String permissionType;

    private LinearLayout llayoutBasic;
    private TextView tvName;
    private TextView tvDetail;

    public PermissionDialog(Activity context, String permissionType) {
        super(context);
        this.permissionType = permissionType;
        // Inflated without a parent because the builder supplies the window.
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_location_permission, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Must run after view and permissionType are assigned, since it reads both.
        initViews();
        noticeDialog = builder.create();
        // Back key and outside taps do not close it; only the acknowledge button does.
        noticeDialog.setCancelable(false);
    }

    private void initViews() {
        tvKnow = view.findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(this);

        llayoutBasic = view.findViewById(R.id.llayout_basic);
        tvName = view.findViewById(R.id.tv_name);
        tvDetail = view.findViewById(R.id.tv_description);

        // Calling equals on the literal keeps a null permissionType from throwing.
        if ("location".equals(permissionType)) {
            tvName.setText("位置信息");
            tvDetail.setText("用于展示附近充电站，服务站");
            llayoutBasic.setBackgroundResource(R.drawable.bg_location_permission);
        } else if ("photo".equals(permissionType)) {
            tvName.setText("相机");
            tvDetail.setText("用于扫一扫，拍摄照片等");
            llayoutBasic.setBackgroundResource(R.drawable.bg_photo_permission);
        } else if ("notice".equals(permissionType)) {
            tvName.setText("通知");
            tvDetail.setText("用于服务消息推送和通知");
            llayoutBasic.setBackgroundResource(R.drawable.bg_notice_permission);
        } else if ("file".equals(permissionType)) {
            tvName.setText("读写");
            tvDetail.setText("用于读写系统文件");
            llayoutBasic.setBackgroundResource(R.drawable.bg_file_permission);
        }
    }

    public void setKnowListener(KnowListener listener) {
        this.knowListener = listener;
    }

    @Override
    public void cancel() {
        try {
            // Any exception from dismissing the inner dialog is ignored.
            noticeDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvKnow) {
            // The listener is called before closing and must have been set, since it is not
            // null-checked.
            knowListener.onKnow();
            cancel();
        }
    }

    @Override
    public void show() {
        // Shows the inner dialog, not this AlertDialog itself.
        noticeDialog.show();
    }

    public interface KnowListener {
        void onKnow();
    }
}
