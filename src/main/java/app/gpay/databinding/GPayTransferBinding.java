/*
 * Abstract base for the transfer screen binding. It holds the step title, the nested merchant info
 * binding, the step layout and the root, plus the bindable view model and merchant info. The
 * divider, the toolbar and its title are taken by the constructor but not kept.
 */
package app.gpay.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanrotor.gpaysdk.view.widgets.GPayVerticalStepLinearLayout;
import com.lanrotor.gpaysdk.viewmodels.TransferViewModelWithLiveData;

import data.model.Settings2;

public abstract class GPayTransferBinding extends ViewDataBinding {
  public final AppCompatTextView stepTitle;

  /**
   * The subclass forwards invalidation, pending checks, the lifecycle owner and the merchant info
   * to this nested binding.
   */
  public final MerchantInfoBinding merchantInfoBinding;

  public final GPayVerticalStepLinearLayout stepLayout;

  public final LinearLayout rootLayout;

  @Bindable
  public TransferViewModelWithLiveData mTransferViewModel;

  @Bindable
  public Settings2 mMerchantInfo;

  public GPayTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView stepTitle, MerchantInfoBinding merchantInfoBinding, View gpayTransferTipDivider,
      GPayVerticalStepLinearLayout stepLayout, Toolbar gpaysdkToolbar, LinearLayout rootLayout,
      AppCompatTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stepTitle = stepTitle;
    this.merchantInfoBinding = merchantInfoBinding;
    this.stepLayout = stepLayout;
    this.rootLayout = rootLayout;
  }

  public abstract void setTransferViewModel(TransferViewModelWithLiveData transferViewModel);
}
