/*
 * Lists symptom diary entries. Each row shows the date, symptom, temperature, details and a cloud
 * icon, and tapping a row opens DiaryEditorSymptom on that entry. Every resume reads the entries
 * again through DiaryAdapter and sets a new DiaryListSymptomAdapter over that array, so the list
 * shows the stored data each time the screen returns.
 */
package com.renlavex.babydiary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavex.babybbs.activity.UmengActivity;
import com.renlavex.babybbs.data.Diary;
import com.renlavex.babybbs.data.DiaryAdapter;
import com.renlavex.babydiary.R;

public class DiaryListSymptom extends UmengActivity {
	
	/**
	 * Assigned when the activity object is constructed, so it holds the activity itself before
	 * onCreate runs.
	 */
	Context mContext = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_list);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DiaryAdapter da = new DiaryAdapter(mContext);
		da.openForRead();
		Diary[] diaryList = da.getDiarySymptoms();
		da.close();
		
		ListView lv = (ListView) findViewById(R.id.diary_list);		
		// A fresh adapter is set on each resume instead of notifying the old one, because the
		// whole array is read again.
		lv.setAdapter(new DiaryListSymptomAdapter(mContext, diaryList));
		
	}
	
	class DiaryListSymptomAdapter extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		private Diary[] data;
		
		public DiaryListSymptomAdapter(Context context, Diary[] data) {
			this.inflater = LayoutInflater.from(context);
			this.data = data;
		}
		
		@Override
		public int getCount() {
			int result = 0;
			try{
				// A null array gives zero rows: the NullPointerException is caught and 0 is
				// returned.
				result = data.length;
			}catch(NullPointerException e){}
			return result;
		}

		@Override
		public Object getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.diary_symptom_item, null, false);
				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.diary_symptom_tv_date);
				holder.symptom = (TextView) convertView.findViewById(R.id.diary_symptom_tv_symptom);
				holder.temperature = (TextView) convertView.findViewById(R.id.diary_symptom_tv_temperature);
				holder.details = (TextView) convertView.findViewById(R.id.diary_symptom_tv_details);			
				holder.cloud=(ImageView) convertView.findViewById(R.id.diary_symptom_iv_cloud);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}		
			holder.date.setText(data[position].getDiarydate());
			holder.symptom.setText(data[position].symptom);
			// Symptom and temperature are shown exactly as stored, with no formatting.
			holder.temperature.setText(data[position].temperature);
			holder.details.setText(data[position].diarydetails);
			// The cloud icon shows only for a non-empty webnoteid with flag null or "0"; any other
			// flag hides it.
			if(data[position].webnoteid != null && data[position].webnoteid.length()>0){
				holder.cloud.setVisibility(View.VISIBLE);
			}else
				holder.cloud.setVisibility(View.INVISIBLE);
			if(data[position].flag != null && !data[position].flag.equals("0")){
				holder.cloud.setVisibility(View.INVISIBLE);
			}
			// The listener is set again on every bind, so a recycled row opens the entry now at
			// its position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DiaryEditorSymptom.class);
					intent.putExtra("data", data[position]);
					intent.putExtra("isEdit",true);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			public TextView date;
			public TextView symptom;
			public TextView temperature;
			public TextView details;
			public ImageView cloud;
		}

	}
	
	
}
