package newzealand.catcheme.DialogUtil;

import android.app.Dialog;
import android.content.Context;

/**
 * All four ids produce the same message-less loading dialog, so choosing a constant changes
 * nothing in what is built here.
 */
public class DialogFactory {

    /**
     * verfying progress dialog
     */
    public static final int VERFYING_PROGRESS_ID = 1;

    /**
     * loading progress dialog
     */
    public static final int LOADING_PROGRESS_ID = 2;

    /**
     * authing dialog
     */
    public static final int AUTHING_PROGRESS_ID = 3;

    /**
     * binding dialog
     */
    public static final int BINDING_PROGRESS_ID = 4;

    /**
     * Creates the loading progress dialog without a message; the id is not used.
     */
    public static Dialog createDialog(Context context, int id) {
        Dialog dialog = ProgressDialogUtil.createLoadingDialog(context, null);
        return dialog;
    }
}
