/*
 * Shows a full-screen translucent dialog with the warning_popup layout, dims the screen behind it,
 * and wires its OK button to a listener given at construction. onCreate must find the button in
 * setLayout before it attaches the listener, since setClickListener uses mLeftButton.
 */
package com.app.storyofparents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class WarningPopup extends Dialog {
	private View.OnClickListener mLeftClickListener;
	
	private Button mLeftButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// FLAG_DIM_BEHIND makes dimAmount take effect; 0.8 darkens what lies behind the dialog
		// most of the way to black.
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.warning_popup);
		
		setLayout();
		
		setClickListener(mLeftClickListener);
	}
	
	public WarningPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
	
	public WarningPopup(Context context, View.OnClickListener singleListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.mLeftClickListener = singleListener;
	}
	
	public WarningPopup(Context context, String title, String content,
 				View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		// Only leftListener is stored; title, content and rightListener are not kept.
		this.mLeftClickListener = leftListener;
	}

	private void setTitle(String title) {
	}
	
	private void setContent(String content) {
	}
	
	private void setClickListener(View.OnClickListener left) {
		// A null listener leaves the button without a click handler, as with the one-argument
		// constructor.
		if(left!=null) {
			mLeftButton.setOnClickListener(left);
		}
	}
	
	private void setLayout(){
		mLeftButton = (Button)findViewById(R.id.warning_bt_ok);
	}
}
