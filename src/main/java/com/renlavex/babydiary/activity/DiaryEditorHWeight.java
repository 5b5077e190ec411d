/*
 * Creates or edits a height-and-weight diary entry. Tapping either value opens a popup with two
 * wheels, and each wheel move rewrites both value texts. On confirm, the texts are parsed back
 * into a Diary, which is either updated (edit mode) or inserted, with usage events logged. Tapping
 * the date starts DateTimeWheel, and onActivityResult writes the returned date back. Call order in
 * onCreate matters: init finds the text views that initElements fills, and initPopupWindow
 * inflates the view that initElements searches.
 */
package com.renlavex.babydiary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.DateTimeWheel;
import com.renlavex.babybbs.util.DateUtils;
import com.renlavex.babybbs.util.Logger;
import com.renlavex.babydiary.R;
import com.renlavex.babydiary.adapter.DataAnalysisAdapter;
import com.renlavex.babydiary.utils.HelpTime;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DiaryEditorHWeight extends UmengActivity implements
		OnClickListener, OnWheelChangedListener {
	private TextView diary_hw_detail_top;
	private PopupWindow pop_clockdialog;
	private TextView diary_tv_height, diary_tv_weight;
	private ImageButton diary_height_weight_delete;
	private String weights[];
	private String heights[];
	private WheelView wheelHeight, wheelWeight;
	private Button diary_height_weight_back, diary_height_weight_finish;
	private TextView diary_height_weight_note_time;
	private ImageButton diary_height_weight_confirm;

	View view ;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.diary_height_weight_detail);

		init();
		initPopupWindow();
		initElements();
		setListener();
	}

	private void init() {
		diary_height_weight_delete = (ImageButton) findViewById(R.id.diary_height_weight_delete);
		diary_height_weight_confirm = (ImageButton) findViewById(R.id.diary_height_weight_confirm);
		diary_hw_detail_top = (TextView) findViewById(R.id.diary_hw_detail_top);
		diary_tv_height = (TextView) findViewById(R.id.diary_height);
		diary_tv_weight = (TextView) findViewById(R.id.diary_weight);
		diary_height_weight_note_time = (TextView) findViewById(R.id.diary_height_weight_note_time);
		// The date text starts from HelpTime's formatted date; an edited diary's date or a
		// DateTimeWheel result may replace it.
		diary_height_weight_note_time
				.setText(HelpTime.getFormateCreatedDate2());
	}

	/**
	 * The wheels and their buttons live in this inflated view, not in the activity layout, so
	 * initElements must run after this to find them.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.diary_height_weight_whell,
				null);

		int width = LayoutParams.FILL_PARENT;
		int height = LayoutParams.WRAP_CONTENT;

		pop_clockdialog = new PopupWindow(view, width, height, true);
		pop_clockdialog.setAnimationStyle(R.style.wheel_anim);
		ColorDrawable dw = new ColorDrawable(Color.DKGRAY);
		pop_clockdialog.setBackgroundDrawable(dw);
		pop_clockdialog.update();
	}

	private void initElements() {
		wheelHeight = (WheelView) view.findViewById(R.id.my_wheel_height);
		wheelWeight = (WheelView) view.findViewById(R.id.my_wheel_weight);
		diary_height_weight_back = (Button) view
				.findViewById(R.id.diary_height_weight_back);
		diary_height_weight_finish = (Button) view
				.findViewById(R.id.diary_height_weight_finish);
		// Each index encodes a value in tenths: weights[a*10+b] is "a.b KG", covering 0.0 to 99.9
		// in 1000 entries, and heights add 40, covering 40.0 to 159.9 CM in 1200 entries. Index
		// 523 is "52.3 KG" and "92.3 CM".
		weights = new String[100 * 10];
		heights = new String[120 * 10];
		for (int a = 0; a < 100; a++) {
			for (int b = 0; b < 10; b++) {
				weights[a * 10 + b] = a + "." + b + " KG";
			}
		}
		for (int a = 0; a < 120; a++) {
			for (int b = 0; b < 10; b++) {
				heights[a * 10 + b] = (a + 40) + "." + b + " CM";
			}
		}

		wheelHeight.setViewAdapter(new DataAnalysisAdapter(this, heights,
				heights.length));
		wheelHeight.setCurrentItem(0);
		wheelHeight.addChangingListener(this);
		// Dropping the last two characters leaves a trailing space after the number; confirm's
		// trim() removes it when saving.
		diary_tv_height.setText("身高：" + heights[0].substring(0, heights[0].length()-2));

		wheelWeight.setViewAdapter(new DataAnalysisAdapter(this, weights,
				weights.length));
		wheelWeight.setCurrentItem(0);
		wheelWeight.addChangingListener(this);
		diary_tv_weight.setText("体重：" + weights[0].substring(0, weights[0].length()-2));

		Bundle bundle = getIntent().getExtras();
		// In edit mode the Diary passed as "data" fills the texts, the wheels and the date, and
		// the delete button becomes visible.
		if (bundle != null && bundle.getBoolean("isEdit")) {
            diary_hw_detail_top.setText("更新日记");
            final Diary diary = (Diary) bundle.getSerializable("data");
            setHWText(diary);
            diary_height_weight_note_time.setText(diary.getDiarydate());
            diary_height_weight_delete.setVisibility(View.VISIBLE);
            diary_height_weight_delete.setOnClickListener(this);
            // Delete passes this diary's id to CommonDialog.deleteDiary.
            diary_height_weight_delete.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    CommonDialog.deleteDiary(DiaryEditorHWeight.this, diary.id);
                }
            });
            
        } else {
            diary_hw_detail_top.setText("新建日记");
            diary_height_weight_delete.setVisibility(View.INVISIBLE);
            // A new entry starts from the first record getDiaryHWs returns, if there is one, so
            // the wheels open at its values rather than at their minimums.
            DiaryAdapter da = new DiaryAdapter(mContext);
            da.openForWrite();
            Diary[] diarys = da.getDiaryHWs();
            da.close();
            if (diarys != null && diarys.length > 0) {
                Diary diary = diarys[0];
                Logger.d("diary:"+diary);
                setHWText(diary);
            }
            
        }
	}
	
	/**
	 * Turns the stored strings back into wheel indexes, keeping one decimal digit. Height "75.5"
	 * gives "75" + "5" = 755, minus 400 is index 355, which is "75.5 CM". Weight "8" has no dot,
	 * so decimal "0" makes index 80, which is "8.0 KG". A second digit is dropped, so "8.25" maps
	 * to 8.2.
	 */
	private void setHWText(Diary diary){
        diary_tv_height.setText("身高：" + diary.height);
        // split takes a regex, so the dot is escaped to match a literal point.
        String[] heightSplit = diary.height.split("\\.");
        String[] weightSplit = diary.weight.split("\\.");
        String heightDecimal = "0";
        String weightDecimal = "0";
        if (heightSplit.length > 1) {
            heightDecimal = heightSplit[1].substring(0, 1);
        }
        if (weightSplit.length > 1) {
            weightDecimal = weightSplit[1].substring(0, 1);
        }
        // wheel index is the value in tenths; heights start at 40.0
        wheelHeight
                .setCurrentItem(Integer.parseInt(heightSplit[0]
                        + heightDecimal) - 400);
        diary_tv_weight.setText("体重：" + diary.weight);
        wheelWeight.setCurrentItem(Integer.parseInt(weightSplit[0]
                + weightDecimal));        
	}

	private void setListener() {
		diary_tv_height.setOnClickListener(this);
		diary_tv_weight.setOnClickListener(this);
		diary_height_weight_back.setOnClickListener(this);
		diary_height_weight_finish.setOnClickListener(this);
		diary_height_weight_confirm.setOnClickListener(this);
		diary_height_weight_note_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping either value toggles the wheel popup, shown at the bottom of the window.
		if (v == diary_tv_height || v == diary_tv_weight) {
			if (pop_clockdialog.isShowing()) {
				pop_clockdialog.dismiss();
			} else {
				pop_clockdialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		}

		// Back and finish only close the popup; onChanged has already written the wheel values
		// into the texts on each move, so the texts keep them either way.
		if (v == diary_height_weight_back) {
			pop_clockdialog.dismiss();
		}

		if (v == diary_height_weight_finish) {
			pop_clockdialog.dismiss();
		}

		if (v == diary_height_weight_note_time) {
			Intent intent = new Intent(mContext, DateTimeWheel.class);
			startActivityForResult(intent, DateTimeWheel.DATETIMEWHEEL_CODE);
		}

		// Confirm reads the values from the texts, not the wheels: substring(3) drops the
		// three-character label "身高：" or "体重：", and trim() removes padding.
		if (v == diary_height_weight_confirm) {
			Bundle bundle = getIntent().getExtras();
			// Edit mode updates the passed Diary with flag "1". Otherwise a new Diary is inserted
			// with flag "0". Both paths set type "3".
			if (bundle != null && bundle.getBoolean("isEdit")) {
				Diary diary = (Diary) bundle.getSerializable("data");
				diary.height = diary_tv_height.getText().toString()
						.substring(3, diary_tv_height.getText().length())
						.trim();
				diary.weight = diary_tv_weight.getText().toString()
						.substring(3, diary_tv_weight.getText().length())
						.trim();
				diary.diarydate = diary_height_weight_note_time.getText()
						.toString();
				diary.type = "3";
				diary.flag = "1";
				Diary.update(mContext, diary);
				this.finish();
			} else {
				Diary diary = new Diary();
				diary.height = diary_tv_height.getText().toString()
						.substring(3, diary_tv_height.getText().length())
						.trim();
				diary.weight = diary_tv_weight.getText().toString()
						.substring(3, diary_tv_weight.getText().length())
						.trim();
				diary.diarydate = diary_height_weight_note_time.getText()
						.toString();
				diary.type = "3";
				diary.flag = "0";
				DiaryAdapter da = new DiaryAdapter(this);
				da.openForWrite();
				da.insert(diary);
				da.close();
				// The install-day event is skipped when getInstallTime returns -1. Otherwise it
				// reports getDaysCount of the time since install, plus one, as a string.
				long instalTime = DateUtils.getInstallTime(mContext);
				if (instalTime != -1) {
					MobclickAgent
							.onEvent(
									mContext,
									"diaryAtOneDay",
									DateUtils
											.getDaysCount(new Date()
													.getTime()
													- instalTime) + 1 + "");
				}
				MobclickAgent.onEvent(mContext, "diaryType", diary.type);
				this.finish();
			}

		}

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads both wheels whatever moved, so each change refreshes both texts. The unit suffix
		// is cut at its index, and a label without it is shown whole.
		String tmpWeight = weights[wheelWeight.getCurrentItem()];
		String tmpHeight = heights[wheelHeight.getCurrentItem()];
		int tmpWeightIndex = tmpWeight.indexOf(" KG");
		int tmpHeightIndex = tmpHeight.indexOf(" CM");
		diary_tv_weight.setText("体重："
				+ (tmpWeightIndex == -1 ? tmpWeight : tmpWeight.substring(0,
						tmpWeightIndex)));
		diary_tv_height.setText("身高："
				+ (tmpHeightIndex == -1 ? tmpHeight : tmpHeight.substring(0,
						tmpHeightIndex)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is accepted. DateTimeWheel returns
		// DATETIMEWHEEL_CODE from both of its buttons.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case DateTimeWheel.DATETIMEWHEEL_CODE:
				// The returned "yyyy/MM/dd" text replaces the shown date, which confirm later
				// stores as diarydate.
				diary_height_weight_note_time.setText(data
						.getStringExtra("datetime"));
				break;
			}
		}
	}
}
