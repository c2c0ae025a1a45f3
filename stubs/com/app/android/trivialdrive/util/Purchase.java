// Stand-in for the Play billing service's helper classes: an owned item.
package com.app.android.trivialdrive.util;

public class Purchase {
    String mOrderId;
    String mSku;
    String mDeveloperPayload;

    public Purchase(String orderId, String sku, String developerPayload) {
        mOrderId = orderId;
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return "{\"orderId\":\"" + mOrderId + "\",\"productId\":\"" + mSku
                + "\",\"developerPayload\":\"" + mDeveloperPayload + "\"}";
    }

    public String getSignature() {
        // Always empty; the sample's Purchase returns the signature the store sent.
        return "";
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + getOriginalJson();
    }
}
