/*
 * Abstract base for the merchant info table binding. It holds the four text views firstCopy to
 * fourthCopy and declares setMerchantInfo, which the transfer binding calls on a full refresh or
 * when its merchant info changes. It has no bindable field of its own.
 */
package app.gpay.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import data.model.Settings2;

public abstract class MerchantInfoBinding extends ViewDataBinding {
  public final AppCompatTextView firstCopy;

  public final AppCompatTextView secondCopy;

  public final AppCompatTextView thirdCopy;

  public final AppCompatTextView fourthCopy;

  public MerchantInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView firstCopy, AppCompatTextView secondCopy, AppCompatTextView thirdCopy,
      AppCompatTextView fourthCopy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCopy = firstCopy;
    this.secondCopy = secondCopy;
    this.thirdCopy = thirdCopy;
    this.fourthCopy = fourthCopy;
  }

  public abstract void setMerchantInfo(Settings2 merchantInfo);
}
