/*
 * Drives CommentPublishActivity: the wheel popups for department, region and comment kind, the
 * two-step form, and a publish that the server accepts or refuses. popup taps a result field and
 * returns the popup it showed, turn sets a wheel, and sure confirms and checks that the popup
 * closed. publish fills the fields that have no default, reaches the remark step and submits;
 * waitForThePigeons then waits for the publish animation to end.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renrero.asyntask.RegisterAsynTask;
import com.renrero.database.Preferences;
import com.renrero.entity.Comment;
import com.renrero.http.HttpApiRenreRoV;
import com.renrero.util.JsonUtil;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	@ClassRule
	public static final ExternalResource backend = TestSupport.backend();

	private static CommentPublishActivity open() {
		return Robolectric.buildActivity(CommentPublishActivity.class).setup().get();
	}

	/** Taps a result field and returns the popup that it opens. */
	private static PopupWindow popup(CommentPublishActivity activity, int field) {
		TestSupport.tap(activity, field);
		// The popup just shown by the tap is the application's latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	/**
	 * The tests rely on setCurrentItem firing the wheel's change listener, so turning a province
	 * here refills the city and area wheels as a swipe would.
	 */
	private static void turn(PopupWindow popup, int wheel, int item) {
		((WheelView) popup.getContentView().findViewById(wheel)).setCurrentItem(item);
	}

	private static void sure(PopupWindow popup) {
		popup.getContentView().findViewById(R.id.sure).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void departmentWheelShowsTheAssetsLines() {
		CommentPublishActivity activity = open();
		PopupWindow popup = popup(activity, R.id.user_industry_result);
		// The department popup reuses the id_province wheel for its single list, where item 2 is
		// 公安局.
		turn(popup, R.id.id_province, 2);
		sure(popup);
		assertEquals("公安局", TestSupport.text(activity, R.id.user_industry_result));

		// A reopened popup starts at its first line, so confirming at once picks 发展和改革委员会.
		sure(popup(activity, R.id.user_industry_result));
		assertEquals("发展和改革委员会", TestSupport.text(activity, R.id.user_industry_result));
	}

	@Test
	public void regionWheelsFollowEachOther() {
		CommentPublishActivity activity = open();
		sure(popup(activity, R.id.user_region_result));
		assertEquals("北京-东城区", TestSupport.text(activity, R.id.user_region_result));

		PopupWindow popup = popup(activity, R.id.user_region_result);
		// Moving the city to 3 and then the province to 2 must put the city wheel back at 0, since
		// the old city index belonged to another province's list.
		turn(popup, R.id.id_city, 3);
		turn(popup, R.id.id_province, 2);
		assertEquals(0, ((WheelView) popup.getContentView().findViewById(R.id.id_city)).getCurrentItem());
		// City 1 and area 1 in province 2 give 河北-保定-莲池区.
		turn(popup, R.id.id_city, 1);
		turn(popup, R.id.id_area, 1);
		sure(popup);
		assertEquals("河北-保定-莲池区", TestSupport.text(activity, R.id.user_region_result));

		popup = popup(activity, R.id.user_region_result);
		// Province 3, with the wheels below left at 0, gives 广东-广州-越秀区.
		turn(popup, R.id.id_province, 3);
		sure(popup);
		assertEquals("广东-广州-越秀区", TestSupport.text(activity, R.id.user_region_result));
	}

	@Test
	public void detailFieldWaitsForAKindAndAnotherKindClearsIt() {
		CommentPublishActivity activity = open();
		EditText detail = (EditText) activity.findViewById(R.id.user_category_et);
		// Until a kind is chosen, the detail field cannot take focus.
		detail.performClick();
		assertFalse(detail.isFocusable());

		PopupWindow popup = popup(activity, R.id.user_category_result);
		// Kind item 1 is 姓名; once it is chosen, a tap focuses the detail field.
		turn(popup, R.id.id_province, 1);
		sure(popup);
		assertEquals("姓名", TestSupport.text(activity, R.id.user_category_result));
		detail.performClick();
		assertTrue(detail.isFocused());

		detail.setText("张三");
		// Choosing the same kind again keeps the typed text, while choosing a different one, 窗口号
		// at item 0, clears it.
		popup = popup(activity, R.id.user_category_result);
		turn(popup, R.id.id_province, 1);
		sure(popup);
		assertEquals("张三", detail.getText().toString());
		sure(popup(activity, R.id.user_category_result));
		assertEquals("窗口号", TestSupport.text(activity, R.id.user_category_result));
		assertEquals("", detail.getText().toString());
	}

	private static CommentPublishActivity publish(String remark) {
		CommentPublishActivity activity = open();
		// Department and region keep their defaults, and the kind is confirmed at item 0 with
		// value 12 and the high score button; the stored comment later reads
		// 发展和改革委员会|北京-东城区|窗口号|12|好.
		sure(popup(activity, R.id.user_category_result));
		((EditText) activity.findViewById(R.id.user_category_et)).setText("12");
		activity.findViewById(R.id.high).performClick();
		// The right title button moves the form to the remark step, whose layout must then be
		// visible.
		TestSupport.tap(activity, R.id.btn_right);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_remark_lay).getVisibility());
		((EditText) activity.findViewById(R.id.user_remark_et)).setText(remark);
		TestSupport.tap(activity, R.id.commit_btn);

		// While the request runs, the pigeon animation plays and the commit button stays
		// unclickable.
		View pigeons = activity.findViewById(R.id.pigeons_animation_img);
		assertEquals(View.VISIBLE, pigeons.getVisibility());
		assertTrue(((AnimationDrawable) pigeons.getBackground()).isRunning());
		assertFalse(activity.findViewById(R.id.commit_btn).isClickable());
		return activity;
	}

	/** Waits until the publish screen is idle again, 1.5 s after the task ends. */
	private static void waitForThePigeons(CommentPublishActivity activity) throws Exception {
		// Each check first idles for 100 ms, so the delayed hiding of the animation gets its turn
		// to run.
		TestSupport.waitUntil(() -> {
			TestSupport.idleFor(100);
			return activity.findViewById(R.id.pigeons_animation_img).getVisibility() == View.GONE;
		});
	}

	@Test
	public void publishStoresTheCommentThenTheFinishDialogClosesTheScreen() throws Exception {
		HttpApiRenreRoV http = new HttpApiRenreRoV(RuntimeEnvironment.getApplication());
		// A newly registered and saved user has no earlier comments, so exactly one comes back
		// after the publish.
		RegisterAsynTask.saveUserLoginInfo(JsonUtil.user(http.register("zhou", "secret1", "", "男")));
		CommentPublishActivity activity = publish("办事很快");
		waitForThePigeons(activity);

		assertEquals(CommentFinishActivity.class.getName(), TestSupport.nextStarted(activity));
		List<Comment> mine = JsonUtil.comments(http.comments(15, 0));
		assertEquals(1, mine.size());
		Comment comment = mine.get(0);
		assertEquals("发展和改革委员会|北京-东城区|窗口号|12|好|办事很快", comment.getIndustryName() + "|"
				+ comment.getAreaName() + "|" + comment.getType() + "|" + comment.getTypeName() + "|"
				+ comment.getScore() + "|" + comment.getRemark());

		// The finish screen's 确定 sets COMMENT_FINISH as its result and closes; feeding that result
		// back to the publish screen's pending request must close that screen too.
		CommentFinishActivity finish = Robolectric.buildActivity(CommentFinishActivity.class).setup().get();
		TestSupport.tap(finish, "确定");
		assertTrue(finish.isFinishing());
		assertEquals(CommentFinishActivity.COMMENT_FINISH, shadowOf(finish).getResultCode());
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				CommentFinishActivity.COMMENT_FINISH, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedPublishStaysAndTheButtonWorksAgain() throws Exception {
		// "999" is stored as the current user id so that the server refuses the publish. The
		// screen then shows the server's message, starts nothing and re-enables the commit button.
		Preferences.putUserId("999");
		CommentPublishActivity activity = publish("没人");
		waitForThePigeons(activity);

		assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.nextStarted(activity));
		assertTrue(activity.findViewById(R.id.commit_btn).isClickable());
		assertFalse(activity.isFinishing());
	}
}
