/*
 * Shows one forum topic: the article header, a paged comment list with a loading footer, and
 * buttons to like, comment, open the author's page and share through Umeng SNS. onCreate builds
 * the share popup, then the views, then the listeners; onStart resets the comment list and starts
 * a worker thread that fetches the article and then the first comment page. Worker threads do not
 * touch views: they post codes 0 to 6 to handler, which appends each page to commentList and
 * updates the footer. Later pages are requested after the id of the last loaded comment, by a
 * footer tap or by scrolling to the footer, and paging stops once a request returns null.
 */
package com.renlavex.babybbs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.adapter.BBSTopicCommentListAdapter;
import com.renlavex.babybbs.adapter.CommonBaseAdapter;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babybbs.util.AsyncImageLoader;
import com.renlavex.babybbs.util.AsyncImageLoader.ImageCallback;
import com.renlavex.babybbs.util.Common;
import com.renlavex.babybbs.util.CommonDialog;
import com.renlavex.babybbs.util.Logger;
import com.umeng.api.sns.UMSnsService;
import com.umeng.api.sns.UMSnsService.SHARE_TO;

import java.util.ArrayList;

public class BBSTopicActivity extends UmengActivity {
	
	/**
	 * Article fields written by getArtical on the worker thread; they are read on the UI thread
	 * only after message 0 or by later clicks.
	 */
	protected String artical_id, nicename, title, created_at, comment_number, content, avatar_url, email, like_number;
	/**
	 * The page most recently returned by getComment, or null when there was none or the request
	 * threw.
	 */
	protected ArrayList<MapEntity> getList;
	/**
	 * Every comment loaded so far. The adapter wraps this same list, and only the handler appends
	 * to it. Replacing it (onStart, onActivityResult) makes the next getComment a first load.
	 */
	ArrayList<MapEntity> commentList = null;

	TextView tvNickname, tvTitle, tvCreatedAt;
	ImageView ivHead, ivForward, ivLike, ivPostComment, ivRefresh;
	private BBSTopicCommentListAdapter btcla;
	/**
	 * Id of the last loaded comment, sent as the starting point for the next page; "0" asks for
	 * the first page.
	 */
	private String comment_id;
	int listPos;

	ListView listView;
	View footerView;
	ScrollView scrollview;
	ProgressBar pbLoading;
	TextView txLoading, txLoaded;
	private PopupWindow share_pop;
	private View view;
	private ImageButton img_btn_sina,img_btn_tengxun,img_btn_renren,img_btn_login_out;
	/**
	 * Avatar image bytes passed to every share call; stays null until getArtical has loaded the
	 * avatar.
	 */
	private byte[] picture;

