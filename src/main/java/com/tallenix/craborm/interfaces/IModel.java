/*
 * Contract for models that fill themselves from a Cursor or ContentValues and export
 * ContentValues.
 */
package com.tallenix.craborm.interfaces;

import android.content.ContentValues;
import android.database.Cursor;

public interface IModel {
	public void setByCursor(Cursor data);
	
	public ContentValues getByContentValues();
	
	public void setByContentValues(ContentValues data);
}
