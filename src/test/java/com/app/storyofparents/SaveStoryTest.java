/*
 * Tests saving recorded clips as a story. The Save button opens a CustomDialog that takes a name;
 * its left button moves every clip from temp into nonfree_<name>, and its right button leaves temp
 * as it is. Saving into an existing story adds the new clips and leaves temp present but empty.
 */
package com.app.storyofparents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SaveStoryTest extends AppTest {
	/** Presses Save, types the name and presses the dialog's button. */
	static void save(MainActivity main, String name, int button) {
		main.findViewById(R.id.NonFreeSave).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
		((EditText) dialog.findViewById(R.id.userName)).setText(name);
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	static String[] clips(File dir) {
		String[] names = dir.list();
		// Sorted because File.list gives no fixed order; in String order "VID_17.mp4" comes before
		// "VID_3.mp4".
		Arrays.sort(names);
		return names;
	}

	@Test
	public void savingMovesTheClipsIntoTheStoryAndCancelLeavesThem() throws Exception {
		File temp = folder("temp", 0, "VID_3.mp4", "VID_17.mp4");
		File kim = new File(MEDIA, "nonfree_Kim");
		MainActivity main = fromIntro(R.id.Record, MainActivity.class).get();

		save(main, "Kim", R.id.bt_left);
		assertArrayEquals(new String[] {"VID_17.mp4", "VID_3.mp4"}, clips(kim));
		assertFalse(temp.exists());

		folder("temp", 0, "VID_5.mp4");
		save(main, "Kim", R.id.bt_left);
		assertArrayEquals(new String[] {"VID_17.mp4", "VID_3.mp4", "VID_5.mp4"}, clips(kim));
		assertArrayEquals(new String[0], clips(temp));

		folder("temp", 0, "VID_8.mp4");
		save(main, "Kim", R.id.bt_right);
		assertArrayEquals(new String[] {"VID_8.mp4"}, clips(temp));
		assertFalse(new File(kim, "VID_8.mp4").exists());
	}
}
