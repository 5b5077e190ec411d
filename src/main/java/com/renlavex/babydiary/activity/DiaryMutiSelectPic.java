/*
 * Turns a batch of picked images into new diary entries. The image paths come from intent extras.
 * A worker thread copies and processes each image and sends one progress message per image to
 * mhandler. A final message then attaches the list adapter and closes the dialog. Each row opens
 * DiaryEditorPic for a result, and those results edit or remove rows in the shared static
 * diaryList. The confirm button writes the rows to the database through DiaryAdapter.
 */
package com.renlavex.babydiary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babybbs.util.Common;
import com.renlavex.babybbs.util.DPIUtil;
import com.renlavex.babybbs.util.Logger;
import com.renlavex.babydiary.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryMutiSelectPic extends UmengActivity implements View.OnClickListener{

	ImageView ibConfirm;
	private ImageButton diary_many_delete;
	private ListView list;
	private Context mContext;
	/**
	 * Static list read by both the activity and the adapter; each map holds "datetime", usually
	 * "pic", and "content" once edited; the worker thread replaces it whole.
	 */
	public static List<Map<String, String>> diaryList = new ArrayList<Map<String, String>>();
	private DiaryListSelectPicAdapter adapter;
	String pic_ids[];
	String pic_Paths[];
	/**
	 * Message codes for mhandler: LOAD_PROGRESS is sent once per image and LOADED_IMAGE once at
	 * the end.
	 */
	final int LOADED_IMAGE = 0;
	final int LOAD_PROGRESS = 1;
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_list_selectpic);
		initView();
		setListener();
		// Set before importImage because the progress dialog is built with mContext.
		mContext = this;
		importImage();
	}
	public void importImage(){
		Intent intent = getIntent();
		pic_ids = intent.getExtras().getStringArray("pictureListId");
	    pic_Paths = intent.getExtras().getStringArray("pictureListPath");
	    
	    pd = new ProgressDialog(mContext);
	    pd.setTitle("图片导入");
	    pd.setMessage("正在处理并导入图片，请稍后");
	    // Not cancelable, so the user waits until LOADED_IMAGE dismisses the dialog.
	    pd.setCancelable(false);
	    pd.setCanceledOnTouchOutside(false);
	    // The bar's maximum is the path count, so with 3 paths the bar is full after the 3
	    // progress messages.
	    pd.setMax(pic_Paths.length);
	    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    pd.show();
	    new Thread(new Runnable() {
			public void run() {
				// The list is only assigned here, and the adapter is created after LOADED_IMAGE,
				// so the ListView never reads it mid-import.
				diaryList = initValue(pic_Paths);
				mhandler.sendMessage(mhandler.obtainMessage(LOADED_IMAGE));
			}}).start();
	}
	private void initView() {
		ibConfirm = (ImageView) findViewById(R.id.diary_selectpic_confirm);
		list = (ListView) findViewById(R.id.diary_selectpic_list);
	}
	private void setListener() {
		ibConfirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each row becomes a Diary of type "1"; empty content is stored as "", and a missing
		// datetime is replaced by the current date and time.
		if (v == ibConfirm) {
			int diarySize = diaryList.size();
			Logger.d("diarySize:"+diarySize);

			for (int i = 0; i < diarySize; i++) {
				Diary diary = new Diary();
				if (diaryList.get(i).get("content") != null
						&& !diaryList.get(i).get("content").equals("")) {
					diary.diarydetails = diaryList.get(i).get("content")
							.toString();
				} else {
					diary.diarydetails = "";
				}
				
				diary.photoname = diaryList.get(i).get("pic");
				diary.type = "1";
				if (diaryList.get(i).get("datetime") != null
						&& !diaryList.get(i).get("datetime").equals("")) {
					diary.diarydate = diaryList.get(i).get("datetime");
				} else {
					diary.diarydate = Common.getDateAndTime();
				}
				// A new DiaryAdapter is opened for write, used for one insert and closed again for
				// each row.
				DiaryAdapter da = new DiaryAdapter(this);
				da.openForWrite();
				da.insert(diary);
				da.close();
				
				long instalTime = com.renlavex.babybbs.util.DateUtils.getInstallTime(mContext);
				// -1 means no install time; otherwise the event value is getDaysCount of the
				// milliseconds since install, plus one.
				if(instalTime!=-1){
					MobclickAgent.onEvent(mContext, "diaryAtOneDay", ""+(com.renlavex.babybbs.util.DateUtils.getDaysCount(new Date().getTime()-instalTime)+1));
				}
				MobclickAgent.onEvent(mContext, "diaryType", diary.type);
				finish();
			}
		}

	}
	// prepare list content and initial values
	public List<Map<String, String>> initValue(String[] pic_Paths) {
		List<Map<String, String>> initlist = new ArrayList<Map<String, String>>();
		// Taken once, so every imported row starts with the same datetime.
		String diarydate = Common.getDateAndTime();

		for (int i = 0; i < pic_Paths.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// A failure inside the try is caught, and the map is still added with only "datetime",
			// so rows stay in step with the paths.
			try {

				map.put("datetime", diarydate);
				//判断该图片是否为空，不为空则直接存储
				if(pic_Paths[i]!=null){
					// The image is copied to a new diary photo file, then decoded, rotated by
					// getImageRotate, cropped, squared and written back over the same file before
					// the bitmap is recycled.
					String filePath=Common.createDiaryPhotoFileName();
					DPIUtil.savaBitmapFile(pic_Paths[i],filePath);
					Bitmap bm=BitmapFactory.decodeFile(filePath);
					bm=DPIUtil.ImageCrop(DPIUtil.getImageRotate(filePath, bm));
					bm =DPIUtil.getDrawSquare(DiaryMutiSelectPic.this, bm);
					DPIUtil.saveBitmap2file(bm, filePath);
					bm.recycle();
					map.put("pic", filePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			initlist.add(map);
			// Sent for every path, including failed or null ones, so the count matches the dialog
			// maximum.
			mhandler.sendMessage(mhandler.obtainMessage(LOAD_PROGRESS));
		}

		return initlist;

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle b = null;
		// The result code, not the request code, picks the case; "position" is the row index the
		// adapter passed to the editor.
		switch (resultCode) {
		case DiaryEditorPic.DIARY_IMAGE_TEXT_EDITOR:
			b = data.getExtras();
			String content = b.getString("content");
			String datetime = b.getString("datetime");
			int position = data.getExtras().getInt("position");
			// Editor results overwrite that row's text and date in place.
			diaryList.get(position).put("content", content);
			diaryList.get(position).put("datetime", datetime);
			adapter.notifyDataSetChanged();
			break;
		case DiaryEditorPic.DIARY_IMAGE_TEXT_DELETE:
			int p = data.getExtras().getInt("position");
			// Rows after p shift down by one; invalidating makes the list rebuild its views, so
			// listeners are bound again with the new positions.
			diaryList.remove(p);
			adapter.notifyDataSetInvalidated();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Reads the static diaryList directly, so edits to it appear after a notify call.
	 */
	class DiaryListSelectPicAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局
		/**
		 * Request code for the editor; onActivityResult ignores it and switches on the result
		 * code.
		 */
		public final static int START_DIARY_IMAGE_TEXT_EDITOR = 0;
		private Activity activity;
		public DiaryListSelectPicAdapter(Activity activity) {
			super();
			this.inflater = LayoutInflater.from(activity);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return diaryList.size();
		}

		@Override
		public Object getItem(int position) {
			return diaryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row layout is inflated only when no view is recycled; otherwise the holder
			// cached in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.diary_list_selectpic_item, null);
				holder.diary_many_pic = (ImageView) convertView.findViewById(R.id.diary_selectpic_tv_photo);
				holder.diary_many_notetime = (TextView) convertView.findViewById(R.id.diary_selectpic_tv_date);
				holder.diary_many_text_input = (TextView) convertView.findViewById(R.id.diary_selectpic_tv_paper);
				holder.rl = (RelativeLayout) convertView.findViewById(R.id.diary_list_selectpic_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The photo file is decoded again on each bind.
			holder.diary_many_pic.setImageBitmap(BitmapFactory.decodeFile(diaryList.get(position).get("pic")));
			// Shows at most the first 10 characters of the datetime; for example, a 19-character
			// value shows its first 10.
			holder.diary_many_notetime.setText(diaryList.get(position).get("datetime").toString().length() > 10 ? diaryList.get(position).get("datetime").toString().substring(0, 10) : diaryList.get(position).get("datetime").toString());
			if (diaryList.get(position).get("content") != null) {
				holder.diary_many_text_input.setText(diaryList.get(position).get("content").toString());
			} else {
				holder.diary_many_text_input.setText("");
			}

			String datetime = Common.getDateAndTime();
			// Overrides the label set above: it shows the full datetime when the row has non-empty
			// content, and otherwise today's date cut to 10 characters.
			holder.diary_many_notetime.setText(diaryList.get(position).get("content") != null
					&& !diaryList.get(position).get("content").equals("") ? diaryList
					.get(position).get("datetime") : datetime.length() > 10 ? datetime
					.toString().substring(0, 10) : datetime.toString());
			// Bound on every bind with the current position; it sends a Diary built from the row,
			// plus isCreate and position, to the editor.
			holder.rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, DiaryEditorPic.class);
					Diary diary = new Diary();
					diary.diarydetails = diaryList.get(position).get("content")
							;
					diary.photoname = diaryList.get(position).get("pic");
					diary.diarydate = diaryList.get(position).get("datetime")
							;
					intent.putExtra("isCreate", true);
					intent.putExtra("data", diary);
					intent.putExtra("position", position);
					activity.startActivityForResult(intent, START_DIARY_IMAGE_TEXT_EDITOR);
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			public TextView diary_many_notetime;
			public ImageView diary_many_pic ;
			public TextView diary_many_text_input ;
			public RelativeLayout rl ;
		}

	}
	                           
	
	/**
	 * Created on the UI thread, so messages from the worker thread are handled there and may touch
	 * the views.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOADED_IMAGE:
				adapter = new DiaryListSelectPicAdapter(DiaryMutiSelectPic.this);
				list.setAdapter(adapter);
				if (pd.isShowing()) {
					pd.dismiss();
				}
				break;
			case LOAD_PROGRESS:
				pd.incrementProgressBy(1);
				break;
			}
		}
	};
}
