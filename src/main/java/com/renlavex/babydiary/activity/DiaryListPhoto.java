/*
 * Lists diary entries that carry a photo. Each row shows the date, the text, a thumbnail loaded in
 * the background and a cloud icon. onResume reloads the entries into the single diaryList the
 * adapter holds; it creates the adapter on the first resume and only notifies it after that.
 * Tapping a row opens DiaryEditorPic on that entry. Tapping the thumbnail opens DiaryDisplayImage
 * with the whole list and the tapped position.
 */
package com.renlavex.babydiary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.renlavex.babydiary.utils.AsyncImageLoaderPhotoList;

import java.util.ArrayList;

public class DiaryListPhoto extends UmengActivity {
	ArrayList<Diary> diaryList;
	private DiaryListPhotoAdapter adapter;
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		diaryList = new ArrayList<Diary>();
		setContentView(R.layout.diary_list);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DiaryAdapter da = new DiaryAdapter(mContext);
		da.openForWrite();
		ArrayList<Diary> list  = da.getDiaryPhotoList();
		da.close();
		// The list is cleared and refilled in place, not replaced, because the adapter keeps a
		// reference to this same ArrayList. A null result leaves the list empty.
		diaryList.clear();
		if(list != null )
			diaryList.addAll(list);
		
		
		ListView lv = (ListView) findViewById(R.id.diary_list);
		if(adapter == null){
			adapter = new DiaryListPhotoAdapter(mContext, diaryList);
			lv.setAdapter(adapter);
		}else
			adapter.notifyDataSetChanged();
	}
	
	class DiaryListPhotoAdapter extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<Diary> data;
		/**
		 * The loader is made once with the adapter, and the adapter is kept across resumes.
		 */
		private AsyncImageLoaderPhotoList asyncImageLoader = new AsyncImageLoaderPhotoList();
		

		
		public DiaryListPhotoAdapter(Context context, ArrayList<Diary> data) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.data = data;
		}
		
		@Override
		public int getCount() {
			int result = 0;
			try{
				// A null list gives zero rows through the caught NullPointerException.
				result = data.size();
			}catch(NullPointerException e){}
			return result;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.diary_list_photo_item, null, false);
				holder = new ViewHolder(convertView);
				holder.date = (TextView) convertView.findViewById(R.id.diary_listphoto_tv_date);
				holder.text = (TextView) convertView.findViewById(R.id.diary_listphoto_tv_text);
				holder.photo = (ImageView) convertView.findViewById(R.id.diary_listphoto_iv_photo);
				holder.cloud=(ImageView) convertView.findViewById(R.id.diary_listphoto_iv_cloud);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.date.setText(data.get(position).getDiarydate());
			holder.text.setText(data.get(position).diarydetails);
			// The cloud icon shows only for a non-empty webnoteid with flag null or "0"; any other
			// flag hides it.
			if(data.get(position).webnoteid != null && data.get(position).webnoteid.length()>0){
				holder.cloud.setVisibility(View.VISIBLE);
			}else
				holder.cloud.setVisibility(View.INVISIBLE);
			if(data.get(position).flag != null && !data.get(position).flag.equals("0")){
				holder.cloud.setVisibility(View.INVISIBLE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DiaryEditorPic.class);
					intent.putExtra("data",data.get(position));
					intent.putExtra("isEdit",true);
					startActivity(intent);
				}
			});
		    // getImageView finds the same photo view as holder.photo. Tagging that view with the
		    // photo path lets the loader callback check later whether the row still shows this
		    // photo.
		    ImageView imageView = holder.getImageView();
		    final String photopath = data.get(position).photoname;
		    imageView.setTag(photopath);
		   loadImage(photopath, convertView, imageView);
		    // This listener takes taps on the thumbnail, so they open the image viewer instead of
		    // the row's editor.
		    holder.photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DiaryListPhoto.this.startActivity(
							new Intent(context, DiaryDisplayImage.class)
							.putExtra("data", data)
							.putExtra("position", position));
					
				}
			});
			return convertView;
		}
		
		/**
		 * Shows the drawable at once when the loader returns one. Otherwise it shows the
		 * pic_folder placeholder until the callback supplies the image.
		 */
		private void loadImage(final String photopath, final View convertView, ImageView imageView) {
			Drawable cacheImage = asyncImageLoader.loadDrawable(
					DiaryListPhoto.this, photopath, new AsyncImageLoaderPhotoList.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable) {
							// 列表项可能已被复用, 按tag找回仍对应该图片的ImageView
							ImageView imageViewByTag = (ImageView) convertView.findViewWithTag(photopath);
							// A null lookup means the row now holds a different path. The late
							// image is then dropped rather than landing on the wrong row.
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			
				
			
			if (cacheImage == null) {
				imageView.setImageResource(R.drawable.pic_folder);
			} else {
				imageView.setImageDrawable(cacheImage);
			}
		}
			
		class ViewHolder {
			public TextView date;
			public TextView text;
			public ImageView photo;
			public ImageView image;
			public ImageView imageView;
			public ImageView cloud;
			View baseView;
			
			ViewHolder(View baseView) {
				this.baseView = baseView;
			}
			
			/**
			 * Looks up the photo view only on first use and keeps it in imageView afterwards.
			 */
			public ImageView getImageView() {
		        if (imageView == null)
		          imageView = (ImageView) baseView.findViewById(R.id.diary_listphoto_iv_photo);
		        return imageView;
		      }
		}

	}
}
