/*
 * Lists the saved recording folders and opens one in PlayVideo, or shows a purchase popup for
 * folders past the free period. onCreate builds the list, binds the billing service and creates
 * the IabHelper, whose setup callback queries the inventory and consumes what is owned. The
 * popup's buy button starts the purchase flow with request code 1001, and onActivityResult passes
 * that result back to the helper. A verified purchase renames the folder with a "free_" prefix,
 * reloads the list and consumes the item. The tapped names are kept in fields because the purchase
 * callback runs after the tap handler has returned.
 */
package com.app.storyofparents;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.app.android.trivialdrive.util.IabHelper;
import com.app.android.trivialdrive.util.IabResult;
import com.app.android.trivialdrive.util.Inventory;
import com.app.android.trivialdrive.util.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckTitleList extends Activity {
    /**
     * Full folder name of the tapped row, such as "nonfree_title"; the purchase callback renames
     * this folder.
     */
    private String inFolderName;
    /**
     * Display title of the tapped row, the part after the first underscore; it becomes the new
     * name after "free_".
     */
    private String realFolderName;

    /**
     * The three lists are rebuilt together by loadRecordList and stay index-aligned, so a row
     * position selects the same folder in each.
     */
    ArrayList<String> listItem;
    ArrayList<String> titleList;
    ArrayList<String> oriTitleList;
    private ListView listView;
    private LinearLayout layout;
    ArrayAdapter<String> adapter;
    private CustomPopup mCustomDialog;
    private Context mContext;

    private IabHelper mHelper;
    private IInAppBillingService mService;

    private String LicenseKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * The left popup button closes the dialog and starts the purchase of "freesave"; the result
     * arrives in mPurchaseFinishedListener.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // 구매부분
            mCustomDialog.dismiss();
            InAppBuyItem_U("freesave");
        }
    };
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            mCustomDialog.dismiss();
        }
    };

    /*******************************************************************/
    /** IAB Method **/
    /******************************************************************/

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs once IAB setup succeeds: every owned in-app SKU, plus "item01", is passed to
        // consumeAsync, and each consume result goes through mConsumeFinishedListener.
        public void onQueryInventoryFinished(IabResult result,
                Inventory inventory) {

            // Is it a failure?
            if (result.isFailure()) {
                Log.d("StoryOP", "Failed to query inventory: " + result);
                // A failed query has no purchase, so only the result code reaches
                // SendConsumeResult.
                SendConsumeResult(null, result);
                return;
            }

            List<String> lsSkus = inventory.getAllOwnedSkus("inapp");
            lsSkus.add("item01");

            for (String skuId : lsSkus) {

                Purchase purchase = inventory.getPurchase(skuId);
                Log.d("StoryOP", "Consumeing ... " + skuId);
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }

            Log.d("StoryOP", "Query inventory was successful.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Accepts a purchase only if it succeeded, is non-null and carries the expected developer
        // payload; any other case only logs and returns.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("StoryOP", "Purchase finished: " + result + ", purchase: "
                    + purchase);

            if (result.isFailure()) {
                Log.d("StoryOP", "Error purchasing: " + result);
                return;
            }

            if (purchase == null) {
                Log.d("StoryOP", "Purchase is null, return");
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                Log.d("StoryOP",
                        "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("StoryOP", "Purchase is successful");

            Log.d("StoryOP", "inFolderName==" + inFolderName);

            // The old folder is named by the full name, and the new one is "free_" plus the
            // display title, so "nonfree_trip" becomes "free_trip".
            File inFolder = new File(Constant.MediaPath + inFolderName);
            File outFolder = new File(Constant.MediaPath + "free_"
                    + realFolderName);

            Log.d("StoryOP", "realFolderName==" + realFolderName);

            // The rename runs only when no folder of the target name exists yet, and the list is
            // then rebuilt so the row shows the new folder.
            if (!outFolder.exists()) {
                inFolder.renameTo(outFolder);
                loadRecordList();
                Log.d("StoryOP", "Change free folder done");
            }
            // The purchase is consumed whether or not the rename happened.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Final step of both the inventory path and the purchase path.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("StoryOP", "Consumption finished. Purchase: " + purchase
                    + ", result: " + result);
            SendConsumeResult(purchase, result);
        }
    };

    /**
     * Holds the bound billing service while connected and clears it on disconnect; the purchase
     * flow itself goes through mHelper.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checktitle);

        layout = (LinearLayout) findViewById(R.id.replaybg);
        layout.setBackgroundResource(R.drawable.bg);

        // Must run before the click listener is set, because it is what assigns listView.
        loadRecordList();

        /*******************************************************************/
        /** IAB Init Method **/
        /******************************************************************/

        bindService(new Intent(
                "com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                mServiceConn, Context.BIND_AUTO_CREATE);

        String strPublicKey = LicenseKey;
        // Debug logging on the helper is always enabled here.
        InAppInit_U(strPublicKey, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // The row position indexes the aligned lists that loadRecordList built.
                inFolderName = oriTitleList.get(position);
                realFolderName = titleList.get(position);

                Date today = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);

                // creation date of the selected folder
                Date playdate = new Date(new File(Constant.MediaPath + inFolderName).lastModified());
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(playdate);

                // Counts calendar steps from the folder's last-modified time until it passes now.
                // A folder changed today counts 1, one changed 27 days ago at an earlier hour
                // counts 28, and one changed 28 days ago counts 29.
                int count = 0;
                while (!cal1.after(cal)) {
                    count++;
                    cal1.add(Calendar.DATE, 1);
                }

                // The first underscore-separated part is the folder's prefix, "free" or "nonfree".
                String[] tmp = inFolderName.split("_");

                // Free folders always play; other folders play only while the count is below 29,
                // otherwise the purchase popup is shown.
                if ((count < 29 || tmp[0].equals("free"))) { // 만들고 28일 까지
                    Intent i = new Intent(CheckTitleList.this, PlayVideo.class);
                    i.putExtra("playfolder", inFolderName);
                    startActivity(i);
                    // The list closes so that returning from playback goes back to the screen
                    // before it.
                    finish();
                } else // 28일 넘으면 저장하고 싶어할때 팝업으로...
                {
                    popup();
                }
            }
        });
    }

    // custom dialog
    void popup() {

        // A new dialog is built on each call, and the buy and cancel listeners both dismiss it.
        mContext = this;
        mCustomDialog = new CustomPopup(mContext, "", "", leftClickListener,
                rightClickListener);
        mCustomDialog.setContentView(R.layout.inapp_popup);
        mCustomDialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the selected row a highlight colour each time the screen resumes.
        listView.setSelector(new PaintDrawable(0xffffc800)); // sel 클릭
    }

    /*******************************************************************/
    /** IAB Init Method **/
    /******************************************************************/
    public void InAppInit_U(String strPublicKey, boolean bDebug) {
        Log.d("StoryOP", "Creating IAB helper." + bDebug);
        // Must run before any purchase, since InAppBuyItem_U and onActivityResult both use
        // mHelper.
        mHelper = new IabHelper(this, strPublicKey);

        if (bDebug) {
            mHelper.enableDebugLogging(true, "IAB");
        }

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                boolean bInit = result.isSuccess();
                Log.d("StoryOP", "IAB Init " + bInit + result.getMessage());

                if (bInit) {

                    Log.d("StoryOP", "Querying inventory.");

                    // The inventory is queried only after a successful setup.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });

    }

    public void InAppBuyItem_U(final String strItemId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String payload = "user_id";

                // The payload sent here must match the one verifyDeveloperPayload checks, and 1001
                // must match the code onActivityResult checks.
                mHelper.launchPurchaseFlow(CheckTitleList.this, strItemId,
                        1001, mPurchaseFinishedListener, payload);
                Log.d("StoryOP", "InAppBuyItem_U " + strItemId);
            }
        });

    }

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        // Passes only when the returned payload equals the string that InAppBuyItem_U sent.
        return "user_id".equals(payload);
    }

    protected void SendConsumeResult(Purchase purchase, IabResult result) {
        JSONObject jsonObj = new JSONObject();

        try {
            // Builds a JSON record of the response code, adding the order id, SKU, raw purchase
            // JSON and signature when a purchase is present.
            jsonObj.put("Result", result.getResponse());

            if (purchase != null) {
                jsonObj.put("OrderId", purchase.getOrderId());
                jsonObj.put("Sku", purchase.getSku());
                jsonObj.put("purchaseData", purchase.getOriginalJson());
                jsonObj.put("signature", purchase.getSignature());

                Log.d("StoryOP", "OrderId" + purchase.getOrderId());
                Log.d("StoryOP", "Sku" + purchase.getSku());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("StoryOP", "onActivityResult(" + requestCode + "," + resultCode
                + "," + data);

        // Only request code 1001 is handled here, and any result the helper does not claim falls
        // through to the superclass.
        if (requestCode == 1001) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("StoryOP", "onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bindService call made in onCreate.
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    public void loadRecordList() {
        // Rebuilds all three lists, so no stale rows remain after a rename.
        listItem = new ArrayList<String>();
        titleList = new ArrayList<String>();
        oriTitleList = new ArrayList<String>();

        File file = new File(Constant.MediaPath);
        File[] files = file.listFiles();

        if (files != null) {
            for (int j = 0; j < files.length; j++) {
                String[] tmp = files[j].getAbsolutePath().split("/");
                String filename = tmp[tmp.length - 1];
                // The temp working folder is never listed.
                if (!filename.equals("temp")) { // 폴더에 대해 임시파일 제외
                    // The limit of 2 keeps any later underscores in the title, so "free_my_trip"
                    // gives "my_trip"; names with other prefixes are skipped.
                    tmp = filename.split("_", 2);
                    if (tmp[0].equals("free")) {
                        oriTitleList.add(filename);
                        titleList.add(tmp[1]);
                    } else if (tmp[0].equals("nonfree")) {
                        oriTitleList.add(filename);
                        titleList.add(tmp[1]);
                    }

                }
            }
        }

        for (int i = 0; i < titleList.size(); i++) {
            listItem.add(titleList.get(i));
        }

        adapter = new ArrayAdapter<String>(CheckTitleList.this,
                android.R.layout.simple_list_item_1, listItem);
        // Assigns listView and sets a fresh adapter each time, so calling this again also
        // refreshes what is on screen.
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    /**
     * Returns the number of days from date 2 to date 1, with months numbered 1 to 12. It adds the
     * day counts of every whole year from nYear2 up to nYear1, plus date 1's day of the year, then
     * subtracts date 2's. For example, March 1 against February 1 of the same non-leap year gives
     * 60 minus 32, which is 28.
     */
    public static int GetDifferenceOfDate(int nYear1, int nMonth1, int nDate1,
            int nYear2, int nMonth2, int nDate2) {
        int nDifferenceOfDate = 0;
        int nTotalDate1 = 0;
        int nTotalDate2 = 0;

        Calendar cal = Calendar.getInstance();
        int nDiffOfYear = 0;

        // The loop adds nothing when nYear1 is not after nYear2, so only the day-of-year
        // difference is returned.
        for (int nYear = nYear2; nYear < nYear1; nYear++) {
            // day 0 of the month after December is the last day of the year
            cal.set(nYear, 12, 0);
            nDiffOfYear += cal.get(Calendar.DAY_OF_YEAR);
        }

        nTotalDate1 += nDiffOfYear;
        cal.set(nYear1, nMonth1 - 1, nDate1);
        int nDiffOfDay = cal.get(Calendar.DAY_OF_YEAR);
        nTotalDate1 += nDiffOfDay;

        cal.set(nYear2, nMonth2 - 1, nDate2);
        nDiffOfDay = cal.get(Calendar.DAY_OF_YEAR);
        nTotalDate2 += nDiffOfDay;

        nDifferenceOfDate = nTotalDate1 - nTotalDate2;
        return nDifferenceOfDate;
    }
}
