/*
 * Backs the image grid: each row is a map from image id to path, and a parallel checkList holds
 * each position's checked state, all false at first. getView binds a new or recycled cell, starts
 * an image load keyed by the id, draws the check mark from checkList and attaches a click listener
 * that flips that entry. The activity later reads checkList together with getImageId and
 * getImagePath to build its result.
 */
package com.renlavex.babyalbum.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlavex.babyalbum.R;
import com.renlavex.babyalbum.utils.AsyncImageLoaderAlbum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PictureAdapter extends BaseAdapter {

	/**
	 * Toggles checkList at the captured position and swaps the check icon on the holder it was
	 * made with; a new instance is attached on each getView, so the position follows the cell's
	 * current binding.
	 */
	class mOnClickListener implements View.OnClickListener {
		int position;
		ViewHolder vh;

		mOnClickListener(int position, ViewHolder viewHolder) {
			this.position = position;
			vh = viewHolder;
		}

		@Override
		public void onClick(View v) {
			if (checkList.get(position).booleanValue()) {
				checkList.set(position, false);
				vh.image_confirm
						.setImageResource(R.drawable.pic_btn_check_off_disable);

			} else {
				checkList.set(position, true);
				vh.image_confirm
						.setImageResource(R.drawable.pic_btn_check_on_disable);
			}

		}
	};

	private AsyncImageLoaderAlbum asyncImageLoader;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Static, so it is shared by every PictureAdapter, and each constructor call replaces it.
	 */
	private static ArrayList<HashMap<String, String>> picList;
	public ArrayList<Boolean> checkList;

	public PictureAdapter(Activity activity,
			ArrayList<HashMap<String, String>> list) {
		asyncImageLoader = new AsyncImageLoaderAlbum();
		picList = list;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// Filled to picList's size so index i of checkList and of picList refer to the same image.
		checkList = new ArrayList<Boolean>(picList.size());
		for (int i = 0; i < picList.size(); i++) {
			checkList.add(false);
		}
	}

	public int getCount() {
		return picList.size();
	}

	public Object getItem(int position) {
		return picList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the key of the first entry the map's iterator yields, reading each row as a single
	 * id-to-path entry; an empty map makes next() throw NoSuchElementException.
	 */
	public String getImageId(int position) {
		final String id;
		HashMap<String, String> image = picList.get(position);
		Iterator it = image.entrySet().iterator();
		Map.Entry entry = (Map.Entry) it.next();
		id = entry.getKey().toString();
		return id;
	}

	/**
	 * Same lookup as getImageId, but returns the entry's value, the image path.
	 */
	public String getImagePath(int position) {
		final String path;
		HashMap<String, String> image = picList.get(position);
		Iterator it = image.entrySet().iterator();
		Map.Entry entry = (Map.Entry) it.next();
		path = entry.getValue().toString();
		return path;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String id;
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_pic_item, null);
			// 设置容器
			viewHolder = new ViewHolder(convertView);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.pic_pic_image);
			viewHolder.image_confirm = (ImageView) convertView.findViewById(R.id.pic_pic_image_confirm);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell first gets the placeholder so its previous image does not linger
			// while the new one loads.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.image.setImageResource(R.drawable.pic_folder);
		}
		viewHolder.image_confirm.setBackgroundResource(R.drawable.pic_btn_check_off_disable);

		HashMap<String, String> image = picList.get(position);
		Iterator it = image.entrySet().iterator();
		Map.Entry entry = (Map.Entry) it.next();
		id = entry.getKey().toString();
		final ImageView imageView = viewHolder.getImageView();

		imageView.setTag(id);
		// 为每一个imageView设置一个tag , 以便开启线程后根据tag找到imageView 并设置图片
		loadImage(id, position, convertView, imageView);
		// 异步加载图片

		if (checkList.get(position).booleanValue()) {
			viewHolder.image_confirm.setImageResource(R.drawable.pic_btn_check_on_disable);
		} else {
			viewHolder.image_confirm.setImageResource(R.drawable.pic_btn_check_off_disable);
		}

		convertView.setOnClickListener(new mOnClickListener(position,
				viewHolder));
		return convertView;
	}

	/**
	 * Asks the loader for a drawable for this id; a null return shows the pic_folder placeholder.
	 * The callback searches convertView for the view tagged with id and sets the drawable only if
	 * found, so a cell since rebound to a different id, whose tag has changed, keeps its new
	 * image.
	 */
	private void loadImage(final String id, int position, final View convertView, ImageView imageView) {
		Drawable cacheImage = asyncImageLoader.loadDrawable(this.activity, id, position,
				new AsyncImageLoaderAlbum.ImageCallback() {// 实现回调方法
							public void imageLoaded(Drawable imageDrawable) {
								// 返回并判断是否获取到要加载的图片
								ImageView imageViewByTag = (ImageView) convertView
										.findViewWithTag(id);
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

	/**
	 * 容器
	 */
	class ViewHolder {
		public ImageView image;
		public ImageView image_confirm;
		View baseView;
		public ImageView imageView;

		ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Lazily looks up pic_pic_image, the same view getView stores in image.
		 */
		public ImageView getImageView() {
			if (imageView == null)
				imageView = (ImageView) baseView.findViewById(R.id.pic_pic_image);
			return imageView;
		}
	}
}
