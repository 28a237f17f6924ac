/*
 * Collects a licence plate typed on an attached custom keyboard, optionally prefilled from the
 * starting intent. The keyboard helper's input listener closes the keyboard when input reports
 * itself complete. It enables Confirm once completed text reaches seven characters. Confirm saves
 * the plate to storage and posts a CarListEntity with no device ID on the default EventBus, then
 * finishes.
 */
package com.sdk.charge.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.CarListEntity;
import com.sdk.charge.utils.StorageUtils;
import com.sdk.charge.widget.keyboard.view.InputView;
import com.sdk.charge.widget.input.InputKeyboardHelper;
import com.sdk.charge.widget.input.InputListener;

import org.greenrobot.eventbus.EventBus;

public class AddFreeCarActivity extends BaseActivity2 implements View.OnClickListener {

    private InputView inputView;
    private Button confirmButton;

    private InputKeyboardHelper mKeyboardHelper;

    /**
     * Starts as the intent extra. Only completed input of at least seven characters replaces it,
     * and Confirm saves and posts this value.
     */
    private String plateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_free_car);

        setupViews();
    }

    private void setupViews() {
        plateNumber = getIntent().getStringExtra("carPlateNumber");
        setTitle("输入车牌");
        inputView = findViewById(R.id.input_view);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);

        mKeyboardHelper = new InputKeyboardHelper(this);

        mKeyboardHelper.attach(inputView, AddFreeCarActivity.this);

        mKeyboardHelper.getKeyboard().setOptionEnabled(true);

        mKeyboardHelper.getController().bind(null, true);

        mKeyboardHelper.getController().addInputListener(new InputListener() {
            @Override
            public void onInputChanged(String currentText, boolean enable) {
                // A change that completes the input closes the keyboard through the helper.
                if(enable){
                    mKeyboardHelper.dismiss(AddFreeCarActivity.this);
                }
            }

            @Override
            public void onInputCompleted(String currentText, boolean enable) {
                if(enable){
                    mKeyboardHelper.dismiss(AddFreeCarActivity.this);
                }
                // Completed empty text leaves both the button and plateNumber as they were. Six
                // characters disable Confirm and keep the old plate; seven or more enable it and
                // store the new text.
                if(!TextUtils.isEmpty(currentText)){
                    if(currentText.length() >= 7){
                        confirmButton.setEnabled(true);
                        plateNumber = currentText;
                    }else{
                        confirmButton.setEnabled(false);
                    }
                }
            }
        });

        // A prefilled plate is shown in the input and enables Confirm at once, without the
        // seven-character check.
        if(!TextUtils.isEmpty(plateNumber)){
            inputView.setNumber(plateNumber);
            confirmButton.setEnabled(true);
        }
    }

    public static Intent getStartIntent(Activity activity, String plateNumber){
        Intent intent = new Intent(activity, AddFreeCarActivity.class);
        // The extra key must match the one setupViews reads, or the screen opens empty.
        intent.putExtra("carPlateNumber", plateNumber);

        return intent;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
                // The plate is saved under a fixed key before posting. Unlike a car picked from a
                // list, the posted entity has a null device ID.
                StorageUtils.saveRealNameAuth(this, "last_carplatenumber", plateNumber);

                CarListEntity carListEntity = new CarListEntity();
                carListEntity.setDeviceId(null);
                carListEntity.setCarplateNumber(plateNumber);
                EventBus.getDefault().post(carListEntity);
                finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Input is reactivated on every resume, including after returning from another screen.
        inputView.activateInput();
    }
}
