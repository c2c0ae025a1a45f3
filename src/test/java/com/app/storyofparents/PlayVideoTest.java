/*
 * Tests the speech-driven player. PlayVideo asks the recognizer for speech with request code 1000,
 * the matcher turns the heard phrases into a sentence number, and the story's VID_<n>.mp4 plays
 * before it listens again. A phrase that matches nothing plays the folder's first clip, an empty
 * answer shows WarningPopup, a cancelled one returns to the story list, and a story with no clips
 * warns.
 */
package com.app.storyofparents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class PlayVideoTest extends AppTest {
	@Test
	public void matcherPicksTheSentenceWithTheMostSharedWords() {
		NaturalLanguageJNI nlp = new NaturalLanguageJNI();
		// The input joins phrases with ";;" and ends with "@", as the married case shows; 0 means
		// that no sentence matched.
		assertEquals(3, nlp.GetNaturalLanguageResult("I miss you;;;;@"));
		assertEquals(15, nlp.GetNaturalLanguageResult("I am sad;;;;@"));
		assertEquals(17, nlp.GetNaturalLanguageResult("I got married;;I got marry;;@"));
		// Case and the "!" do not stop the match: "I GRADUATED!" still gives 23.
		assertEquals(23, nlp.GetNaturalLanguageResult("I GRADUATED!;;;;@"));
		assertEquals(0, nlp.GetNaturalLanguageResult("xyz;;;;@"));
	}

	/**
	 * Set by the create listener to the shadow of the latest MediaPlayer the activity built.
	 */
	ShadowMediaPlayer player;

	@Test
	public void aStoryWithNoClipsWarnsInsteadOfPlaying() throws Exception {
		folder("nonfree_Kim", 0);
		CheckTitleList list = fromIntro(R.id.Replay, CheckTitleList.class).get();
		PlayVideo play = Robolectric.buildActivity(PlayVideo.class, tap(list, "Kim")).setup().get();
		answer(play, Activity.RESULT_OK, "I miss you");
		assertTrue(ShadowDialog.getLatestDialog() instanceof WarningPopup);
	}

	/** Asks that the recognizer was started and answers it. */
	void answer(PlayVideo play, int resultCode, String... said) {
		IntentForResult asked = shadowOf(play).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		// 1000 is the request code PlayVideo uses, so receiveResult reaches its result handler.
		assertEquals(1000, asked.requestCode);
		// With no phrases the data is null, as when the recognizer returns nothing.
		Intent data = said.length == 0 ? null : new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(said)));
		shadowOf(play).receiveResult(asked.intent, resultCode, data);
	}

	@Test
	public void spokenWordsPlayTheirClipAndListenAgain() throws Exception {
		File kim = folder("nonfree_Kim", 0, "VID_3.mp4", "VID_17.mp4");
		for (File clip : kim.listFiles()) {
			// Registers each path as a 1000 ms clip, because ShadowMediaPlayer rejects a data
			// source it has no MediaInfo for.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new MediaInfo(1000, 0));
		}
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		CheckTitleList list = fromIntro(R.id.Replay, CheckTitleList.class).get();
		PlayVideo play = Robolectric.buildActivity(PlayVideo.class, tap(list, "Kim")).setup().get();

		answer(play, Activity.RESULT_OK, "I miss you");
		assertEquals(DataSource.toDataSource(new File(kim, "VID_3.mp4").getPath()), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// Runs past the 1000 ms clip so playback ends and the next recognizer request exists for
		// answer to find.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		answer(play, Activity.RESULT_OK, "xyz");
		// "xyz" matches nothing (0), so the first file in the folder's listing plays.
		assertEquals(DataSource.toDataSource(kim.listFiles()[0].getPath()), player.getDataSource());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		answer(play, Activity.RESULT_OK);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof WarningPopup && warning.isShowing());
		// After the warning is closed, a new recognizer request is made, and it is answered next.
		warning.findViewById(R.id.warning_bt_ok).performClick();

		answer(play, Activity.RESULT_CANCELED);
		assertEquals(CheckTitleList.class.getName(),
				shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}
}
