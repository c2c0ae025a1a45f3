// Stand-in for the Play billing service and its helper: no store is reached. Every purchase is
// answered unpaid unless a test's own call to setAnswerPaid(true) says otherwise.
package com.app.android.trivialdrive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** What the store owns for this user, by sku. */
    static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
    static boolean sAnswerPaid = false;
    static int sOrders = 0;

    String mDebugTag = "IabHelper";
    int mRequestCode = -1;
    String mPurchasingSku;
    String mPurchasePayload;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: whether the store answers the next purchases paid. */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugTag = tag;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Answers success at once without binding the billing service, unlike the Play billing
        // sample's IabHelper, which binds first and answers on connection.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Answers on the caller's thread; the sample's version queries on a background thread.
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                "Inventory refresh successful."), new Inventory(sOwned));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase == null || sOwned.remove(purchase.getSku()) == null) {
            listener.onConsumeFinished(purchase, new IabResult(
                    BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
            return;
        }
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK,
                "Successful consume of sku " + purchase.getSku()));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchasePayload = extraData;
        mPurchaseListener = listener;
        Log.d(mDebugTag, "Launching buy intent for " + sku);
        act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) {
            return false;
        }
        mRequestCode = -1;
        // Ignores resultCode and data; the sample's version reads the store's response code and
        // verifies the signature.
        if (!sAnswerPaid) {
            mPurchaseListener.onIabPurchaseFinished(new IabResult(
                    BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid"), null);
            return true;
        }
        Purchase purchase = new Purchase("order." + (++sOrders), mPurchasingSku, mPurchasePayload);
        sOwned.put(mPurchasingSku, purchase);
        mPurchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                "Success"), purchase);
        return true;
    }
}
