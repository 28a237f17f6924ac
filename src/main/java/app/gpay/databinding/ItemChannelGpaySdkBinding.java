/*
 * Binds a channel list item: a root LinearLayout, an image view and a text view at slots 0 to 2,
 * plus an image info value set through setVariable. The text view is kept here because the image
 * base class has a field only for the image. setVariable sets bit 0x1 and invalidateAll sets 0x2.
 * Any pass that sees either bit sets the text to null and writes a debug log line.
 */
package app.gpay.databinding;

import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import data.model.AmountFormat;

public class ItemChannelGpaySdkBinding extends ImageBinding {
  // views
  public final android.widget.LinearLayout rootLayout;
  /**
   * Text view at slot 2, kept here because ImageBinding declares only the image view.
   */
  public final android.widget.TextView mboundView2;

  public ItemChannelGpaySdkBinding(DataBindingComponent bindingComponent,
      View root) {
    // 3 slots: root at 0, image at 1 and text at 2. No ids are looked up.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }
  public ItemChannelGpaySdkBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There are no observed slots, so changes inside the image info never trigger a rebind by
    // themselves.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.imageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  // binding variable id 2 is the image info
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (2 == variableId) {
      // The cast throws ClassCastException for a value of another type; null is accepted. 0x1
      // falls in mask 0x3 of the binding pass.
      this.mImageInfo = (AmountFormat) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(2);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Take-and-clear under the lock, so a change made during the pass sets bits for the next
      // one.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.mboundView2, null);
        Log.d("===image url path==>", "");
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
