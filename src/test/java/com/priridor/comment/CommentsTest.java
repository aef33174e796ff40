/*
 * Tests the current user's comment list, the list of comments on the same service, and both detail
 * screens, against the backend set up by the class rule. userWithComments registers a fresh user,
 * saves that login so later requests and screens act for that user, then posts numbered comments.
 * The tests read these back through screens and async tasks: lists load fifteen per page, newest
 * first, and a row click must open the detail screen with the matching Comment or id extra.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priridor.comment.adapter.CommentsAdapter;
import com.priridor.comment.user.UserCommentItemDetailActivity;
import com.priridor.comment.user.UserCommentsActivity;
import com.priridor.comment.user.UserSameCommentItemDetailActivity;
import com.priridor.comment.user.UserSameCommentsActivity;
import com.renrero.asyntask.CommentsAsynTask;
import com.renrero.asyntask.CommentsSameAsynTask;
import com.renrero.asyntask.RegisterAsynTask;
import com.renrero.entity.Comment;
import com.renrero.http.HttpApiRenreRoV;
import com.renrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
	@ClassRule
	public static final ExternalResource backend = TestSupport.backend();
	private static int users;

	/** Registers a new user, who then posts this many comments on window 8 in the area; returns the last. */
	private static Comment userWithComments(int count, String area) throws Exception {
		Comment last = null;
		HttpApiRenreRoV http = new HttpApiRenreRoV(RuntimeEnvironment.getApplication());
		// saveUserLoginInfo makes the new user the current one, so the comments below are posted
		// as that user.
		RegisterAsynTask.saveUserLoginInfo(JsonUtil.user(http.register("user" + users++, "secret1", "", "女")));
		for (int i = 1; i <= count; i++) {
			Comment comment = new Comment();
			comment.setIndustryName("税务局");
			comment.setAreaName(area);
			comment.setType("窗口号");
			comment.setTypeName("8");
			comment.setScore("好");
			// Remarks run from 第1条 to 第count条, so the highest number is the newest comment, which
			// the tests use to check order.
			comment.setRemark("第" + i + "条");
			last = JsonUtil.comment(http.comment(comment));
		}
		return last;
	}

	private static CommentsAdapter adapter(View list) {
		// The ListView wraps CommentsAdapter in a HeaderViewListAdapter, so it is unwrapped to
		// count and read the loaded comments.
		return (CommentsAdapter) ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter();
	}

	@Test
	public void myCommentsComeFifteenAPageAndTheNextAtTheListsEnd() throws Exception {
		userWithComments(17, "北京-东城区");
		UserCommentsActivity activity = Robolectric.buildActivity(UserCommentsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.transaction_detail_lv);
		// The total text is set once the first page arrives, so waiting on it keeps the asserts
		// from running before the load.
		TestSupport.waitUntil(() -> "17".equals(TestSupport.text(activity, R.id.total_comments)));
		// With 17 comments and pages of 15, the first page holds 第17条 down to 第3条.
		assertEquals(15, adapter(list).getCount());
		assertEquals("第17条", ((Comment) adapter(list).getItem(0)).getRemark());

		// Selecting the last loaded row, index 14, makes the list fetch the next page, which adds
		// the remaining two and ends with 第1条.
		list.setSelection(14);
		TestSupport.waitUntil(() -> adapter(list).getCount() == 17);
		assertEquals("第1条", ((Comment) adapter(list).getItem(16)).getRemark());

		// Position 1 is the second newest comment, 第16条, which must reach the detail screen as the
		// "comment" extra.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserCommentItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("第16条", ((Comment) detail.getSerializableExtra("comment")).getRemark());
	}

	@Test
	public void tasksTellWhetherMorePagesFollow() throws Exception {
		// No other test in this class uses 北京-海淀区, so this user's sixteen are the only comments on
		// that service.
		Comment mine = userWithComments(16, "北京-海淀区");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Boolean> more = new ArrayList<Boolean>();
		for (int page = 0; page < 2; page++) {
			// Both tasks run for each page. On page 0 each gets fifteen of sixteen and reports
			// more; on page 1 each gets the last one and reports none. The order of the two
			// callbacks within a page therefore cannot change the list.
			new CommentsAsynTask(activity, 15, page, (comments, hasMore, total) -> more.add(hasMore)).execute();
			new CommentsSameAsynTask(activity, mine.getCommentId(), 15, page,
					(comments, hasMore, total) -> more.add(hasMore)).execute();
			// asked is a fresh local so the lambda can capture it; it counts the callbacks
			// expected once both tasks for this page have answered.
			int asked = 2 * page + 2;
			TestSupport.waitUntil(() -> more.size() == asked);
		}
		assertEquals(Arrays.asList(true, true, false, false), more);
	}

	@Test
	public void noCommentsShowThePlaceholderRow() throws Exception {
		userWithComments(0, "北京-东城区");
		UserCommentsActivity activity = Robolectric.buildActivity(UserCommentsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.transaction_detail_lv);
		// isNoData marks the empty result; the extra 100 ms idle lets the list lay out its rows
		// before they are read.
		TestSupport.waitUntil(() -> adapter(list).isNoData);
		TestSupport.idleFor(100);

		// The list then holds two rows, the first being the placeholder, and clicking that row
		// starts no screen.
		assertEquals(2, list.getCount());
		assertEquals("暂无评论", ((TextView) list.getChildAt(0)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(TestSupport.nextStarted(activity));
	}

	@Test
	public void detailShowsEveryFieldAndOpensTheSameServicesComments() throws Exception {
		Comment comment = userWithComments(1, "北京-东城区");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentItemDetailActivity.class)
				.putExtra("comment", comment);
		UserCommentItemDetailActivity detail = Robolectric.buildActivity(UserCommentItemDetailActivity.class, intent)
				.setup().get();
		// The field order matches the expected string: department, region, kind, kind value,
		// score, remark.
		int[] fields = { R.id.user_industry_txt, R.id.user_region_txt, R.id.user_liushui_txt_name,
				R.id.user_liushui_txt, R.id.user_attitude_txt, R.id.user_comment_txt };
		StringBuilder shown = new StringBuilder();
		for (int field : fields) {
			shown.append(TestSupport.text(detail, field)).append('|');
		}
		assertEquals("税务局|北京-东城区|窗口号|8|好|第1条|", shown.toString());

		TestSupport.tap(detail, R.id.comments_same_btn);
		Intent same = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserSameCommentsActivity.class.getName(), same.getComponent().getClassName());
		// The same-service button passes the comment's own id as "id".
		assertEquals(comment.getCommentId(), same.getStringExtra("id"));
	}

	@Test
	public void sameServiceCommentsFromEveryUserArePaged() throws Exception {
		// Sixteen comments from this user and two from a second user in the same area make 18; the
		// third user's comment is in 北京-西城区 and is not counted.
		Comment mine = userWithComments(16, "北京-朝阳区");
		userWithComments(2, "北京-朝阳区");
		userWithComments(1, "北京-西城区");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSameCommentsActivity.class)
				.putExtra("id", mine.getCommentId());
		UserSameCommentsActivity activity = Robolectric.buildActivity(UserSameCommentsActivity.class, intent)
				.setup().get();
		ListView list = (ListView) activity.findViewById(R.id.transaction_detail_lv);
		TestSupport.waitUntil(() -> "18".equals(TestSupport.text(activity, R.id.total_comments)));
		assertEquals(15, adapter(list).getCount());

		// Row 0 is the newest same-service comment, the second user's 第2条, which was posted after
		// this user's sixteen.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserSameCommentItemDetailActivity.class.getName(), next.getComponent().getClassName());
		UserSameCommentItemDetailActivity detail = Robolectric
				.buildActivity(UserSameCommentItemDetailActivity.class, next).setup().get();
		assertEquals("第2条", TestSupport.text(detail, R.id.user_comment_txt));
		// The same-service detail screen hides the same-service button.
		assertEquals(View.GONE, detail.findViewById(R.id.comments_same_btn).getVisibility());
	}
}
