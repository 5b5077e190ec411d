/*
 * Creates or edits a symptom diary entry, saved with type "4", made of a symptom, a temperature,
 * free text and a date. A single popup holds two wheels, and every wheel move is copied straight
 * into the two text views; confirm reads its values from those views. In edit mode the Diary from
 * the "data" extra is updated with flag "1". Otherwise a new Diary is inserted through
 * DiaryAdapter with flag "0", and analytics events are sent. Tapping the date opens DateTimeWheel,
 * and its result replaces the shown date.
 */
package com.renlavex.babydiary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.DateTimeWheel;
import com.renlavex.babybbs.util.DateUtils;
import com.renlavex.babydiary.R;
import com.renlavex.babydiary.adapter.DataAnalysisAdapter;
import com.renlavex.babydiary.utils.HelpTime;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DiaryEditorSymptom extends UmengActivity implements
		View.OnClickListener, OnWheelChangedListener {

	Context mContext;
	private ImageButton diary_symptom_delete, diary_symptom_confirm;
	private TextView diary_symptom_note_time;

	// 弹出popupwindw控件
	private TextView tvSymptom;
	private TextView tvTemperature;
	private PopupWindow pop_clockdialog;
	/**
	 * Content of the popup; initElements looks up the wheels and popup buttons inside it, so
	 * initPopupWindow must run first.
	 */
	private View view;
	private WheelView symptom;
	private WheelView temperature;
	/**
	 * Wheel item texts, indexed by the wheels' current items in onChanged and used to find stored
	 * values in edit mode.
	 */
	private String[] symptoms;
	private String[] temperatures;
	private EditText edSymptomDetail;
	private Button diary_symptom_back;
	private Button diary_symptom_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.diary_symptom_detail);

		diary_symptom_delete = (ImageButton) findViewById(R.id.diary_symptom_delete);
		diary_symptom_confirm = (ImageButton) findViewById(R.id.diary_symptom_confirm);
		diary_symptom_note_time = (TextView) findViewById(R.id.diary_symptom_note_time);
		tvSymptom = (TextView) findViewById(R.id.diary_symptom_01);
		tvTemperature = (TextView) findViewById(R.id.diary_symptom_02);

		edSymptomDetail = (EditText) findViewById(R.id.diary_symptomDetail);

		// A new entry's date defaults to the current time as formatted by HelpTime; edit mode
		// replaces it with the stored date.
		String notetime = HelpTime.getFormateCreatedDate2();
		diary_symptom_note_time.setText(notetime);

		tvSymptom.setOnClickListener(this);
		tvTemperature.setOnClickListener(this);
		diary_symptom_confirm.setOnClickListener(this);
		diary_symptom_note_time.setOnClickListener(this);
		

		// The order matters, because initElements reads the view that initPopupWindow inflates.
		initPopupWindow();
		initElements();
	}

	/**
	 * 设置弹出层popupwindow的一些基本设置
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.diary_symptom_whell, null);
		// The popup spans the width, wraps its height and is focusable (last argument), with an
		// opaque dark grey background.
		pop_clockdialog = new PopupWindow(view,
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		pop_clockdialog.setAnimationStyle(R.style.wheel_anim);
		ColorDrawable dw = new ColorDrawable(0xFF444444);
		pop_clockdialog.setBackgroundDrawable(dw);
		pop_clockdialog.update();
	}

	/**
	 * 设置第一个wheelview和第二个wheelview的一些基本设置
	 */
	private void initElements() {

		symptom = (WheelView) view.findViewById(R.id.my_wheel_symptom);
		temperature = (WheelView) view.findViewById(R.id.my_wheel_temperature);
		diary_symptom_back = (Button) view.findViewById(R.id.diary_symptom_back);
		diary_symptom_finish = (Button) view.findViewById(R.id.diary_symptom_finish);
		diary_symptom_back.setOnClickListener(this);
		diary_symptom_finish.setOnClickListener(this);

		symptoms = new String[] { "新生儿黄疸", "新生儿呕吐", "新生儿便秘", "新生儿腹泻", "鹅口疮",
				"新生儿脐部疾病", "新生儿化脓脑膜炎", "小儿感冒发烧", "小儿肺炎", "小儿支气管炎",
				"小儿哮喘", "小儿湿疹", "中耳炎", "小儿泌尿科疾病", "小儿营养不良", "小儿肥胖症",
				"小儿肠胃炎", "小儿贫血", "矮小症", "佝偻病", "惊厥", "水痘", "手足口病" };
		// The adapter covers all of symptoms, so getCurrentItem() stays a valid index into it in
		// onChanged.
		symptom.setViewAdapter(new DataAnalysisAdapter(this, symptoms, symptoms.length));
		symptom.setCurrentItem(0);
		symptom.addChangingListener(this);
		// Both text views start at item 0, so a new entry already has a symptom and "正常" even if
		// neither wheel is moved.
		tvSymptom.setText(symptoms[0]);

		temperatures = new String[] { "正常", "37.0 ℃", "37.1 ℃", "37.2 ℃", "37.3 ℃", "37.4 ℃",
				"37.5 ℃", "37.6 ℃", "37.7 ℃", "37.8 ℃", "37.9 ℃", "38.0 ℃", "38.1 ℃",
				"38.2 ℃", "38.3 ℃", "38.4 ℃", "38.5 ℃", "38.6 ℃", "38.7 ℃", "38.8 ℃",
				"38.9 ℃", "39.0 ℃", "39.1 ℃", "39.2 ℃", "39.3 ℃", "39.4 ℃", "39.5 ℃",
				"39.6 ℃", "39.7 ℃", "39.8 ℃", "39.9 ℃", "40.0 ℃", "40.1 ℃",
				"40.2 ℃", "40.3 ℃", "40.4 ℃", "40.5 ℃", "40.6 ℃", "40.7 ℃",
				"40.8 ℃", "40.9 ℃", "41.0 ℃" };
		temperature.setViewAdapter(new DataAnalysisAdapter(this, temperatures, temperatures.length));
		temperature.setCurrentItem(0);
		temperature.addChangingListener(this);
		tvTemperature.setText(temperatures[0]);

		// 获取数据库中的数据，当用于修改时
		Bundle bundle = getIntent().getExtras();
		// Without edit mode the note time keeps the current time, and the delete button is hidden
		// but still takes its space in the layout.
		if (bundle != null && bundle.getBoolean("isEdit")) {

			diary_symptom_delete.setVisibility(View.VISIBLE);

			final Diary diary = (Diary) bundle.getSerializable("data");
			edSymptomDetail.setText(diary.diarydetails);
			tvSymptom.setText(diary.symptom);
			tvTemperature.setText(diary.temperature);
			// the wheels start at the stored values ("正常" is not found and stays item 0)
			symptom.setCurrentItem(Arrays.asList(symptoms).indexOf(diary.symptom));
			// Stored temperatures lack the ℃ sign (see onChanged), so " ℃" is appended: a stored
			// "37.5 " trims to "37.5", becomes "37.5 ℃" and selects item 6.
			temperature.setCurrentItem(Arrays.asList(temperatures).indexOf(diary.temperature.trim() + " ℃"));
			diary_symptom_note_time.setText(diary.getDiarydate());
			
			// The delete listener is attached only in edit mode and keeps this Diary's id.
			diary_symptom_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonDialog.deleteDiary(DiaryEditorSymptom.this, diary.id);
					
				}
			});
		} else {
			diary_symptom_delete.setVisibility(View.INVISIBLE);
		}

	}
	
	@Override
	public void onClick(View v) {
		if (v == diary_symptom_note_time) {
			startActivityForResult(new Intent(mContext, DateTimeWheel.class), DateTimeWheel.DATETIMEWHEEL_CODE);
			return;
		}
		
		// Both text views toggle the same popup, since it holds both wheels.
		if (v == tvSymptom || v == tvTemperature) {
			if (pop_clockdialog.isShowing()) {
				pop_clockdialog.dismiss();
			} else {
				pop_clockdialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			return;
		}

		// Back and finish only close the popup; onChanged has already copied each wheel move into
		// the text views, so neither keeps nor undoes a selection.
		if (v == diary_symptom_back) {
			pop_clockdialog.dismiss();
			return;
		}

		if (v == diary_symptom_finish) {
			pop_clockdialog.dismiss();
			return;
		}
		// 处理确定按钮
		if (v == diary_symptom_confirm) {
			
			Bundle bundle = getIntent().getExtras();
			// An edit keeps the Diary from the intent, id included, and saves it through
			// Diary.update; a new entry goes through DiaryAdapter instead.
			if (bundle != null && bundle.getBoolean("isEdit")) {	//用于修改
				Diary diary = (Diary) bundle.getSerializable("data");
				diary.symptom = tvSymptom.getText().toString();
				diary.temperature = tvTemperature.getText().toString();
				diary.diarydetails = edSymptomDetail.getText().toString();
				diary.diarydate = diary_symptom_note_time.getText().toString();
				diary.type = "4";
				diary.flag = "1";
				Diary.update(mContext, diary);

				finish();

			} else {	//用于添加
				
				Diary diary = new Diary();

				diary.symptom = tvSymptom.getText().toString();
				diary.temperature = tvTemperature.getText().toString();
				diary.diarydetails = edSymptomDetail.getText().toString();
				diary.type = "4";
				diary.flag = "0";
				diary.diarydate = diary_symptom_note_time.getText().toString();
				// The adapter is opened for writing, used for one insert, then closed.
				DiaryAdapter da = new DiaryAdapter(this);
				da.openForWrite();
				da.insert(diary);
				da.close();

				long instalTime = DateUtils.getInstallTime(mContext); // 应用安装的时间
				// When the install time is known (-1 means it is not), elapsed milliseconds are
				// turned into days plus one, so a getDaysCount result of 0 on the install day
				// reports day 1.
				if (instalTime != -1) {
					long specialTime = new Date().getTime(); // 此时此刻

					long specialApart = specialTime - instalTime; // 当前时间与安装时间的差值

					long daysSinceInstall = DateUtils
							.getDaysCount(specialApart) + 1; // 当前日期是安装日期的第多少天

					MobclickAgent.onEvent(mContext, "diaryAtOneDay", daysSinceInstall + ""); // 将宝宝成长日记中各个天数进行统计

				}

				// Each new entry is also counted by its type, which is "4" here.
				MobclickAgent.onEvent(mContext, "diaryType", diary.type);
				
				finish();
			}
			
		}
	}

	/**
	 * The temperature text is cut before "℃": "38.2 ℃" has ℃ at index 5, giving "38.2 " with its
	 * trailing space, while "正常" has no ℃ and is kept whole.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Any wheel change rewrites both fields from both wheels, which start at the stored values
		// in edit mode.
		tvSymptom.setText(symptoms[symptom.getCurrentItem()]);
		// 温度去掉℃符号后显示
		tvTemperature.setText(temperatures[temperature.getCurrentItem()].substring(0,
				temperatures[temperature.getCurrentItem()].indexOf("℃") != -1 ? temperatures[temperature
						.getCurrentItem()].indexOf("℃")
						: temperatures[temperature.getCurrentItem()].length()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the date picker's request is handled. A non-cancelled result is expected to carry
		// data with "datetime".
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 从时间选择控件获得时间
			case DateTimeWheel.DATETIMEWHEEL_CODE:
				diary_symptom_note_time.setText(data.getStringExtra("datetime"));
				break;
			default:
				break;
			}
		}
	}
}
