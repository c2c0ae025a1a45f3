/*
 * Base of the app's Robolectric tests. Before and after each test it empties the media folder, and
 * after each test it puts IabHelper back to answering unpaid, so no test sees another's stories or
 * purchases. Subclasses make clip folders with folder, reach screens through Intro with fromIntro,
 * and press list rows with tap.
 */
package com.app.storyofparents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.app.android.trivialdrive.util.IabHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Makes Robolectric's public Downloads folder the device's /storage/sdcard0/Download. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final File MEDIA = new File(Constant.MediaPath);

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("/storage/sdcard0"));
		delete(MEDIA);
	}

	@After
	public void cleanUp() {
		delete(MEDIA);
		// Resets IabHelper's static flag, which would otherwise carry over to the next test in the
		// same JVM.
		IabHelper.setAnswerPaid(false);
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty folder; a plain or missing
	 * file gives null from listFiles and is just deleted.
	 */
	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** A folder under MyCameraApp, last modified daysOld days ago, holding the given clips. */
	static File folder(String name, int daysOld, String... clips) throws IOException {
		File dir = new File(MEDIA, name);
		dir.mkdirs();
		for (String clip : clips) {
			new File(dir, clip).createNewFile();
		}
		// Set after the clips are created so creating them does not bump the time again. With
		// daysOld 40, 40 * 86400000 = 3,456,000,000 ms, which is past the int range, so the L is
		// needed.
		dir.setLastModified(System.currentTimeMillis() - daysOld * 86400000L);
		return dir;
	}

	/** Starts the activity that the button of the given id on Intro starts. */
	static <T extends Activity> ActivityController<T> fromIntro(int button, Class<T> type) {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		intro.findViewById(button).performClick();
		// The next activity is built from the intent Intro really started, so its extras are the
		// ones the app set.
		return Robolectric.buildActivity(type, shadowOf(intro).getNextStartedActivity()).setup();
	}

	/** Taps the row with the given text; returns what the activity started. */
	static Intent tap(Activity activity, String text) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(text));
		// Null when the tap started nothing, as for a header row or a story that shows a popup.
		return shadowOf(activity).getNextStartedActivity();
	}
}
