// Stand-in for the Alipay app-payment SDK's PayTask (not served by any registry). Billing: no wallet app is reached,
// so every payment comes back as cancelled by the user (resultStatus 6001) unless a test sets a result first.
package payment.sdk.app.task;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The result the next pay() returns; only a test's own call sets it. */
    public static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> pay(String orderInfo, boolean showLoading) {
        if (nextResult != null) {
            return nextResult;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
