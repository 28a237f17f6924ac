// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex, not served by a registry): only the members this project calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.lang.reflect.Field;

/**
 * material's BottomNavigationView with per-item text and icon tints, one label size, and switches for the
 * shifting and the label scaling of the selected item. Like the original library it reaches the item views' private
 * label fields by reflection (material 1.4.0's names).
 */
public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Selects the item at the index, as a tap on it does (the selection listener is told). */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    /** false: the selected item's label keeps the size of the others and nothing moves. */
    public void enableAnimation(boolean enable) {
        if (enable) return;
        for (int i = 0; i < getMenu().size(); i++) {
            NavigationBarItemView item = getItemView(i);
            TextView small = (TextView) field(item, "smallLabel");
            ((TextView) field(item, "largeLabel")).setTextSize(TypedValue.COMPLEX_UNIT_PX, small.getTextSize());
            unscale(item);
        }
    }

    /** false: every item shows its label (no shifting mode). */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
    }

    /** false: the items do not move sideways when one is selected. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** The label colours of the item at the index. */
    public void setTextTintList(int index, ColorStateList tint) {
        getItemView(index).setTextColor(tint);
    }

    /** The icon tint of the item at the index; null shows the icon's own colours. */
    public void setIconTintList(int index, ColorStateList tint) {
        getItemView(index).setIconTintList(tint);
    }

    /** The label size, in sp, of every item, selected or not. */
    public void setTextSize(float sp) {
        for (int i = 0; i < getMenu().size(); i++) {
            NavigationBarItemView item = getItemView(i);
            ((TextView) field(item, "smallLabel")).setTextSize(sp);
            ((TextView) field(item, "largeLabel")).setTextSize(sp);
            unscale(item);
        }
    }

    private NavigationBarItemView getItemView(int index) {
        return ((NavigationBarMenuView) getMenuView()).findItemView(getMenu().getItem(index).getItemId());
    }

    /** Both labels are the same size now: no scaling or shift between them; re-applies the item's checked state. */
    private void unscale(NavigationBarItemView item) {
        setField(item, "scaleUpFactor", 1f);
        setField(item, "scaleDownFactor", 1f);
        setField(item, "shiftAmount", 0f);
        if (item.getItemData() != null) item.setChecked(item.getItemData().isChecked());
    }

    private static Object field(Object target, String name) {
        try {
            Field f = NavigationBarItemView.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("material's NavigationBarItemView has no field " + name, e);
        }
    }

    private static void setField(Object target, String name, float value) {
        try {
            Field f = NavigationBarItemView.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setFloat(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("material's NavigationBarItemView has no field " + name, e);
        }
    }
}
