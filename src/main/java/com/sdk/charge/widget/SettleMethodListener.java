/*
 * Callback that receives the entry tapped in SettleMethodPopup, just before the popup dismisses.
 */
package com.sdk.charge.widget;

import com.sdk.charge.rpcinterface.response.huilianapi.SettleMethodEntry;

public interface SettleMethodListener {
    public void onSettleMethodSelected(SettleMethodEntry settleMethodEntry);
}
