/*
 * Abstract base for item bindings that hold an image view and a bindable PaymentInfo model. A
 * subclass supplies setModel and the binding logic, and the constructor only forwards the
 * component, root and local field count to ViewDataBinding.
 */
package app.gpay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import data.model.PaymentInfo;

public abstract class ImageViewBinding extends ViewDataBinding {

    // view binding fields
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;

    // local binding fields
    @Bindable
    public PaymentInfo model;

    public abstract void setModel(@Nullable PaymentInfo model);

    public ImageViewBinding(Object bindingComponent, View root, int localFieldCount,
                            androidx.appcompat.widget.AppCompatImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
