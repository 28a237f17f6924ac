/*
 * Watches a status message and, when it mentions "过期", tells the user the payment timed out and
 * closes the cashier with "pay_fail".
 */
package app.pay.cashier;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.theme.ThemeUtils;

public class PaymentStatusObserver implements Observer {
    public final CashierActivity activity;

    public PaymentStatusObserver(CashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // A value that is not a String throws ClassCastException here; null or blank messages are
        // ignored.
        String message = (String) o;
        if (ThemeUtils.isNotBlank(message) && message.contains("过期")) { // 已过期
            Toast.makeText(activity.getBaseContext(), "支付已超时，请重新发起支付", Toast.LENGTH_LONG).show();
            activity.finishWithStatus("pay_fail", null);
        }
    }

}
