/*
 * Popup that asks the user to type the code shown in an image. The image arrives base64-encoded
 * through showImage or as PhotoVerifyData through onDataReceived; both also record a mode. When
 * the block input reports completion, VerifyCallback.onVerify receives that mode and the text, and
 * tapping the image or the refresh control calls onRefresh with the same mode. Close and back hide
 * the popup and the soft keyboard. The getter overrides hand BasePopupView the views and id it
 * works with.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.PhotoVerifyData;
import com.sdk.charge.utils.BitmapUtils;

public class PhotoVerifyView extends BasePopupView {
    View maskView;
    View mainView;
    VerifyCallback callback;
    private BlockEditView blockEditView;
    private RelativeLayout parentView;
    private ImageView photoView;
    private ImageView closeView;
    /**
     * Last mode received; echoed back in every callback so the caller knows which request it
     * belongs to.
     */
    private int mode;

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePopup();
            // Keyboard is hidden using the block input's window token after the popup is hidden.
            InputMethodManager imm = (InputMethodManager) getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(blockEditView.getEditText().getWindowToken(), 0);
        }
    };

    public PhotoVerifyView(Context context) {
        this(context, null);
    }

    public PhotoVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoVerifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_photo_verify_popup_view, this, true);
        initViews();
    }

    private void initViews() {
        parentView = (RelativeLayout) findViewById(R.id.parentView);
        maskView = findViewById(R.id.mask_view);
        mainView = findViewById(R.id.main_view);
        // Passing null still marks the view clickable, so taps on the card are consumed instead of
        // reaching the parent.
        mainView.setOnClickListener(null);

        blockEditView = (BlockEditView) findViewById(R.id.photo_verify_blockEditView);

        photoView = (ImageView) findViewById(R.id.photo_verify_view);
        photoView.setOnClickListener(refreshListener);
        findViewById(R.id.photo_verify_refresh).setOnClickListener(refreshListener);
        closeView = (ImageView) findViewById(R.id.btn_login_close);
        closeView.setOnClickListener(closeListener);
        findViewById(R.id.btn_login_back).setOnClickListener(closeListener);
        // Fires once the block input is complete; the text is forwarded with the current mode, or
        // dropped if no callback is set.
        blockEditView.setBlockEditCallback(new BlockEditView.OnInputCompleteListener() {
            @Override
            public void onComplete(String text) {
                if (callback != null) {
                    callback.onVerify(mode, text);
                }
            }
        });

        // Swallow clicks on the background
        parentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void showImage(int mode, String imageBase64) {
        this.mode = mode;
        // Old input is cleared before the new image is shown.
        resetBlock();

        // A null or empty string keeps the previously shown image.
        if (!TextUtils.isEmpty(imageBase64)) {
            Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(imageBase64);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            photoView.setBackgroundDrawable(bd);
        }
    }

    @Override
    protected void onDataReceived(Object data) {
        // Input is cleared for any data, but mode and image change only for PhotoVerifyData.
        blockEditView.clearText();
        if (data instanceof PhotoVerifyData) {
            PhotoVerifyData pvData = (PhotoVerifyData) data;
            this.mode = pvData.getMode();
            if (!TextUtils.isEmpty(pvData.getImage())) {
                Bitmap bitmap = BitmapUtils.decodeBase64Bitmap(pvData.getImage());
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                photoView.setBackgroundDrawable(bd);
            }
        }
    }

    private OnClickListener refreshListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onRefresh(mode);
            }
        }
    };

    @Override
    public void onPopupShown() {
        super.onPopupShown();
        // Keyboard opens once the popup is shown so the user can type immediately.
        blockEditView.showKeyboard();
    }

    public void resetBlock() {
        blockEditView.clearText();
    }

    @Override
    protected int getAnimationDirection() {
        return 0;
    }

    @Override
    protected View getMainView() {
        return mainView;
    }

    @Override
    protected View getMaskView() {
        return maskView;
    }

    /**
     * Returns the mode last set by showImage or onDataReceived, or 0 if neither has run.
     */
    public int getMessageMode() {
        return mode;
    }

    @Override
    protected int getPopViewId() {
        return R.id.login_photo_verify_popup_view_id;
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public interface VerifyCallback{
        void onVerify(int mode, String blockCode);
        void onRefresh(int mode);
    }
}
