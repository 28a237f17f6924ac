/*
 * Concrete binding for the car map layout. It finds the layout's views once, fills the parent's
 * typed fields from them, and on each full binding pass gives three views a shape background. The
 * constructor maps the view tree into a 22-slot array, passes the slots to the parent in its
 * parameter order, and ends with invalidateAll, which marks the binding dirty and requests a
 * rebind. executeBindings later reads and clears the dirty flag under the same lock that
 * invalidateAll and hasPendingBindings use. No variables or observed fields are handled, so within
 * this class only invalidateAll sets the flag.
 */
package com.jallaza.glinx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

public class ActivityCarMapBindingImpl extends ActivityCarMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view with an id to its slot in the bindings array. Slots 0 to 3 are not listed
        // because those views are found by their binding tags instead. Those four slots plus these
        // 18 entries (slots 4 to 21) make up the 22 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bt_title, 4);
        sViewsWithIds.put(R.id.tv_goto_list, 5);
        sViewsWithIds.put(R.id.mv_map, 6);
        sViewsWithIds.put(R.id.iv_map_add, 7);
        sViewsWithIds.put(R.id.iv_map_sub, 8);
        sViewsWithIds.put(R.id.ll_car_detail, 9);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_car_number, 10);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_car_status, 11);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_car_name, 12);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_car_update_time, 13);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_car_location, 14);
        sViewsWithIds.put(R.id.ll_distance, 15);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_mileage, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.tv_car_location_line, 18);
        sViewsWithIds.put(R.id.tv_goto_video, 19);
        sViewsWithIds.put(com.jallaza.hualing.R.id.tv_goto_history, 20);
        sViewsWithIds.put(R.id.tv_goto_detail, 21);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;

    public ActivityCarMapBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is one more than the highest slot index, 21, so every listed view has a slot in the
        // returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private ActivityCarMapBindingImpl(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Each slot must land on the matching parent parameter; for example, slot 2 becomes
        // tvModel and slot 1 becomes tvStatus. The 0 means no local observable fields are tracked.
        super(bindingComponent, root, 0
                , (com.cx.mvvm.widget.BaseTitle) bindings[4]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[15]
                , (com.amap.api.maps.MapView) bindings[6]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[17]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that marked this view for mapping, which frees setTag for other use. Only
        // the four tag-found views get this treatment.
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.tvModel.setTag(null);
        this.tvStatus.setTag(null);
        // Stores this binding on the root view, so later bind or getBinding calls on that view
        // return it instead of mapping again.
        setRootTag(root);
        // Must come after every field is assigned, so the scheduled pass sees a complete binding.
        // It also replaces the all-ones initial flag value with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 stands for a full rebind, and executeBindings tests no other bit, so plain
            // assignment is enough.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now, so several invalidations before
        // the pass cost a single pass.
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
        // Stores nothing and reports every variableId as handled.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means no observed field is registered, so a field change never triggers
        // a rebind from here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flag together under the lock keeps an invalidateAll that arrives
        // during the work below from being lost: it sets the flag again, which leads to another
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, right after construction dirtyFlags is 0x1, so the test passes and the
        // three backgrounds are applied. A later pass with no new invalidation sees 0 and skips
        // them.
        if ((dirtyFlags & 0x1L) != 0) {
            // The three calls differ only in the target view, the color resource and the float
            // arguments. mboundView3 gets white with two 8.0f values, tvModel gets color_f8f8f8
            // with one 4.0f, and tvStatus gets color_f8f8f8 with every float zero.
            com.luliang.shapeutils.databinding.DevBind.bindShape(this.mboundView3, null, getColorFromResource(mboundView3, R.color.white), 0, 0, 0, 0, 0.0f, 0.0f, 0.0f, 8.0f, 8.0f, 0.0f, 0.0f, null, 0, 0, 0, null, 0.0f, null);
            com.luliang.shapeutils.databinding.DevBind.bindShape(this.tvModel, null, getColorFromResource(tvModel, R.color.color_f8f8f8), 0, 0, 0, 0, 0.0f, 0.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 0, 0, 0, null, 0.0f, null);
            com.luliang.shapeutils.databinding.DevBind.bindShape(this.tvStatus, null, getColorFromResource(tvStatus, R.color.color_f8f8f8), 0, 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, 0, 0, 0, null, 0.0f, null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
