// STAND-IN for the app store's billing service, which cannot be had here. It completes no
// purchase: every request is answered, on the main thread, as not paid.
package store;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {

    public interface PurchaseListener {
        void onPurchaseResult(String product, boolean paid);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void purchase(Activity activity, final String product, final PurchaseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResult(product, false);
            }
        });
    }
}
