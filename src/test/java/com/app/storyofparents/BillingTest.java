/*
 * Tests the paid-story path of the story list. It checks the billing setup and inventory query on
 * opening, the purchase popup for an expired story, and a purchase that turns a nonfree_ folder
 * into free_. IabHelper answers unpaid unless setAnswerPaid(true), so the first buy leaves the
 * story locked and the second unlocks it.
 */
package com.app.storyofparents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.app.android.trivialdrive.util.IabHelper;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class BillingTest extends AppTest {
	@Test
	public void storyListBindsAndSetsUpBillingAndUnbindsAtTheEnd() {
		ActivityController<CheckTitleList> controller = fromIntro(R.id.Replay, CheckTitleList.class);
		// Runs the main looper's pending work so binding and setup have finished before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		assertTrue(ShadowLog.getLogsForTag("StoryOP").stream()
				.anyMatch(log -> log.msg.equals("Query inventory was successful.")));

		controller.destroy();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	/** Taps the story, checks that the purchase popup shows, and presses its button. */
	static void popupButton(Activity list, int button) {
		// An expired story starts nothing when tapped; it shows the purchase popup instead.
		assertNull(tap(list, "Kim"));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof CustomPopup && popup.isShowing());
		popup.findViewById(button).performClick();
		assertFalse(popup.isShowing());
	}

	/** Buys the tapped story; the store answers the purchase screen. */
	static void buy(Activity list) {
		popupButton(list, R.id.inapp_bt_left);
		// Sends the purchase screen's result back to the list, with null data, so the result
		// reaches IabHelper.handleActivityResult.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	@Test
	public void anExpiredStoryPlaysOnlyOnceBought() throws Exception {
		// Made 40 days old, old enough that tapping it asks for a purchase rather than playing.
		File kim = folder("nonfree_Kim", 40);
		CheckTitleList list = fromIntro(R.id.Replay, CheckTitleList.class).get();

		popupButton(list, R.id.inapp_bt_right);
		assertNull(shadowOf(list).getNextStartedActivity());

		buy(list);
		// With the purchase unpaid, the folder keeps its nonfree_ name.
		assertTrue(kim.exists());

		IabHelper.setAnswerPaid(true);
		buy(list);
		assertFalse(kim.exists());
		assertTrue(new File(MEDIA, "free_Kim").isDirectory());
		// After renaming, the row still shows the name without its prefix.
		assertEquals(Collections.singletonList("Kim"), list.listItem);
		Intent play = tap(list, "Kim");
		assertEquals("free_Kim", play.getStringExtra("playfolder"));
	}
}
