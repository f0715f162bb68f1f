/*
 * Shows the dialog_personal_button layout with a title, top and bottom lines, left and right
 * buttons and a cancel view. setContent turns two bracketed document names in the body into
 * tappable spans. The Context from the constructor is kept in mcontext so those spans can send
 * broadcasts when tapped. Whatever receives those broadcast actions decides what happens next.
 */
package com.brinevan.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;

public class GeneralDialogWithButtonPersonal extends PublicDialog {
    /**
     * The Context is held for the dialog's lifetime because the span callbacks run after
     * setContent has returned and need it to call sendBroadcast.
     */
    private Context mcontext;

    public GeneralDialogWithButtonPersonal(Context context) {
        super(context);
        this.mcontext = context;
        SetContentView(R.layout.dialog_personal_button);
    }

    public GeneralDialogWithButtonPersonal(Context context, int theme) {
        super(context, theme);
        this.mcontext = context;
        SetContentView(R.layout.dialog_personal_button);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * A null message throws a NullPointerException when the builder or indexOf reads it. Each
     * indexOf finds only the first occurrence, so a name repeated later gets a link only at its
     * first place. A name that is absent gives -1, and its span is skipped.
     */
    public void setContent(String message) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        final String serviceProtocol = "《服务协议》";
        int startServiceProtocol = message.indexOf(serviceProtocol);

        final String privacyPolicy = "《隐私政策》";
        int startPrivacyPolicy = message.indexOf(privacyPolicy);

        if (startServiceProtocol >= 0) {
            ClickableSpan clickServiceProtocol = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The tap only sends a broadcast with this action, and the span opens nothing
                    // itself.
                    Intent intent = new Intent("com.brinevan.logistics.hsj.is.first.openapp.fwxy");
                    mcontext.sendBroadcast(intent);
                }
            };
            // The end adds 6 because 《服务协议》 is six chars including both brackets. For example, if
            // it is found at index 10, the span covers 10 to 16. SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge out of the link.
            builder.setSpan(clickServiceProtocol, startServiceProtocol, startServiceProtocol + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (startPrivacyPolicy >= 0) {
            ClickableSpan clickPrivacyPolicy = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("com.brinevan.logistics.hsj.is.first.openapp.yszc");
                    mcontext.sendBroadcast(intent);
                }
            };
            // The same six-char length applies, since 《隐私政策》 is also six chars with its brackets.
            builder.setSpan(clickPrivacyPolicy, startPrivacyPolicy, startPrivacyPolicy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        tv_content.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick, so
        // the spans would not respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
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
     * This only attaches the listener and never forces VISIBLE, so after invisible() the view
     * stays GONE.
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
