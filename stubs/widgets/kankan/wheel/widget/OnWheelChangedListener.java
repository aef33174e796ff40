/*
 * Stand-in for the wheel widget library, which no registry serves: a small working replacement
 * written for this project, with only the members the app calls.
 */
package kankan.wheel.widget;

/** Hears a wheel turn from one item to another. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
