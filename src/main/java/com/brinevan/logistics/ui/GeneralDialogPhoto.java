/*
 * Fills the dialog_photo layout that both constructors load right after super: each method looks
 * up one view by id and sets its text, background, visibility or click listener. The methods share
 * no fields, so they can be called in any order, and a repeated call on the same view replaces the
 * earlier text or listener.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;

/**
 * 照片点击弹出对话框
 */
public class GeneralDialogPhoto extends PublicDialog {

    public GeneralDialogPhoto(Context context) {
        super(context);
        SetContentView(R.layout.dialog_photo);
    }

    public GeneralDialogPhoto(Context context, int theme) {
        super(context, theme);
        SetContentView(R.layout.dialog_photo);
    }

    /**
     * 设置顶部背景图片和文字
     */
    public void setImage(int backgroundRes, CharSequence title){
        // The one tv_photo_top view carries both the title text and the background drawable, so
        // the text is drawn over the picture. backgroundRes must be a drawable resource id.
        TextView textView = (TextView) findViewById(R.id.tv_photo_top);
        textView.setText(title);
        textView.setBackgroundResource(backgroundRes);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(title);
    }

    /**
     * 查看照片
     */
    public void showPictureButton(View.OnClickListener listener) {
        // This method makes the view VISIBLE but never sets its text, so its label comes from the
        // layout. The first, second and three button methods set text but leave visibility alone.
        TextView btn_left = (TextView) findViewById(R.id.tv_see_picture);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(listener);
    }

    public void showFirstButton(CharSequence str, View.OnClickListener listener) {
        TextView btn_left = (TextView) findViewById(R.id.tv_first_text);
        btn_left.setText(str);
        btn_left.setOnClickListener(listener);
    }

    public void showSecondButton(CharSequence str, View.OnClickListener listener) {
        TextView btn_Right = (TextView) findViewById(R.id.tv_second_text);
        btn_Right.setText(str);
        btn_Right.setOnClickListener(listener);
    }

    public void showThreeButton(CharSequence str, View.OnClickListener listener) {
        TextView btn_Right = (TextView) findViewById(R.id.tv_three_text);
        btn_Right.setText(str);
        btn_Right.setOnClickListener(listener);
    }
}
