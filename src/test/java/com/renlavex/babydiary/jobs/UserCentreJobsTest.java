/*
 * Covers the user centre's lists and links after a login. Data is seeded on the server through
 * Base calls, sometimes from a second registered account. The screens are opened by clicking
 * centre buttons and building the started screen. Paged lists sit behind a loading footer, so
 * their own adapter is unwrapped, and each next page is loaded by clicking the footer. The header
 * polling thread is tracked by scanning live thread stacks.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavex.babybbs.R;
import com.renlavex.babybbs.activity.BBSTopicActivity;
import com.renlavex.babybbs.activity.InfoCenterActivity;
import com.renlavex.babybbs.activity.InfoCommentListActivity;
import com.renlavex.babybbs.activity.InfoMessageListActivity;
import com.renlavex.babybbs.activity.InfoNormalProblem;
import com.renlavex.babybbs.activity.InfoPostMessageActivity;
import com.renlavex.babybbs.activity.InfoRecommendActivity;
import com.renlavex.babybbs.activity.InfoTopicListActivity;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.entity.JsonObj;
import com.renlavex.babybbs.entity.MapEntity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My topics, my comments, messages and the rest of the user centre. */
public class UserCentreJobsTest extends JobRun {

	static final String EMAIL = AccountJobsTest.EMAIL;

	String[] keys() {
		SharedPreferences p = app.getSharedPreferences("USER", 0);
		return new String[] { p.getString("S_KEY1", null), p.getString("S_KEY2", null) };
	}

	/** Clicks a user-centre button and builds the screen it starts. */
	static <T extends Activity> T open(InfoCenterActivity centre, int button, Class<T> cls) {
		// Builds whatever screen the click started, even when that screen at once asks for a
		// login.
		centre.findViewById(button).performClick();
		return Robolectric.buildActivity(cls, nextStarted(centre)).setup().get();
	}