	final int GET_ARTICAL_FAIL = 5;
	final int LIKE_DONE = 6;
	/**
	 * Created with the activity, so messages from the worker threads are handled on the UI thread.
	 * Codes 0 to 4 come from getArtical and getComment, 5 and 6 from failures and likes.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// a page of comments from getComment is added here, on the UI thread
			if (msg.obj instanceof ArrayList) {
				commentList.addAll((ArrayList<MapEntity>) msg.obj);
			}
			switch (msg.what) {
			case 0:
				// 将获取到的资料进行显示
				tvNickname.setText(nicename);
				tvTitle.setText(title);
				tvCreatedAt.setText(created_at);
				loadImage("http://api.forum.example/" + avatar_url, R.id.bbs_topic_comment_head);
				break;
			case 1:
				// 第一次获取到list
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				listView.setAdapter(btcla);
				// page 1 again: the footer loads more, as after the first load
				txLoaded.setText("点击加载更多");
				setListener();
				break;
			case 2:
				// 获取到list并且不是第一次
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				btcla.notifyDataSetChanged();
				break;
			case 3:
				// 第二次没有list返回了
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setText("评论已经获取到最后");
				txLoaded.setVisibility(View.VISIBLE);
				// With no more comments, the footer tap and scroll listeners become no-ops, so
				// paging ends until a later case 1 calls setListener again.
				footerView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
					}
				});

				listView.setOnScrollListener(new OnScrollListener() {

					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
				break;
			case 4:
				// 第一次没有list返回了
				pbLoading.setVisibility(View.INVISIBLE);
				txLoading.setVisibility(View.INVISIBLE);
				txLoaded.setVisibility(View.VISIBLE);
				// An empty first page still gets the adapter, so the list shows no rows and only
				// the end-of-comments footer.
				listView.setAdapter(btcla);
				txLoaded.setText("评论已经获取到最后");
				txLoaded.setVisibility(View.VISIBLE);
				footerView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
					}
				});

				listView.setOnScrollListener(new OnScrollListener() {

					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
				break;
			case GET_ARTICAL_FAIL:
				Toast.makeText(BBSTopicActivity.this, "获取文章失败，请返回后再试其他文章吧。",
						Toast.LENGTH_SHORT).show();
				break;
			case LIKE_DONE:
				Toast.makeText(BBSTopicActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_topic);
		// Must run before setView, which looks up the share buttons inside the popup's view.
		initPopupWindow();
		setView();
		setListener();
	}

	protected void onStart() {
		super.onStart();
		comment_id = "0";
		// getComment treats an empty commentList as a first load and requests from comment id "0",
		// so the topic is fetched once the list is reset.
		commentList = new ArrayList<MapEntity>();
		initData();
	}

	private void setView() {
		tvNickname = (TextView) findViewById(R.id.bbs_topic_nickname);
		tvTitle = (TextView) findViewById(R.id.bbs_topic_title);
		tvCreatedAt = (TextView) findViewById(R.id.bbs_topic_create_at);
		ivHead = (ImageView) findViewById(R.id.bbs_topic_head);
		listView = (ListView) findViewById(R.id.bbs_topic_commentList);
		ivForward = (ImageView) findViewById(R.id.bbs_topic_bottom_forward);
		ivLike = (ImageView) findViewById(R.id.bbs_topic_bottom_like);
		ivPostComment = (ImageView) findViewById(R.id.bbs_topic_bottom_postcomment);
		// 加粗
		tvTitle.getPaint().setFakeBoldText(true);
		//友盟分享界面的控件获取：
		img_btn_sina = (ImageButton)view.findViewById(R.id.img_btn_sina);
		img_btn_tengxun = (ImageButton)view.findViewById(R.id.img_btn_tengxun);
		img_btn_renren = (ImageButton)view.findViewById(R.id.img_btn_renren);
		img_btn_login_out = (ImageButton)view.findViewById(R.id.img_btn_login_out);
		footerView = View.inflate(this, R.layout.bbs_loading, null);
		pbLoading = (ProgressBar) footerView
				.findViewById(R.id.bbs_loading_probar);
		txLoading = (TextView) footerView.findViewById(R.id.bbs_loading_text);
		txLoaded = (TextView) footerView.findViewById(R.id.bbs_loaded_text);
		listView.addFooterView(footerView);
		// A placeholder adapter, so the footer shows before btcla exists; the footer is added
		// first, as older Android list views require.
		listView.setAdapter(new CommonBaseAdapter());

	}

	private void initData() {
		// getExtras() is dereferenced directly, so the starting intent must carry these extras.
		artical_id = getIntent().getExtras().getString("34");
		like_number = getIntent().getExtras().getString("40");
		comment_number = getIntent().getExtras().getString("39");
		// the loading state, as refresh() shows it, so no page load starts while page 1 loads
		pbLoading.setVisibility(View.VISIBLE);
		txLoading.setVisibility(View.VISIBLE);
		txLoaded.setVisibility(View.INVISIBLE);
		new Thread(new Runnable() {

			public void run() {
				getArtical();
				getComment();
			}
		}).start();
	}

	private void setListener() {
		ivForward.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (isConnectInternet()) {
					if (share_pop.isShowing()) {
						share_pop.dismiss();
					} else {
						// Each tap toggles the share popup, anchored at the bottom of the window.
						share_pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				} else {
					Toast.makeText(BBSTopicActivity.this, "没有网络，请连接网络后再试！！！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		ivLike.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"USER", Context.MODE_PRIVATE);
				// A null EMAIL means no login, and the login dialog opens instead of sending the
				// like.
				String email = sharedPreferences.getString("EMAIL", null);// 只判断EMAIL!=null
				if (email == null) {
					Toast.makeText(BBSTopicActivity.this, "请先登录", Toast.LENGTH_LONG)
							.show();
					new CommonDialog().login(BBSTopicActivity.this);
				} else {
					final String s_key1 = sharedPreferences.getString("S_KEY1", null);
					final String s_key2 = sharedPreferences.getString("S_KEY2", null);
					// The request runs on a worker thread; the handler shows its toast.
					new Thread(new Runnable() {

						public void run() {
							String text = null;
							// A null result counts as success; otherwise the text stays null and
							// the handler's toast gets it unchanged.
							if (Base.doCommentByArticalID(email, s_key1, s_key2,
									artical_id) == null) {
								text = "添加喜欢成功。";
							}
							handler.sendMessage(handler.obtainMessage(LIKE_DONE, text));
						}
					}).start();
				}
			}
		});

		ivPostComment.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("34", artical_id);
				intent.putExtra("11", nicename);
				intent.setClass(BBSTopicActivity.this, BBSPostCommentActivity.class);
				// Request code 0; onActivityResult reloads the comments from page 1 when this
				// returns RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});

		ivHead.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("11", nicename);
				intent.putExtra("4", email);
				intent.setClass(BBSTopicActivity.this, InfoPostMessageActivity.class);
				startActivity(intent);
			}
		});

		footerView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// no second load while one runs (refresh() hides txLoaded)
				if (txLoaded.getVisibility() == View.VISIBLE) {
					refresh();
				}
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			// Adapter position of the last visible row. The footer sits at position
			// btcla.getCount(), so equality means the footer is in view.
			private int lastItem;

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (btcla != null) {
					int totalItemCount = btcla.getCount();
					// Example: with 10 comments the footer is position 10; first visible 3 and 8
					// visible rows give lastItem 10, so a stop in scrolling loads the next page.
					if (lastItem == totalItemCount
							&& scrollState == SCROLL_STATE_IDLE
							&& txLoaded.getVisibility() == View.VISIBLE) {
						refresh();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
//友盟分享按钮的点击事件
		img_btn_sina.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shares the avatar bytes and the limited text, then closes the popup.
				UMSnsService.shareToSina(BBSTopicActivity.this, picture, wordLimit(), null);
				share_pop.dismiss();
				
	     }
	     });
	   img_btn_tengxun.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			UMSnsService.shareToTenc(BBSTopicActivity.this, picture, wordLimit(), null);
			share_pop.dismiss();
		}
	});
	   img_btn_renren.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			UMSnsService.shareToRenr(BBSTopicActivity.this, picture, wordLimit(), null);
			share_pop.dismiss();
		}
	});
	   img_btn_login_out.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//注销登录账号
			UMSnsService.writeOffAccount(BBSTopicActivity.this, SHARE_TO.SINA);
			UMSnsService.writeOffAccount(BBSTopicActivity.this, SHARE_TO.TENC);
			UMSnsService.writeOffAccount(BBSTopicActivity.this, SHARE_TO.RENR);
			share_pop.dismiss();
		}
	});
	}
//友盟分享文字的字数限制
	private String wordLimit() {
		String sWord = "";
		// Text over 130 characters is cut to its first 100 plus "...". A 150-character text
		// becomes 100 characters, then "...", then the link. Text of 130 or fewer characters is
		// kept whole; an article that failed to load gives the link alone.
		String text = content == null ? "" : content;
		if (text.length() > 130) {
        	sWord = text.substring(0,100).toString()+"..."+"\n"+"http://link.example/app";
		}
    	else {
    		sWord = text+"\n"+"http://link.example/app";
    	}
		return sWord;
	}

	// 根据artical_id获取*文章*信息
	private void getArtical() {
		MapEntity artical = Base.getInformationByArticalID(artical_id);
		if (artical == null) {
			handler.sendMessage(handler.obtainMessage(GET_ARTICAL_FAIL));
			return;
		}
		nicename = (String) artical.get(11);
		title = (String) artical.get(36);
		created_at = (String) artical.get(16);
		content = (String) artical.get(31);
		avatar_url = (String) artical.get(12);
		Bitmap bmp=Common.getURLBitmap("http://api.forum.example/" + avatar_url);
		picture = Common.getBitmapByte(bmp);
		email = (String) artical.get(4);
		// Drops the last three characters, so a 19-character timestamp shows as 16; the value
		// needs at least three characters.
		created_at = created_at.substring(0, created_at.length() - 3);
		handler.sendMessage(handler.obtainMessage(0));
	}

	// 根据artical_id获取评论
	private void getComment() {
		int what = 1;
		try {
			// An empty list means a first load. That holds after onStart and onActivityResult, and
			// also when earlier pages came back empty.
			if (commentList.isEmpty()) {
				// 第一次获取
				Logger.d("content:" +content);
				getList = Base.getArticalComment(artical_id, "0");
				// The adapter wraps commentList itself, so the handler's addAll plus
				// notifyDataSetChanged show the new pages.
				btcla = new BBSTopicCommentListAdapter(this, commentList,
						artical_id, content,like_number,comment_number);
				what = 1;
				if (getList == null) {
					what = 4;
				}
			} else {
				// Field 46 of the last loaded comment is the id after which the server returns the
				// next page.
				comment_id = commentList.get(
						commentList.size() - 1).getString(46);
				getList = Base.getArticalComment(artical_id, comment_id);
				what = 2;
				if (getList == null)
					what = 3;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// no page to add
			getList = null;
		}
		// The page rides in msg.obj, and the handler adds it to commentList before switching on
		// what. If the request threw, obj is null, nothing is added, and what keeps its last
		// value.
		handler.sendMessage(handler.obtainMessage(what, getList));

	}

	private void loadImage(String url, int id) {
		// A cached drawable comes back at once and is set below; otherwise the callback later sets
		// the downloaded one on ivHead.
		Drawable cacheImage = asyncImageLoader.loadDrawable(url,
				ivHead, new ImageCallback() {

					public void imageLoaded(Drawable imageDrawable,
							ImageView imageView, String imageUrl) {
						imageView.setImageDrawable(imageDrawable);
					}
				});
		if (cacheImage != null) {
			ivHead.setImageDrawable(cacheImage);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// A fresh empty list makes getComment build a new adapter and fetch page 1, so the new
			// comment appears in order.
			commentList = new ArrayList<MapEntity>();
			refresh();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * Hiding txLoaded also blocks the footer tap and scroll checks, so only one load runs until
	 * the handler shows it again.
	 */
	public void refresh() {
		pbLoading.setVisibility(View.VISIBLE);
		txLoading.setVisibility(View.VISIBLE);
		txLoaded.setVisibility(View.INVISIBLE);
		new Thread(new Runnable() {
			public void run() {
				getComment();
			}
		}).start();
	}
	//友盟分享进行初始化
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.pop_share, null);
		// The constructor makes the popup focusable, and setFocusable(false) below then turns that
		// off; it spans the full width and wraps its height.
		share_pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		share_pop.setAnimationStyle(R.style.wheel_anim);
		share_pop.setOutsideTouchable(true);
		share_pop.setFocusable(false); 
        ColorDrawable dw = new ColorDrawable(0xFF444444);
		share_pop.setBackgroundDrawable(dw);
		share_pop.update();
	}
}
