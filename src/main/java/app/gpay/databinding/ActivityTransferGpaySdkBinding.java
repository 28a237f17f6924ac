/*
 * Binds a transfer screen layout, which embeds a merchant info layout, to a transfer view model
 * and a merchant info object. The view model's subtitle and content LiveData go into two text
 * views, and the merchant info is handed down to the nested binding. Setters and LiveData changes
 * set bits in mDirtyFlags and request a rebind. executeBindings consumes the bits, updates the
 * matching views, and then runs the nested binding's own pending work. The submit button gets a
 * click listener built with this binding as its owner.
 */
package app.gpay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrotor.gpaysdk.R;
import com.lanrotor.gpaysdk.viewmodels.TransferViewModelWithLiveData;

import data.model.Settings2;
import ui.listener.ViewModelClickListener;

public class ActivityTransferGpaySdkBinding extends GPayTransferBinding implements ViewModelClickListener.Owner {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;
  static {
    // 11 slots in all. The view at slot 2 includes one layout, the merchant info, and that
    // layout's binding lands in slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(2, 
          new String[] {"include_merchant_info_gpay_sdk"},
          new int[] {5},
          new int[] {R.layout.include_merchant_info_gpay_sdk});
    sViewsWithIds = new SparseIntArray();
    // Slots 6 to 10 are views found by id only. Slots 0 to 4 are bound views and slot 5 is the
    // included binding.
    sViewsWithIds.put(R.id.gpaysdk_toolbar, 6);
    sViewsWithIds.put(R.id.toolbarTitle, 7);
    sViewsWithIds.put(R.id.gpay_transfer_tip_divider, 8);
    sViewsWithIds.put(R.id.gpay_vertical_step_view, 9);
    sViewsWithIds.put(R.id.gpay_tip, 10);
  }
  // views
  public final android.widget.TextView mboundView1;
  public final androidx.cardview.widget.CardView cardView;
  public final androidx.appcompat.widget.AppCompatTextView messageText;
  public final android.widget.Button submitButton;
  // listeners
  public final android.view.View.OnClickListener mCallback3;

  public ActivityTransferGpaySdkBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  public ActivityTransferGpaySdkBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 observed slots: 0 is the nested merchant binding, 1 the content LiveData and 2 the
    // subtitle LiveData, as onFieldChange maps them.
    super(bindingComponent, root, 3
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (MerchantInfoBinding) bindings[5]
        , (android.view.View) bindings[8]
        , (com.lanrotor.gpaysdk.view.widgets.GPayVerticalStepLinearLayout) bindings[9]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
    setContainedBinding(this.merchantInfoBinding);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.cardView = (androidx.cardview.widget.CardView) bindings[2];
    this.cardView.setTag(null);
    this.messageText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.messageText.setTag(null);
    this.submitButton = (android.widget.Button) bindings[4];
    this.submitButton.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new ViewModelClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is the full-refresh bit and belongs to every mask in executeBindings, including
        // 0x20 on its own for the click listener. The nested binding is invalidated as well, so
        // its views refresh in the same pass.
        mDirtyFlags = 0x20L;
    }
    merchantInfoBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the nested binding counts as pending here, so a caller waiting on this
    // binding also waits for the merchant rows.
    if (merchantInfoBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  // binding variable ids: 4 is the merchant info, 1 the transfer view model
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (4 == variableId) {
      // Stored directly rather than through a setter. 0x8 falls only in mask 0x28, which passes
      // the value to the nested binding.
      this.mMerchantInfo = (Settings2) variable;
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(4);
      super.requestRebind();
    }
    else if (1 == variableId) {
      setTransferViewModel((TransferViewModelWithLiveData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTransferViewModel(TransferViewModelWithLiveData TransferViewModel) {
    this.mTransferViewModel = TransferViewModel;
    synchronized(this) {
      // 0x10 falls in masks 0x32 and 0x34, so a new view model re-reads both LiveData fields and
      // re-registers their observers.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the nested binding observes with the same lifecycle as this one.
    this.merchantInfoBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMerchantInfoBinding((MerchantInfoBinding) object, fieldId);
      case 1 :
        return onChangeTransferViewModelContentLiveData((androidx.lifecycle.MutableLiveData<android.text.Spanned>) object, fieldId);
      case 2 :
        return onChangeTransferViewModelSubtitleLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  // field id 0 stands for a change of any property
  private boolean onChangeMerchantInfoBinding(MerchantInfoBinding MerchantInfoBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // 0x1 records a change reported by the nested binding. The pass that follows runs
          // executeBindingsOn for it.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTransferViewModelContentLiveData(androidx.lifecycle.MutableLiveData<android.text.Spanned> TransferViewModelContentLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // 0x2 falls in mask 0x32, which refreshes only the message text.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTransferViewModelSubtitleLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> TransferViewModelSubtitleLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // 0x4 falls in mask 0x34, which refreshes only the subtitle text.
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Take-and-clear under the lock, so changes made during the pass set fresh bits for a later
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Settings2 merchantInfo = mMerchantInfo;
    com.lanrotor.gpaysdk.viewmodels.TransferViewModelWithLiveData transferViewModel = mTransferViewModel;
    android.text.Spanned transferViewModelContentLiveDataAndroidXLifecycleLiveDataValue = null;
    java.lang.String transferViewModelSubtitleLiveDataAndroidXLifecycleLiveDataValue = null;
    androidx.lifecycle.MutableLiveData<android.text.Spanned> transferViewModelContentLiveData = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> transferViewModelSubtitleLiveData = null;

    // 0x36 is the union of the content mask 0x32 and the subtitle mask 0x34.
    if ((dirtyFlags & 0x36L) != 0) {


        if ((dirtyFlags & 0x32L) != 0) {

                if (transferViewModel != null) {
                    // read transferViewModel.contentLiveData
                    transferViewModelContentLiveData = transferViewModel.contentLiveData;
                }
                // Registering even a null LiveData keeps slot 1 in step with the current view
                // model, or with none.
                updateLiveDataRegistration(1, transferViewModelContentLiveData);


                if (transferViewModelContentLiveData != null) {
                    // read transferViewModel.contentLiveData.getValue()
                    transferViewModelContentLiveDataAndroidXLifecycleLiveDataValue = transferViewModelContentLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {

                if (transferViewModel != null) {
                    // read transferViewModel.subtitleLiveData
                    transferViewModelSubtitleLiveData = transferViewModel.subtitleLiveData;
                }
                updateLiveDataRegistration(2, transferViewModelSubtitleLiveData);


                if (transferViewModelSubtitleLiveData != null) {
                    // read transferViewModel.subtitleLiveData.getValue()
                    transferViewModelSubtitleLiveDataAndroidXLifecycleLiveDataValue = transferViewModelSubtitleLiveData.getValue();
                }
        }
    }
    // 0x28 is 0x20 | 0x8: a full refresh or a new merchant info. A new view model alone (0x10)
    // does not send the merchant info again.
    if ((dirtyFlags & 0x28L) != 0) {
        this.merchantInfoBinding.setMerchantInfo(merchantInfo);
    }
    if ((dirtyFlags & 0x34L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, transferViewModelSubtitleLiveDataAndroidXLifecycleLiveDataValue);
    }
    if ((dirtyFlags & 0x32L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, transferViewModelContentLiveDataAndroidXLifecycleLiveDataValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        // Attached only on a full refresh; setting a new view model later does not attach it
        // again.
        this.submitButton.setOnClickListener(mCallback3);
    }
    // Runs last, so the nested binding applies the merchant info passed above within this same
    // pass.
    executeBindingsOn(merchantInfoBinding);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
