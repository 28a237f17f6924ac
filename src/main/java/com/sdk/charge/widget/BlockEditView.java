/*
 * Shows input as a row of fixed-size character blocks. Typed characters go into one EditText laid
 * over the blocks; a TextWatcher copies them into inputBuffer and then empties the EditText, so
 * the buffer, not the EditText, holds the value, and each new character is written into the block
 * at its index. Releasing the delete key removes the last character, and once the buffer holds
 * blockCount characters the OnInputCompleteListener receives the whole string. Children are the
 * blockCount TextViews at indices 0 to blockCount-1, followed by the EditText; measuring, layout,
 * drawing and every getChildAt lookup depend on that order.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.charge.R;

public class BlockEditView extends RelativeLayout {
    private int blockWidth;
    private int blockHeight;
    private int blockCount;
    private int dividerColor;
    private int dividerWidth;
    private float textSize;
    private int textColor;
    private String inputType;
    private boolean initialized;
    private EditText editText;
    private Paint dividerPaint;
    private OnInputCompleteListener callback;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view; message 1
     * focuses the EditText and asks the input method to show the keyboard.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                editText.requestFocus();
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }
    };
    /**
     * Holds the entered characters; its length is the index of the next block to fill, and the
     * watcher never grows it past blockCount.
     */
    private StringBuilder inputBuffer = new StringBuilder();
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Deleting the editable's contents below fires this callback again with empty text,
            // and this return ends that second pass.
            if(editable.length() <= 0){
                return;
            }
            // 输入内容转存到缓冲区，EditText 本身始终清空
            for (int i = 0; i < editable.length() && inputBuffer.length() < blockCount; i++) {
                inputBuffer.append(editable.charAt(i));
                setLastTextValue(inputBuffer.toString());
            }
            editable.delete(0 ,editable.length());
        }
    };

    /**
     * Because the EditText is always empty, the delete key has nothing to remove there, so it is
     * mapped to deleteLast; acting only on key release makes one press delete one character.
     */
    private OnKeyListener keyListener = new OnKeyListener() {
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                deleteLast();
                return true;
            }
            return false;
        }
    };

    public BlockEditView(Context context) {
        this(context, null);
    }

    public BlockEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BlockEditView);
        // Defaults in pixels are 100 by 100 blocks, 4 blocks and a 1 px transparent divider; the
        // default text size is 13 times the display density.
        blockWidth = ta.getDimensionPixelSize(R.styleable.BlockEditView_block_width, 100);
        blockHeight = ta.getDimensionPixelSize(R.styleable.BlockEditView_block_height, 100);
        blockCount = ta.getInteger(R.styleable.BlockEditView_block_count, 4);
        dividerColor = ta.getColor(R.styleable.BlockEditView_divider_color, Color.TRANSPARENT);
        dividerWidth = ta.getDimensionPixelSize(R.styleable.BlockEditView_divider_width, 1);
        textSize = ta.getDimension(R.styleable.BlockEditView_edit_text_size, 13 * getResources().getDisplayMetrics().density);
        textColor = ta.getColor(R.styleable.BlockEditView_edit_text_color, 0xff333333);
        inputType = ta.getString(R.styleable.BlockEditView_edit_input_type);
        ta.recycle();
        // initPaint goes on to create the child views, so every attribute must be read before this
        // call.
        initPaint();
    }

    /**
     * 记录 EditText 的输入类型
     *
     * @param view
     * @param type
     */
    private void logInputType(EditText view, String type) {

        Log.i("setInputType", "editInputType " + type);

    }

    private void initPaint() {
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerWidth);
        initViews();
    }

    private void initViews() {
        float density = getResources().getDisplayMetrics().density;
        for (int a = 0; a < blockCount; a++) {
            TextView tv = new TextView(getContext());
            // textSize is in pixels, but setTextSize(float) takes scaled units, so it is divided
            // by density; the default 13 × density px becomes 13.
            tv.setTextSize(textSize / density);
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);
            addView(tv);
        }
        // The EditText is added after the blocks, so it sits at index blockCount and draws above
        // them.
        editText = (EditText) LayoutInflater.from(getContext())
                .inflate(R.layout.view_block_edit, null, false);
        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(keyListener);
        logInputType(editText, inputType);
        addView(editText);
        // Because this runs during construction, onMeasure skips super.onMeasure from the very
        // first measure pass onward.
        initialized = true;
    }

    public void clearText() {
        // setText fires the watcher with empty text, which returns at once; the loop below stops
        // early if a block child is missing.
        editText.setText("");
        for (int a = 0; a < blockCount; a++) {
            TextView tv = (TextView) getChildAt(a);
            if (tv == null) {
                return;
            }
            tv.setText("");
        }
        if(inputBuffer.length()>0){
            inputBuffer.delete(0 ,inputBuffer.length());
        }
    }

    public void deleteLast() {
        // 截掉超出块数的内容
        if(inputBuffer.length()>blockCount){
            inputBuffer.delete(blockCount ,inputBuffer.length());
        }
        // On an empty buffer the index is -1, getChildAt returns null, and the method returns with
        // nothing deleted.
        View view = getChildAt(inputBuffer.length()-1);
        if (view == null) {
            return;
        }
        TextView tv = (TextView) view;
        tv.setText("");
        inputBuffer.delete(inputBuffer.length()-1 ,inputBuffer.length());;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the divider lines land on top of them.
        super.dispatchDraw(canvas);
        //绘制各个块的上、下、左分割线，最后一块再绘制右侧分割线
        for (int i = 0; i < blockCount; i++) {
            View child = getChildAt(i);

            Log.i("dispatchDraw", i + ": " + child.getLeft() + ", " + child.getTop() + ", " + child.getRight() + ", " + child.getBottom()
                    + ", dividerWidth " + dividerWidth + ", width " + getMeasuredWidth() + ", height " + getMeasuredHeight());
            // Top and bottom edges run dividerWidth past the block's right side to cover the gap
            // before the next block; every block draws its left edge and only the last block draws
            // a right edge, so each shared edge is drawn once.
            canvas.drawLine(
                    child.getLeft(), child.getTop(),
                    child.getRight() + dividerWidth, child.getTop(), dividerPaint);
            canvas.drawLine(
                    child.getLeft(), child.getBottom(),
                    child.getRight() + dividerWidth, child.getBottom(), dividerPaint);

            canvas.drawLine(
                    child.getLeft(), child.getTop(),
                    child.getLeft(), child.getBottom(), dividerPaint);

            if (i == blockCount - 1) {
                canvas.drawLine(
                        child.getRight(), child.getTop(),
                        child.getRight(), child.getBottom(), dividerPaint);
            }
        }

    }

    public void showKeyboard() {
        // Only schedules message 1 for 100 ms later; the handler does the focusing and shows the
        // keyboard.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Blocks start one divider width in from the padding and step by blockWidth plus
        // dividerWidth; with no padding, width 100 and divider 1, the lefts are 1, 102, 203 and
        // 304.
        int childL = getPaddingLeft() + dividerWidth;
        int childT = getPaddingTop() + dividerWidth;
        for (int a = 0; a < blockCount; a++) {
            View child = getChildAt(a);
            child.layout(childL, childT, childL + child.getMeasuredWidth(), childT + child.getMeasuredHeight());
            childL += blockWidth + dividerWidth;

        }
        // The EditText is placed at the padding corner at its measured size, so it covers the
        // whole row of blocks.
        editText.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + editText.getMeasuredWidth(), getPaddingTop() + editText.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!initialized) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        for (int a = 0; a < blockCount; a++) {
            // Every block is measured at exactly blockWidth by blockHeight, whatever the parent's
            // specs are.
            getChildAt(a).measure(
                    MeasureSpec.makeMeasureSpec(blockWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(blockHeight, MeasureSpec.EXACTLY));
        }
        //EditText会测量填充父布局
        int widthSpec = MeasureSpec.makeMeasureSpec(blockWidth * blockCount + (dividerWidth * (blockCount + 1)),
                MeasureSpec.EXACTLY);
        // With 4 blocks of 100 and a divider of 1, the width is 4×100 + 5×1 = 405 and the height
        // is 100 + 2 = 102; padding is not added.
        int heightSpec = MeasureSpec.makeMeasureSpec(blockHeight + (dividerWidth * 2), MeasureSpec.EXACTLY);
        editText.measure(
                widthSpec,
                heightSpec);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    /**
     * Must be set before the input can fill every block, because setLastTextValue and setValues
     * call the listener without a null check.
     */
    public void setBlockEditCallback(OnInputCompleteListener callback) {
        this.callback = callback;
    }

    /**
     *
     * @param editValue 文本内容
     */
    public void setLastTextValue(String editValue) {
        // Updates the block at the value's last index; for an empty string getChildAt(-1) returns
        // null, and nothing happens.
        TextView editTextItem = (TextView) getChildAt(editValue.length() - 1);
        Log.i("BlockEditView", "setTextValue value.length() " + editValue.length());
        if (editTextItem == null) {
            return;
        }
        editTextItem.setText(editValue.substring(editValue.length() - 1, editValue.length()));
        // Fires on every call whose value has at least blockCount characters, not only on the call
        // that reaches it.
        if (editValue.length() >= blockCount) {
            callback.onComplete(editValue);
        }
    }

    /**
     * 清空后按顺序重新填入全部内容
     *<example>
     * mBlockEt.setValues(editStr.substring(0 ,index)+ editStr.substring(index+1 ,editStr.length()));
     *<example>
     * @param value
     */
    public void setValues(String value) {
        // Clears the blocks and the buffer first, so the new value replaces the old one instead of
        // extending it.
        clearText();
        inputBuffer.append(value);
        for (int i = 0; i < value.length(); i++) {
            TextView tv = (TextView) getChildAt(i);
            if (tv != null) {
                tv.setText(String.valueOf(value.charAt(i)));
            }
        }
        // Checked once after the loop, so a full value calls onComplete a single time.
        if (value.length() >= blockCount) {
            callback.onComplete(value);
        }
    }

    public interface OnInputCompleteListener {
        void onComplete(String value);
    }

}
