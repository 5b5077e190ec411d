/*
 * Shows the forum's category list and opens a category's topic list on tap. onCreate wires the
 * download, back and settings buttons, then fetches categories into al on a background thread.
 * Only a non-null result sends a message to the handler, which runs on the main thread and
 * installs a new BBSCategory adapter. The adapter binds each row from a MapEntity keyed by numbers
 * and JsonObj constants, and loads the row icon through an asynchronous loader. The activity
 * fields title, head, description, all_topics_number and topics_category_id are rewritten by every
 * getView call, so they hold the values of the row bound last.
 */
package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.TextView;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 论坛的分类列表，点击分类进入该分类的帖子列表
 */
public class BBSCategoryListActivity extends Activity {
	ListView listview;
	View.OnClickListener ocl;
	protected ArrayList<MapEntity> al;
	protected String title;
	protected String head;
	protected String description;
	protected String all_topics_number;
	protected String topics_category_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_category_list);
		listview = (ListView) findViewById(R.id.bbs_category_list);

		ImageView iv_download = (ImageView) findViewById(R.id.diary_bottom_download);
		ImageView iv_bbs = (ImageView) findViewById(R.id.diary_top_bbs_or_diary);
		ImageButton ib_option = (ImageButton) findViewById(R.id.diary_bottom_option);

		iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the download link through an ACTION_VIEW intent, leaving the choice of
				// handling activity to the system.
				Uri uri = Uri
						.parse("http://download.example/android/app_website.apk");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});

		iv_bbs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to the activity below this one in the back stack.
				finish();

			}
		});

		ib_option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(BBSCategoryListActivity.this,
						InfoCenterActivity.class);
				startActivity(it);
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				// al is written here and read by the handler after the message arrives. If
				// getTopicsCategory returns null, no message is sent and the list gets no adapter.
				al = Base.getTopicsCategory();
				if (al != null)
					handler.sendMessage(handler.obtainMessage());

			}
		}).start();
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch the ListView.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listview.setAdapter(new BBSCategory(BBSCategoryListActivity.this,
					al));
		}
	};

	class BBSCategory extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Each adapter owns its own loader, and the handler builds a fresh adapter for each
		 * message it receives.
		 */
		private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		protected ArrayList<MapEntity> al;

		BBSCategory(Context mContext, ArrayList<MapEntity> al) {
			inflater = LayoutInflater.from(mContext);
			this.al = al;
		}

		@Override
		public int getCount() {
			// Returns 0 when al is null instead of letting the exception escape.
			int count = 0;
			try {
				count = al.size();
			} catch (NullPointerException e) {
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return al.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Only a fresh row inflates the layout and looks up its views. A recycled row reuses
			// the ViewHolder stored in its tag.
			if (rowView == null) {
				rowView = inflater.inflate(
						R.layout.bbs_category_list_item, null, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_title = (TextView) rowView
						.findViewById(R.id.tv_title);
				viewHolder.tv_todaynum = (TextView) rowView
						.findViewById(R.id.tv_todaynum);
				viewHolder.iv_list_bg = (ImageView) rowView
						.findViewById(R.id.iv_list_bg);
				viewHolder.iv_list_hand = (ImageView) rowView
						.findViewById(R.id.iv_list_hand);
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}
			final MapEntity mapEntity = al.get(position);
			// Values under keys 36, 43, 42 and 35 are copied into activity fields. Of these, only
			// title, head and all_topics_number reach the row.
			title = (String) mapEntity.get(36);
			head = (String) mapEntity.get(JsonObj.EUM_TOPICS_CATEGORY_URL);
			description = (String) mapEntity.get(43);
			all_topics_number = (String) mapEntity.get(42);
			topics_category_id = (String) mapEntity.get(35);

			// The listener captures this row's final mapEntity, so each row opens its own category
			// even though ocl is replaced on every call. It passes the key 35 value as extra "35"
			// and the key 36 value, shown as the row title, under JsonObj.EUM_TOPTITLE.
			ocl = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("35",
							(String) mapEntity.get(35));
					intent.putExtra("" + JsonObj.EUM_TOPTITLE,
							(String) mapEntity.get(36));
					intent.setClass(BBSCategoryListActivity.this,
							BBSTopicListActivity.class);
					startActivity(intent);
				}
			};

			viewHolder.tv_title.setText(title);
			viewHolder.tv_title.getPaint().setFakeBoldText(true);
			viewHolder.tv_todaynum.setText(all_topics_number);

			// Only the background image reacts to taps; the row itself has no click handling here.
			viewHolder.iv_list_bg.setOnClickListener(ocl);

			loadImage(head, R.id.iv_list_hand, viewHolder);

			return rowView;
		}

		// 异步加载分类图标，未取到缓存时先显示默认图
		private void loadImage(String url, final int ressourceID,
				ViewHolder viewHolder) {
			Drawable drawable = asyncImageLoader.loadDrawable(url,
					viewHolder.iv_list_hand, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					});
			// A drawable returned at once is shown directly. Otherwise the callback sets the
			// loaded image later on the ImageView it was given.
			if (drawable == null) {
				viewHolder.iv_list_hand
						.setImageResource(R.drawable.bbs_forumslist_hand_1);
			} else {
				viewHolder.iv_list_hand.setImageDrawable(drawable);
			}
		}

	}

	/**
	 * Holds a row's views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView iv_list_hand;
		ImageView iv_list_bg;
		TextView tv_title;
		TextView tv_description;
		TextView tv_todaynum;
	}

}
