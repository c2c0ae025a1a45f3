/*
 * Start screen with two buttons: Record opens MainActivity's question list, and Replay opens
 * CheckTitleList with the saved recordings.
 */
package com.app.storyofparents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Intro extends Activity implements View.OnClickListener {
	private Button record, replay;
	private LinearLayout layout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		record = (Button) findViewById(R.id.Record);
		replay = (Button) findViewById(R.id.Replay);
		record.setOnClickListener(this);
		replay.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.introbg); // 배경바꾸기
		layout.setBackgroundResource(R.drawable.bg);
	}

	@Override
	public void onClick(View v) {
		// The click is routed by view id, and this activity stays on the back stack under
		// whichever screen opens.
		if (v.getId() == R.id.Record) {
			Intent i = new Intent(Intro.this, MainActivity.class);
			startActivity(i);
		} else if (v.getId() == R.id.Replay) {
			Intent i = new Intent(Intro.this, CheckTitleList.class);
			startActivity(i);
		}

	}
}
