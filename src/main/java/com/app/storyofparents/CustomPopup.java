/*
 * Only swaps in the inapp_popup layout and its two button ids; the dimmed window and the listener
 * wiring come unchanged from CustomDialog.
 */
package com.app.storyofparents;

import android.content.Context;
import android.view.View;

/**
 * Full-screen translucent dialog that offers to buy an expired story: the left button buys, the
 * right one closes.
 */
public class CustomPopup extends CustomDialog {
	public CustomPopup(Context context, String title, String content,
				View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, leftListener, rightListener, R.layout.inapp_popup, R.id.inapp_bt_left,
				R.id.inapp_bt_right);
	}
}
