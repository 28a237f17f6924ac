/*
 * Holds the cashier activity passed at construction, for the channel adapter's click callbacks.
 */
package app.pay.cashier;

import app.channel.adapter.ChannelAdapter;

/**
 * 支付方式列表的点击监听：点击交给收银台页面处理
 */
public class CashierActivityListener implements ChannelAdapter.OnChannelClickListener {
    public final CashierActivity activity;

    public CashierActivityListener(CashierActivity activity) {
        this.activity = activity;
    }
}
