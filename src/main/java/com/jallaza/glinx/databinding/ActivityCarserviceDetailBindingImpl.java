/*
 * Concrete binding for the car service detail layout. It maps the view tree once into an 18-slot
 * array, fills the parent's typed fields from it, and on each full binding pass gives the
 * ConstraintLayout in slot 1 a shape background using the color_white resource. Construction ends
 * with invalidateAll, which sets the dirty flag under a lock and requests a rebind.
 * executeBindings later takes and clears that flag under the same lock. No variables or observed
 * fields are handled, so within this class only invalidateAll sets the flag.
 */
package com.jallaza.glinx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

public class ActivityCarserviceDetailBindingImpl extends ActivityCarserviceDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 2 to 17 hold the sixteen views found by id. Slots 0 and 1 hold the root
        // RelativeLayout and the inner ConstraintLayout, which are found through their binding
        // tags, giving the total of 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bt_main, 2);
        sViewsWithIds.put(R.id.iv_bg, 3);
        sViewsWithIds.put(com.jallaza.hualing.R.id.srl_main, 4);
        sViewsWithIds.put(R.id.v_default, 5);
        sViewsWithIds.put(R.id.bt_map, 6);
        sViewsWithIds.put(R.id.bt_tel, 7);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_title, 8);
        sViewsWithIds.put(R.id.rb_rating, 9);
        sViewsWithIds.put(R.id.flex_tags, 10);
        sViewsWithIds.put(R.id.tv_address, 11);
        sViewsWithIds.put(R.id.tv_distance, 12);
        sViewsWithIds.put(R.id.tv_tel, 13);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_divider, 14);
        sViewsWithIds.put(R.id.tv_stateAndTime, 15);
        sViewsWithIds.put(R.id.tv_contacts, 16);
        sViewsWithIds.put(R.id.tv_ableBrand, 17);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityCarserviceDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot index, 17, so every listed view has a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityCarserviceDetailBindingImpl(DataBindingComponent bindingComponent, View root,
                                                Object[] bindings) {
        // Slot indices follow the parent's parameter order; for example, slot 17 becomes
        // tvAbleBrand and slot 5 becomes the plain View vDefault. The 0 means no observable fields
        // are tracked.
        super(bindingComponent, root, 0
                , (com.cx.mvvm.widget.BaseTitle) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (com.google.android.flexbox.FlexboxLayout) bindings[10]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RatingBar) bindings[9]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[8]
                , (android.view.View) bindings[5]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that marked these two layouts for mapping, which frees setTag for other
        // use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the root view to this binding so later bind calls on it can find it.
        setRootTag(root);
        // Runs last, after every field is set, so the scheduled pass sees a complete binding. It
        // also moves the flag from all ones to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 means a full rebind; executeBindings checks no other bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until the first executeBindings, because this class
            // clears the flag only there.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variableId and stores nothing.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so a change never requests a rebind from here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flag together under the lock keeps an invalidateAll that lands
        // during the pass from being lost: it sets the flag again for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, on the first pass dirtyFlags is 0x1, so the test succeeds and the
        // background is set. A later pass with no new invalidation sees 0 and skips it.
        if ((dirtyFlags & 0x1L) != 0) {
            // Apart from the target view and the color resource, only two float arguments are
            // non-zero, both 8.0f. Every other numeric argument is 0 and every object argument is
            // null.
            com.luliang.shapeutils.databinding.DevBind.bindShape(this.mboundView1, null, getColorFromResource(mboundView1, R.color.color_white), 0, 0, 0, 0, 0.0f, 0.0f, 0.0f, 8.0f, 8.0f, 0.0f, 0.0f, null, 0, 0, 0, null, 0.0f, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
