package com.sysato.in.de;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import store.BillingClient;

/**
 * Buys the Pro version through the store's billing service. Only a completed purchase sets
 * "gekocht"; any other answer tells the user and leaves it as it was.
 */
public class BillingActivity extends Activity implements BillingClient.PurchaseListener {

    static final String PRODUCT_PRO = "pro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BillingClient().purchase(this, PRODUCT_PRO, this);
    }

    @Override
    public void onPurchaseResult(String product, boolean paid) {
        if (paid && PRODUCT_PRO.equals(product)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("gekocht", true).apply();
            Toast.makeText(this, R.string.koop_voltooid, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.koop_niet_voltooid, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
