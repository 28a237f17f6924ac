/*
 * Connects an inflated car-service list layout to the base class's typed view fields. mapBindings
 * fills a 12-slot array from the view tree, and the private constructor casts each slot into the
 * matching constructor argument. The binding is then recorded on the root view. A single dirty bit
 * under the object's lock links invalidateAll, hasPendingBindings and executeBindings; nothing is
 * evaluated, so a rebind only clears the bit.
 */
package com.jallaza.glinx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Concrete binding with no variables and no expressions; it only hands the views found by id to the
 * base class and clears the root's layout tag.
 */
public class ActivityCarserviceListBindingImpl extends ActivityCarserviceListBinding {

    /**
     * No included layouts exist, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the tagged root, so the views found by id start at slot 1.
        sViewsWithIds = new SparseIntArray();
        // The order of this map need not follow the argument order, because the constructor picks
        // slots by number: slot 1 (bt_main) is the BaseTitle passed first, and slot 11 is the
        // TextView passed fourth.
        sViewsWithIds.put(R.id.bt_main, 1);
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.edit_address_clear, 3);
        sViewsWithIds.put(R.id.tv_city_select, 4);
        sViewsWithIds.put(R.id.tv_car_type_select, 5);
        sViewsWithIds.put(R.id.tv_tag_type_select, 6);
        sViewsWithIds.put(R.id.srl_main, 7);
        sViewsWithIds.put(R.id.rv_main, 8);
        sViewsWithIds.put(R.id.no_carservice_view, 9);
        sViewsWithIds.put(R.id.no_net_img, 10);
        sViewsWithIds.put(R.id.no_carservice_text, 11);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCarserviceListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 covers slot 0 for the root and slots 1 to 11 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityCarserviceListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed on is the count of observed fields, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
                , (com.cx.mvvm.widget.BaseTitle) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view, so asking that view for its binding yields this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough with no variables, and writing it also overwrites the all-ones
            // start value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // nothing is bound in this layout
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
