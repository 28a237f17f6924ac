/*
 * Binds one PaymentInfo to a check box row. setVariable stores the model and marks it dirty, and
 * executeBindings later copies the model's title, icon and checked state onto the check box. In
 * mDirtyFlags, bit 1 means a new model and bit 2 means a full invalidation, and either bit
 * triggers the same view updates. Every access to the flags is synchronized, and executeBindings
 * reads and clears them in one step, so a change made while a pass runs waits for the next pass.
 */
package app.gpay.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import data.model.PaymentInfo;

public class CheckBoxBinding extends CheckBoxItemBinding {

    @NonNull
    public final LinearLayout container;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces the value with 2.
     */
    public long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // local view data fields
        PaymentInfo model = this.model;
        java.lang.String title = null;
        int iconRes = 0;
        boolean checked = false;

        // Mask 3 covers both bits, so either a new model (1) or invalidateAll (2) reads the model;
        // with a null model the defaults null, 0 and false are kept and written to the view.
        if ((dirtyFlags & 3L) != 0L) {
            if (null != model) {
                title = model.title;
                iconRes = model.iconRes;
                checked = model.checked;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            // A resource id of 0 sets no drawable, so a null model leaves the check box without
            // icons.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(iconRes, iconRes, iconRes, iconRes);

            TextViewBindingAdapter.setText(this.checkBox, title);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        switch (variableId) {
            // Only id 2 is handled: it assigns the field directly and sets bit 1. Any other id
            // returns false, so the caller knows the variable was not used.
            case 2: {
                this.model = (PaymentInfo) variable;
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                notifyPropertyChanged(2);
                super.requestRebind();
            }
            break;
            default:
                result = false;
        }
        return result;
    }

    public CheckBoxBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    public CheckBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
        );
        this.checkBox.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
