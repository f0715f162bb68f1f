/*
 * Fills the dialog_new_withbutton layout that both constructors load. Each method looks up one
 * view by id and sets its text, size, color, visibility or listener. The content and button
 * setters force their view to VISIBLE first, so calling one is enough to show that part. The right
 * button view is shared by setTextColor, setRightTitle and showRightButton. The cancel view is the
 * one pair that toggles both ways: dissmissDialog shows it and invisible() hides it.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

/**
 * 带按钮的对话框
 */

public class GeneralDialogWithButton extends PublicDialog {
    public GeneralDialogWithButton(Context context) {
        super(context);
        SetContentView(R.layout.dialog_new_withbutton);
    }

    public GeneralDialogWithButton(Context context, int theme) {
        super(context, theme);
        SetContentView(R.layout.dialog_new_withbutton);
    }

    /**
     * message must be a string resource id, because setText(int) looks it up in resources. It
     * shares tv_dialog_content with the CharSequence overload, so whichever runs last decides the
     * text.
     */
    public void setContent(int message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content);

        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(message);
    }

    /**
     * This fills tv_dialog_content_two, while setContentTwo fills tv_dialog_bottom.
     */
    public void setContentThree(CharSequence message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content_two);

        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(message);
    }

    /**
     * A later showRightButton makes the view clickable again through setOnClickListener. Run this
     * after the listener is attached for isClick=false to hold.
     */
    public void setTextColor(int color, boolean isClick) {
        TextView tv_right = (TextView) findViewById(R.id.tv_button_right);
        tv_right.setTextColor(color);
        tv_right.setClickable(isClick);
    }

    public void setContentTwo(CharSequence message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_bottom);

        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(message);
    }

    /**
     * This only reveals liner_company and sets nothing inside it.
     */
    public void setContentBottom() {

        LinearLayout liner_company = (LinearLayout) findViewById(R.id.liner_company);
        liner_company.setVisibility(View.VISIBLE);

    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * The size 15f is in scaled pixels, the default unit of setTextSize(float).
     */
    public void setTitleSize() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextSize(15f);
    }

    public void setContent(CharSequence message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content);

        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(message);
    }

    /**
     * 假定文字
     *
     * @param message
     */
    public void setContentOne(CharSequence message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content_one);

        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(message);
    }

    public void showLeftButton(CharSequence str, View.OnClickListener listener) {
        TextView btn_left = (TextView) findViewById(R.id.tv_button_left);

        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(str);

        btn_left.setOnClickListener(listener);
    }


    public void setRightTitle(CharSequence str) {
        TextView tv_right = (TextView) findViewById(R.id.tv_button_right);

        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(str);
    }

    public void showRightButton(CharSequence str, View.OnClickListener listener) {

        TextView btn_right = (TextView) findViewById(R.id.tv_button_right);

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(str);

        btn_right.setOnClickListener(listener);
    }

    /**
     * This sets VISIBLE again, so it undoes an earlier invisible(). Calling invisible() afterwards
     * hides the view once more. Closing the dialog is left to the listener.
     */
    public void dissmissDialog(View.OnClickListener listener) {
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle_dialog);
        tv_cancle.setVisibility(View.VISIBLE);
        tv_cancle.setOnClickListener(listener);
    }

    public void invisible() {
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle_dialog);
        tv_cancle.setVisibility(View.GONE);
    }
}
