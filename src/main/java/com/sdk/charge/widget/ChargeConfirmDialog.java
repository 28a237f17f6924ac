/*
 * Shows a confirmation sheet before charging, anchored to the bottom at full width, where the user
 * picks a settlement method and attaches a car plate; both are then handed to a
 * ChargeConfirmListener. The outer AlertDialog is only a holder: all views live in an inner dialog
 * built from the same activity, and show() and cancel() delegate to it. initViews reads the
 * initial choices from StorageUtils. The settlement popup and the EventBus CarListEntity event
 * update them later, and onClick passes the current selectedVerifyType and carPlateNumber on
 * confirm. The dialog stays registered with EventBus from construction or show() until the inner
 * dialog is dismissed.
 */
package com.sdk.charge.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.charge.R;
import com.sdk.charge.activity.scan.AddCarActivity;
import com.sdk.charge.activity.scan.AddFreeCarActivity;
import com.sdk.charge.rpcinterface.response.huilianapi.CarListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.SettleMethodEntry;
import com.sdk.charge.utils.FormatUtils;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.StorageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChargeConfirmDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Inner dialog that is actually shown and dismissed; this code never shows the outer
     * AlertDialog that the class extends.
     */
    private AlertDialog dialog;
    private Activity activity;
    private View contentView;
    private ImageView closeButton;
    private TextView confirmButton;
    /**
     * Receives the confirm result; it must be assigned, through setListener or directly, before
     * the confirm button is tapped, because onClick calls it directly.
     */
    public ChargeConfirmListener listener;
    private View animView;
    private View animDotView;
    private TextView cardTypeText;
    private LinearLayout settleLayout;
    /**
     * Verify type passed to onConfirm; it stays null when initViews selects no entry and the user
     * never picks one from the popup.
     */
    private String selectedVerifyType;
    private List<SettleMethodEntry> settleMethods;
    private LinearLayout showCarLayout;
    private LinearLayout addCarLayout;
    /**
     * Plate passed to onConfirm, taken either from the stored last plate or from a CarListEntity
     * event.
     */
    private String carPlateNumber;
    private TextView plateNumberText;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private double selectedAmount;
    private TextView balanceText;

    /**
     * The list is kept by reference, and the settlement popup opened in onClick receives the same
     * list.
     */
    public ChargeConfirmDialog(Activity activity, List<SettleMethodEntry> settleMethods) {
        super(activity);
        this.activity = activity;
        this.settleMethods = settleMethods;
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(R.layout.dialog_charge_confirm, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        mBuilder.setView(contentView);
        // initViews fills contentView, which the builder already holds, so the dialog created next
        // shows the bound views and initial texts.
        initViews();
        dialog = mBuilder.create();
        // Back presses and outside touches do not close the sheet; only the close and confirm
        // buttons dismiss it.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // Clearing the window background lets the layout's own background show. The gravity and
        // width settings below pin the sheet to the bottom edge at full display width.
        dialogWindow.setBackgroundDrawable(null);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(layoutParams);
        // Registered here and again on show; unregistered when the inner dialog is dismissed.
        EventBus.getDefault().register(this);
        // Unregistering on dismiss stops plate events from reaching a closed dialog; show()
        // registers again if needed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (EventBus.getDefault().isRegistered(ChargeConfirmDialog.this)) {
                    EventBus.getDefault().unregister(ChargeConfirmDialog.this);
                }
            }
        });
    }

    /**
     * Binds the views, starts the animations and chooses the initial settlement method and plate
     * from stored values; it runs once, from the constructor.
     */
    private void initViews() {
        closeButton = (ImageView) contentView.findViewById(R.id.img_close);
        confirmButton = (TextView) contentView.findViewById(R.id.tvRight);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        settleLayout = (LinearLayout) contentView.findViewById(R.id.llayout_settle);
        cardTypeText = (TextView) contentView.findViewById(R.id.tv_card_type);
        balanceText = (TextView) contentView.findViewById(R.id.tv_balance_amount);
        animView = (View) contentView.findViewById(R.id.view_anim);
        animDotView = (View) contentView.findViewById(R.id.view_anim_dot);

        addCarLayout = (LinearLayout) contentView.findViewById(R.id.llayout_add_car);
        firstLabel = (TextView) contentView.findViewById(R.id.tv_label1);
        secondLabel = (TextView) contentView.findViewById(R.id.tv_label2);

        showCarLayout = (LinearLayout) contentView.findViewById(R.id.llayout_show_car);
        thirdLabel = (TextView) contentView.findViewById(R.id.tv_label3);
        plateNumberText = (TextView) contentView.findViewById(R.id.tv_car_plate_number);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        settleLayout.setOnClickListener(this);
        addCarLayout.setOnClickListener(this);
        showCarLayout.setOnClickListener(this);
        // The first frame animation starts at once. The dot view gets its animated background only
        // after 1500 ms and starts it then, so the two animations are staggered.
        AnimationDrawable animationDrawable = (AnimationDrawable) (animView.getBackground());
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        animDotView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animDotView.setBackgroundResource(R.drawable.anim_charge_gun);
                AnimationDrawable animationDrawable = (AnimationDrawable) (animDotView.getBackground());
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        }, 1500);


        // With a stored settle_method, the entry whose verify type equals it is selected. If
        // several match, the last one wins; if none match, nothing is selected.
        if (!TextUtils.isEmpty(StorageUtils.getRealNameAuth(activity, "settle_method"))) {
            if (settleMethods != null && settleMethods.size() > 0) {
                for (int i = 0; i < settleMethods.size(); i++) {
                    if (settleMethods.get(i).getVerifyType().equals(StorageUtils.getRealNameAuth(activity, "settle_method"))) {
                        cardTypeText.setText(settleMethods.get(i).getVerifyTypeName());
                        selectedVerifyType = settleMethods.get(i).getVerifyType();
                        settleMethods.get(i).getAmount();
                        // Balances above 5 show in the normal color, and 5 or less get the
                        // low-balance suffix in red: 5.0 is red, 5.01 is not. Here the amount is
                        // concatenated as a raw double, so 12.5 shows as 12.5, not with two
                        // decimals.
                        if (settleMethods.get(i).getAmount() > 5) {
                            balanceText.setText("余额:￥" + settleMethods.get(i).getAmount());
                            balanceText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                        } else {
                            balanceText.setText("余额:￥" + settleMethods.get(i).getAmount() + ",余额不足");
                            balanceText.setTextColor(activity.getResources().getColor(R.color.red_fe3824));
                        }
                    }

                }
            }

        } else {

            // Without a stored choice, a single entry is selected whatever its type. With several
            // entries, the one whose verify type is "COMPANY" is taken.
            if (settleMethods != null && settleMethods.size() == 1) {
                selectedVerifyType = settleMethods.get(0).getVerifyType();
                settleMethods.get(0).getAmount();
                if (settleMethods.get(0).getAmount() > 5) {
                    balanceText.setText("余额:￥" + settleMethods.get(0).getAmount());
                    balanceText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                } else {
                    balanceText.setText("余额:￥" + settleMethods.get(0).getAmount() + ",余额不足");
                    balanceText.setTextColor(activity.getResources().getColor(R.color.red_fe3824));
                }

            } else if (settleMethods != null && settleMethods.size() > 1) {
                for (int i = 0; i < settleMethods.size(); i++) {
                    if ("COMPANY".equals(settleMethods.get(i).getVerifyType())) {
                        cardTypeText.setText(settleMethods.get(i).getVerifyTypeName());
                        selectedVerifyType = settleMethods.get(i).getVerifyType();
                        settleMethods.get(i).getAmount();
                        if (settleMethods.get(i).getAmount() > 5) {
                            balanceText.setText("余额:￥" + settleMethods.get(i).getAmount());
                            balanceText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                        } else {
                            balanceText.setText("余额:￥" + settleMethods.get(i).getAmount() + ",余额不足");
                            balanceText.setTextColor(activity.getResources().getColor(R.color.red_fe3824));
                        }
                    }

                }
            } else {
                // Reached when there is no entry to choose from; the list's string form is shown
                // as a toast.
                SingleToast.show(settleMethods.toString());
            }
        }
        // The value of customer_tag decides this wording, whether a plate is required on confirm,
        // and which add-car screen opens.
        if ("2".equals(StorageUtils.getRealNameAuth(activity, "customer_tag"))) {
            firstLabel.setText("添加充电车辆");
            secondLabel.setVisibility(View.GONE);
        } else {
            firstLabel.setText("添加车牌可享停车优惠");
            secondLabel.setVisibility(View.VISIBLE);
        }
        // A stored last plate preselects the car: the add-car row is hidden and the plate row
        // shows that plate.
        if (!TextUtils.isEmpty(StorageUtils.getRealNameAuth(activity, "last_carplatenumber"))) {
            carPlateNumber = StorageUtils.getRealNameAuth(activity, "last_carplatenumber");
            addCarLayout.setVisibility(View.GONE);
            showCarLayout.setVisibility(View.VISIBLE);
            if ("2".equals(StorageUtils.getRealNameAuth(activity, "customer_tag"))) {
                thirdLabel.setText("我的车辆：");
            } else {
                thirdLabel.setText("充电车辆：");
            }
            plateNumberText.setText(carPlateNumber);
        }
    }

    public void setListener(ChargeConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses the inner dialog, which also triggers the EventBus unregistration; any exception
     * from dismiss is swallowed.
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
        int id = v.getId();
        if (id == R.id.img_close) {
                cancel();
        } else if (id == R.id.tvRight) {
                // When customer_tag is "2", confirming without a plate shows a toast and keeps the
                // dialog open. For other tags a missing plate is passed on as it is.
                if ("2".equals(StorageUtils.getRealNameAuth(activity, "customer_tag"))) {
                    if (TextUtils.isEmpty(carPlateNumber)) {
                        SingleToast.show("请添加车牌");
                        return;
                    }
                }
                // The listener is called before cancel(), so it receives the choice while the
                // sheet is still showing.
                listener.onConfirm(selectedVerifyType, carPlateNumber);
                cancel();
        } else if (id == R.id.llayout_settle) {
                // The popup callback replaces the selected type and the balance text, applying the
                // same above-5 rule. Here the amount is formatted through
                // FormatUtils.formatTwoDecimals.
                SettleMethodPopup popup = new SettleMethodPopup(activity, null, "", settleMethods, new SettleMethodListener() {
                    @Override
                    public void onSettleMethodSelected(SettleMethodEntry entry) {
                        cardTypeText.setText(entry.getVerifyTypeName());
                        selectedVerifyType = entry.getVerifyType();
                        selectedAmount = entry.getAmount();
                        if (entry.getAmount() > 5) {
                            balanceText.setText("余额:￥" + FormatUtils.formatTwoDecimals(entry.getAmount() + ""));
                            balanceText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                        } else {
                            balanceText.setText("余额:￥" + FormatUtils.formatTwoDecimals(entry.getAmount() + "") + ",余额不足");
                            balanceText.setTextColor(activity.getResources().getColor(R.color.red_fe3824));
                        }
                    }
                });
                popup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        } else if (id == R.id.llayout_add_car) {
                // Both car rows route the same way: AddCarActivity when customer_tag is "2",
                // otherwise AddFreeCarActivity with the current plate.
                if (!"2".equals(StorageUtils.getRealNameAuth(activity, "customer_tag"))) {
                    activity.startActivity(AddFreeCarActivity.getStartIntent(activity, carPlateNumber));
                } else {
                    activity.startActivity(AddCarActivity.getStartIntent(activity));
                }
        } else if (id == R.id.llayout_show_car) {
                if (!"2".equals(StorageUtils.getRealNameAuth(activity, "customer_tag"))) {
                    activity.startActivity(AddFreeCarActivity.getStartIntent(activity, carPlateNumber));
                } else {
                    activity.startActivity(AddCarActivity.getStartIntent(activity));
                }

        }

    }

    /**
     * Receives CarListEntity posts while registered and ignores a null. Otherwise the plate row
     * replaces the add-car row, and the new plate becomes the one passed on confirm.
     */
    @Subscribe
    public void onEventMainThread(CarListEntity carListEntity) {
        if (carListEntity != null) {
            addCarLayout.setVisibility(View.GONE);
            showCarLayout.setVisibility(View.VISIBLE);
            if ("2".equals(StorageUtils.getRealNameAuth(activity, "customer_tag"))) {
                thirdLabel.setText("我的车辆：");
            } else {
                thirdLabel.setText("充电车辆：");
            }
            carPlateNumber = carListEntity.getCarplateNumber();
            plateNumberText.setText(carListEntity.getCarplateNumber());
        }
    }

    /**
     * Registers again if an earlier dismissal unregistered the dialog, then shows it and reapplies
     * the bottom gravity and full width to the inner window after show().
     */
    @Override
    public void show() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(null);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * Callback with the selected verify type and plate; either may be null.
     */
    public interface ChargeConfirmListener {

        void onConfirm(String type, String carNumber);
    }
}
