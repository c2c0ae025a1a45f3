/*
 * Shows the fixed list of recording prompts and opens RecordActivity with the chosen prompt's
 * number. Its save button opens a dialog that asks for a name and moves the temp recording folder
 * under the media path as "free_" or "nonfree_" plus that name. If a nonfree folder of that name
 * already exists, copyDriectory merges the temp contents into it, deleting each temp file after it
 * is copied.
 */
package com.app.storyofparents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private ArrayList<String> listItem;
	private ArrayAdapter<String> adapter;

	private int dbCount;
	private Button nonFreeSave;
	private String index;
	private ArrayList<String> questionName;

	private Context mContext;
	private CustomDialog mCustomDialog;
	/**
	 * Chooses the "free_" or "nonfree_" prefix when the dialog is confirmed.
	 */
	private boolean freeCheck = false;
	private EditText Name;
	private LinearLayout layout;
	private String inFileNamepath;

	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// The name is read from the dialog's own layout, so this must run before the dialog is
			// dismissed.
			Name = (EditText) mCustomDialog.findViewById(R.id.userName);
			String save = Name.getText().toString();
			if (freeCheck) {
				File inFolder = new File(Constant.tmpFilePath); // temp
				File outFolder = new File(Constant.MediaPath + "free_" + save);
				// A rename moves the whole temp folder in one step, leaving no temp folder
				// afterward.
				inFolder.renameTo(outFolder);
			} else {
				File inFolder = new File(Constant.tmpFilePath); // temp
				File outFolder = new File(Constant.MediaPath + "nonfree_"
						+ save);
				// An existing folder cannot be the target of a rename, so its contents are merged
				// in by copying instead.
				if (!outFolder.exists()) {
					inFolder.renameTo(outFolder);
				} else {
					try {
						copyDriectory(inFolder, outFolder); // 복사해야됨
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			mCustomDialog.dismiss();

		}
	};
	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			mCustomDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		nonFreeSave = (Button) findViewById(R.id.NonFreeSave);
		nonFreeSave.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.mainbg); // 배경바꾸기
		layout.setBackgroundResource(R.drawable.bg);
		// Must run before the click listener is set, because it is what assigns listView.
		loadQuestionList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// row 16 is the section header, so rows above it are shifted by one
				if (position < 16) {
					position = position + 1;
					index = String.valueOf(position);
				} else if (position == 16) {
					return;
				} else {
					index = String.valueOf(position);
				}

				Intent i = new Intent(MainActivity.this, RecordActivity.class);
				i.putExtra("index", index);
				startActivity(i);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setSelector(new PaintDrawable(0xee0000ff)); // sel 클릭 색
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.NonFreeSave) {
			makeFolder(freeCheck);
		}

	}

	/**
	 * The freeCheck parameter is not read; the dialog's left listener uses the field of the same
	 * name.
	 */
	void makeFolder(boolean freeCheck) {

		mContext = this;
		mCustomDialog = new CustomDialog(mContext, "", "", leftClickListener,
				rightClickListener);
		mCustomDialog.setContentView(R.layout.custom_dialog);
		mCustomDialog.show();

	}

	/**
	 * Copies source into target recursively, creating target directories as needed and stopping at
	 * a directory it cannot create. Files are copied through FileChannel.transferTo.
	 */
	public void copyDriectory(File source, File target) throws IOException {
		if (source.isDirectory()) {
			if (!target.exists()) {
				if (!target.mkdirs()) {
					Log.d("MyCameraApp", "failed to create directory");
					return;
				}
			}

			String[] child = source.list();
			for (int i = 0; i < child.length; i++) {
				// Records the temp-folder path of this entry so the file branch of the recursive
				// call can delete it after copying.
				inFileNamepath = Constant.tmpFilePath + "/" + child[i];
				copyDriectory(new File(source, child[i]), new File(target,
						child[i]));
			}
		} else {
			FileInputStream in = new FileInputStream(source);
			FileOutputStream out = new FileOutputStream(target);
			FileChannel inc = in.getChannel();
			FileChannel outc = out.getChannel();
			long size = inc.size();
			inc.transferTo(0, size, outc);
			// The temp copy is deleted right after the transfer, so a merge empties the temp
			// folder one file at a time.
			fileDelete(inFileNamepath); // 복사 후 temp 영상 삭제
			outc.close();
			inc.close();
			in.close();
			out.close();
		}
	}

	public static void fileDelete(String deleteFileName) {
		File file = new File(deleteFileName);
		file.delete();

	}

	/**
	 * Always returns the same fixed file name under the public Pictures/MyCameraApp folder,
	 * creating that folder first, or null if the folder cannot be made.
	 */
	public File getOutputMediaFile() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		File mediaFile;
		mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "VID_CAPTURED" + ".mp4");

		return mediaFile;
	}

	public void loadQuestionList() {
		listItem = new ArrayList<String>();

		// There are 28 numbered prompts, and with the section header the list has dbCount + 1 = 29
		// rows.
		dbCount = 28;
		// save values in arraylist
		questionName = new ArrayList<String>();

		questionName.add("1. Tell kids you love them.");
		questionName.add("2. Hi, Dad/mom.");
		questionName.add("3. I miss you.");
		questionName.add("4. You are a really good Dad/mom.");
		questionName.add("5. I am extremely grateful to you.");

		questionName.add("6. I am sorry for what I've done.");
		questionName.add("7. I regret what I've done.");
		questionName.add("8. I will have a happy life.");

		questionName.add("9. My life is happy.");
		questionName.add("10. Dad/mom, Are you happy?");
		questionName.add("11. When were you happy?");
		questionName.add("12. When were you sad?");

		questionName.add("13. Don't be sad.        You are a wonderful Dad/mom.");
		questionName.add("14. This is a difficult time for me.");
		questionName.add("15. Dad/mom,I am sad.");
		questionName.add("16. I am sad about what you did.");

		// This section header sits at row 16, which the click handler ignores.
		questionName.add(" [ Talks in the future ]");
		questionName.add("17. I got married.");
		questionName.add("18. I have a baby.");
		questionName.add("19. I am an elementary school student.");
		questionName.add("20. I am a high school student.");
		questionName.add("21. I graduated a high school.");
		questionName.add("22. I am a college student.");
		questionName.add("23. I graduated a university.");
		questionName.add("24. I got a job.");
		questionName.add("25. I resigned/retired.");
		questionName.add("26. I started my own business.");
		questionName.add("27. I failed my business.");
		questionName.add("28. I am doing well in my business.");

		for (int i = 0; i < dbCount + 1; i++) {
			listItem.add(questionName.get(i));
		}

		adapter = new ArrayAdapter<String>(MainActivity.this,

		android.R.layout.simple_list_item_1, listItem); // 2번째 항목의 xml은 listitem
														// 형식으로 보여질
														// format입니다.
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);

		// Filtering is turned off, which keeps each row at its fixed position so the click
		// handler's mapping holds.
		listView.setTextFilterEnabled(false);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
