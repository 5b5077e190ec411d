/*
 * Base class for the job tests. Before each test it takes the Robolectric application, starts a
 * ForumServer, routes the JVM's traffic through it, and registers MediaStoreProvider under the
 * "media" authority; after each test the server is stopped. The helpers log in through the app's
 * CommonDialog, write picture albums, and read what Robolectric's shadows recorded, such as
 * started intents, toasts and dialogs. Tests call waitFor whenever the app's background threads
 * must finish first.
 */
package com.renlavex.babydiary.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.example.forumstub.ForumServer;
import com.example.mediastub.MediaStoreProvider;
import com.renlavex.babybbs.entity.Base;
import com.renlavex.babybbs.util.CommonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: the app as the manifest starts it (InitApplication), the forum server
 * stand-in behind the JVM's proxy, the media-store stand-in, and waiting for the app's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobRun {

	protected Context app;
	protected ForumServer server;

	@Before
	public void startHost() {
		app = RuntimeEnvironment.getApplication();
		server = ForumServer.start(0);
		ForumServer.useAsProxy();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the app's threads post to it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idle runs every task posted to the main looper, so answers from the app's threads
			// take effect before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The loop fails with "timed out" after 30 seconds; the 20 ms sleep gives background
			// threads time to post their work.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Registers and logs in through the app's own login code, as the user centre does. */
	protected void login(String email) {
		Base.doRegist(email, "secret1", "secret1");
		// commit writes the preferences synchronously, so they are stored before the login runs.
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("EMAIL", email)
				.putString("PASSWORD", "secret1").commit();
		new CommonDialog().loginForRefresh(app);
	}

	/** A folder of solid-colour JPEG pictures, known to the media store as an album. */
	protected File album(String name, int count) throws Exception {
		File folder = new File(app.getExternalFilesDir(null), name);
		folder.mkdirs();
		for (int i = 0; i < count; i++) {
			// Picture i is (120 + 40·i) by 90 pixels with colour rgb(40·i, 120, 200); for i = 2
			// that is 200×90 with red 80.
			Bitmap bitmap = Bitmap.createBitmap(120 + 40 * i, 90, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
			FileOutputStream out = new FileOutputStream(new File(folder, "p" + i + ".jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		MediaStoreProvider.addFolder(app, folder);
		return folder;
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call consumes the recorded intent and returns the next one, or null when no further
		// start was recorded.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
