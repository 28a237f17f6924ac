/*
 * Finishes the item_car_detail_title binding, whose layout has no ids, variables or expressions to
 * handle. The constructor asks mapBindings for one slot and keeps the LinearLayout root from it.
 * It then clears the root's tag, stores this binding as the root tag and calls invalidateAll.
 * After that the only state is mDirtyFlags, which invalidateAll sets, executeBindings clears and
 * hasPendingBindings reads, each under a lock on this.
 */
package com.jallaza.glinx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete binding with no variables and no bound views; it only clears the root's layout tag and
 * registers itself on the root.
 */
public class ItemCarDetailTitleBindingImpl extends ItemCarDetailTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null because the layout names no views for the binding, so mapBindings with a count of 1
        // fills only the root slot.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCarDetailTitleBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemCarDetailTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the old value from the root's tag before setRootTag puts this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // Resetting the flag under the lock is what makes hasPendingBindings report false
            // after a pass.
            mDirtyFlags = 0;
        }
        // nothing is bound in this layout
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
