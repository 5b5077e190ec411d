/*
 * Backs the album grid: each cell shows an Album's thumbnail, image count and display name, and
 * tapping the thumbnail opens PictureActivity for that folder with startActivityForResult, so the
 * chosen images come back to the hosting activity's onActivityResult under request code 2.
 */
package com.renlavex.babyalbum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavex.babyalbum.R;
import com.renlavex.babyalbum.activity.PictureActivity;
import com.renlavex.babyalbum.utils.Album;
import com.renlavex.babybbs.util.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureFolderAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it refers only to the cell currently being bound.
	 */
	ViewHolder viewHolder;
	private LayoutInflater inflater; // 视图容器
	private Activity activity;
	private ArrayList<Album> folderList;
	/**
	 * Request code passed to startActivityForResult when opening PictureActivity.
	 */
	public final static int CODE_PICTUREFOLDERADAPTER = 2;
	public static List<Integer> list = new ArrayList<Integer>();

	public PictureFolderAdapter(Activity activity, ArrayList<Album> list) {
		this.folderList = list;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return folderList.size();
	}

	public Object getItem(int position) {
		return folderList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.picture_folder_item, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.image_folder_name = (TextView) convertView
					.findViewById(R.id.image_folder_name);
			viewHolder.image_folder_num = (TextView) convertView
					.findViewById(R.id.image_folder_num);
			// Each newly inflated cell gets equal width and height from DPIUtil with argument 3;
			// recycled cells keep the params they were given then.
			int imageWidthHeight = DPIUtil.getPixelByDrawNum(activity, 3);
			convertView.setLayoutParams(new AbsListView.LayoutParams(imageWidthHeight, imageWidthHeight));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// _ID must hold a decimal number, or parseLong throws NumberFormatException.
		Bitmap bm = MediaStore.Images.Thumbnails
				.getThumbnail(activity.getContentResolver(), Long.parseLong(
						folderList.get(position)._ID), MediaStore.Images.Thumbnails.MINI_KIND, null);
		// A missing thumbnail leaves bm null and the placeholder is shown; otherwise the bitmap is
		// cropped and squared through DPIUtil before display.
		if (bm != null) {
			bm = DPIUtil.ImageCrop(bm);
			bm = DPIUtil.getDrawSquare(activity, bm);
			viewHolder.image.setImageBitmap(bm);
		} else {
			viewHolder.image.setImageResource(R.drawable.pic_folder);
		}
		viewHolder.image_folder_num.setText(folderList.get(position).count);
		viewHolder.image_folder_name
				.setText(folderList.get(position).BUCKET_DISPLAY_NAME);
		// Rebuilt on each bind so the captured position names the album now shown; its
		// BUCKET_DISPLAY_NAME becomes the folderName extra that PictureActivity reads.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PictureActivity.class);
				intent.putExtra("folderName",
						folderList.get(position).BUCKET_DISPLAY_NAME);
				activity.startActivityForResult(intent, CODE_PICTUREFOLDERADAPTER);

			}
		});
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated cell and kept in that cell's tag.
	 */
	class ViewHolder {
		public ImageView image;
		public TextView image_folder_name;
		public TextView image_folder_num;
	}
}
