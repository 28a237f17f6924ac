/*
 * Abstract base for the payment screen binding. It keeps typed references to seven views and holds
 * the two bindable inputs, the view model and the amount. The constructor receives every view of
 * the layout, but the web view, the image button, the toolbar and two text views are accepted and
 * not stored. Subclasses implement the two setters and read both fields in their binding pass.
 */
package app.gpay.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrotor.gpaysdk.viewmodels.MainViewModelWithLiveData;

import data.model.Amount;

public abstract class GPaySdkActivityBinding extends ViewDataBinding {
  public final AppCompatTextView integerText;

  public final AppCompatTextView decimalText;

  public final RecyclerView channelList;

  public final RecyclerView secondChannelList;

  public final LinearLayoutCompat titleRow;

  public final Button actionButton;

  public final LinearLayout rootLayout;

  @Bindable
  public MainViewModelWithLiveData mViewModel;

  @Bindable
  public Amount mAmount;

  public GPaySdkActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView integerText, AppCompatTextView decimalText, WebView gpayChanelAlipay,
      RecyclerView channelList, RecyclerView secondChannelList, ImageButton gpayMainBack,
      LinearLayoutCompat titleRow, AppCompatTextView gpayRmb, Toolbar gpaysdkToolbar,
      Button actionButton, LinearLayout rootLayout, AppCompatTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.integerText = integerText;
    this.decimalText = decimalText;
    this.channelList = channelList;
    this.secondChannelList = secondChannelList;
    this.titleRow = titleRow;
    this.actionButton = actionButton;
    this.rootLayout = rootLayout;
  }

  /**
   * The subclass stores the model, flags both the title and the message for rebinding and requests
   * a rebind.
   */
  public abstract void setViewModel(MainViewModelWithLiveData viewModel);

  /**
   * The subclass stores the amount and flags only the integer and decimal text.
   */
  public abstract void setAmount(Amount amount);
}
