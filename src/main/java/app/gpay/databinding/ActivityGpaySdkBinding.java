/*
 * Binds a payment screen layout to a view model and an amount by filling text views and the title
 * row's visibility. Setting either input, or a change in the view model's title or message
 * LiveData, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * the mask under the lock and updates only the views whose bits are set. The amount is formatted
 * once and split on its decimal point to fill the integer and decimal text views.
 */
package app.gpay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.lanrotor.gpaysdk.R;
import com.lanrotor.gpaysdk.viewmodels.MainViewModelWithLiveData;

import data.model.Amount;

public class ActivityGpaySdkBinding extends GPaySdkActivityBinding {
  /**
   * Maps layout view ids to slots in the bindings array. Slots 6 to 12 hold views found by id
   * only, slot 0 is the root and slots 1 to 5 are the bound views.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gpaysdk_toolbar, 6);
    sViewsWithIds.put(R.id.gpay_main_back, 7);
    sViewsWithIds.put(R.id.toolbarTitle, 8);
    sViewsWithIds.put(R.id.gpay_rmb, 9);
    sViewsWithIds.put(R.id.gpay_channel_list, 10);
    sViewsWithIds.put(R.id.gpay_channel_list2, 11);
    sViewsWithIds.put(R.id.gpay_chanel_alipay, 12);
  }
  // views
  public final android.widget.TextView mboundView4;

  public ActivityGpaySdkBinding(DataBindingComponent bindingComponent, View root) {
    // 13 is the slot count, one for each index 0 to 12 used by the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }
  public ActivityGpaySdkBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the number of observed slots: slot 0 for the title LiveData and slot 1 for the
    // message LiveData, matching onFieldChange.
    super(bindingComponent, root, 2
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (android.webkit.WebView) bindings[12]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.ImageButton) bindings[7]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        , (androidx.appcompat.widget.Toolbar) bindings[6]
        , (android.widget.Button) bindings[5]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        );
    this.integerText.setTag(null);
    this.decimalText.setTag(null);
    this.titleRow.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.actionButton.setTag(null);
    this.rootLayout.setTag(null);
    // invalidateAll comes last, after every view field is assigned, because the pass it schedules
    // writes to those fields.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is the full-refresh bit and is part of every mask tested in executeBindings (0x15,
        // 0x16, 0x17 and 0x18), so all views are rebound. Assigning instead of OR-ing loses no
        // work, since 0x10 already covers every other bit.
        mDirtyFlags = 0x10L;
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

  // binding variable ids: 1 is the view model, 5 the amount
  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setViewModel((MainViewModelWithLiveData) variable);
    }
    else if (5 == variableId) {
      setAmount((Amount) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(MainViewModelWithLiveData ViewModel) {
    // The field is written before the flag is set, so the rebind reads the new model. 0x4 falls in
    // both 0x15 and 0x16, so the title and the message are both re-read.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setAmount(Amount Amount) {
    // 0x8 falls only in mask 0x18, so a new amount rebuilds just the integer and decimal text.
    this.mAmount = Amount;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration in executeBindings. Unknown
    // slots return false and leave the flags untouched.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelTitleLiveData((MutableLiveData<String>) object, fieldId);
      case 1 :
        return onChangeViewModelMessageLiveData((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }
  // field id 0 stands for a change of any property
  private boolean onChangeViewModelTitleLiveData(MutableLiveData<String> ViewModelTitleLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // 0x1 falls only in mask 0x15, so only the title row and its text are refreshed.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMessageLiveData(MutableLiveData<String> ViewModelMessageLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // 0x2 falls only in mask 0x16, so only the action button text is refreshed.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the mask in one locked step means a change made during this pass sets
      // fresh bits and leads to another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MutableLiveData<String> viewModelTitleLiveData = null;
    MainViewModelWithLiveData viewModel = mViewModel;
    String stringAmountFormat = null;
    MutableLiveData<String> viewModelMessageLiveData = null;
    String viewModelTitleLiveDataAndroidXLifecycleLiveDataValue = null;
    Amount amount = mAmount;
    String viewModelMessageLiveDataAndroidXLifecycleLiveDataValue = null;
    boolean amountNull = false;
    String[] stringAmountFormatSplit = null;
    String integerPart = null;
    String decimalPart = null;
    String integerTextValue = null;
    String decimalTextValue = null;

    // 0x17 is the union of the title mask 0x15 and the message mask 0x16.
    if ((dirtyFlags & 0x17L) != 0) {
        if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.titleLiveData
                    viewModelTitleLiveData = viewModel.titleLiveData;
                }
                // Registration runs even when the LiveData is null, so slot 0 tracks the current
                // model's LiveData, or nothing when there is no model.
                updateLiveDataRegistration(0, viewModelTitleLiveData);

                if (viewModelTitleLiveData != null) {
                    // read viewModel.titleLiveData.getValue()
                    viewModelTitleLiveDataAndroidXLifecycleLiveDataValue = viewModelTitleLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    // read viewModel.messageLiveData
                    viewModelMessageLiveData = viewModel.messageLiveData;
                }
                // Same as slot 0 above, for the message LiveData in slot 1.
                updateLiveDataRegistration(1, viewModelMessageLiveData);

                if (viewModelMessageLiveData != null) {
                    // read viewModel.messageLiveData.getValue()
                    viewModelMessageLiveDataAndroidXLifecycleLiveDataValue = viewModelMessageLiveData.getValue();
                }
        }
    }
    // Bits 0x20 and 0x80 mark a non-null amount, and 0x40 and 0x100 a null one. They are set only
    // in this local copy, never in mDirtyFlags.
    if ((dirtyFlags & 0x18L) != 0) {
        // read amount == null
        amountNull = amount == null;
        if (amountNull) {
                dirtyFlags |= 0x40L | 0x100L;
        }
        else {
                dirtyFlags |= 0x20L | 0x80L;
        }
    }
    // 0xa0 is 0x20 | 0x80, so formatting runs only when the amount is non-null.
    if ((dirtyFlags & 0xa0L) != 0) {
        if (amount != null) {
            // read amount.format()
            stringAmountFormat = amount.format();
        }
        if (stringAmountFormat != null) {
            // The dot is escaped because split takes a regex. Example: "12.50" splits into ["12",
            // "50"], which gives integer part "12" and decimal part ".50".
            stringAmountFormatSplit = stringAmountFormat.split("\\.");
        }
        if ((dirtyFlags & 0x20L) != 0) {
            decimalPart = "." + (stringAmountFormatSplit != null ? getFromArray(stringAmountFormatSplit, 1) : null);
        }
        if ((dirtyFlags & 0x80L) != 0 && stringAmountFormatSplit != null) {
            integerPart = getFromArray(stringAmountFormatSplit, 0);
        }
    }
    if ((dirtyFlags & 0x18L) != 0) {
        // A null amount shows "0" and ".0" instead of empty text.
        integerTextValue = amountNull ? "0" : integerPart;
        decimalTextValue = amountNull ? ".0" : decimalPart;
    }
    if ((dirtyFlags & 0x18L) != 0) {
        TextViewBindingAdapter.setText(this.integerText, integerTextValue);
        TextViewBindingAdapter.setText(this.decimalText, decimalTextValue);
    }
    if ((dirtyFlags & 0x15L) != 0) {
        // A null title, including the one left when there is no view model, hides the whole title
        // row.
        this.titleRow.setVisibility(viewModelTitleLiveDataAndroidXLifecycleLiveDataValue == null ? View.GONE : View.VISIBLE);
        TextViewBindingAdapter.setText(this.mboundView4, viewModelTitleLiveDataAndroidXLifecycleLiveDataValue);
    }
    if ((dirtyFlags & 0x16L) != 0) {
        TextViewBindingAdapter.setText(this.actionButton, viewModelMessageLiveDataAndroidXLifecycleLiveDataValue);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
