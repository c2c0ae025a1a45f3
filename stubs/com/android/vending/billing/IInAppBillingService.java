// Stand-in for the Google Play in-app billing service's interface: only what CheckTitleList calls.
package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    abstract class Stub extends android.os.Binder implements IInAppBillingService {
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null for a non-local binder; AIDL's generated Stub returns a Proxy.
            return (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }
    }
}
