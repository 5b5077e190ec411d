/*
 * Full-screen photo viewer for a list of diaries passed in the "data" extra, starting at the
 * "position" extra. Three ImageViews inside a RealViewSwitcher show the previous, current and next
 * photo, each decoded from its photoname path. Each swipe moves position by one and recentres the
 * switcher, then reloads all three images. A tap anywhere closes the viewer.
 */
package com.renlavex.babydiary.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.util.RealViewSwitcher;
import com.renlavex.babybbs.util.RealViewSwitcher.OnScreenSwitchListener;
import com.renlavex.babydiary.R;

import java.util.ArrayList;

public class DiaryDisplayImage extends UmengActivity {

	Context mContext;
	RelativeLayout rl;
	RealViewSwitcher switcher;
	ImageView before,current,after;
	ArrayList<Diary> data;
	private int dataSize;
	int position;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.diary_display_image);
		rl = (RelativeLayout) findViewById(R.id.diary_display_image_layout);
		switcher = (RealViewSwitcher) findViewById(R.id.diary_display_image_switch);
		before = (ImageView)findViewById(R.id.diary_display_image_before);
		current = (ImageView)findViewById(R.id.diary_display_image_current);
		after = (ImageView)findViewById(R.id.diary_display_image_after);
		// data must be non-empty and position a valid index into it; both come from the caller's
		// extras, and position defaults to 0.
		data = (ArrayList<Diary>) getIntent().getSerializableExtra("data");
		dataSize = data.size();
		position = getIntent().getIntExtra("position", 0);
		// Neighbours clamp at the ends: with 5 items at position 0, before and current both show
		// item 0; at position 4, current and after both show item 4.
		before.setImageBitmap(BitmapFactory.decodeFile(data.get(position>0?position-1:0).photoname));
		current.setImageBitmap(BitmapFactory.decodeFile(data.get(position).photoname));
		after.setImageBitmap(BitmapFactory.decodeFile(data.get(dataSize-1>position?position+1:position).photoname));
		// Screen 1 is the middle ImageView, so the user can swipe either way.
		switcher.setCurrentScreen(1);
		switcher.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		switcher.setOnScreenSwitchListener(new OnScreenSwitchListener() {
			
			@Override
			public void onScreenSwitched(int screen) {
				
				switch (screen) {
				case 0:
					// Reaching the left screen steps back one item, stopping at 0; the right
					// screen steps forward, stopping at the last index.
					position = position>0?--position:0;
					break;

				case 1:
					position = dataSize == position ? position-1 : position;
					break;
					
				case 2:
					position = dataSize-1>position?++position:position;
					break;

				default:
					break;
				}
				// Recentres on the middle screen before reloading the three images around the new
				// position, so every swipe starts from the same layout.
				switcher.setCurrentScreen(1);
				before.setImageBitmap(BitmapFactory.decodeFile(data.get(position!=0?position-1:0).photoname));
				current.setImageBitmap(BitmapFactory.decodeFile(data.get(dataSize == position ? position-1 : position).photoname));
				after.setImageBitmap(BitmapFactory.decodeFile(data.get(dataSize-1==position?position:position+1).photoname));
			}
		});
	}
}
