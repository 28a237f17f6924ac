/*
 * Shows a terms dialog whose body text carries bold clickable spans. The body is built either from
 * a fixed sentence with two links or from caller content with one bracketed link. Constructors and
 * builder setters only store values; onCreate inflates the layout, and initView reads those values
 * once, so setters must run before the dialog is first shown. Both buttons report through
 * OnCloseListener with a confirm flag and then dismiss the dialog.
 */
package com.cx.mvvm.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.mvvm.R;

public class TermDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    LinearLayout btn_layout;
    private String content, title,positiveName, negativeName;
    private TextView submitTxt, cancelTxt;
    private TextView titleTxt, contentTxt;
    private OnCloseListener listener;
    private RelativeLayout rlDialogTitle;
    String webContent,webTitle;
    /**
     * A non-null value here switches initView to the fixed two-link sentence in place of the
     * caller's content.
     */
    String webContentAgree = null;
    String webTitleAgree;


    public TermDialog(Context context) {
        super(context);
        mContext = context;
    }

    public TermDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    protected TermDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Single-link form: forces webContentAgree to null so initView builds its span from content.
     */
    public TermDialog(Context context, int themeResId, String content, String title, String webContent, String webTitle, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.webTitle =webTitle;
        this.webContent = webContent;
        this.listener = listener;
        this.title = title;
        this.webContentAgree  = null;
    }
    /**
     * Two-link form: a non-null webContentAgree makes the fixed sentence replace content in the
     * body.
     */
    public TermDialog(Context context, int themeResId, String content, String title, String webContent, String webTitle,String webContentAgree,String webTitleAgree, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.webTitle =webTitle;
        this.webContent = webContent;
        this.webContentAgree = webContentAgree;
        this.webTitleAgree = webTitleAgree;
        this.listener = listener;
        this.title = title;
    }

    /* 标题 */
    public TermDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Like setTitle, these builder setters take effect only if called before onCreate runs, and
     * each returns this for chaining; an empty or null name keeps the layout's own button text.
     */
    public TermDialog setPositiveButton(String str) {
        this.positiveName = str;
        return this;
    }

    public TermDialog setNegativeButton(String str) {
        this.negativeName = str;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the content, rl_dialog_title, title, submit and cancel ids, or
        // initView fails on a null view.
        setContentView(R.layout.dialog_terms);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        rlDialogTitle = findViewById(R.id.rl_dialog_title);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        //隐私政策
        if(webContentAgree != null){
            // The span offsets below are fixed character positions in this literal: 46 to 52
            // covers the first bracketed title with its brackets, and 53 to 61 covers the second,
            // so any edit to the sentence means recounting them.
            SpannableString spannableString = new SpannableString("尊敬的用户，感谢您使用我们的产品和服务。为了维护您的权益，遵守相关监管要求，您需要阅读完整版《隐私政策》及《用户使用协议》了解详尽条款内容。");
            CustomUrlSpan urlSpan = new CustomUrlSpan(mContext,webContent,"隐私政策");
            spannableString.setSpan(urlSpan,46,52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CustomUrlSpan urlSpanTwo = new CustomUrlSpan(mContext,webContentAgree,"用户使用协议");
            spannableString.setSpan(urlSpanTwo,53,61,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTxt.setText(spannableString);
            contentTxt.setTextSize(14f);
        }else{
            // Only the first bracketed title is linked. For content "请阅读《协议》", the first 《 is at 3
            // and 》 is at 6, giving a span from 3 to 7; the first 》 must come after the first 《 or
            // setSpan rejects the reversed range.
            if(!TextUtils.isEmpty(this.content) && this.content.contains("《") && this.content.contains("》")){
                int index_one = this.content.toString().indexOf("《");
                int index_two = this.content.toString().indexOf("》")+1;
                SpannableString spannableString = new SpannableString(this.content);
                CustomUrlSpan customUrlSpan = new CustomUrlSpan(mContext,webContent,webTitle);
                spannableString.setSpan(customUrlSpan,index_one,index_two,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTxt.setText(spannableString);
                contentTxt.setTextSize(14f);
            }else{
                contentTxt.setText(this.content);
                contentTxt.setTextSize(14f);
            }
        }
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan
        // instances.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());//实例化，这句不能掉
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        // An empty or null title hides the whole title row rather than showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            rlDialogTitle.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        } else {
            rlDialogTitle.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks from views other than cancel and submit are ignored; the listener is notified
        // before dismiss, with false for cancel and true for submit.
        int id = v.getId();
        if (id == R.id.cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            this.dismiss();

        } else if (id == R.id.submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            this.dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