	/** The list's own adapter (behind the loading footer), once the first page has come. */
	static ListAdapter rows(Activity list, int id) throws Exception {
		// The footer makes the ListView wrap its adapter, so the test unwraps it. A list that
		// stays empty never satisfies the wait.
		ListView lv = (ListView) list.findViewById(id);
		waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() > 0);
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Live threads running the user centre's header polling. */
	static long pollers() {
		// Counts live threads whose stack includes any nested or anonymous class of the centre
		// screen.
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s)
				.anyMatch(f -> f.getClassName().startsWith(InfoCenterActivity.class.getName() + "$"))).count();
	}

	static String loaded(Activity list) {
		// This is the footer's text, which changes once the last page has been reached.
		return ((TextView) list.findViewById(R.id.bbs_loaded_text)).getText().toString();
	}

	@Test
	public void myTopicsOpenATopic() throws Exception {
		InfoCenterActivity centre = AccountJobsTest.centre();
		open(centre, R.id.info_center_my_theme, InfoTopicListActivity.class);
		assertEquals("请先登录", toast());
		assertEquals("登录框", shadowOf(dialog()).getTitle().toString());

		login(EMAIL);
		String[] k = keys();
		Base.createTopicsByUser(EMAIL, k[0], k[1], "宝宝几个月会翻身？", "我家四个月了还不会", "2", null);
		Base.doRegist("baba@example.com", "secret1", "secret1");
		MapEntity other = Base.doLogin("baba@example.com", "secret1").getMapEntity(JsonObj.EUM_USER);
		Base.createTopicsByUser("baba@example.com", other.getString(55), other.getString(56), "别人的帖子", "内容", "2", null);

		InfoTopicListActivity mine = open(centre, R.id.info_center_my_theme, InfoTopicListActivity.class);
		ListAdapter topics = rows(mine, R.id.info_topiclist);
		assertEquals(1, topics.getCount());
		// The row view is made without a parent, and clicking it opens the topic, whose title
		// loads asynchronously.
		View row = topics.getView(0, null, null);
		assertEquals("宝宝几个月会翻身？", ((TextView) row.findViewById(R.id.info_topiclist_title)).getText().toString());
		row.performClick();
		Intent intent = nextStarted(mine);
		assertEquals(BBSTopicActivity.class.getName(), intent.getComponent().getClassName());
		BBSTopicActivity topic = Robolectric.buildActivity(BBSTopicActivity.class, intent).setup().get();
		TextView title = (TextView) topic.findViewById(R.id.bbs_topic_title);
		waitFor(() -> "宝宝几个月会翻身？".equals(title.getText().toString()));
	}

	@Test
	public void myCommentsInPages() throws Exception {
		login(EMAIL);
		String[] k = keys();
		Base.createTopicsByUser(EMAIL, k[0], k[1], "辅食怎么加", "六个月了", "2", null);
		String topic = Base.getUserTopics(EMAIL, k[0], k[1], "0").get(0).getString(34);
		for (int i = 1; i <= 12; i++) {
			Base.doCommentByArticalID(EMAIL, k[0], k[1], topic, "评论" + i, "");
		}
		InfoCenterActivity centre = AccountJobsTest.centre();
		InfoCommentListActivity list = open(centre, R.id.info_center_reviews, InfoCommentListActivity.class);
		ListAdapter comments = rows(list, R.id.info_userinfo_list);
		assertEquals(10, comments.getCount());
		View row = comments.getView(0, null, null);
		assertEquals("辅食怎么加", ((TextView) row.findViewById(R.id.info_comment_title)).getText().toString());
		assertEquals("评论1", ((TextView) row.findViewById(R.id.info_comment_comment)).getText().toString());

		View footer = list.findViewById(R.id.bbs_loading_relativelayout);
		footer.performClick();
		waitFor(() -> comments.getCount() == 12);
		assertEquals("评论12", ((TextView) comments.getView(11, null, null).findViewById(R.id.info_comment_comment)).getText().toString());
		footer.performClick();
		waitFor(() -> "回复已经获取到最后".equals(loaded(list)));
		assertEquals(12, comments.getCount());
	}

	@Test
	public void messagesWriteBack() throws Exception {
		login(EMAIL);
		Base.doRegist("baba@example.com", "secret1", "secret1");
		MapEntity baba = Base.doLogin("baba@example.com", "secret1").getMapEntity(JsonObj.EUM_USER);
		Base.doSendMessage("baba@example.com", baba.getString(55), baba.getString(56), EMAIL, "今天宝宝打针了吗？");

		InfoCenterActivity centre = AccountJobsTest.centre();
		InfoMessageListActivity list = open(centre, R.id.info_center_my_letter, InfoMessageListActivity.class);
		ListAdapter messages = rows(list, R.id.info_userinfo_list);
		View row = messages.getView(0, null, null);
		assertEquals("今天宝宝打针了吗？", ((TextView) row.findViewById(R.id.info_message_content)).getText().toString());
		assertEquals("baba", ((TextView) row.findViewById(R.id.info_message_nicename)).getText().toString());
		row.performClick();
		InfoPostMessageActivity post = Robolectric.buildActivity(InfoPostMessageActivity.class, nextStarted(list)).setup().get();
		assertEquals("To baba:", ((TextView) post.findViewById(R.id.info_post_toptitle)).getText().toString());
		post.findViewById(R.id.info_postmessage).performClick();
		assertEquals("发送失败，内容不能为空", toast());
		((TextView) post.findViewById(R.id.info_postEdit)).setText("打了，很乖");
		post.findViewById(R.id.info_postmessage).performClick();
		waitFor(() -> "发送成功".equals(toast()));
		assertTrue(post.isFinishing());
		ArrayList<MapEntity> got = Base.getUserMessage("baba@example.com", baba.getString(55), baba.getString(56), "0");
		assertEquals(1, got.size());
		assertEquals("打了，很乖", got.get(0).getString(31));
		assertEquals(EMAIL, got.get(0).getString(4));
	}

	@Test
	public void weiboShareDisclaimerProblemsRecommendations() throws Exception {
		InfoCenterActivity centre = AccountJobsTest.centre();
		centre.findViewById(R.id.info_center_sina_weibo).performClick();
		Intent weibo = nextStarted(centre);
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals("weibo.com", weibo.getData().getHost());
		centre.findViewById(R.id.info_center_tencent_weibo).performClick();
		assertEquals(Uri.parse("http://t.qq.com/demoaccount"), nextStarted(centre).getData());

		centre.findViewById(R.id.info_center_refer_a_friend).performClick();
		Intent chooser = nextStarted(centre);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent as its extra, with the app's share text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(centre.getString(R.string.text_share), share.getStringExtra(Intent.EXTRA_TEXT));

		centre.findViewById(R.id.info_center_exoneration_clause).performClick();
		assertEquals("免责声明", shadowOf(dialog()).getTitle().toString());
		assertEquals(centre.getString(R.string.text_law), shadowOf(dialog()).getMessage().toString());

		InfoNormalProblem problems = open(centre, R.id.info_center_common_problem, InfoNormalProblem.class);
		assertEquals("file:///android_asset/normal_problem.html",
				shadowOf((WebView) problems.findViewById(R.id.mywebview)).getLastLoadedUrl());
		// The asset that the web view loads must exist and must not be empty.
		assertTrue(problems.getAssets().open("normal_problem.html").available() > 0);

		InfoRecommendActivity recommend = open(centre, R.id.info_center_recommendation, InfoRecommendActivity.class);
		View root = recommend.getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<View>();
		// The placeholder text must appear exactly once in the recommendation screen.
		root.findViewsWithText(found, "暂无推荐", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		// the header's polling thread ends with its screen
		long before = pollers();
		ActivityController<InfoCenterActivity> screen = Robolectric.buildActivity(InfoCenterActivity.class).setup();
		waitFor(() -> pollers() == before + 1);
		// Destroying the screen must end its poller, so the count returns to the earlier value.
		screen.pause().stop().destroy();
		waitFor(() -> pollers() == before);
	}
}
