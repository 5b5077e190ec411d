/*
 * Wraps android.util.Log behind one flag, DEBUG, and fixed tags, so each logging call is skipped
 * while DEBUG is false. Two helpers use reflection to log an object's public getter results or
 * public field values under TAG_OBJ_DUMP.
 */
package com.renlavex.babyalbum.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Logger {

	public static final String TAG = "BabyPlan";

	public static final String TAG_DEBUG = "BabyPlanDebug";

	public static final String TAG_EXCEPTION = "BabyPlanExceptions";

	public static final String TAG_OBJ_DUMP = "BabyPlanObjDump";

	/**
	 * A compile-time constant: while it is false, every v, i, d and w call in this class does
	 * nothing.
	 */
	public static final boolean DEBUG = false;

	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, msg);
	}

	public static void v(String msg) {
		if (DEBUG)
			Log.v(TAG, msg);
	}

	public static void i(String msg) {
		if (DEBUG)
			Log.i(TAG, msg);
	}

	public static void d(String msg) {
		if (DEBUG)
			Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	public static void w(String msg) {
		if (DEBUG)
			Log.w(TAG, msg);
	}

	public static void w(Exception e) {
		if (DEBUG)
			Log.w(TAG, e.getMessage(), e);
	}

	/**
	 * <pre>
	 * Log.v() the given object's all properties start with "get" and has a return result
	 * </pre>
	 * 
	 * @param o
	 *            Given object reference
	 */
	public static void dumpBeans(Object o) {
		v(TAG_OBJ_DUMP, "===============================================");
		v(TAG_OBJ_DUMP, "Dumping Bean: " + o);
		// getMethods includes inherited public methods such as getClass. The message is built
		// before v checks DEBUG, so each getter runs even when nothing is logged. Getters that
		// need arguments fail with IllegalArgumentException, which is printed and skipped. A null
		// object throws at getClass.
		Method[] mths = o.getClass().getMethods();
		for (Method m : mths) {
			if (m.getName().startsWith("get")) {
				try {
					// substring(3) strips the three-letter prefix, so getName is logged as
					// -->Name: followed by its value.
					Logger.v(TAG_OBJ_DUMP, "-->" + m.getName().substring(3)
							+ ": " + m.invoke(o));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Dumps public fields of an object
	 */
	public static void dumpPubFields(Object o) {
		v(TAG_OBJ_DUMP, "===============================================");
		v(TAG_OBJ_DUMP, "Dumping Object: " + o);
		// getFields returns public fields, including inherited and static ones. For a static
		// field, f.get ignores the object passed in.
		Field[] fields = o.getClass().getFields();
		for (Field f : fields) {
			if (Modifier.isPublic(f.getModifiers())) {
				try {
					Logger.v(TAG_OBJ_DUMP, "-->" + f.getName()
							+ ": " + f.get(o));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
