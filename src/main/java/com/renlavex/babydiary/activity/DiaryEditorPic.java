/*
 * Shows one photo diary entry passed in under the "data" extra: its text, its date and a 98 by 98
 * thumbnail of its photo. In edit mode, confirm writes the changes back to the stored Diary.
 * Otherwise, confirm returns the text, date and position to the caller. The date comes back from
 * DateTimeWheel, and a new picture comes from PictureFolderActivity; both results arrive in
 * onActivityResult. Delete either asks the caller to drop a newly created entry or removes a
 * stored one by id.
 */
package com.renlavex.babydiary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babyalbum.activity.PictureFolderActivity;
import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.util.Common;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.DPIUtil;
import com.renlavex.babybbs.util.DateTimeWheel;
import com.renlavex.babydiary.R;

public class DiaryEditorPic extends UmengActivity implements View.OnClickListener {

	Context mContext;
	ImageButton ivConfirm;
	ImageView ivPhoto;
	EditText etText;
	ImageButton diary_selectpic_detail_delete;
	TextView datetime;
	/**
	 * Stays null until a picture is chosen in onActivityResult, and only then does confirm replace
	 * the diary's photoname with it.
	 */
	private String filePath;

	/**
	 * Result codes returned to the caller outside edit mode: 1 carries the text, date and
	 * position, and 2 carries only the position of the entry to drop.
	 */
	public static final int DIARY_IMAGE_TEXT_EDITOR = 0x01;
	public static final int DIARY_IMAGE_TEXT_DELETE = 0x02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_list_selectpic_detail);

		mContext = this;

		ivConfirm = (ImageButton) findViewById(R.id.diary_selectpic_detail_confirm);
		ivPhoto = (ImageView) findViewById(R.id.diary_selectpic_detail_tv_photo);
		diary_selectpic_detail_delete = (ImageButton) findViewById(R.id.diary_selectpic_detail_delete);
		etText = (EditText) findViewById(R.id.diary_selectpic_detail_et_text);
		datetime = (TextView) findViewById(R.id.diary_selectpic_detail_tv_date);

		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The caller must supply a Diary under "data"; neither getExtras() nor the cast is
		// checked, so launching without it fails here.
		Diary diary = (Diary) b.getSerializable("data");

		etText.setText(diary.diarydetails);
		etText.setSelection(diary.diarydetails == null ? 0
				: diary.diarydetails.length());
		// Only the first 10 characters of the stored date are shown, so a 16-character date-time
		// string is cut to its date part, while a shorter string is shown whole.
		datetime.setText(diary.diarydate.toString()
				.length() > 10 ? diary.diarydate.toString()
				.substring(0, 10) : diary.diarydate
				.toString());
		// The full image at photoname is decoded, then scaled and cropped to 98 by 98, and
		// OPTIONS_RECYCLE_INPUT lets the thumbnail call recycle the full-size bitmap.
		ivPhoto
				.setImageBitmap(ThumbnailUtils
						.extractThumbnail(
								BitmapFactory.decodeFile(diary.photoname), 98,
								98,
								ThumbnailUtils.OPTIONS_RECYCLE_INPUT));

		ivConfirm.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		diary_selectpic_detail_delete.setOnClickListener(this);
		etText.setOnClickListener(this);
		datetime.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 从时间选择控件获得时间
			case DateTimeWheel.DATETIMEWHEEL_CODE:
				datetime.setText(data.getStringExtra("datetime"));
				break;
			default:
				break;
			}
			// This second switch tests resultCode, not requestCode, so any result with code 1 is
			// treated as an album pick, and a date picker result passes through both switches.
			switch (resultCode) {
			// 从相册选择图片
			case 1:
				if (data != null) {
					String[] imageListPath = data
							.getStringArrayExtra("imageListPath");
					// The first selected picture is copied into a new diary photo file, then
					// decoded, rotated, cropped and squared, and written back over the same file
					// so filePath names the processed image.
					filePath = Common.createDiaryPhotoFileName();
					DPIUtil.savaBitmapFile(imageListPath[0], filePath);
					Bitmap bm = BitmapFactory.decodeFile(filePath);
				
					bm = DPIUtil.ImageCrop(DPIUtil.getImageRotate(filePath, bm));
					bm = DPIUtil.getDrawSquare(this, bm);
					
					DPIUtil.saveBitmap2file(bm, filePath);
					ivPhoto.setImageBitmap(bm);
				} 
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		Bundle b;
		switch (v.getId()) {
		case R.id.diary_selectpic_detail_delete:
			b = getIntent().getExtras();
			// A newly created entry is removed by the caller using the returned position, while a
			// stored entry is deleted by id through the dialog.
			if (b.getBoolean("isCreate")) {
				i = new Intent();
				i.putExtra("position", b.getInt("position"));
				setResult(DIARY_IMAGE_TEXT_DELETE, i);
				finish();
			} else {

				Diary diary = (Diary) b.getSerializable("data");

				CommonDialog.deleteDiary(this, diary.id);

			}
			break;
		case R.id.diary_selectpic_detail_confirm:
			b = getIntent().getExtras();
			if (b.getBoolean("isEdit")) {
				Diary diary = (Diary) b.getSerializable("data");

				diary.diarydate = datetime.getText().toString();
				diary.diarydetails = etText.getText().toString();
				if (filePath != null && !filePath.equals(""))
					diary.photoname = filePath;
				// Type "1" and flag "1" are written on every edit save, whereas the photo path
				// changes only if a new picture was picked.
				diary.type = "1";
				diary.flag = "1";

				Diary.update(mContext, diary);
				finish();

			} else {
				// Nothing is stored here outside edit mode; the text, shown date and position go
				// back to the caller.
				i = new Intent();
				i.putExtra("content", etText.getText().toString());
				i.putExtra("datetime", datetime.getText().toString());
				i.putExtra("position", b.getInt("position"));
				setResult(DIARY_IMAGE_TEXT_EDITOR, i);
				finish();
			}
			break;
		case R.id.diary_selectpic_detail_tv_photo:
			b = getIntent().getExtras();
			// The album opens only in edit mode, and request code 1 pairs with the resultCode 1
			// branch in onActivityResult.
			if (b.getBoolean("isEdit")) {
				Toast.makeText(mContext, "正在打开相册，请稍候", Toast.LENGTH_LONG)
						.show();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						startActivityForResult(new Intent(mContext,
								PictureFolderActivity.class), 1);

					}
				});
			}
			break;
		case R.id.diary_selectpic_detail_tv_date:
			startActivityForResult(new Intent(mContext, DateTimeWheel.class), DateTimeWheel.DATETIMEWHEEL_CODE);
			break;
		default:
			break;
		}

	}
}
