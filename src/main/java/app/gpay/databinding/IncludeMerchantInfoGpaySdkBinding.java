/*
 * Binds the included merchant info table by mapping its root and four text views by index, and
 * keeps the same dirty flag protocol as the other bindings. It observes no data, and
 * executeBindings only clears the flags, so the four text views keep whatever the layout or
 * outside code puts in them. The transfer binding embeds this one: it invalidates it along with
 * itself and runs its pending work at the end of its own pass.
 */
package app.gpay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.lanrotor.gpaysdk.R;

import data.model.Settings2;

public class IncludeMerchantInfoGpaySdkBinding extends MerchantInfoBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 are the four text views found by id; slot 0 is the table root.
    sViewsWithIds.put(R.id.gpay_copy_1, 1);
    sViewsWithIds.put(R.id.gpay_copy_2, 2);
    sViewsWithIds.put(R.id.gpay_copy_3, 3);
    sViewsWithIds.put(R.id.gpay_copy_4, 4);
  }
  // views
  public final android.widget.TableLayout mboundView0;

  public IncludeMerchantInfoGpaySdkBinding(DataBindingComponent bindingComponent, View root) {
    // 5 slots: the root and the four text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  public IncludeMerchantInfoGpaySdkBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There are no observed slots, so onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    this.mboundView0 = (android.widget.TableLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-refresh bit. Since the pass only clears flags, its effect is to make
        // hasPendingBindings return true until the next pass.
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

  // binding variable id 4 is the merchant info
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Id 4 is also the id the transfer binding uses for its merchant info, so the same variable id
    // works on either binding.
    if (4 == variableId) {
      setMerchantInfo((Settings2) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMerchantInfo(Settings2 MerchantInfo) {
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
