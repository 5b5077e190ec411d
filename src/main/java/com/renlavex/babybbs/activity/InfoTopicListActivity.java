package com.renlavex.babybbs.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.adapter.CommonBaseAdapter;
import com.renlavex.babybbs.adapter.InfoTopicListAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.Logger;

import java.util.ArrayList;

/**
 * Lists the current user's topics in pages. Each request uses the id of the last loaded topic as
 * its cursor. The footer row shows loading state and also triggers the next page.
 * InfoMessageListActivity lists the user's messages the same way with its own layout, texts and call.
 */
public class InfoTopicListActivity extends Activity {

	ListView listView;
	TextView txTopTitle;
	View footerView;
	ProgressBar pbLoading;
	TextView txLoading, txLoaded;
	private String artical_id;
	private ArrayList<MapEntity> topicList;
	BaseAdapter itla;
	private ArrayList<MapEntity> getList;
	String userEmail, userKey1, userKey2;
	int layoutId = R.layout.info_list, listId = R.id.info_topiclist,
			titleId = R.id.info_topiclist_toptitle, cursorKey = 34;
	String title = "我的帖子", endText = "帖子已经获取到最后";

	/**
	 * 0 is the first page and attaches the adapter, 1 a later page, 2 the end of the topics. Both
	 * pages add the batch in obj to the list here, on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				topicList.addAll((ArrayList<MapEntity>) msg.obj);
				listView.setAdapter(itla);
				break;
			case 1:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				topicList.addAll((ArrayList<MapEntity>) msg.obj);
				if (itla != null)
					itla.notifyDataSetChanged();
				break;
			case 2:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setText(endText);
				txLoaded.setVisibility(View.VISIBLE);
				// No more topics: stop loading on footer click or scroll
				footerView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				listView.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);

		// The list is ready before the first fetch starts, so that fetch takes the first-page
		// branch.
		artical_id = "0";
		topicList = new ArrayList<MapEntity>();
		setView();
		setListener();
		initData();
	}

	private void setView() {

		listView = (ListView) findViewById(listId);
		txTopTitle = (TextView) findViewById(titleId);
		footerView = View.inflate(this, R.layout.bbs_loading, null);
		pbLoading = (ProgressBar) footerView
				.findViewById(R.id.bbs_loading_probar);
		txLoading = (TextView) footerView.findViewById(R.id.bbs_loading_text);
		txLoaded = (TextView) footerView.findViewById(R.id.bbs_loaded_text);
		listView.addFooterView(footerView);
		listView.setAdapter(new CommonBaseAdapter());
	}

	private void initData() {

		txTopTitle.setText(title);
		SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
		userEmail = preferences.getString("EMAIL", null);
		if (userEmail == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			new CommonDialog().login(this);
		} else {
			userKey1 = preferences.getString("S_KEY1", null);
			userKey2 = preferences.getString("S_KEY2", null);
			refresh();
		}
	}

	private void setListener() {

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (itla != null) {
					int count = itla.getCount();
					// The footer is the row after the topics: when it is the last visible row
					// and scrolling stops, the next page loads.
					if (this.lastItem == count && scrollState == SCROLL_STATE_IDLE) {
						refresh();
					}

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.lastItem = firstVisibleItem + visibleItemCount - 1;

			}
		});

	}

	private void refresh() {
		pbLoading.setVisibility(View.VISIBLE);
		txLoading.setVisibility(View.VISIBLE);
		txLoaded.setVisibility(View.INVISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				getUserTopics();
			}
		}).start();
	}

	private void getUserTopics() {
		int what = 0;
		getList = null;
		try {
			// A non-empty list continues from the last entry's artical id. An empty list
			// fetches from "0" and builds the adapter over topicList itself.
			if (!topicList.isEmpty()) {
				artical_id = topicList.get(topicList.size() - 1).getString(cursorKey);
				getList = fetch(artical_id);
				Logger.d("artical_id:" + artical_id);
				what = 1;
			} else {
				getList = fetch("0");
				itla = newAdapter(topicList);
				what = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (getList == null) {
			// A null batch is the end of the topics.
			what = 2;
		}
		handler.sendMessage(handler.obtainMessage(what, getList));
	}

	ArrayList<MapEntity> fetch(String after) {
		return Base.getUserTopics(userEmail, userKey1, userKey2, after);
	}

	BaseAdapter newAdapter(ArrayList<MapEntity> list) {
		return new InfoTopicListAdapter(this, list);
	}

}
