/*
 * Shows two lines of text, tv_satrt_time above and tv_end_time below, in the dialog_warehourse
 * layout that both constructors load. A separate cancel view gets its listener from dissmissDialog
 * and can be hidden by invisible(). The text setters leave visibility to the layout.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

/**
 * 等待入库出库时间
 */
public class GeneralDialogWarehourse extends PublicDialog {
    public GeneralDialogWarehourse(Context context) {
        super(context);
        SetContentView(R.layout.dialog_warehourse);
    }

    public GeneralDialogWarehourse(Context context, int theme) {
        super(context, theme);

        SetContentView(R.layout.dialog_warehourse);
    }

    /**
     * 上面内容
     * @param message
     */
    public void setTopContent(CharSequence message) {
        TextView tv_title = (TextView) findViewById(R.id.tv_satrt_time);
        tv_title.setText(message);
    }

    public void setBottomContent(CharSequence message) {
        TextView tv_title = (TextView) findViewById(R.id.tv_end_time);
        tv_title.setText(message);
    }

    /**
     * This attaches the listener without touching visibility, so after invisible() the view stays
     * GONE and cannot be tapped.
     */
    public void dissmissDialog(View.OnClickListener listener) {
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle_dialog);
        tv_cancle.setOnClickListener(listener);
    }

    public void invisible() {
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle_dialog);
        tv_cancle.setVisibility(View.GONE);
    }


}
