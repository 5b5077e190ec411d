package com.renlavex.babybbs.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Logs & Debugging helper
 *
 */
public class Logger 
{
    public static final String TAG = "BabyPlan";
    
    public static final String TAG_DEBUG = "BabyPlanDebug";
    
    public static final String TAG_EXCEPTION = "BabyPlanExceptions";
    
    public static final String TAG_OBJ_DUMP = "BabyPlanObjDump";

    /**
     * Every logging method below has an empty body, so no call produces output.
     */
    public static final boolean DEBUG = false;

    /**
     * Verbose logging
     * 
     * @param msg
     */
    public static void v(Object msg) {
    }
    
    /**
     * Verbose logging
     * 
     * @param msg
     */
    public static void v(String tag, Object msg) {
    }

    /**
     * Info logging
     * 
     * @param msg
     */
    public static void i(Object msg) {
    }

    /**
     * Debug logging
     * 
     * @param msg
     */
    public static void d(Object msg) {
    }
    
    /**
     * Debug logging, with a specific tag
     * 
     * @param tag
     * @param msg
     */
    public static void d(String tag, Object msg) {
    }
    
    /**
     * Warnings logging
     * @param msg
     */
    public static void w(Object msg)
    {
    }

    /**
     * Writes warning for exception
     * 
     * @param e
     */
    public static void w(Exception e)
    {
    }
    
    /**
     * Used for beans dumping. Goes through all getters
     * and prints both method's name and result
     * 
     * @param bean
     */
    public static void dumpBeans(Object bean)
    {
    	// bean must be non-null, because getClass throws otherwise. The getters are still invoked
    	// even though nothing is printed.
    	v(TAG_OBJ_DUMP, "===============================================");
    	v(TAG_OBJ_DUMP, "Dumping Bean: " + bean);
    	Method[] methods = bean.getClass().getMethods();
    	for (Method method : methods) 
    	{
			// This matches every public method whose name starts with "get", inherited ones and
			// getClass included. substring(3) drops the "get" prefix.
			if (method.getName().startsWith("get"))
			{
				try 
				{
					// A getter that takes parameters throws IllegalArgumentException here. That
					// exception is caught, and the loop moves on to the next method.
					v(TAG_OBJ_DUMP, "-->" + method.getName().substring(3) + ": " + method.invoke(bean));
				} 
				catch (IllegalArgumentException e) 
				{
					// Failures are printed and skipped, so one bad getter does not stop the dump.
					e.printStackTrace();
				} 
				catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				} 
				catch (InvocationTargetException e) 
				{
					e.printStackTrace();
				}
			}
		}
    }

    /**
     * Used for object dumping. Goes through all public fields
     * and prints both field's name and value
     * 
     * @param object
     */
    public static void dumpPubFields(Object object)
    {
    	v(TAG_OBJ_DUMP, "===============================================");
    	v(TAG_OBJ_DUMP, "Dumping Object: " + object);
    	// object must be non-null. getFields returns only public fields, inherited ones included.
    	Field[] fields = object.getClass().getFields();
    	for (Field field : fields) 
    	{
    	    if (Modifier.isPublic(field.getModifiers())) 
    	    {
				try 
				{
					// For static fields the object argument is ignored.
					v(TAG_OBJ_DUMP, "-->" + field.getName() + ": " + field.get(object));
				} 
				catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} 
				catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				} 
            }
		}
    }
}
