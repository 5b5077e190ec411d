package com.renlavex.babydiary.adapter;

import android.content.Context;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DataAnalysisAdapter extends ArrayWheelAdapter<String> {

	// Number of items shown by the wheel
	private int count;
	private String[] items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the source items; the first count of them are copied
	 * @param count
	 *            the number of items to show
	 */
	public DataAnalysisAdapter(Context context, String[] items, int count) {
		super(context, items);
		this.count = count;
		this.items = new String[count];
		// Copies only the first count items. A count larger than items.length throws
		// ArrayIndexOutOfBoundsException, and a count of 0 gives an empty wheel.
		for (int i = 0; i < count; i++) {
			this.items[i] = items[i];
		}
	}

	@Override
	public int getItemsCount() {
		return count;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index];
	}

	/**
	 * Changes only the reported count. The copied array keeps its constructor size, so the count
	 * must not exceed it or getItemText will throw.
	 */
	public void setItemsCount(int count) {
		this.count = count;
	}
}
