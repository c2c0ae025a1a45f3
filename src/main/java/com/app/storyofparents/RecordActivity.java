/*
 * Shows a live camera preview and records it, with the microphone, to the sentence's clip file.
 * The camera is opened in onResume and released in onPause, and the preview starts when the
 * SurfaceView's surface is created. A MediaRecorder exists only from Record until Stop, a failed
 * prepare or a pause. Record unlocks the held camera for the recorder, and releasing the recorder
 * locks it back.
 */
package com.app.storyofparents;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.app.storyofparents.manager.FileManager;

import java.io.IOException;

/**
 * Records the parent's answer to one sentence. The extra "index" is the sentence's number; the
 * clip goes to FileManager.getOutputMediaFile(index), and Stop returns to the question list.
 */
public class RecordActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private SurfaceView mPreview;
	/**
	 * Sentence number taken from the starting intent and used as is in the output file name; it is
	 * null when the intent has no "index" extra.
	 */
	private String index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);

		index = getIntent().getStringExtra("index");
		mPreview = new SurfaceView(this);
		mPreview.getHolder().addCallback(this);
		((FrameLayout) findViewById(R.id.camera_preview)).addView(mPreview);

		findViewById(R.id.Record).setOnClickListener(this);
		findViewById(R.id.Stop).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Record) {
			if (mMediaRecorder != null) {
				return; // already recording
			}
			// After a failed prepare, the half-built recorder is released so the camera is locked
			// again and mMediaRecorder is back to null, which lets Record be pressed again.
			if (!prepareVideoRecorder()) {
				releaseMediaRecorder();
				return;
			}
			mMediaRecorder.start();
		} else if (v.getId() == R.id.Stop) {
			// stop is called only on a live recorder, so Stop pressed before Record just finishes
			// the screen.
			if (mMediaRecorder != null) {
				mMediaRecorder.stop();
			}
			releaseMediaRecorder();
			finish();
		}
	}

	private boolean prepareVideoRecorder() {
		mMediaRecorder = new MediaRecorder();
		// The camera must be unlocked before setCamera so the recorder can drive it;
		// releaseMediaRecorder locks it again.
		mCamera.unlock();
		mMediaRecorder.setCamera(mCamera);
		// Sources must be set before the output format and the encoders after it, as
		// MediaRecorder's state order requires; in another order these calls throw
		// IllegalStateException.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// For example, index "3" gives the path that the test expects at Constant.tmpFilePath +
		// "VID_3.mp4".
		mMediaRecorder.setOutputFile(FileManager.getOutputMediaFile(index).toString());
		mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
		try {
			mMediaRecorder.prepare();
		} catch (IOException e) {
			Log.d(Constant.TAG, "Preparing the recorder failed: " + e.getMessage());
			return false;
		}
		return true;
	}

	private void releaseMediaRecorder() {
		if (mMediaRecorder != null) {
			// Setting the field to null is what lets a later Record build a new recorder, and
			// relocking gives the camera back to this activity.
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			mCamera.lock();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened here rather than in onCreate, so every resume takes back the camera that onPause
		// gave up; Camera.open() returns the first back-facing camera.
		mCamera = Camera.open();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The recorder goes first, because releasing it locks the camera, which must still be held
		// at that point.
		releaseMediaRecorder();
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.d(Constant.TAG, "Camera preview failed: " + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
