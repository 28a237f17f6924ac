/*
 * Runs an SMS-code login screen that starts from a phone number passed in the intent. It sends
 * verify-code, secure-data and login requests through a UserAuthRequest helper built with this
 * activity, and results arrive through the LoginCallback methods this activity implements. Every
 * request body is turned into JSON with Gson, then RSA-encrypted and HMAC-signed by
 * buildSignedRequest. One Handler drives both the 60-second resend countdown (message 0) and a
 * delayed keyboard pop-up (message 2). After a successful login the response is kept in memory and
 * in storage, and the user then goes either to the scan result screen, after a policy lookup for
 * the pending QR code, or to the station map.
 */
package com.sdk.charge.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.charge.R;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.activity.map.ChargeStationMapActivity;
import com.sdk.charge.activity.scan.ScanResultActivity;
import com.sdk.charge.external.CarDetails;
import com.sdk.charge.storage.SdkCache;
import com.sdk.charge.storage.SdkConfig;
import com.sdk.charge.loader.UserAuthRequest;
import com.sdk.charge.callback2.LoginCallback;
import com.sdk.charge.rpcinterface.request.EvcsSDKLoginRequest;
import com.sdk.charge.rpcinterface.request.VerifiyCodeRequest;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeEquipBusinessPolicyEntry;
import com.sdk.charge.rpcinterface.response.huilianapi.PhotoVerifyData;
import com.sdk.charge.rpcinterface.response.loginapi.LoginResponse;
import com.sdk.charge.rpcinterface.response.loginapi.Result;
import com.sdk.charge.rpcinterface.response.param.RequestParam;
import com.sdk.charge.utils.ToastUtils2;
import com.sdk.charge.utils.SingleToast;
import com.sdk.charge.utils.StorageUtils;
import com.sdk.charge.utils.CryptoUtils;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.ValidateUtils;
import com.sdk.charge.widget.FormattedInputWatcher;
import com.sdk.charge.widget.PhotoVerifyView;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Call;

public class LoginChargeActivity extends BaseActivity2 implements View.OnClickListener, LoginCallback {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView getCodeButton;
    private TextView resendCodeButton;
    private TextView recordCodeView;
    private TextView loginButton;
    /**
     * Counts countdown ticks. The resend button shows 60 minus this value, and the count returns
     * to 0 when it reaches 60 or when onError resets the button.
     */
    private int elapsedSeconds = 0;
    private PhotoVerifyView captchaDialog;
    /**
     * Set by onCodeError only when the server returns a non-empty record code. It is sent with the
     * login request and cleared to null in onCredentialsReady.
     */
    private String recordCode;

    private String customerName;
    private String phoneNumber;
    private String uuid;
    private String city;
    private String scanResult;
    /**
     * loadIntentExtras replaces this empty list with the "car_details" extra, which is null when
     * the intent has no such extra.
     */
    private ArrayList<CarDetails> carDetails = new ArrayList<>();
    private UserAuthRequest requestHelper;

