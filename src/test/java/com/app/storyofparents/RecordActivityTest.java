/*
 * Opens RecordActivity from the question list's third row and runs one Record and Stop cycle. It
 * reads the private recorder field to check the output file, state and audio source, then checks
 * that Stop releases the recorder and finishes the screen.
 */
package com.app.storyofparents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

public class RecordActivityTest extends AppTest {
	@Test
	public void recordThenStopRecordsTheSentencesClipAndGoesBack() {
		MainActivity main = fromIntro(R.id.Record, MainActivity.class).get();
		Intent third = tap(main, "3. I miss you.");
		RecordActivity record = Robolectric.buildActivity(RecordActivity.class, third).setup().get();

		record.findViewById(R.id.Record).performClick();
		// Read right after Record, because Stop sets this field to null; the shadow kept below
		// still reports the released state.
		MediaRecorder recorder = ReflectionHelpers.getField(record, "mMediaRecorder");
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(Constant.tmpFilePath + "VID_3.mp4", shadow.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertEquals(MediaRecorder.AudioSource.CAMCORDER, shadow.getAudioSource());

		record.findViewById(R.id.Stop).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertTrue(record.isFinishing());
	}
}
