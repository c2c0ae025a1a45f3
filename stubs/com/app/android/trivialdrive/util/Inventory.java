// Stand-in for the Play billing service's helper classes: what the user owns.
package com.app.android.trivialdrive.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory(Map<String, Purchase> owned) {
        mPurchaseMap.putAll(owned);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public List<String> getAllOwnedSkus(String itemType) {
        // Ignores itemType, which the sample's inventory filters on.
        return new ArrayList<String>(mPurchaseMap.keySet());
    }
}
