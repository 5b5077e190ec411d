/*
 * Plays diary photos as a full-screen slideshow with looping background music. onCreate loads the
 * diaries from DiaryAdapter, shows a toast and closes when there are none, and otherwise asks
 * whether to sort them by date ascending or descending. Either choice starts the music, sets up
 * the image switcher and schedules a Timer that fires at once and then every 5 seconds. Each tick
 * posts message 1 to handler, which runs on the UI thread and shows the next photo with a random
 * zoom or pan and a sliding caption. A touch stops the music and closes the screen, and onDestroy
 * releases the player and cancels the timer.
 */
package com.renlavex.babydiary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.util.Logger;
import com.renlavex.babydiary.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class DiaryPlay extends UmengActivity implements MediaPlayer.OnCompletionListener {

	private MediaPlayer mediaPlayer;
	private ImageSwitcher img;
	private TextView caption;
	
	private float displayWidth,displayHeight;
	private Animation rotate, scale, in_left_to_right, in_right_to_left;
	private Animation in_right_to_left_tt, in_left_to_right_tt;
	private int[] animStyle = { R.anim.imageviw_scale, R.anim.in_left_to_right,
			R.anim.in_right_to_left, R.anim.imageview_rotate, };
	/**
	 * Index of the next diary to show; it is wrapped modulo idLenth on each tick.
	 */
	private int mCurrentPhotoIndex = 0;

	private ArrayList<Diary> diaryList;
	
	/**
	 * Fixed at load time; the list is only sorted afterwards, never resized.
	 */
	int idLenth = 0;
	Timer timer = new Timer();
	Context mContext;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		mContext = this;
		DiaryAdapter dia = new DiaryAdapter(this);
		dia.openForWrite();
		diaryList = dia.getDiaryIDList();
		dia.close();
		idLenth = diaryList.size();
		// With no diaries, no layout or dialog is shown and the activity closes at once.
		if(idLenth<=0){
			Toast.makeText(mContext, "没有带图片的日记可以播放哟~您可以新建多个图文日记后再试试~", Toast.LENGTH_LONG).show();
			finish();
		}else{
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.diary_play_activity);
		new AlertDialog.Builder(this).setTitle("播放日记").setMessage("成长：从出生到现在播放日记。回顾：从现在到出生播放日记。")
	        .setPositiveButton("成长", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	            	// The two buttons differ only in sort order; both then run the same three
	            	// startup steps.
	            	Collections.sort(diaryList, Diary.SORT_BY_DATE_ASC);
	            	for(Diary d:diaryList){
	            		Logger.d("d:"+d);
	            	}
	            	imageLoad();
	    			imageLoaded();
	    			// The first tick runs at once, then every 5000 ms on the timer's own thread.
	    			timer.schedule(task, 0, 5 * 1000);
	            }
	    })
	        .setNegativeButton("回顾", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	Collections.sort(diaryList, Diary.SORT_BY_DATE_DESC);
	            	imageLoad();
	    			imageLoaded();
	    			timer.schedule(task, 0, 5 * 1000);
	            }
	    }).show();
		}
		
	}
	/**
	 * Leaves every diarydetails non-null so the caption always gets a string.
	 */
	public void imageLoad() {
		for(int i= 0; i<idLenth; i++){
			if (diaryList.get(i).diarydetails != null && !diaryList.get(i).diarydetails.equals("")) {
				diaryList.get(i).diarydetails = diaryList.get(i).diarydetails;
			} else {
				diaryList.get(i).diarydetails = "" ;
			}
		}
	}

	public void imageLoaded() {
		
		startMusic();
		caption = (TextView) findViewById(R.id.diary_play_t1);
		img = (ImageSwitcher) findViewById(R.id.imview01);
		DisplayMetrics dm = new DisplayMetrics();  
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Raw display size in pixels, used later to fit each photo to the screen height.
		displayWidth = defaultDisplay.getWidth();
		displayHeight = defaultDisplay.getHeight();
		in_right_to_left_tt = AnimationUtils.loadAnimation(mContext,R.anim.in_right_to_left_tt);
		in_left_to_right_tt = AnimationUtils.loadAnimation(mContext,R.anim.in_left_to_right_tt);
		
		// The switcher needs a factory before handler calls setImageDrawable on it.
		img.setFactory(new ImageViewFactory(this));

	}

	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	//控制动画播放时间 
	TimerTask task = new TimerTask() {
		public void run() {
			// Builds a fresh message so each tick queues its own message.
			if (idLenth > 0) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	};

	// == 命令更新UI
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Wraps the index and avoids dividing by zero; with 3 diaries, index 4 becomes 1.
				mCurrentPhotoIndex = mCurrentPhotoIndex% (idLenth == 0 ? 1: idLenth);
				Logger.d("diaryList:"+diaryList.size());
				Logger.d("mCurrentPhotoIndex:"+mCurrentPhotoIndex);
				Logger.d("diaryList.get(mCurrentPhotoIndex).photoname:"+diaryList.get(mCurrentPhotoIndex).photoname);
				Bitmap bitmap = BitmapFactory.decodeFile(diaryList.get(mCurrentPhotoIndex).photoname);
				// A photo that can't be decoded is skipped; this tick shows nothing new and the
				// next tick tries the following diary.
				if(bitmap==null){
					mCurrentPhotoIndex++;
					break;
				}
				Logger.d("bitmap!=null");
				Animation mAnimation;
				
				double random= Math.random();
				//缩放
				float w = bitmap.getWidth(),h = bitmap.getHeight();
				// For example, on an 800-pixel-high screen a 600x600 photo gives wh = 1.333, and
				// with a 480-pixel width bwh = 1.333 * 600 / 480 = 1.667.
				float wh = displayHeight/h;
				float bwh= wh*w/displayWidth;
				// Four equal ranges of the random number pick zoom in, zoom out, pan from the
				// right or pan from the left.
				if(random<=0.25){
					mAnimation = getZoomScale(true ,bwh);
				}else if(random<=0.5){
					mAnimation = getZoomScale(false ,bwh);
				}else if(random<=0.75){
					mAnimation = getTranslate(true ,bwh,w);
				}else{
					mAnimation = getTranslate(false ,bwh,w);
				}
				
				img.setAnimationCacheEnabled(false);
				img.setAnimation(mAnimation);
				Drawable drawable = convertBitmap2Drawable(bitmap);
				img.setImageDrawable(drawable);
				
				caption.setText(diaryList.get(mCurrentPhotoIndex).diarydetails);
				// Even and odd indexes alternate the caption background and slide direction.
				if (mCurrentPhotoIndex % 2 == 0) {
					caption.setVisibility(View.VISIBLE);
					caption.setBackgroundResource(R.drawable.diary_left_to_right);
					caption.startAnimation(in_right_to_left_tt);
				} else {
					caption.setVisibility(View.VISIBLE);
					caption.setBackgroundResource(R.drawable.diary_right_to_left);
					caption.startAnimation(in_left_to_right_tt);
				}
				Logger.d("idLenth:"+idLenth);
				// Compares the old index and then advances it; the modulo at the top also keeps
				// the index in range.
				if (mCurrentPhotoIndex++ > idLenth) {
					mCurrentPhotoIndex = 0;
				}
				break;
			}
			super.handleMessage(msg);
		}
		// Pans on x from plus or minus 10% of the bitmap width (60 px for w = 600) to 1 px, with a
		// constant bwh scale around the centre over the 5-second tick.
		public AnimationSet getTranslate(boolean isLeftToRight ,float bwh,float w){
			TranslateAnimation ta ;
			if(isLeftToRight){
				ta  = new TranslateAnimation(0.1f*w,1,1,1);
			}else{
				ta  = new TranslateAnimation(-(0.1f*w),1,1,1);
			}
			AnimationSet mAnimationSet = new AnimationSet(false); 
			mAnimationSet.addAnimation(ta);
			mAnimationSet.setFillAfter(true);
			ScaleAnimation sa = new ScaleAnimation(1f *bwh,bwh,1f*bwh,bwh,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			mAnimationSet.addAnimation(sa);
			mAnimationSet.setDuration(5000); 
			return mAnimationSet;
		
		}
		// Scales between bwh and 1.1 times bwh around the centre over 5 seconds, growing for zoom
		// in and shrinking for zoom out.
		public ScaleAnimation getZoomScale(boolean isZoomIn ,float bwh){
			ScaleAnimation sa;
			if(isZoomIn){
				sa = new ScaleAnimation(1f*bwh,bwh*1.1f,1f*bwh,bwh*1.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			}else{
				sa = new ScaleAnimation(1.1f*bwh,1f*bwh,1.1f*bwh,1f*bwh,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			}
			sa.setDuration(5000);
			return sa;
		}
	};

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch stops the music and closes the slideshow.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		}
		finish();
		return super.onTouchEvent(event);
	}

	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// Stops further ticks and the timer's thread, so no message reaches views of a destroyed
		// activity.
		timer.cancel();
		finish();
	};

	private void startMusic() {
		// The player is stopped and then prepared again before start, because a stopped
		// MediaPlayer must be prepared before it can play.
		mediaPlayer = MediaPlayer.create(this, R.raw.ladysleep);
		mediaPlayer.setOnCompletionListener(this);
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		}
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();

	}

	/**
	 * Prepares and starts again when the track ends, so the music loops.
	 */
	public void onCompletion(MediaPlayer mediaplayer) {
		try {
			mediaplayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaplayer.start();

	}

}
