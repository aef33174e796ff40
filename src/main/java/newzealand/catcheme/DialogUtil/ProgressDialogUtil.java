/*
 * Builds a loading dialog from the progress_loading layout, showing a tip message in a window with
 * the Transparent_Dialog style; DialogFactory calls it with a null message for every id.
 */
package newzealand.catcheme.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priridor.comment.R;

public class ProgressDialogUtil {

    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, the inflated root's XML layout params are not applied, so sizing is
        // set explicitly when the content view is attached.
        View v = inflater.inflate(R.layout.progress_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.loading_lay);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.progress_loading_toast_txt);// 提示文字

        // The message is used as given; DialogFactory passes null here.
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.Transparent_Dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(true); // 可以用“返回键”取消
        // Only the loading_lay view becomes the content, stretched to fill the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }
}
