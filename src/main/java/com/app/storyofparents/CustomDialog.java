/*
 * Builds a dim-backed dialog from a layout id and two button ids. The constructors only store the
 * listeners and ids; onCreate later sets the window, inflates the layout, looks the buttons up and
 * attaches the listeners. The buttons therefore exist only once the dialog has been shown.
 * Subclasses choose another layout and buttons through the protected constructor.
 */
package com.app.storyofparents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Full-screen translucent dialog that asks for a story's name: the left button saves, the right
 * one cancels. The click listeners are given at construction and attached when the dialog is
 * first created.
 */
public class CustomDialog extends Dialog {
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	/**
	 * Layout resource and the ids of its two buttons, looked up in setLayout; an id missing from
	 * mLayout leaves that button null, and setClickListener then throws for a non-null listener.
	 */
	private int mLayout, mLeftId, mRightId;

	private Button mLeftButton;
	private Button mRightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams replaces the window's attributes as a whole, with the area behind
		// the dialog dimmed by 0.8 on the 0 to 1 scale.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		// setContentView must come before setLayout, because findViewById finds the buttons only
		// once the content is set; the listeners can be attached only after that.
		setContentView(mLayout);

		setLayout();

		setClickListener(mLeftClickListener, mRightClickListener);
	}

	public CustomDialog(Context context, String title, String content,
				View.OnClickListener leftListener, View.OnClickListener rightListener) {
		this(context, leftListener, rightListener, R.layout.custom_dialog, R.id.bt_left, R.id.bt_right);
	}

	/** For a dialog of this kind with another layout and its two buttons. */
	protected CustomDialog(Context context, View.OnClickListener leftListener,
				View.OnClickListener rightListener, int layout, int leftId, int rightId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.mLeftClickListener = leftListener;
		this.mRightClickListener = rightListener;
		this.mLayout = layout;
		this.mLeftId = leftId;
		this.mRightId = rightId;
	}

	/**
	 * A null listener is skipped, leaving that button as the layout set it up.
	 */
	private void setClickListener(View.OnClickListener left, View.OnClickListener right) {
		if(left!=null) {
			mLeftButton.setOnClickListener(left);
		}
		if(right!=null) {
			mRightButton.setOnClickListener(right);
		}
	}

	private void setLayout(){
		mLeftButton = (Button)findViewById(mLeftId);
		mRightButton = (Button)findViewById(mRightId);
	}
}
