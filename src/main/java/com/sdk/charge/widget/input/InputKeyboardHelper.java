/*
 * Drives plate entry for an InputView. attach puts a key panel at the bottom of the activity's
 * content and shows it whenever a cell is selected. The panel's keys call the Controller, which
 * edits the InputView and notifies the InputListeners. The keys depend on the selected cell:
 * provinces for the first, letters for the second, digits and letters for the rest. Keyboard and
 * Controller are inner classes that both read the helper's inputView, so attach must run before
 * bind or any key press.
 */
package com.sdk.charge.widget.input;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.charge.R;
import com.sdk.charge.widget.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 车牌键盘：attach 后浮在页面底部，点输入框某格弹出；第一格给省份简称，第二格给字母，其余给字母和数字。
 */
public class InputKeyboardHelper {
    /**
     * These characters are both the first character class of PLATE and the keys for cell 0. 31
     * characters at 8 per row give four rows, the last with 7 keys and one spacer.
     */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    // I and O are not used on plates.
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final Pattern PLATE = Pattern.compile(
            "[" + PROVINCES + "][" + LETTERS + "][" + LETTERS + DIGITS + "]{5,6}");

    private final Keyboard keyboard;
    private final Controller controller = new Controller();
    /**
     * Set by attach and read by both inner classes; null until attach has run.
     */
    private InputView inputView;

    public InputKeyboardHelper(Context context) {
        this.keyboard = new Keyboard(context);
    }

    /**
     * Puts the (hidden) keyboard at the bottom of the activity's content and opens it whenever a
     * cell of the input view is selected.
     */
    public void attach(InputView inputView, Activity activity) {
        this.inputView = inputView;
        // The content view is a FrameLayout, so FrameLayout params with BOTTOM gravity float the
        // panel over the bottom edge of the page.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Removing the keyboard from its previous parent first lets attach run again, for example
        // for another activity, without addView failing because the view already has a parent.
        if (keyboard.getParent() != null) {
            ((ViewGroup) keyboard.getParent()).removeView(keyboard);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(keyboard, params);
        // Starts hidden; showKeysFor makes it visible on the first selection.
        keyboard.setVisibility(View.GONE);
        // Replaces any select listener the input view already had.
        inputView.setOnSelectListener(new InputView.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                keyboard.showKeysFor(index);
            }
        });
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public Controller getController() {
        return controller;
    }

    public void dismiss(Activity activity) {
        // Only hides the panel. Selection and listeners stay as they are, and the next cell
        // selection shows the panel again.
        keyboard.setVisibility(View.GONE);
    }

    /**
     * The key rows; the option key switches the input to an 8-character new-energy plate.
     */
    public class Keyboard extends LinearLayout {
        /**
         * Read each time the keys are rebuilt, so a change takes effect at the next showKeysFor.
         * It is off by default, which leaves out the new-energy key.
         */
        private boolean optionEnabled;

        Keyboard(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(0xFFEEEEEE);
            int padding = dp(4);
            setPadding(padding, padding, padding, padding);
            // Touches on the keyboard background stay here.
            setClickable(true);
        }

        public void setOptionEnabled(boolean enabled) {
            optionEnabled = enabled;
        }

        private int dp(float dp) {
            return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
        }

