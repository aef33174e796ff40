/*
 * Stand-in for the Android device: Robolectric hosts the app here. It starts the backend
 * stand-in, creates App and the activity that the manifest's launcher intent names, then lets a
 * person use the app from the console: it prints the screen on top and takes one command a line.
 * Screens that the app starts are created, and screens that finish are closed, as a device would.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.priridor.comment.TestSupport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	private static final String HELP = "commands: tap <id or text> | type <id> <text> | turn <wheel id> <n> | "
			+ "item <n> | end (scroll the list to its end) | back | wait | quit";

	/** Open screens, the newest last, each with the screen that waits for its result (or null). */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private final List<Activity> waitingForResult = new ArrayList<Activity>();
	private Toast shownToast;

	public static void main(String[] args) throws Exception {
		BackendServer backend = null;
		try {
			backend = BackendServer.start(BackendServer.DEFAULT_PORT);
		} catch (BindException e) {
			System.out.println("(the backend stand-in is already running on port " + BackendServer.DEFAULT_PORT + ")");
		}
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		if (backend != null) {
			backend.stop();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launcher, null);
		System.out.println(HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		print();
		String line;
		while (!screens.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
			try {
				command(line.trim().split("\\s+", 3));
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			settle();
			print();
		}
	}

	private Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, Activity waiting) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		for (ActivityController<?> covered : screens) {
			clearAnimations(covered.get().getWindow().getDecorView());
		}
		screens.add(Robolectric.buildActivity(type, intent).setup());
		waitingForResult.add(waiting);
	}

	/** Lets time pass while background work finishes; opens started screens, closes finished ones. */
	private void settle() throws Exception {
		// The main looper runs its tasks only here, for at most thirty rounds of 100 ms after each
		// command, so work that takes longer shows only after a later command such as wait, unlike
		// a device, where the main thread keeps running between touches.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			TestSupport.idleFor(100);
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
				open(started, forResult != null && forResult.intent.filterEquals(started) ? top() : null);
			}
			for (int s = screens.size() - 1; s >= 0; s--) {
				Activity activity = screens.get(s).get();
				if (activity.isFinishing()) {
					Activity waiting = waitingForResult.remove(s);
					if (waiting != null) {
						shadowOf(waiting).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
								shadowOf(activity).getResultIntent());
					}
					clearAnimations(activity.getWindow().getDecorView());
					screens.remove(s).pause().stop().destroy();
				}
			}
		}
	}

	/**
	 * Stops the view animations of a screen that is covered or closed: Robolectric would otherwise
	 * keep running them without the clock moving, and never get idle.
	 */
	private static void clearAnimations(View view) {
		view.clearAnimation();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			clearAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	private View root() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup.getContentView() : top().findViewById(android.R.id.content);
	}

	private View find(String idOrText) {
		int id = top().getResources().getIdentifier(idOrText, "id", top().getPackageName());
		View view = id == 0 ? null : root().findViewById(id);
		if (view == null) {
			ArrayList<View> found = new ArrayList<View>();
			root().findViewsWithText(found, idOrText, View.FIND_VIEWS_WITH_TEXT);
			view = found.isEmpty() ? null : found.get(0);
		}
		if (view == null) {
			throw new IllegalArgumentException("nothing here is called " + idOrText);
		}
		return view;
	}

	private void command(String[] words) {
		switch (words[0]) {
		case "tap":
			find(words[1]).performClick();
			break;
		case "type":
			((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
			break;
		case "turn":
			((WheelView) find(words[1])).setCurrentItem(Integer.parseInt(words[2]));
			break;
		case "item":
			AdapterView<?> list = (AdapterView<?>) find("transaction_detail_lv");
			int position = Integer.parseInt(words[1]);
			// The item click passes no row view, where a device passes the tapped row, so a
			// listener that reads its view argument gets null here.
			list.performItemClick(null, position, position);
			break;
		case "end":
			ListView more = (ListView) find("transaction_detail_lv");
			more.setSelection(more.getCount() - more.getFooterViewsCount() - 1);
			break;
		case "back":
			// Back goes straight to the top activity's onBackPressed without a key event, so a
			// showing dialog does not take it first as it would on a device.
			top().onBackPressed();
			break;
		case "wait":
		case "":
			break;
		default:
			System.out.println(HELP);
		}
	}

	private void print() {
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
			shownToast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (screens.isEmpty()) {
			System.out.println("(the app has closed)");
			return;
		}
		System.out.println("== " + top().getClass().getSimpleName());
		print(root(), "  ");
		System.out.print("> ");
		System.out.flush();
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof WheelView) {
			ArrayWheelAdapter<?> adapter = ((WheelView) view).getViewAdapter();
			StringBuilder items = new StringBuilder();
			for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
				items.append(i == ((WheelView) view).getCurrentItem() ? " [" + i + ":" : " " + i + ":")
						.append(adapter.getItemText(i)).append(i == ((WheelView) view).getCurrentItem() ? "]" : "");
			}
			System.out.println(indent + id + " wheel:" + items);
		} else if (view instanceof TextView) {
			String kind = view instanceof RadioButton ? (((RadioButton) view).isChecked() ? "(x) " : "( ) ")
					: view instanceof EditText ? "field " : view.isClickable() ? "button " : "";
			System.out.println(indent + kind + (id.isEmpty() ? "" : id + ": ") + ((TextView) view).getText());
		} else if (view instanceof ImageView && !id.isEmpty()) {
			int image = shadowOf(((ImageView) view).getDrawable() != null ? ((ImageView) view).getDrawable()
					: view.getBackground()).getCreatedFromResId();
			System.out.println(indent + "image " + id + (image > 0 ? " " + view.getResources().getResourceEntryName(image) : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), view instanceof AdapterView
						? indent + "  " + (((AdapterView<?>) view).getFirstVisiblePosition() + i) + ". " : indent + "  ");
			}
		}
	}
}
