/*
 * Checks the two loading dialogs, which share one layout. DialogFactory's plain one has an empty
 * message text. ProgressDialogUtil's shows the given message beside a spinner.
 */
package com.priridor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import newzealand.catcheme.DialogUtil.DialogFactory;
import newzealand.catcheme.DialogUtil.ProgressDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	@Test
	public void loadingDialogsShowASpinnerAndTheMessage() {
		// A fully set-up activity hosts the dialogs, since a dialog is shown in an activity
		// window.
		Activity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
		Dialog plain = DialogFactory.createDialog(activity, DialogFactory.LOADING_PROGRESS_ID);
		plain.show();
		assertTrue(plain.isShowing());
		assertTrue(plain.findViewById(R.id.loading_lay) instanceof LinearLayout);
		assertEquals("", ((TextView) plain.findViewById(R.id.progress_loading_toast_txt)).getText().toString());

		Dialog loading = ProgressDialogUtil.createLoadingDialog(activity, "正在登录");
		loading.show();
		assertEquals("正在登录", ((TextView) loading.findViewById(R.id.progress_loading_toast_txt)).getText().toString());
		ViewGroup lay = (ViewGroup) loading.findViewById(R.id.loading_lay);
		// The loading container's first child is the spinner, a ProgressBar.
		assertTrue(lay.getChildAt(0) instanceof ProgressBar);
	}
}
