/*
 * Calls Base against a ForumServer started once for the class and checks accounts, profiles, forum
 * paging, likes, messages, and notes with photos. After login, the strings at indices 55 and 56 of
 * the user part serve as k1 and k2 for every keyed call. The one server serves every test of the
 * class, and each test registers a different address. Results mix conventions: many calls give
 * null on success and non-null on refusal, some give a boolean, and list calls give null for an
 * empty page.
 */
package com.renlavex.babybbs.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.example.forumstub.ForumServer;

/** Base against the stand-in server: the rules the account, forum and sync jobs rest on. */
public class BaseTest {

	private static ForumServer server;

	@BeforeClass
	public static void startServer() {
		server = ForumServer.start(0);
		ForumServer.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Registers and logs in; returns the EUM_USER part (with the keys). */
	private static MapEntity newUser(String email) {
		// A successful registration gives a non-empty string, which is asserted before logging in.
		assertFalse(Base.doRegist(email, "secret", "secret").isEmpty());
		return Base.doLogin(email, "secret").getMapEntity(JsonObj.EUM_USER);
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void accountRules() {
		String email = "mama@example.com";
		MapEntity user = newUser(email);
		String k1 = user.getString(55), k2 = user.getString(56);
		assertEquals(email, user.getString(4));
		assertTrue(k1.length() > 0 && k2.length() > 0);

		// Each refusal below comes back as null; doLastPwd works the other way, null for a known
		// address and non-null for an unknown one.
		assertNull("taken e-mail", Base.doRegist(email, "other", "other"));
		assertNull("passwords differ", Base.doRegist("baba@example.com", "a1", "a2"));
		assertNull("wrong password", Base.doLogin(email, "wrong"));
		assertNull(Base.doLastPwd(email));
		assertNotNull(Base.doLastPwd("nobody@example.com"));

		// With one key wrong, userInfo answers false, the note-id list is null, and the
		// four-argument comment call gives a non-null result.
		assertFalse("bad keys", Base.userInfo(email, k1, "bad", "妈妈", "2", "123", null));
		assertNull("bad keys", Base.doGetUserAllNoteid(email, "bad", k2));
		assertNotNull("bad keys", Base.doCommentByArticalID(email, k1, "bad", "1"));

		assertTrue(Base.userInfo(email, k1, k2, "妈妈", "2", "13800000000", null));
		// With an empty baby id and valid keys the baby is saved; the birthday is sent with a time
		// part and read back as the date alone.
		assertTrue(Base.babyInfo("", email, k1, k2, "小宝", "0", "2012/05/01-00:00:00", null));
		MapEntity login = Base.doLogin(email, "secret");
		assertEquals("妈妈", login.getMapEntity(JsonObj.EUM_USER).getString(11));
		MapEntity baby = login.getMapEntity(JsonObj.EUM_USERBABY);
		assertEquals("小宝", baby.getString(24));
		assertEquals("2012/05/01", baby.getString(27));
		// An id the server does not know makes babyInfo answer false.
		assertFalse(Base.babyInfo("99999", email, k1, k2, "小宝", "0", "2012/05/01", null));
	}

	@Test
	public void forumPagingEndsInNull() {
		String email = "writer@example.com";
		MapEntity user = newUser(email);
		String k1 = user.getString(55), k2 = user.getString(56);
		ArrayList<MapEntity> categories = Base.getTopicsCategory();
		String category = categories.get(categories.size() - 1).getString(35);

		for (int i = 1; i <= 12; i++) {
			assertNull(Base.createTopicsByUser(email, k1, k2, "标题" + i, "内容" + i, category, null));
		}
		assertNotNull("empty title", Base.createTopicsByUser(email, k1, k2, "", "内容", category, null));
		// Twelve topics at ten a page, newest first: page 1 holds topics 12 to 3, page 2 holds 2
		// and 1, and page 3 is null rather than empty.
		assertEquals(10, Base.getTopics(category, "1").size());
		ArrayList<MapEntity> last = Base.getTopics(category, "2");
		assertEquals(2, last.size());
		assertEquals("2", last.get(0).getString(JsonObj.EUM_PAGE));
		assertNull(Base.getTopics(category, "3"));

		// Index 1 of page 2 is therefore the first topic created.
		String artical = last.get(1).getString(34);
		MapEntity topic = Base.getInformationByArticalID(artical);
		assertEquals("标题1", topic.getString(36));
		assertEquals(email, topic.getString(4));
		assertTrue(topic.getString(16).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertNull(Base.getInformationByArticalID("99999"));

		for (int i = 1; i <= 11; i++) {
			assertNull(Base.doCommentByArticalID(email, k1, k2, artical, "评论" + i, ""));
		}
		ArrayList<MapEntity> page = Base.getArticalComment(artical, "0");
		assertEquals(10, page.size());
		// Comments page by cursor, oldest first: the string at index 46 of the last item fetched
		// starts the next page, so the eleventh comment opens page 2 alone.
		page = Base.getArticalComment(artical, page.get(9).getString(46));
		assertEquals("评论11", page.get(0).getString(31));
		assertNull(Base.getArticalComment(artical, page.get(0).getString(46)));
		assertNull(Base.getUserComment(email, k1, k2, page.get(0).getString(46)));

		// The four-argument form likes the topic; a repeat is accepted, but the like count at
		// index 40 stays 1, while index 39 counts the eleven comments.
		assertNull(Base.doCommentByArticalID(email, k1, k2, artical));
		assertNull("a repeat like is accepted", Base.doCommentByArticalID(email, k1, k2, artical));
		topic = Base.getInformationByArticalID(artical);
		assertEquals("1", topic.getString(40));
		assertEquals("11", topic.getString(39));

		MapEntity reader = newUser("reader@example.com");
		assertNull(Base.doSendMessage(email, k1, k2, "reader@example.com", "你好"));
		// A message to an address with no account is refused.
		assertNotNull(Base.doSendMessage(email, k1, k2, "nobody@example.com", "你好"));
		MapEntity message = Base.getUserMessage("reader@example.com", reader.getString(55),
				reader.getString(56), "0").get(0);
		assertEquals(email, message.getString(4));
		assertEquals("0", message.getString(JsonObj.EUM_LOOKED));
		assertNull(Base.getUserMessage("reader@example.com", reader.getString(55),
				reader.getString(56), message.getString(JsonObj.EUM_MESSAGE_ID)));
	}

	@Test
	public void noteComesBackWithItsPhoto() throws Exception {
		String email = "sync@example.com";
		MapEntity user = newUser(email);
		String k1 = user.getString(55), k2 = user.getString(56);
		byte[] photo = new byte[3000];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = (byte) (i * 7);
		}
		File file = File.createTempFile("note", ".jpg");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(photo);
		out.close();

		String id = Base.doCreateNote(email, k1, k2, "第一次翻身", "2013/01/02 10:00", "0", "0", "", "",
				"1", file);
		// The new note's id comes back as a string, and the user's note-id list holds exactly that
		// id.
		assertArrayEquals(new int[] { Integer.parseInt(id) }, Base.doGetUserAllNoteid(email, k1, k2));
		MapEntity note = Base.doGetNote(email, k1, k2, id);
		assertEquals("第一次翻身", note.getString(31));
		assertEquals("2013/01/02 10:00", note.getString(33));
		// The note's string at index 32 is appended to the API host, and the bytes fetched there
		// must equal the 3000 written.
		assertArrayEquals(photo, fetch("http://api.babydiary.example/" + note.getString(32)));
		assertTrue(new String(fetch(Base.doGetPhotoUrl(email)), "UTF-8").contains("第一次翻身"));

		// The ids to delete go as a comma-terminated list; afterwards the id list is empty, not
		// null as with bad keys.
		Base.doDelNote(id + ",", email, k1, k2);
		assertEquals(0, Base.doGetUserAllNoteid(email, k1, k2).length);
		assertNull(Base.doGetNote(email, k1, k2, id));
	}
}
