/*
 * Shows the topics of one category page by page, with a footer that loads more, auto-load at the
 * bottom and pull-to-refresh. onStart resets the page and list, reads the title and category id
 * from the intent, then calls refresh. refresh shows the loading footer and runs getTopicList on a
 * new thread. getTopicList fetches the next page through Base.getTopics and posts it to handler.
 * handler appends the page to topicList on the UI thread and updates the footer: what 0 binds the
 * adapter, 1 notifies it and ends the pull animation, and 2 turns loading off.
 */
package com.renlavex.babybbs.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.adapter.BBSTopicListAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class BBSTopicListActivity extends ListActivity {
	
	/**
	 * Built in getTopicList when the first page is fetched, over the topicList object current at
	 * that moment; handler binds it only in case REFRESHED.
	 */
	protected BBSTopicListAdapter btla;
	/**
	 * All topics loaded so far. onStart and GetDataTask replace it with a new list, and the page
	 * field of its last element chooses the next page to fetch.
	 */
	protected ArrayList<MapEntity> topicList;
	/**
	 * The page last returned by Base.getTopics. It is written on a worker thread, then handed to
	 * handler as the message object.
	 */
	protected ArrayList<MapEntity> getList;
	
	ListView lvTopicList;
	String topicsCategoryId;
	String topTitle;
	ImageView ivNewTopic;
	TextView txTopTitle;
	View footerView;
	ProgressBar pbLoading;
	TextView txLoading;
	TextView txLoaded;

	private String page;
	private PullToRefreshListView mPullRefreshListView;
	
	//标记刷新状态
	static final int REFRESHED = 0;   //已经刷新
	/**
	 * These values are also the message codes handler switches on, next to 2 for the end of the
	 * topics.
	 */
	static final int REFRESHING = 1;  //正在刷新
	int refreshFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_topic_list);

		//初始化组件
		setView();

		//设置监听器
		setListener();

	}


	@Override
	protected void onStart() {
		super.onStart();

		// Every start resets paging to page 1 and replaces the list with a new empty one, then
		// loads page 1.
		page = "1";
		topicList = new ArrayList<MapEntity>();

		//获取上一个页面传递的值
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void setView() {
		ivNewTopic = (ImageView) findViewById(R.id.bbs_topiclist_newTopic);
		txTopTitle = (TextView) findViewById(R.id.bbs_topiclist_toptitle);

		footerView = View.inflate(BBSTopicListActivity.this, R.layout.bbs_loading, null);
		pbLoading = (ProgressBar) footerView.findViewById(R.id.bbs_loading_probar);
		txLoading = (TextView) footerView.findViewById(R.id.bbs_loading_text);
		txLoaded = (TextView) footerView.findViewById(R.id.bbs_loaded_text);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.bbs_pull_down_view);
		lvTopicList = mPullRefreshListView.getRefreshableView();
		lvTopicList.addFooterView(footerView);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// The category id goes out under the key "35". Only a RESULT_OK return starts another
		// load, through onActivityResult.
		ivNewTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("35", topicsCategoryId);
				intent.setClass(BBSTopicListActivity.this, BBSPostTopicActivity.class);
				startActivityForResult(intent, 0);
				
			}
		});

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Do work to refresh the list here.
                mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                // The label shows the current time as the last update, and GetDataTask then
                // reloads page 1 in the background.
                new GetDataTask().execute();
            }
        });
		
		lvTopicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItem;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Auto-load needs an exact match. With 10 topics, the first visible item at 5 and
                // 8 visible, lastItem is 5 + 8 - 3 = 10, which equals the size, so a stop in
                // scrolling loads more.
                if (lastItem == topicList.size() && scrollState == SCROLL_STATE_IDLE) {
                    // 当滑到底部时自动加载
                    if (txLoaded.getVisibility() == View.VISIBLE) {
                        refresh();

                    }
                }
			}

			@Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 3;
			}
		});
		//----------可加载内容区域----------//
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// as for auto-load: no second load while one runs
				if (txLoaded.getVisibility() == View.VISIBLE) {
					refresh();
				}
			}
		});
		//----------可加载内容区域----------//
	}

	/**
	 * 获取上一个页面的值
	 */
	private void initData() {
		Intent intent = this.getIntent();
		// The caller must supply both extras: the title under JsonObj.EUM_TOPTITLE as text, and
		// the category id under "35".
		topTitle = intent.getExtras().getString(JsonObj.EUM_TOPTITLE+"");
		topicsCategoryId = intent.getExtras().getString("35");
		txTopTitle.setText(topTitle);
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the list as it is.
		switch(resultCode){
			case RESULT_OK:
				refresh();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 加载更多帖子
	 */
	public void refresh(){
		pbLoading.setVisibility(View.VISIBLE);
		txLoading.setVisibility(View.VISIBLE);
		txLoaded.setVisibility(View.INVISIBLE);
		// The network call runs off the UI thread, and its result reaches the views only through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getTopicList();
			}
		}).start();
	}


	//----------可加载内容区域----------//
	public void getTopicList(){
		// 0 is a first-page load, 1 a later page, and 2 no data; handler chooses its branch by
		// this value.
		int what = 0;
		try {
			// The next page follows from the last loaded item: if its page is "3", page becomes
			// "4" and that page is fetched.
			if(!topicList.isEmpty() && topicList.size() > 0){
				page = topicList.get(topicList.size()-1).getString(JsonObj.EUM_PAGE);
				page = (Integer.parseInt(page)+1)+"";
				Logger.d("page:"+page);
				getList = Base.getTopics(topicsCategoryId, page);
				what = 1;
			}else{
				getList = Base.getTopics(topicsCategoryId, "1");
				// The adapter wraps the list that is currently empty, and handler fills that same
				// list before it binds the adapter.
				btla = new BBSTopicListAdapter(BBSTopicListActivity.this, topicList);
				what = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// A null list is taken as the end of the topics. A page goes to the handler, which adds it
		// to topicList on the UI thread.
		if(getList == null){
			what = 2;
		}
		// The list travels as the message object; the page count is not sent.
		handler.sendMessage(handler.obtainMessage(what, getList));
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj != null){
				// Appending happens before the switch, so every branch sees the list with the new
				// page in it.
				topicList.addAll((ArrayList<MapEntity>) msg.obj);
			}
			switch(msg.what){
				case REFRESHED:
					pbLoading.setVisibility(View.INVISIBLE);
					txLoading.setVisibility(View.INVISIBLE);
					txLoaded.setVisibility(View.VISIBLE);
					lvTopicList.setAdapter(btla);
					// page 1 again: the footer loads more, as after the first load
					txLoaded.setText("点击加载更多");
					// Restores the footer click and scroll listeners that case 2 replaced with
					// empty ones, so loading more works again after page 1.
					setListener();
					break;
				case REFRESHING:
					pbLoading.setVisibility(View.INVISIBLE);
					txLoading.setVisibility(View.INVISIBLE);
					txLoaded.setVisibility(View.VISIBLE);
					// The adapter may not exist yet on this path, for example when the first fetch
					// failed, so the check keeps notify from running on null.
					if(btla != null){
						btla.notifyDataSetChanged();
					}
                    mPullRefreshListView.onRefreshComplete();
					break;
				// End of topics. Footer clicks and auto-load become no-ops until page 1 loads again
				// (pull-to-refresh, a new start or a RESULT_OK return).
				case 2:
					pbLoading.setVisibility(View.INVISIBLE);
					txLoading.setVisibility(View.INVISIBLE);
					txLoaded.setText("帖子已经获取到最后");
					txLoaded.setVisibility(View.VISIBLE);
					footerView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					lvTopicList.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
						}
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {

                        }
					});
					break;
			}
		}
	};
	//----------可加载内容区域----------//

    private class GetDataTask extends AsyncTask<Void, Void, ArrayList<MapEntity>> {

        /**
         * Loads page 1 again into a new list and adapter, as the first load does, then posts
         * REFRESHING so the handler stops the pull animation.
         */
        @Override
        protected ArrayList<MapEntity> doInBackground(Void... params) {
                topicList = new ArrayList<MapEntity>();
                getTopicList();
                // This message is queued behind the one getTopicList just sent. The page-1 message
                // therefore binds the adapter first, and this one then ends the pull animation
                // with no list attached.
                handler.sendMessage(handler.obtainMessage(REFRESHING));
            return getList;
        }

        @Override
        protected void onPostExecute(ArrayList<MapEntity> result) {

            // getTopicList normally created the adapter already; this covers a fetch that threw
            // before it got there.
            if(btla == null){
                btla = new BBSTopicListAdapter(BBSTopicListActivity.this, topicList);
            }

            btla.notifyDataSetChanged();

            // Call onRefreshComplete when the list has been refreshed.
            mPullRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }
}
