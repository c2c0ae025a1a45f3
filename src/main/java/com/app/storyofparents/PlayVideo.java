/*
 * Runs a loop of speech recognition and video playback. onCreate launches the platform speech
 * recognizer, and onActivityResult joins the recognized phrases into one string and hands it to
 * NaturalLanguageJNI. The returned number picks a video file in the folder named by the
 * "playfolder" extra, and playVideo plays that file on the SurfaceView. When playback completes,
 * the recognizer is launched again. If no file can be played, a WarningPopup appears whose button
 * restarts recognition; cancelling recognition moves to CheckTitleList and closes this screen.
 */
package com.app.storyofparents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PlayVideo extends Activity implements SurfaceHolder.Callback{
	/**
	 * Request code for every recognizer launch; onActivityResult never compares it.
	 */
	private final int GOOGLE_STT = 1000;
	private SurfaceView mPreview;
	private SurfaceHolder mHolder;
	private MediaPlayer mPlayer;
	private Intent recognizerIntent;
	private NaturalLanguageJNI nlp = null;
	private String savedIdx;
	private String savedFolder;
	private String path;
	private Context mContext;
	/**
	 * Kept so the button listener can dismiss the popup that popup() created most recently.
	 */
	private WarningPopup mCustomDialog;
	
	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 팝업창을 닫고 음성인식을 다시 시작합니다.
			mCustomDialog.dismiss();
			startActivityForResult(recognizerIntent, GOOGLE_STT);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_playvideo);
        
        Intent intent = getIntent();
        savedFolder = intent.getStringExtra("playfolder");
        
        // Built once and reused by every launch: here, after the popup button, and after playback
        // completes.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);//암시적 intent 객체 생성
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());//여기에 우리가 음성인식할 packageName을 넣는다.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US"); //음성인식할 언어선택
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Now Speaking."); //음성인식이 이루어지는 창에 띄울 문구
        nlp = new NaturalLanguageJNI();
        
        mPreview = (SurfaceView)findViewById(R.id.surface);    
		mHolder = mPreview.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		startActivityForResult(recognizerIntent, GOOGLE_STT); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String key = RecognizerIntent.EXTRA_RESULTS;
		// RESULT_OK is -1, so this branch runs on success; RESULT_CANCELED (0) goes to the title
		// list, and any positive result code is ignored.
		if(resultCode < 0){ //RESULT_OK == -1
			if(data != null)
			{
				ArrayList<String> mResult = data.getStringArrayListExtra(key); //사용자가 말을 한뒤에 구글에서 분석된 단어들이 string화 되어 ArrayList형태로 저장이 되고 mResult에 들어감.
				// Joins every candidate with ";;" and ends with ";;@": for ["a","b","c"] the loop
				// adds "b;;" then "c" and breaks, giving "a;;b;;c;;@", while a single ["a"] gives
				// "a;;;;@".
				String inputText = mResult.get(0)+";;";
				for(int i = 1; i<mResult.size(); i++){
					inputText += mResult.get(i);
					if(i== mResult.size()-1) break;
						inputText += ";;";
				}
				inputText += ";;";
				inputText += "@";
				
				int result = nlp.GetNaturalLanguageResult(inputText);
				

				Log.e("NaturalLanguage", inputText);
				
				// The number from NaturalLanguageJNI becomes the file index: result 3 with folder
				// "x" gives Downloads/MyCameraApp/x/VID_3.mp4.
				savedIdx = String.valueOf(result);
				File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				                Environment.DIRECTORY_DOWNLOADS),
				                "MyCameraApp/" + savedFolder);
				
				path = mediaStorageDir.getPath() + File.separator + "VID_"+ savedIdx + ".mp4";				
				Log.d("log", "----     " + path );
				
				File file = new File(path);
				
				if (file.exists()) {
					// 파일이 존재합니다
					playVideo();
				} else {
					// 해당 파일이 없으면 폴더의 첫 번째 파일을 재생합니다.
				
					File[] files = mediaStorageDir.listFiles();
					// File.listFiles gives no defined order, so "first" is whatever the file
					// system lists first. With no file to play, the warning popup shows.
					if (files == null || files.length == 0) {
						popup();
						return;
					}
					path = files[0].getPath();

					playVideo();
				}
				
			}
			else
			{
				popup();
			}
		}
		else if (resultCode == RESULT_CANCELED) {
			// Cancelling the recognizer leaves playback and returns to the title list; finish
			// removes this screen from the back stack.
			Intent i = new Intent(this, CheckTitleList.class);
			startActivity(i);
			finish();
		}
	}
	
	void popup() {
        mContext = this;
        //Dialog의 매개변수로 (Context, Style) 형태가 들어갑니다.
        //style에는 android.R.style.Theme_Translucent_NoTitleBar를 넣어줍니다.
        
        mCustomDialog = new WarningPopup(mContext, leftClickListener);
        // 커스텀 다이얼로그를 생성하고 UI 를 정의합니다. 
        mCustomDialog.setContentView(R.layout.warning_popup);
        // 커스텀 다이얼로그를 노출합니다.
        mCustomDialog.show();
	}
	
	MediaPlayer.OnCompletionListener mComplete = new MediaPlayer.OnCompletionListener(){
		@Override
		public void onCompletion(MediaPlayer mp) { //재생이 끝나면 음성인식을 다시 시작.
			startActivityForResult(recognizerIntent, GOOGLE_STT); 
		}
	};
	
	MediaPlayer.OnVideoSizeChangedListener mSizeChange = new MediaPlayer.OnVideoSizeChangedListener(){
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		}
	};
	
	private void playVideo(){
		Log.e("NaturalLanguage", "playVideo");
		// The first call creates the player; a player that has already played must be reset before
		// it can take a new data source.
		if(mPlayer==null)
			mPlayer = new MediaPlayer();
		else
			mPlayer.reset();
	
		try
		{
			mPlayer.setDataSource(path);
			mPlayer.setDisplay(mHolder);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(mComplete);
			mPlayer.setOnVideoSizeChangedListener(mSizeChange);
		}catch(Exception e){
			Toast.makeText(this, "error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		mPlayer.start();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("NaturalLanguage", "surface is created");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player exists only if a video was ever played, since playVideo creates it lazily.
		if(mPlayer!=null)
			mPlayer.release();
	}
}
