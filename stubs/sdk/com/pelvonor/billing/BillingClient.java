// Stand-in for the payment services (Alipay, WeChat Pay, QQ Wallet, HeLi pay), which can't be
// reached from here: it takes an order and always answers "not paid", on the main looper.
package com.pelvonor.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class BillingClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface PayCallback {
        void onPayResult(boolean paid, String message);
    }

    private BillingClient() {
    }

    public static void pay(String channel, Map<String, String> order, PayCallback callback) {
        MAIN.post(() -> callback.onPayResult(false, "not paid"));
    }
}
