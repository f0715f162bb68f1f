/*
 * Fills the dialog_new_withbutton layout, which GeneralDialogWithButton also uses, and exposes a
 * smaller set of setters. Each method looks up one view by id. The top, bottom and button setters
 * force their view VISIBLE, while setContent and dissmissDialog leave visibility as it is.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;

/**
 * 带按钮
 */
public class GeneralDialogWithButtonTwo extends PublicDialog {

    public GeneralDialogWithButtonTwo(Context context) {
        super(context);

        SetContentView(R.layout.dialog_new_withbutton);
    }

    public GeneralDialogWithButtonTwo(Context context, int theme) {
        super(context, theme);

        SetContentView(R.layout.dialog_new_withbutton);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * This only sets text. Unlike setTop and setBottom it does not force VISIBLE, so the content
     * shows only if the view is already visible.
     */
    public void setContent(CharSequence message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content);
        tv_content.setText(message);
    }

    /**
     * 标题
     *
     * @param message
     */
    public void setTop(CharSequence message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_top);

        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(message);
    }

    /**
     * 内容
     *
     * @param message
     */
    public void setBottom(CharSequence message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_bottom);

        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(message);
    }

    public void showLeftButton(CharSequence str, View.OnClickListener listener) {
        TextView btn_left = (TextView) findViewById(R.id.tv_button_left);

        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(str);

        btn_left.setOnClickListener(listener);
    }


    public void showRightButton(CharSequence str, View.OnClickListener listener) {

        TextView btn_right = (TextView) findViewById(R.id.tv_button_right);

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(str);

        btn_right.setOnClickListener(listener);

    }

    /**
     * No visibility change is made here, so after invisible() the cancel view stays GONE and
     * cannot be tapped.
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
