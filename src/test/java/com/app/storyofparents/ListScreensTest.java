/*
 * Tests the two list screens reached from Intro: the question list, whose rows start
 * RecordActivity with a sentence number, and the story list built from the media folder. It also
 * checks the day count that CheckTitleList uses to age stories.
 */
package com.app.storyofparents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListScreensTest extends AppTest {
	@Test
	public void introStartsTheQuestionListAndTheStoryList() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		intro.findViewById(R.id.Record).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		intro.findViewById(R.id.Replay).performClick();
		assertEquals(CheckTitleList.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowsStartRecordingWithTheSentenceNumberButTheHeaderDoesNot() {
		MainActivity main = fromIntro(R.id.Record, MainActivity.class).get();
		// The count includes header rows, such as the one tapped below.
		assertEquals(29, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());

		Intent third = tap(main, "3. I miss you.");
		assertEquals(RecordActivity.class.getName(), third.getComponent().getClassName());
		assertEquals("3", third.getStringExtra("index"));
		// For the rows tested, the extra is the number that the row text starts with, as a string.
		assertEquals("17", tap(main, "17. I got married.").getStringExtra("index"));
		assertNull(tap(main, "[ Talks in the future ]"));
	}

	@Test
	public void storyListShowsEachSavedStoryByItsWholeTitleAndSkipsTempAndOtherEntries() throws Exception {
		// Only free_ and nonfree_ folders are listed, each by the text after its prefix: free_
		// gives the empty title, nonfree_my_story keeps its underscore, and temp and other are
		// skipped.
		folder("nonfree_Kim", 0);
		folder("free_Lee", 0);
		folder("free_", 0);
		folder("nonfree_my_story", 0);
		folder("temp", 0);
		folder("other", 0);
		CheckTitleList list = fromIntro(R.id.Replay, CheckTitleList.class).get();
		assertEquals(new HashSet<>(Arrays.asList("Kim", "Lee", "", "my_story")), new HashSet<>(list.listItem));
		// oriTitleList keeps one entry for each listed folder, four here.
		assertEquals(4, list.oriTitleList.size());
	}

	@Test
	public void aStorySavedTodayPlays() throws Exception {
		folder("nonfree_Kim", 0);
		CheckTitleList list = fromIntro(R.id.Replay, CheckTitleList.class).get();
		Intent play = tap(list, "Kim");
		assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
		assertEquals("nonfree_Kim", play.getStringExtra("playfolder"));
		// The list finishes itself once it has started playback.
		assertTrue(list.isFinishing());
	}

	@Test
	public void differenceOfDateCountsAcrossAYearEndAndALeapDay() {
		// Arguments are year, month and day of the later date, then of the earlier one. 2023-12-30
		// to 2024-01-02 counts 3 across the year end, and 2024-02-28 to 2024-03-01 counts 2
		// because of 29 February.
		assertEquals(3, CheckTitleList.GetDifferenceOfDate(2024, 1, 2, 2023, 12, 30));
		assertEquals(2, CheckTitleList.GetDifferenceOfDate(2024, 3, 1, 2024, 2, 28));
		assertEquals(1, CheckTitleList.GetDifferenceOfDate(2025, 1, 1, 2024, 12, 31));
	}
}
