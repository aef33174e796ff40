/*
 * Stand-in for the wheel widget library, which no registry serves: a small working replacement
 * written for this project, with only the members the app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** The items a WheelView shows, one per array element. */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
