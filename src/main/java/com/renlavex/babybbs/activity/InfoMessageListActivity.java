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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.adapter.CommonBaseAdapter;
import com.renlavex.babybbs.adapter.InfoMessageListAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.Logger;

import java.util.ArrayList;

/**
 * Lists the private messages sent to the current user, in pages. Each request uses the id of the
 * last loaded message as its cursor. The footer row shows loading state and also triggers the next
 * page.
 */
public class InfoMessageListActivity extends Activity {

	ListView listView;
	TextView txTopTitle;
	View footerView;
	ProgressBar pbLoading;
	TextView txLoading, txLoaded;
	private String message_id;
	private ArrayList<MapEntity> messageList;
	InfoMessageListAdapter imla;
	private ArrayList<MapEntity> getList;
	private String userEmail, userKey1, userKey2;

	/**
	 * 0 is the first page and attaches the adapter, 1 a later page, 2 the end of the messages.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				listView.setAdapter(imla);
				break;
			case 1:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				if (imla != null)
					imla.notifyDataSetChanged();
				break;
			case 2:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setText("私信已经获取到最后");
				txLoaded.setVisibility(View.VISIBLE);
				// No more messages: stop loading on footer click or scroll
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
		setContentView(R.layout.info_infolist);

		// The list is ready before the first fetch starts, so that fetch takes the first-page
		// branch.
		message_id = "0";
		messageList = new ArrayList<MapEntity>();
		setView();
		setListener();
		initData();
	}

	private void setView() {

		listView = (ListView) findViewById(R.id.info_userinfo_list);
		txTopTitle = (TextView) findViewById(R.id.info_userinfo_toptitle);
		footerView = View.inflate(this, R.layout.bbs_loading, null);
		pbLoading = (ProgressBar) footerView
				.findViewById(R.id.bbs_loading_probar);
		txLoading = (TextView) footerView.findViewById(R.id.bbs_loading_text);
		txLoaded = (TextView) footerView.findViewById(R.id.bbs_loaded_text);
		listView.addFooterView(footerView);
		listView.setAdapter(new CommonBaseAdapter());
	}

	private void initData() {

		txTopTitle.setText("我的私信");
		SharedPreferences preferences = getSharedPreferences("USER", 0);
		userEmail = preferences.getString("EMAIL", null);
		if (userEmail == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			new CommonDialog().login(InfoMessageListActivity.this);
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

				if (imla != null) {
					int count = imla.getCount();
					// The footer is the row after the messages: when it is the last visible row
					// and scrolling stops, the next page loads.
					if (this.lastItem == count && scrollState == 0) {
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
				getUserMessage();
			}
		}).start();
	}

	private void getUserMessage() {
		int what = 0;
		try {
			// A non-empty list continues from the last entry's message id. An empty list
			// fetches from "0" and builds the adapter over messageList itself.
			if (!messageList.isEmpty()) {
				message_id = messageList.get(messageList.size() - 1).getString(
						JsonObj.EUM_MESSAGE_ID);
				getList = Base.getUserMessage(userEmail, userKey1, userKey2,
						message_id);
				Logger.d("message_id:" + message_id);
				what = 1;
			} else {
				getList = Base.getUserMessage(userEmail, userKey1, userKey2, "0");
				imla = new InfoMessageListAdapter(this, messageList);
				what = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (getList != null) {
			messageList.addAll(getList);
		} else {
			// A null batch is the end of the messages.
			what = 2;
		}
		handler.sendMessage(handler.obtainMessage(what));
	}

}
