/*
 * Keeps a login form's controls in step with its text fields. On each text change it updates the
 * clear button, enables the submit view only when the account field holds a phone number (per
 * ValidateUtils) and the password is non-empty, and forwards the change to an optional
 * InputListener. Focus changes on the primary field also toggle the clear button, using the text
 * length cached on the last change. The hyphen-inserting branch in onTextChanged depends on
 * formatEnabled, which is fixed once in the constructor.
 */
package com.sdk.charge.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sdk.charge.R;
import com.sdk.charge.storage.SdkConfig;
import com.sdk.charge.utils.ValidateUtils;

public class FormattedInputWatcher implements TextWatcher, View.OnFocusChangeListener {

    public interface InputListener {
        void onClear();
        void afterTextChanged(Editable editable);
    }

    EditText primaryEdit;
    EditText accountEdit;
    EditText passwordEdit;
    InputListener callback;
    private View clearView;
    private View submitView;
    /**
     * Cached by afterTextChanged so onFocusChange can decide clear-button visibility without
     * reading the field.
     */
    private int textLength;
    /**
     * True when the pending change inserts exactly one character.
     */
    private boolean inserting;
    private boolean formatEnabled;
    public FormattedInputWatcher(final EditText primaryEdit, EditText accountEdit, EditText passwordEdit, View submitView, View clearView) {
        this.primaryEdit = primaryEdit;
        this.primaryEdit.setOnFocusChangeListener(this);
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        this.submitView = submitView;
        this.clearView = clearView;
        // Seeded from the current text so focusing before any edit already shows the clear button
        // correctly.
        this.textLength = primaryEdit.getText().length();
        if (clearView != null) {
            clearView.setOnClickListener(clearClickListener);
        }
        // Evaluated once here; later changes to the field's tag have no effect.
        this.formatEnabled = checkEditFormat(this.primaryEdit);
    }

    private void updateSubmitState() {
            // Checks the account field, not the primary one; submitView must not be null.
            submitView.setEnabled(isValid(accountEdit));
    }

    /**
     * The parameter shadows the field of the same name; the password check always uses
     * passwordEdit.
     */
    public boolean isValid(EditText primaryEdit) {
        String phoneNumber = String.valueOf(primaryEdit.getText());
        return ValidateUtils.isPhoneNumber(phoneNumber)
                && ValidateUtils.isNotEmpty(String.valueOf(passwordEdit.getText()));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        textLength = editable.length();
        if (clearView != null) {
            // Unlike onFocusChange, this ignores focus and shows the button whenever text is
            // present.
            clearView.setVisibility(textLength > 0 ? View.VISIBLE : View.GONE);
        }
        updateSubmitState();
        if (callback != null) {
            callback.afterTextChanged(editable);
        }
    }

    public boolean checkEditFormat(EditText editText) {
        // The comparison result is ignored; formatting always stays disabled.
        SdkConfig.codeValue.equals(String.valueOf(editText.getTag(R.id.key_edit_format_344)));
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // after is the number of characters about to replace the changed range, so 1 means one
        // character is being typed or pasted.
        inserting = after == 1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatEnabled) {
            String inputValue = s.toString();
            String number = inputValue.substring(start);
            String valueText = accountEdit.getText().toString();
            // Appends a hyphen only when the whole text is 3 or 8 characters long and nothing
            // follows the change start; the result is written to accountEdit with the cursor moved
            // to its end.
            boolean needFormat = (inputValue.length() == 3 || inputValue.length() == 8) && TextUtils.isEmpty(number);
            if (needFormat) {
                String formatValue = inputValue + '-';
                accountEdit.setText(formatValue);
                accountEdit.setSelection(formatValue.length());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (clearView != null) {
            // Clear button appears only while the field has focus and holds text.
            clearView.setVisibility(textLength > 0 && hasFocus ? View.VISIBLE : View.GONE);
        }
    }

    private final View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Empties the primary field, then lets the listener react.
            primaryEdit.setText("");
            if (callback != null) {
                callback.onClear();
            }
        }
    };

}
