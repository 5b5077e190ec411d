/*
 * Brings the app up outside a device: main starts the forum server and proxy in the plain JVM,
 * then has JUnit run start() under Robolectric. JUnit calls start() with no arguments, so the
 * pictures folder reaches it only through the start.pictures system property. start() builds the
 * tab host, runs the current tab's activity by hand and grafts its view into the tab content, then
 * prints and draws the whole tree.
 */
package com.renlavex.babydiary.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.forumstub.ForumServer;
import com.example.mediastub.MediaStoreProvider;
import com.renlavex.babydiary.activity.DiaryTabHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (./start): the forum server stand-in on a loopback port with the JVM's proxy
 * aimed at it, the media-store stand-in over the pictures folder given, then the app from its
 * start under Robolectric (the manifest's InitApplication and DiaryTabHost with setup()). Prints
 * what the first screen shows and writes its picture to target/first-screen.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	public static void main(String[] args) {
		// The server and proxy must be set before runClasses, so that requests the app makes while
		// start() runs reach the server; it is stopped only after the run ends.
		ForumServer server = ForumServer.start(0);
		ForumServer.useAsProxy();
		System.out.println("forum server stand-in: 127.0.0.1:" + server.getPort());
		if (args.length > 0) {
			// Without an argument the property stays unset and start() registers no pictures.
			System.setProperty("start.pictures", new File(args[0]).getAbsolutePath());
		}
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop();
		// The exit code is 0 only when start() passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Registered before the activity is built, so media queries made while it starts find the
		// provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		String pictures = System.getProperty("start.pictures");
		if (pictures != null) {
			MediaStoreProvider.addFolder(RuntimeEnvironment.getApplication(), new File(pictures));
			System.out.println("media store stand-in: " + pictures);
		}
		DiaryTabHost tabHost = Robolectric.buildActivity(DiaryTabHost.class).setup().get();
		// The host's part of a TabHost: start the current tab's activity inside the tab content.
		TabHost host = tabHost.getTabHost();
		// The current tab's content is an intent; the class named by its component is the activity
		// to run, and asSubclass throws ClassCastException if that class is not an Activity.
		Class<?> tab = Class.forName(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent()
				.getComponent().getClassName());
		View content = Robolectric.buildActivity(tab.asSubclass(android.app.Activity.class))
				.create().start().resume().get().getWindow().getDecorView();
		((ViewGroup) tabHost.findViewById(android.R.id.tabcontent)).addView(content);

		View root = tabHost.getWindow().getDecorView();
		System.out.println("first screen (" + tabHost.getClass().getSimpleName() + ", tab "
				+ host.getCurrentTabTag() + " " + tab.getSimpleName() + "):");
		print(root);
		// EXACTLY specs force the tree to 480x800, the same size as the bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory; if target does not exist, FileOutputStream throws
		// FileNotFoundException.
		File png = new File("target/first-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first. A view that is INVISIBLE or GONE hides its whole subtree. A
	 * TextView with text prints that text; an empty one falls through to its content description,
	 * if it has one.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": "
					+ ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("  " + view.getClass().getSimpleName() + ": "
					+ view.getContentDescription());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
