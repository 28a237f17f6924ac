/*
 * Binds the included order info table with only its root TableLayout mapped. It observes nothing
 * and binds no views: executeBindings just clears the dirty flags. Its job is to hold the root
 * view and follow the invalidate and pending-check protocol.
 */
package app.gpay.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import data.model.Amount;

public class IncludeOrderInfoGpaySdkBinding extends TableBinding {
  // views
  public final android.widget.TableLayout mboundView0;

  public IncludeOrderInfoGpaySdkBinding(DataBindingComponent bindingComponent,
      View root) {
    // One slot for the root. Both the included-layout table and the id table are null because no
    // other view is looked up.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }
  public IncludeOrderInfoGpaySdkBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (android.widget.TableLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 makes hasPendingBindings report work until executeBindings clears the mask.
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

  // binding variable id 3 takes an amount that no view here uses
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      Amount amount = (Amount) variable;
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