    /**
     * Set on the captcha dialog in bindListeners. A submitted image code re-sends the verify-code
     * request with that code, and a refresh asks the helper for a new image with a signed SMS-code
     * param.
     */
    private PhotoVerifyView.VerifyCallback captchaCallback = new PhotoVerifyView.VerifyCallback() {
        @Override
        public void onVerify(int type, String code) {
            sendSmsAfterCaptcha(type, code);
        }

        @Override
        public void onRefresh(int type) {
            String phoneNum = phoneEdit.getText().toString();
            try {
                RequestParam requestParam = buildSmsCodeParam(phoneNum, "SDK_AUTH");
                requestHelper.fetchSecureData(LoginChargeActivity.this, type, requestParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Message 0 is one countdown tick and message 2 shows the soft keyboard on the code field. Any
     * other what value does nothing.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what != 0) {
                if (what == 2) {
                    InputMethodManager inputMethodManager = (InputMethodManager) passwordEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(passwordEdit, 0);
                }
            } else {
                // Each tick hides nothing but disables and shows (0 is View.VISIBLE) the resend
                // button with the seconds left: the first tick shows 59, and the sixtieth tick
                // brings elapsedSeconds to 60 and ends the countdown.
                elapsedSeconds++;
                resendCodeButton.setEnabled(false);
                resendCodeButton.setVisibility(0);
                resendCodeButton.setText(String.valueOf(60 - elapsedSeconds));
                if (elapsedSeconds >= 60) {
                    resendCodeButton.setText("重新获取");
                    elapsedSeconds = 0;
                    // When the countdown ends, the button is enabled again only if the phone field
                    // holds a valid phone number.
                    resendCodeButton.setEnabled(ValidateUtils.isPhoneNumber(phoneEdit.getText().toString()));
                    timerHandler.removeMessages(0);
                } else {
                    // Removing pending ticks before posting the next one keeps at most one delayed
                    // tick queued, even when onCodeError or onCredentialsReady also post message
                    // 0.
                    timerHandler.removeMessages(0);
                    timerHandler.sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    };

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        resendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        captchaDialog.setCallback(captchaCallback);

        EditText edit = passwordEdit;
        // The watcher is given the password field, the phone field and the login button, but it is
        // attached only to the password field.
        FormattedInputWatcher watcher = new FormattedInputWatcher(edit, phoneEdit, edit, loginButton, null);
        edit.addTextChangedListener(watcher);
    }

    private void loadIntentExtras() {
        customerName = getIntent().getStringExtra("name");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        uuid = getIntent().getStringExtra("uuid");
        city = getIntent().getStringExtra("city");
        carDetails = getIntent().getParcelableArrayListExtra("car_details");
        scanResult = getIntent().getStringExtra("scan_result");

        String phone = phoneNumber;
        phoneEdit.setText(phone);
        // The login button starts enabled only when the passed phone number is valid and the code
        // field is not empty.
        loginButton.setEnabled(ValidateUtils.isPhoneNumber(phone) && ValidateUtils.isNotEmpty(String.valueOf(passwordEdit.getText().toString())));
        getCodeButton.setEnabled(ValidateUtils.isPhoneNumber(phone));
        // 8 is View.GONE. The resend button stays hidden until a countdown tick or onError shows
        // it.
        resendCodeButton.setVisibility(8);
        timerHandler.removeMessages(2);
        // Shows the keyboard 200 ms later. Removing first keeps only one pop-up pending.
        timerHandler.sendEmptyMessageDelayed(2, 200L);
    }

    private void initRequestHelper() {
        requestHelper = new UserAuthRequest(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_charge);
        // The helper and views must exist before bindListeners and loadIntentExtras, which use
        // both.
        initRequestHelper();
        initViews();
        bindListeners();
        loadIntentExtras();
    }

    private void initViews() {
        setTitle("手机号验证");
        phoneEdit = (EditText) findViewById(R.id.edt_account_number);
        passwordEdit = (EditText) findViewById(R.id.edt_account_password);
        getCodeButton = (TextView) findViewById(R.id.tv_get_verify_code);
        resendCodeButton = (TextView) findViewById(R.id.tv_resend_verify_code);
        recordCodeView = (TextView) findViewById(R.id.tv_record_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        // One captcha dialog is made per activity and reused, so onError can check whether it is
        // already showing.
        captchaDialog = new PhotoVerifyView(this);
    }

    /**
     * Sends the phone field's current text rather than the phoneNumber extra, with the code field
     * as the SMS code and "YCQC" as the source. If building the param fails, the error is only
     * printed and no login request is sent.
     */
    private void submitLogin() {
        String name = customerName;
        String phone = phoneEdit.getText().toString();
        try {
            RequestParam requestParam = buildLoginParam(uuid, "YCQC", name, phone,
                    passwordEdit.getText().toString(), recordCode, city, carDetails);
            requestHelper.login(this, requestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean allowBack() {
        return true;
    }

    @Override
    public void onError(int type, String code) {
        // When the dialog is already open, only its image is replaced. Otherwise the dialog opens
        // and the resend button goes back to its resend label.
        if (captchaDialog.isShowing()) {
            captchaDialog.showImage(type, code);
        } else {
            captchaDialog.showDialog(LoginChargeActivity.this, new PhotoVerifyData(type, code));
            resendCodeButton.setEnabled(true);
            resendCodeButton.setVisibility(0);
            resendCodeButton.setText(String.valueOf(60 - elapsedSeconds));
            resendCodeButton.setText("重新获取");
            // Resetting the count means a countdown started later begins again at 59.
            elapsedSeconds = 0;
            // The button's final enabled state depends only on whether the phone field holds a
            // valid number.
            resendCodeButton.setEnabled(ValidateUtils.isPhoneNumber(phoneEdit.getText().toString()));
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        // The Result copy under "resultkey" replaces any earlier one, and the full response is
        // saved under "authkey". Both are also kept in LoginCache, and they are set before
        // fetchPolicyAndScan reads the token through LoginCache.getLoginResult().
        StorageUtils.removeLoginInfo(getApplicationContext(), "resultkey");
        Result result = new Result();
        result.setPartyid(response.getPartyid());
        result.setApp_stoken(response.getApp_stoken());
        result.setCustomername(response.getCustomername());
        result.setPhonenumber(response.getPhonenumber());
        result.setHeadurl(response.getHeadurl());
        StorageUtils.saveObject(getApplicationContext(), "resultkey", result);
        LoginCache.cachedResult = result;
        // TestActivity checks this stored uuid to decide whether it can skip authorization.
        SdkCache.putValue("uuid", uuid);
        LoginCache.cachedLoginResponse = response;
        StorageUtils.saveObject(this, "authkey", response);
        // With a pending scan result, this screen closes only after the policy lookup succeeds.
        // Otherwise it goes straight to the map and finishes.
        if (!TextUtils.isEmpty(scanResult)) {
            fetchPolicyAndScan(scanResult);
        } else {
            startActivity(new Intent(this, ChargeStationMapActivity.class));
            finish();
        }
    }

    @Override
    public void onCodeError(String recordCode, int type) {
        captchaDialog.dismiss();
        // Type 2 only shows a toast saying the code will come by phone call and starts no
        // countdown. Any other type restarts the countdown with an immediate tick.
        if (2 == type) {
            SingleToast.show("验证码将以电话形式通知您");
        } else {
            timerHandler.removeMessages(0);
            timerHandler.sendEmptyMessage(0);
        }
        passwordEdit.requestFocus();
        // A non-empty record code is kept for the login request and shown in the prompt label.
        if (!TextUtils.isEmpty(recordCode)) {
            this.recordCode = recordCode;
            recordCodeView.setVisibility(0);
            recordCodeView.setText("请输入接收到的验证码（编号" + recordCode + "）");
        }
    }

    @Override
    public void onToast(String message) {
    }

    @Override
    public void onCredentialsReady(String message, String operation, String errorCode) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showToast(this, message, 0);
        }
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        passwordEdit.requestFocus();
        timerHandler.removeMessages(0);
        timerHandler.sendEmptyMessage(0);
        recordCodeView.setVisibility(8);
        recordCode = null;
    }

    /**
     * Looks up the business policy for the scanned QR code using the app token. On success, the QR
     * code is added to the returned entry through a new ParamEntry, and the entry goes to
     * ScanResultActivity under the class-name key. On failure, only the server message is shown as
     * a toast and this screen stays open.
     */
    public void fetchPolicyAndScan(final String qrCode) {
        ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>> callback =
                new ApiCallback<ApiResponse2<ChargeEquipBusinessPolicyEntry>>(this) {
            @Override
            public void onResponse(ApiResponse2<ChargeEquipBusinessPolicyEntry> response) {
                super.onResponse(response);
                if (!response.isFailed() && response.getData() != null) {
                    ChargeEquipBusinessPolicyEntry policyEntry = response.getData();
                    ChargeEquipBusinessPolicyEntry.ParamEntry paramEntry = new ChargeEquipBusinessPolicyEntry.ParamEntry();
                    paramEntry.QRCode = qrCode;
                    policyEntry.paramEntry = paramEntry;
                    Intent intent = new Intent(LoginChargeActivity.this, ScanResultActivity.class);
                    intent.putExtra(ChargeEquipBusinessPolicyEntry.class.getName(), policyEntry);
                    LoginChargeActivity.this.startActivity(intent);
                    LoginChargeActivity.this.finish();
                } else {
                    SingleToast.show(response.getMessage());
                }
            }

            @Override
            public void onFinish(Call<ApiResponse2<ChargeEquipBusinessPolicyEntry>> call, boolean isCanceled) {
                super.onFinish(call, isCanceled);
            }
        };
        String token = LoginCache.getLoginResult().getApp_stoken();
        ApiClient.create(ChargeApi.class)
                .queryEquipBusinessPolicy(null, null, token, qrCode).enqueue(callback);
    }

    @Override
    public void onShowLoading() {
        String phoneNum = phoneEdit.getText().toString();
        try {
            RequestParam requestParam = buildSmsCodeParam(phoneNum, "SDK_AUTH");
            requestHelper.fetchSecureData(this, 0, requestParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHideLoading() {
        submitLogin();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons ask for a code with type 1 and no image code. The server may then ask for a
        // captcha through onError.
        if (id == R.id.tv_get_verify_code || id == R.id.tv_resend_verify_code) {
            // The get-code button is hidden after the first press, and the resend button handles
            // later requests.
            getCodeButton.setVisibility(8);
            sendSmsAfterCaptcha(1, null);
        } else if (id == R.id.tv_login) {
            submitLogin();
        }
    }

    /**
     * Unlike buildSmsCodeParam, this body also carries the audio flag and the image code.
     * sendSmsAfterCaptcha always passes 0 as the audio flag.
     */
    private static RequestParam buildVerifyCodeParam(String phoneNum, String businessType, int audioFlag, String imgCode)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        VerifiyCodeRequest verifyCodeRequest = new VerifiyCodeRequest();
        verifyCodeRequest.setPhoneNumber(phoneNum);
        verifyCodeRequest.setBusinessType(businessType);
        verifyCodeRequest.setAudio(audioFlag);
        verifyCodeRequest.setImageCode(imgCode);
        String json = new Gson().toJson(verifyCodeRequest);
        return buildSignedRequest(json);
    }

    private static RequestParam buildLoginParam(String uuid, String sdkSource, String customerName,
                                                String phoneNumber, String smsCode, String recordCode, String city,
                                                ArrayList<CarDetails> carDetails)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        EvcsSDKLoginRequest loginRequest = new EvcsSDKLoginRequest();
        loginRequest.setUuid(uuid);
        loginRequest.setSdkSource(sdkSource);
        loginRequest.setCustomerName(customerName);
        loginRequest.setPhoneNumber(phoneNumber);
        loginRequest.setMessageCode(smsCode);
        loginRequest.setRecordCode(recordCode);
        loginRequest.setCity(city);
        loginRequest.setCarDetails(carDetails);
        String json = new Gson().toJson(loginRequest);
        return buildSignedRequest(json);
    }

    /**
     * Used for a captcha refresh and onShowLoading. It carries only the phone number and business
     * type.
     */
    private static RequestParam buildSmsCodeParam(String phoneNum, String businessType)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        VerifiyCodeRequest verifyCodeRequest = new VerifiyCodeRequest();
        verifyCodeRequest.setPhoneNumber(phoneNum);
        verifyCodeRequest.setBusinessType(businessType);
        String json = new Gson().toJson(verifyCodeRequest);
        return buildSignedRequest(json);
    }

    private void sendSmsAfterCaptcha(int type, String imgCode) {
        String phone = phoneEdit.getText().toString();
        RequestParam requestParam = null;
        try {
            // If building fails, requestParam stays null and is still passed to sendVerifyCode.
            requestParam = buildVerifyCodeParam(phone, "SDK_AUTH", 0, imgCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestHelper.sendVerifyCode(this, type, requestParam);
    }

    /**
     * The JSON is RSA-encrypted with SdkConfig.publicKey. The sign is the hex HMAC-MD5, keyed with
     * SdkConfig.signSalt, over the text "requestMsg" + ciphertext + "timestamp" + millis, so
     * ciphertext X at time 1000 signs "requestMsgXtimestamp1000". The timestamp must be set before
     * the sign string is built because that string includes it.
     */
    private static RequestParam buildSignedRequest(String json)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RequestParam param = new RequestParam();
        String encrypted = CryptoUtils.rsaEncrypt(json, SdkConfig.publicKey);
        param.setRequestMsg(encrypted);
        param.setTimestamp(Calendar.getInstance().getTimeInMillis());
        String signStr = "requestMsg" + param.getRequestMsg() + "timestamp" + param.getTimestamp();
        param.setSign(CryptoUtils.toHex(CryptoUtils.hmacMd5(signStr.getBytes(), SdkConfig.signSalt)));
        return param;
    }
}