        void showKeysFor(int index) {
            // Every row is rebuilt on each call, so state-dependent labels such as the new-energy
            // key are always current.
            removeAllViews();
            // Example: index 2 gives the 10 digits followed by the 24 letters. That is 34 keys at
            // 10 per row: three full rows and a fourth with 4 keys and 6 spacers.
            String keys = index == 0 ? PROVINCES : index == 1 ? LETTERS : DIGITS + LETTERS;
            int perRow = index == 0 ? 8 : 10;
            for (int start = 0; start < keys.length(); start += perRow) {
                LinearLayout row = newRow();
                String part = keys.substring(start, Math.min(keys.length(), start + perRow));
                for (int i = 0; i < part.length(); i++) {
                    final String key = String.valueOf(part.charAt(i));
                    addKey(row, key, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            controller.input(key);
                        }
                    });
                }
                // Short rows keep the key width of full rows.
                for (int i = part.length(); i < perRow; i++) {
                    // An empty view with weight 1 and zero width takes one key slot at key height,
                    // so keys in a short row line up with those above.
                    row.addView(new View(getContext()), new LayoutParams(0, dp(40), 1));
                }
            }
            LinearLayout actions = newRow();
            if (optionEnabled) {
                // The label names the mode the key switches to, so it depends on the input view's
                // current mode.
                addKey(actions, inputView.isNewEnergy() ? "普通" : "新能源", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.switchNewEnergy(!inputView.isNewEnergy());
                    }
                });
            }
            addKey(actions, "删除", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.delete();
                }
            });
            addKey(actions, "确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.complete();
                }
            });
            // This is the only place the panel is shown, so each selection from the input view
            // both sets the keys and opens the panel.
            setVisibility(VISIBLE);
        }

        private LinearLayout newRow() {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }

        private void addKey(LinearLayout row, String text, OnClickListener listener) {
            TextView key = new TextView(getContext());
            key.setText(text);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            key.setTextColor(getResources().getColor(R.color.color_333333));
            key.setBackgroundColor(0xFFFFFFFF);
            key.setOnClickListener(listener);
            // Zero width with weight 1 gives every key an equal share of its row, 40dp high with
            // 2dp margins.
            LayoutParams params = new LayoutParams(0, dp(40), 1);
            params.setMargins(dp(2), dp(2), dp(2), dp(2));
            row.addView(key, params);
        }
    }

    /**
     * Applies the keys to the input view and reports changes to the listeners.
     */
    public class Controller {
        /**
         * complete and notifyChanged iterate over a copy, so a listener may add another listener
         * during a callback without a ConcurrentModificationException; the new listener is first
         * called on the next event.
         */
        private final List<InputListener> listeners = new ArrayList<>();
        /**
         * True until bind changes it, so without bind, enable requires a well-formed plate.
         */
        private boolean verify = true;
        private CompoundButton newEnergySwitch;

        /**
         * @param newEnergySwitch optional check box that switches new-energy mode, kept in step
         *                        with the keyboard's option key; may be null
         * @param verify          true: "enable" means a well-formed plate; false: all cells filled
         */
        public void bind(CompoundButton newEnergySwitch, boolean verify) {
            this.verify = verify;
            this.newEnergySwitch = newEnergySwitch;
            if (newEnergySwitch != null) {
                // The check box is set to the current mode before its listener is attached, so
                // this setChecked does not trigger a switch.
                newEnergySwitch.setChecked(inputView.isNewEnergy());
                newEnergySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // This comparison prevents a loop. switchNewEnergy updates the input view
                        // before it calls setChecked, so the change event that call causes sees
                        // equal values and stops here.
                        if (isChecked != inputView.isNewEnergy()) {
                            switchNewEnergy(isChecked);
                        }
                    }
                });
            }
        }

        public void addInputListener(InputListener listener) {
            listeners.add(listener);
        }

        private boolean isEnabled() {
            String number = inputView.getNumber();
            // Example with verify on: 京A12345 fills all 7 cells and matches, so enable is true. In
            // new-energy mode the same text leaves the eighth cell empty, so enable is false.
            return inputView.isCompleted() && (!verify || PLATE.matcher(number).matches());
        }

        void input(String key) {
            // Read before inputAtSelected because the selection never moves past the last cell.
            // Afterwards, typing into the second-to-last cell and typing into the last cell both
            // leave the selection on the last cell; only the earlier index tells them apart.
            boolean wasLast = inputView.getSelectedIndex() == inputView.getCellCount() - 1;
            inputView.inputAtSelected(key);
            notifyChanged();
            // Filling the last cell while every cell is full completes at once and leaves the
            // panel as it is. Otherwise the keys are rebuilt for the cell the selection moved to,
            // but only if the panel is showing.
            if (wasLast && inputView.isCompleted()) {
                complete();
            } else if (keyboard.getVisibility() == View.VISIBLE) {
                keyboard.showKeysFor(inputView.getSelectedIndex());
            }
        }

        void delete() {
            // Listeners are notified after every delete, even when it cleared a first cell that
            // was already empty.
            inputView.deleteAtSelected();
            notifyChanged();
            if (keyboard.getVisibility() == View.VISIBLE) {
                keyboard.showKeysFor(inputView.getSelectedIndex());
            }
        }

        void switchNewEnergy(boolean newEnergy) {
            inputView.setNewEnergy(newEnergy);
            // Skipped when the check box already agrees, so a switch that came from the check box
            // does not set it again.
            if (newEnergySwitch != null && newEnergySwitch.isChecked() != newEnergy) {
                newEnergySwitch.setChecked(newEnergy);
            }
            notifyChanged();
            if (keyboard.getVisibility() == View.VISIBLE) {
                // Rebuilt so the option key label and the per-cell keys follow the new mode.
                // Leaving new-energy mode may have moved the selection from cell 7 to cell 6.
                keyboard.showKeysFor(inputView.getSelectedIndex());
            }
        }

        /**
         * Reached from the done key or from filling the last cell. It reports the current text and
         * enable without checking completeness first, so listeners also hear about an incomplete
         * plate.
         */
        void complete() {
            String number = inputView.getNumber();
            boolean enable = isEnabled();
            for (InputListener listener : new ArrayList<>(listeners)) {
                listener.onInputCompleted(number, enable);
            }
        }

        private void notifyChanged() {
            String number = inputView.getNumber();
            boolean enable = isEnabled();
            for (InputListener listener : new ArrayList<>(listeners)) {
                listener.onInputChanged(number, enable);
            }
        }
    }
}
