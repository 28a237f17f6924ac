/*
 * Shows a plate as a row of single-character cells. Eight TextViews are built once, and the eighth
 * is visible only in new-energy mode, so the cell count is 7 or 8. One selected index, marked by
 * its border, is where inputAtSelected and deleteAtSelected act. A cell click or activateInput
 * selects a cell and reports it to the OnSelectListener, through which InputKeyboardHelper opens
 * its keys and drives editing.
 */
package com.sdk.charge.widget.keyboard.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.charge.R;

/**
 * 车牌输入框：每个字符一格，共 7 格，新能源车牌 8 格；点击某格即选中它并弹出键盘
 */
public class InputView extends LinearLayout {
    /**
     * The eighth cell exists in both modes; in normal mode it is GONE.
     */
    private static final int MAX_CELLS = 8;
    private final TextView[] cells = new TextView[MAX_CELLS];
    /**
     * Always between 0 and getCellCount() - 1: select clamps it, inputAtSelected stops at the last
     * cell, and setNewEnergy pulls it back to 6 when the eighth cell disappears.
     */
    private int selected = 0;
    private boolean newEnergy = false;
    private OnSelectListener selectListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 3dp, truncated rather than rounded: at density 2.75 that is 8.25, giving 8 px.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX_CELLS; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cell.setTextColor(getResources().getColor(R.color.color_333333));
            LayoutParams params = new LayoutParams(0, (int) (44 * getResources().getDisplayMetrics().density), 1);
            params.setMargins(margin, 0, margin, 0);
            final int index = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(cell, params);
            cells[i] = cell;
        }
        updateCells();
    }

    public int getCellCount() {
        return newEnergy ? 8 : 7;
    }

    public boolean isNewEnergy() {
        return newEnergy;
    }

    /**
     * Shows or hides the eighth cell; leaving new-energy mode drops its character.
     */
    public void setNewEnergy(boolean newEnergy) {
        this.newEnergy = newEnergy;
        if (!newEnergy) {
            cells[7].setText("");
            // Keeps the selection off the hidden eighth cell.
            selected = Math.min(selected, 6);
        }
        updateCells();
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < getCellCount(); i++) {
            // Empty cells add nothing, so gaps close up: cells 京, A, empty, 2 give 京A2.
            number.append(cells[i].getText());
        }
        return number.toString();
    }

    /**
     * Fills the cells from the plate; an 8-character plate switches to new-energy mode.
     */
    public void setNumber(String number) {
        // The mode is set first so that getCellCount in the loop is right. A 9-character text
        // turns on new-energy mode and its ninth character is dropped; null clears every cell. The
        // selection is left where it was.
        setNewEnergy(number != null && number.length() >= 8);
        for (int i = 0; i < MAX_CELLS; i++) {
            cells[i].setText(number != null && i < number.length() && i < getCellCount()
                    ? String.valueOf(number.charAt(i)) : "");
        }
        updateCells();
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * Puts the character in the selected cell and moves the selection to the next cell.
     */
    public void inputAtSelected(String text) {
        cells[selected].setText(text);
        // On the last cell the selection stays put, so a further key overwrites the last
        // character.
        if (selected < getCellCount() - 1) {
            selected++;
        }
        updateCells();
    }

    /**
     * Clears the selected cell, or the one before it when the selected cell is already empty.
     */
    public void deleteAtSelected() {
        // Example: an empty selected cell 3 moves the selection to 2 and clears that cell; an
        // empty cell 0 stays selected and nothing else is cleared.
        if (cells[selected].getText().length() == 0 && selected > 0) {
            selected--;
        }
        cells[selected].setText("");
        updateCells();
    }

    public boolean isCompleted() {
        for (int i = 0; i < getCellCount(); i++) {
            if (cells[i].getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Selects the first empty cell (the last one when all are filled) and asks for the keyboard.
     */
    public void activateInput() {
        // Starts at the last cell so that a full plate selects it; with 京A1 in cells 0 to 2, cell
        // 3 is selected.
        int index = getCellCount() - 1;
        for (int i = 0; i < getCellCount(); i++) {
            if (cells[i].getText().length() == 0) {
                index = i;
                break;
            }
        }
        select(index);
    }

    private void select(int index) {
        // The listener fires even when the index is unchanged, so selecting the same cell again
        // reopens the keyboard.
        selected = Math.min(index, getCellCount() - 1);
        updateCells();
        if (selectListener != null) {
            selectListener.onSelect(selected);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void updateCells() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < MAX_CELLS; i++) {
            cells[i].setVisibility(i < getCellCount() ? VISIBLE : GONE);
            // Each update gives every cell a new border drawable. Only the selected cell gets the
            // theme colour, and the stroke is 1dp rounded to pixels, which is 3 px at density
            // 2.75.
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFFFFFFF);
            border.setCornerRadius(4 * density);
            border.setStroke((int) (density + 0.5f), i == selected
                    ? getResources().getColor(R.color.theme_color) : 0xFFCCCCCC);
            cells[i].setBackground(border);
        }
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}
