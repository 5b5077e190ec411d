/*
 * Drives the forum screens end to end under Robolectric: the category list, one category's paged
 * topic list, a topic with its paged comments, and the forms for a new topic and a comment. Each
 * test first seeds the server through Base as a second account. It then moves between screens by
 * clicking a view and building the next activity from the intent the current screen started,
 * because Robolectric records started activities but does not launch them. The helpers categories,
 * topicList and topic chain that navigation, each waiting on the main looper until its screen's
 * list has loaded. Rows are always read through the adapter wrapped inside the list's
 * HeaderViewListAdapter, so the footer never counts as a row.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlavex.babybbs.R;
import com.renlavex.babybbs.activity.BBSCategoryListActivity;
import com.renlavex.babybbs.activity.BBSPostCommentActivity;
import com.renlavex.babybbs.activity.BBSPostTopicActivity;
import com.renlavex.babybbs.activity.BBSTopicActivity;
import com.renlavex.babybbs.activity.BBSTopicListActivity;
import com.renlavex.babybbs.activity.InfoCenterActivity;
import com.renlavex.babybbs.activity.InfoPostMessageActivity;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;
import com.renlavex.babydiary.activity.DiaryTabHost;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ForumJobsTest extends JobRun {

	private static final String OTHER = "other@forum.cn";
	/**
	 * Set by seedTopics from the second account's login; pullingDownReloadsPageOne reuses them to
	 * post one more topic later, so seedTopics must run first.
	 */
	private String key1, key2;
	/**
	 * Kept by topicList and topic so a test can pause, stop, restart and resume the screen they
	 * opened; null until those helpers run.
	 */
	private ActivityController<BBSTopicListActivity> listScreen;
	private ActivityController<BBSTopicActivity> topicScreen;

	/** Another user writes topics 帖子1..n in category 1 (孕期交流). */
	private void seedTopics(int n) {
		Base.doRegist(OTHER, "secret1", "secret1");
		MapEntity user = Base.doLogin(OTHER, "secret1").getMapEntity(JsonObj.EUM_USER);
		key1 = user.getString(55);
		key2 = user.getString(56);
		for (int i = 1; i <= n; i++) {
			// A null result is taken as success. Topics are posted in order 1..n, so the list
			// shows the highest number first, for example 帖子21 on top after 21 topics.
			assertNull(Base.createTopicsByUser(OTHER, key1, key2, "帖子" + i, "内容" + i, "1", null));
		}
	}

	private static BaseAdapter rows(ListView list) {
		// The cast fails while the list still has its plain adapter, which is why the wait in
		// topicList checks for HeaderViewListAdapter before calling this.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private BBSCategoryListActivity categories() throws Exception {
		DiaryTabHost tabHost = Robolectric.buildActivity(DiaryTabHost.class).setup().get();
		// Clicking the top switch makes the tab host start the category screen; nextStarted
		// returns that intent so the screen can be built from it.
		tabHost.findViewById(com.renlavex.babydiary.R.id.diary_top_bbs_or_diary).performClick();
		BBSCategoryListActivity screen = Robolectric.buildActivity(BBSCategoryListActivity.class,
				nextStarted(tabHost)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.bbs_category_list);
		// The categories arrive through the app's threads, and the adapter is set only once their
		// answer runs on the main looper.
		waitFor(() -> list.getAdapter() != null);
		return screen;
	}

	private BBSTopicListActivity topicList() throws Exception {
		BBSCategoryListActivity categories = categories();
		ListView list = (ListView) categories.findViewById(R.id.bbs_category_list);
		// getView builds a fresh row for position 0, and clicking its background view fires the
		// row's listener, which starts that category's topic list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_list_bg).performClick();
		listScreen = Robolectric.buildActivity(BBSTopicListActivity.class, nextStarted(categories)).setup();
		BBSTopicListActivity screen = listScreen.get();
		final ListView topics = listOf(screen);
		// Both checks are needed: the wrapped adapter must exist before rows() can cast it, and
		// the first page must hold at least one row.
		waitFor(() -> topics.getAdapter() instanceof HeaderViewListAdapter && !rows(topics).isEmpty());
		return screen;
	}

	private static ListView listOf(BBSTopicListActivity screen) {
		// The pull-to-refresh view is a container; the ListView inside it holds the rows and the
		// loading footer.
		return ((PullToRefreshListView) screen.findViewById(R.id.bbs_pull_down_view)).getRefreshableView();
	}

	private BBSTopicActivity topic() throws Exception {
		BBSTopicListActivity topics = topicList();
		ListView list = listOf(topics);
		rows(list).getView(0, null, list).performClick();
		topicScreen = Robolectric.buildActivity(BBSTopicActivity.class, nextStarted(topics)).setup();
		BBSTopicActivity screen = topicScreen.get();
		final ListView comments = (ListView) screen.findViewById(R.id.bbs_topic_commentList);
		// The comment list starts out with a CommonBaseAdapter, so the wait lasts until that is
		// replaced and the title is filled, meaning both the topic and its first comment page have
		// arrived.
		waitFor(() -> comments.getAdapter() instanceof HeaderViewListAdapter
				&& !(rows(comments) instanceof com.renlavex.babybbs.adapter.CommonBaseAdapter)
				&& ((TextView) screen.findViewById(R.id.bbs_topic_title)).length() > 0);
		return screen;
	}

	@Test
	public void categoriesWithTheirTopicCounts() throws Exception {
		seedTopics(3);
		BBSCategoryListActivity screen = categories();
		ListView list = (ListView) screen.findViewById(R.id.bbs_category_list);
		// Five categories are listed, and only the first has seeded topics, so its count is 3 and
		// the second row's count is 0.
		assertEquals(5, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("孕期交流", text(first, R.id.tv_title));
		assertEquals("3", text(first, R.id.tv_todaynum));
		assertNotNull(((ImageView) first.findViewById(R.id.iv_list_hand)).getDrawable());
		assertEquals("0", text(list.getAdapter().getView(1, null, list), R.id.tv_todaynum));
		first.findViewById(R.id.iv_list_bg).performClick();
		Intent open = nextStarted(screen);
		assertEquals(BBSTopicListActivity.class.getName(), open.getComponent().getClassName());
		// The intent carries "1" in extra "35", the same category argument seedTopics posted
		// under.
		assertEquals("1", open.getStringExtra("35"));
		screen.findViewById(R.id.diary_bottom_option).performClick();
		assertEquals(InfoCenterActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void topicsInPagesToTheEnd() throws Exception {
		// 21 topics make pages of 10, 10 and 1, so the fourth load finds nothing and the footer
		// shows the end text.
		seedTopics(21);
		BBSTopicListActivity screen = topicList();
		final ListView list = listOf(screen);
		assertEquals("孕期交流", ((TextView) screen.findViewById(R.id.bbs_topiclist_toptitle)).getText().toString());
		assertEquals(10, rows(list).getCount());
		assertEquals("帖子21", text(rows(list).getView(0, null, list), R.id.bbs_topiclist_title));
		// a list tall enough to show its end, where the scrolling stops
		list.layout(0, 0, 480, 100000);
		// Calling the scroll listener with SCROLL_STATE_IDLE triggers the load of page 2 exactly
		// as the end of a real scroll would.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list).getCount() == 20);
		// a topic opened and closed (restart also starts): the list comes back with page 1 and goes
		// on from there
		rows(list).getView(0, null, list).performClick();
		// The restart takes the screen back through onRestart, onStart and onResume, and the count
		// dropping to 10 shows the list was reset to page 1.
		listScreen.pause().stop().restart().resume();
		waitFor(() -> rows(list).getCount() == 10);
		final View footer = screen.findViewById(R.id.bbs_loading_relativelayout);
		// a second tap while page 2 loads starts no second load of it
		footer.performClick();
		// If this tap started its own load, page 2 would come twice and the count would pass 20,
		// so the exact count of 20, and later 21, proves only one load ran.
		footer.performClick();
		waitFor(() -> rows(list).getCount() == 20);
		footer.performClick();
		waitFor(() -> rows(list).getCount() == 21);
		// The oldest topic comes last, at index 20 of the 21 rows.
		assertEquals("帖子1", text(rows(list).getView(20, null, list), R.id.bbs_topiclist_title));
		footer.performClick();
		final TextView loaded = (TextView) footer.findViewById(R.id.bbs_loaded_text);
		waitFor(() -> "帖子已经获取到最后".equals(loaded.getText().toString()));
		assertEquals(21, rows(list).getCount());
	}

	@Test
	public void pullingDownReloadsPageOne() throws Exception {
		// 12 topics make a page of 10 and a page of 2, so the second footer tap already finds the
		// end.
		seedTopics(12);
		BBSTopicListActivity screen = topicList();
		final ListView list = listOf(screen);
		final View footer = screen.findViewById(R.id.bbs_loading_relativelayout);
		footer.performClick();
		waitFor(() -> rows(list).getCount() == 12);
		footer.performClick();
		final TextView loaded = (TextView) footer.findViewById(R.id.bbs_loaded_text);
		waitFor(() -> "帖子已经获取到最后".equals(loaded.getText().toString()));
		// Posted only after the end was reached, this topic can appear only through the reload
		// that the pull triggers.
		assertNull(Base.createTopicsByUser(OTHER, key1, key2, "新帖", "新内容", "1", null));
		// the first swipe brings the list back to its top, the second pulls
		pull((PullToRefreshListView) screen.findViewById(R.id.bbs_pull_down_view));
		pull((PullToRefreshListView) screen.findViewById(R.id.bbs_pull_down_view));
		waitFor(() -> "新帖".equals(text(rows(list).getView(0, null, list), R.id.bbs_topiclist_title)));
		// The reload replaces the list with page 1 alone, so the count falls from 12 to 10 with
		// the new topic on top.
		assertEquals(10, rows(list).getCount());
		// the end reached before the reload: the footer loads page 2 again
		footer.performClick();
		// Page 2 now holds the three oldest of 13 topics, 10 + 3 = 13, which shows the reload also
		// cleared the end state.
		waitFor(() -> rows(list).getCount() == 13);
	}

	/**
	 * Sends one downward swipe at x = 100: down at y = 10, moves to 40, 300 and 600, then up at
	 * 600, 20 ms apart and all sharing one down time.
	 */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 40, 300, 600, 600 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 100, ys[i], 0));
		}
	}

	@Test
	public void newTopic() throws Exception {
		seedTopics(1);
		BBSTopicListActivity topics = topicList();
		topics.findViewById(R.id.bbs_topiclist_newTopic).performClick();
		BBSPostTopicActivity screen = Robolectric.buildActivity(BBSPostTopicActivity.class, nextStarted(topics))
				.setup().get();
		View post = screen.findViewById(R.id.bbs_posttopic_post);
		EditText title = (EditText) screen.findViewById(R.id.bbs_posttopic_title);
		EditText content = (EditText) screen.findViewById(R.id.bbs_posttopic_comment);
		content.setText("宝宝今天会翻身了");
		post.performClick();
		// Validation runs on the click itself, with the title checked before the content and both
		// before login, so the toast can be read without waiting.
		assertEquals("发送失败，标题不能为空", toast());
		title.setText("会翻身了");
		content.setText("");
		post.performClick();
		assertEquals("发送失败，内容不能为空", toast());
		content.setText("宝宝今天会翻身了");
		post.performClick();
		assertEquals("请先登录", toast());
		// Posting while logged out shows a toast and a dialog, which is dismissed so later
		// dialog() calls return the next one.
		assertTrue(dialog().isShowing());
		dialog().dismiss();
		// back with text asks first and stays
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().isShowing());
		assertFalse(screen.isFinishing());
		dialog().dismiss();
		// a refused post keeps the screen and its text for another try
		login("me@forum.cn");
		// Overwriting the stored S_KEY1 makes the server refuse the post, and the screen must stay
		// open with the title still filled in.
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("S_KEY1", "old").commit();
		post.performClick();
		waitFor(() -> "发送失败：登录已失效，请重新登录".equals(toast()));
		assertFalse(screen.isFinishing());
		assertEquals("会翻身了", title.getText().toString());
		login("me@forum.cn");
		post.performClick();
		// The seeded topic plus the new one make 2, and the new one is newest, so it sits at index
		// 0.
		waitFor(() -> Base.getTopics("1", "1").size() == 2);
		MapEntity posted = Base.getTopics("1", "1").get(0);
		assertEquals("会翻身了", posted.getString(36));
		assertEquals("宝宝今天会翻身了", posted.getString(31));
		assertEquals("me@forum.cn", posted.getString(4));
		waitFor(() -> screen.isFinishing());
	}

	@Test
	public void topicWithCommentsLikeShareAndAuthor() throws Exception {
		seedTopics(1);
		String id = Base.getTopics("1", "1").get(0).getString(34);
		// 12 comments: the first page shows 10 after the topic's own content row, 11 rows in all,
		// and page 2 adds 2 more for 13.
		for (int i = 1; i <= 12; i++) {
			assertNull(Base.doCommentByArticalID(OTHER, key1, key2, id, "评论" + i, ""));
		}
		BBSTopicActivity screen = topic();
		final ListView list = (ListView) screen.findViewById(R.id.bbs_topic_commentList);
		assertEquals("帖子1", text(screen.getWindow().getDecorView(), R.id.bbs_topic_title));
		assertEquals("other", text(screen.getWindow().getDecorView(), R.id.bbs_topic_nickname));
		assertEquals(11, rows(list).getCount());
		assertEquals("内容1", text(rows(list).getView(0, null, list), R.id.bbs_topic_content));
		// Row 0 holds the topic's content and row 1 the first comment, so comments appear in
		// posting order.
		assertEquals("评论1", text(rows(list).getView(1, null, list), R.id.bbs_topic_comment_comment));
		View footer = list.findViewById(R.id.bbs_loading_relativelayout);
		// a second tap while page 2 loads starts no second load of it
		footer.performClick();
		footer.performClick();
		waitFor(() -> rows(list).getCount() == 13);
		footer.performClick();
		final TextView loaded = (TextView) footer.findViewById(R.id.bbs_loaded_text);
		waitFor(() -> "评论已经获取到最后".equals(loaded.getText().toString()));
		assertEquals(13, rows(list).getCount());
		// back from another screen: page 1 again, and the footer loads the rest
		topicScreen.pause().stop().restart().resume();
		waitFor(() -> rows(list).getCount() == 11 && loaded.getVisibility() == View.VISIBLE);
		footer.performClick();
		waitFor(() -> rows(list).getCount() == 13);

		screen.findViewById(R.id.bbs_topic_bottom_like).performClick();
		assertEquals("请先登录", toast());
		login("me@forum.cn");
		screen.findViewById(R.id.bbs_topic_bottom_like).performClick();
		// the request runs off the UI thread; its answer comes back through the main looper
		assertEquals("请先登录", toast());
		waitFor(() -> "添加喜欢成功。".equals(toast()));
		// A second like shows the same text, so only the toast count can tell that a new toast was
		// shown.
		int shown = ShadowToast.shownToastCount();
		screen.findViewById(R.id.bbs_topic_bottom_like).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
		assertEquals("添加喜欢成功。", toast());
		// After two successful likes, field 40 of the topic reads "1".
		assertEquals("1", Base.getInformationByArticalID(id).getString(40));

		screen.findViewById(R.id.bbs_topic_bottom_forward).performClick();
		PopupWindow share = shadowOf(screen.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.img_btn_sina).performClick();
		// Tapping the sina button in the share popup closes the popup.
		assertFalse(share.isShowing());

		screen.findViewById(R.id.bbs_topic_head).performClick();
		Intent message = nextStarted(screen);
		assertEquals(InfoPostMessageActivity.class.getName(), message.getComponent().getClassName());
		// The header click starts the message form with the topic author's account and nickname,
		// the same values shown at the top of the topic.
		assertEquals(OTHER, message.getStringExtra("4"));
		assertEquals("other", message.getStringExtra("11"));

		// a topic gone from the server: the failure is said, and sharing still works
		BBSTopicActivity gone = Robolectric.buildActivity(BBSTopicActivity.class,
				new Intent(app, BBSTopicActivity.class).putExtra("34", "999")).setup().get();
		waitFor(() -> "获取文章失败，请返回后再试其他文章吧。".equals(toast()));
		gone.findViewById(R.id.bbs_topic_bottom_forward).performClick();
		// Sharing from the failed topic must still work without throwing.
		shadowOf(gone.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_btn_sina).performClick();
	}

	@Test
	public void commentOnATopic() throws Exception {
		seedTopics(1);
		String id = Base.getTopics("1", "1").get(0).getString(34);
		BBSTopicActivity topic = topic();
		topic.findViewById(R.id.bbs_topic_bottom_postcomment).performClick();
		Intent intent = nextStarted(topic);
		BBSPostCommentActivity screen = Robolectric.buildActivity(BBSPostCommentActivity.class, intent)
				.setup().get();
		// The form's title names the topic author's nickname.
		assertEquals("To other:", text(screen.getWindow().getDecorView(), R.id.bbs_post_toptitle));
		View post = screen.findViewById(R.id.bbs_post);
		post.performClick();
		assertEquals("发送失败，内容不能为空", toast());
		EditText edit = (EditText) screen.findViewById(R.id.bbs_postEdit);
		edit.setText("恭喜恭喜");
		post.performClick();
		assertEquals("请先登录", toast());
		// a refused reply keeps the screen and its text for another try
		login("me@forum.cn");
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("S_KEY1", "old").commit();
		post.performClick();
		waitFor(() -> "发送失败：登录已失效，请重新登录".equals(toast()));
		assertFalse(screen.isFinishing());
		assertEquals("恭喜恭喜", edit.getText().toString());
		login("me@forum.cn");
		post.performClick();
		waitFor(() -> screen.isFinishing());
		// getArticalComment is polled until it returns a list, because the comment is written by
		// the app's threads.
		waitFor(() -> Base.getArticalComment(id, "0") != null);
		ArrayList<MapEntity> comments = Base.getArticalComment(id, "0");
		assertEquals("恭喜恭喜", comments.get(0).getString(31));
		assertEquals("me@forum.cn", comments.get(0).getString(4));

		// The same intent builds a second form; cancelling with unsaved text asks first, and only
		// the positive button finishes it.
		BBSPostCommentActivity leaving = Robolectric.buildActivity(BBSPostCommentActivity.class, intent)
				.setup().get();
		((EditText) leaving.findViewById(R.id.bbs_postEdit)).setText("还没写完");
		leaving.findViewById(R.id.bbs_cancel).performClick();
		assertFalse(leaving.isFinishing());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> leaving.isFinishing());
	}
}
