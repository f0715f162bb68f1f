/*
 * Fills the dialog_withimage layout that both constructors load, with an image, two text lines and
 * two button arrangements. showMiddleButton shows a single middle button, and showBottom hides it
 * and reveals the liner_bottom row that showLeftButton and showRightButton fill. The methods only
 * touch their views when called, so the order of calls decides which arrangement is shown.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;

/**
 * 带图片
 */
public class GeneralDialogWithImage extends PublicDialog {

    public GeneralDialogWithImage(Context context) {
        super(context);
        SetContentView(R.layout.dialog_withimage);
    }

    public GeneralDialogWithImage(Context context, int theme) {
        super(context, theme);
        SetContentView(R.layout.dialog_withimage);
    }

    public void setImage(int src) {
        ImageView imageView = (ImageView) findViewById(R.id.iv_imageview);
        // The drawable is set as the view's background, not its image source, so it is stretched
        // to the view's bounds.
        imageView.setBackgroundResource(src);
    }

    public void setContent(CharSequence strContent) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content);
        tv_content.setText(strContent);
    }

    public void setContentTwo(CharSequence strContent) {
        // The same tv_second_title view is returned by getTextView, so callers can restyle what
        // this sets.
        TextView tv_two = (TextView) findViewById(R.id.tv_second_title);
        tv_two.setVisibility(View.VISIBLE);
        tv_two.setText(strContent);
    }

    public TextView getTextView() {
        // The returned view keeps its current visibility, so it may still be hidden until
        // setContentTwo is called.
        return (TextView) findViewById(R.id.tv_second_title);
    }

    /**
     * This makes tv_button_text VISIBLE, so calling it after showBottom brings the middle button
     * back.
     */
    public void showMiddleButton(CharSequence str, View.OnClickListener listener) {
        TextView btn_left = (TextView) findViewById(R.id.tv_button_text);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(str);
        btn_left.setOnClickListener(listener);

    }

    /**
     * The order is hide the middle button, then show liner_bottom, giving one arrangement or the
     * other. A later showMiddleButton makes the middle button visible again.
     */
    public void showBottom(){
        TextView btn_left = (TextView) findViewById(R.id.tv_button_text);
        LinearLayout liner_bottom = (LinearLayout) findViewById(R.id.liner_bottom);
        btn_left.setVisibility(View.GONE);
        liner_bottom.setVisibility(View.VISIBLE);

    }

    /**
     * 取消
     * @param str
     * @param listener
     */
    public void showLeftButton(CharSequence str, View.OnClickListener listener) {
        TextView btn_left = (TextView) findViewById(R.id.tv_cancle);

        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(str);

        btn_left.setOnClickListener(listener);
    }

    /**
     * 确定
     * @param str
     * @param listener
     */
    public void showRightButton(CharSequence str, View.OnClickListener listener) {

        TextView btn_right = (TextView) findViewById(R.id.tv_sure);

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(str);

        btn_right.setOnClickListener(listener);
    }

    public void dissmissDialog(View.OnClickListener listener){
        // The listener goes on the whole liner_close layout, so a tap anywhere in it fires.
        // Closing the dialog is left to the listener.
        LinearLayout liner_close = (LinearLayout)findViewById(R.id.liner_close);
        liner_close.setOnClickListener(listener);
    }

}
