/*
 * Shows the logged-in user's comments as a list loaded page by page. Each onStart resets the
 * cursor and list, then fetches the first page on a worker thread. getUserComment calls
 * Base.getUserComment with the stored email and keys plus a cursor: "0" for the first page,
 * otherwise the id taken from the last loaded entry. It posts the batch to the handler, which
 * appends it on the UI thread. Clicking the list footer or scrolling to it requests the next page.
 */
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
import com.renlavex.babybbs.adapter.InfoCommentListAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.Logger;

import java.util.ArrayList;

public class InfoCommentListActivity extends Activity {

	ListView listView;
	TextView txTopTitle;
	String topTitle;
	View footerView;
	ProgressBar pbLoading;
	TextView txLoading, txLoaded;
	/**
	 * Static, so the cursor is shared by all instances of this activity; onStart resets it to "0".
	 */
	private static String comment_id;
	private ArrayList<MapEntity> commentList;
	InfoCommentListAdapter icla;
	private ArrayList<MapEntity> getList;
	private String userEmail, userKey1, userKey2;

	/**
	 * A what of 0 is the first page and attaches the adapter. A what of 1 is a later page and
	 * refreshes it; both add the batch in obj to the list here, on the UI thread. A what of 2
	 * means the fetch returned null; the handler replaces the footer and
	 * scroll listeners with empty ones so no further pages are requested.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				commentList.addAll((ArrayList<MapEntity>) msg.obj);
				listView.setAdapter(icla);
				break;
			case 1:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				commentList.addAll((ArrayList<MapEntity>) msg.obj);
				if (icla != null)
					icla.notifyDataSetChanged();
				break;
			case 2:
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setText("回复已经获取到最后");
				txLoaded.setVisibility(View.VISIBLE);
				// No more comments: stop loading on footer click or scroll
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

		setView();
		setListener();
		

	}
	
	/**
	 * Each start resets the cursor and list, then fetches the first page.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		comment_id = "0";
		// A fresh, empty list makes the next getUserComment take the first-page path, which builds
		// a new adapter over this list.
		commentList = new ArrayList<MapEntity>();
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
		// The footer is added before any adapter is set, as ListView requires on older platform
		// versions; it carries the progress bar and the loading and loaded texts.
		listView.addFooterView(footerView);
		// Lets the footer show before data arrives; the first-page message later replaces this
		// with the comment adapter.
		listView.setAdapter(new CommonBaseAdapter());
	}

	private void initData() {

		txTopTitle.setText("我的评论");
		SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
		userEmail = preferences.getString("EMAIL", null);
		// Without an email no fetch starts, so the list shows only the footer until login and a
		// later onStart.
		if (userEmail == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
			new CommonDialog().login(InfoCommentListActivity.this);
		} else {
			userKey1 = preferences.getString("S_KEY1", null);
			userKey2 = preferences.getString("S_KEY2", null);
			new Thread(new Runnable() {

				@Override
				public void run() {
					getUserComment();

				}
			}).start();
		}
	}

	private void setListener() {

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pbLoading.setVisibility(View.VISIBLE);
				txLoading.setVisibility(View.VISIBLE);
				txLoaded.setVisibility(View.INVISIBLE);
				new Thread(new Runnable() {

					@Override
					public void run() {
						getUserComment();
					}
				}).start();
			}
		});
		// Requests the next page once scrolling stops with the footer as the last visible row.
		listView.setOnScrollListener(new OnScrollListener() {
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (icla != null) {
					int count = icla.getCount();
					// The footer sits at position getCount(), so equality means the footer is
					// visible. Example: 10 comments, firstVisibleItem 3 and visibleItemCount 8
					// give lastItem 10, which equals the count of 10, so a fetch starts when the
					// scroll state becomes idle.
					if (this.lastItem == count && scrollState == SCROLL_STATE_IDLE) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								getUserComment();
							}
						}).start();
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

	/**
	 * Runs on a worker thread and touches views only through the handler.
	 */
	private void getUserComment() {
		int what = 0;
		// Resets the previous batch so an exception below leads to what 2 instead of re-posting
		// stale data.
		getList = null;
		try {
			if (!commentList.isEmpty() && commentList.size() > 0) {
				// Field 46 of the last entry holds its comment id
				comment_id = commentList.get(commentList.size() - 1).getString(
						46);
				getList = Base.getUserComment(userEmail, userKey1, userKey2,
						comment_id);
				Logger.d("comment_id:" + comment_id);
				what = 1;
			} else {
				// First-page path: the adapter is built over commentList itself, so batches the
				// handler appends become visible through it.
				getList = Base.getUserComment(userEmail, userKey1, userKey2, "0");
				icla = new InfoCommentListAdapter(this, commentList);
				what = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result, whether returned by the call or left by an exception, overrides the page
		// code with 2.
		if (getList == null) {
			what = 2;
		}
		handler.sendMessage(handler.obtainMessage(what, getList));
	}

}
