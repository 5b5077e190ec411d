// Stand-in for the kankan android-wheel library's ArrayWheelAdapter: holds the items a WheelView
// shows.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		// The context is unused here; the library builds item views with it.
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The item's text, or null for an index outside the items. */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}
