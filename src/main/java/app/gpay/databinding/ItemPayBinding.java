/*
 * Binds a PaymentInfo to a payment row made of an image, a title and a GPayCheckBox. setModel,
 * reached directly or through setVariable with id 2, stores the model, sets dirty bit 1 and
 * requests a rebind, while invalidateAll sets bit 2. For either bit, executeBindings writes the
 * icon, title and checked state from the model, or 0, null and false when the model is null. No
 * observable fields are tracked, so changes inside a PaymentInfo that is already set reach the
 * views only after another setModel or invalidateAll.
 */
package app.gpay.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanrotor.gpaysdk.view.widgets.GPayCheckBox;

import data.model.PaymentInfo;

public class ItemPayBinding extends ImageViewBinding {

    @NonNull
    public final LinearLayout container;

    // view holder fields
    @Nullable
    public final TextView titleView;
    @NonNull
    public final GPayCheckBox checkBox;

    public long mDirtyFlags = -1L;

    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;
        // Reading and zeroing the flags in one synchronized block means a setModel from another
        // thread either lands in this pass or leaves its bit for the next one, and is never lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // local view data fields
        PaymentInfo model = this.model;
        String title = null;
        int iconRes = 0;
        boolean checked = false;

        if ((dirtyFlags & 3L) != 0L) {
            if (null != model) {
                title = model.title;
                iconRes = model.iconRes;
                checked = model.checked;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            AppCompatImageView view = super.imageView;
            view.setImageResource(iconRes);
            TextViewBindingAdapter.setText(this.titleView, title);
            this.checkBox.setChecked(checked);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        switch (variableId) {
            case 2: {
                this.setModel((PaymentInfo) variable);
            }
            break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public void setModel(@Nullable PaymentInfo model) {
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ItemPayBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for 4 views, indexed below as container 0, image 1, title 2 and
        // check box 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    public ItemPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        );
        this.imageView.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.checkBox = (GPayCheckBox) bindings[3];
        this.checkBox.setTag(null);
        setRootTag(root);
        // Called last, after every view field is assigned, so the first pass finds all views in
        // place.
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
