/*
 * Declares the eight views callers use on the posting screen, among them a BaseTitle, an AztecText
 * editor and a RecyclerView, plus the static ways to obtain an instance. The protected constructor
 * stores each view once in a final field. Every inflate overload reaches inflateInternal with the
 * activity_posting layout id, and bind wraps a view already inflated from that layout.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.mvvm.widget.BaseTitle;
import com.jallaza.glinx.R;
import org.wordpress.aztec.AztecText;

/**
 * Typed view holder for the activity_posting layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ActivityPostingBinding extends ViewDataBinding {
  @NonNull
  public final BaseTitle btMain;

  /**
   * An AztecText rather than a plain EditText, so callers get that library's editor type without a
   * cast.
   */
  @NonNull
  public final AztecText etContent;

  @NonNull
  public final LinearLayout llChannel;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvChannelTitle;

  @NonNull
  public final TextView tvPosting;

  @NonNull
  public final TextView tvTopic;

  /**
   * Parameters follow field order, not layout order; the subclass supplies them from its slots in
   * this order.
   */
  protected ActivityPostingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseTitle btMain, AztecText etContent, LinearLayout llChannel, RecyclerView rvMedia,
      TextView tvAddress, TextView tvChannelTitle, TextView tvPosting, TextView tvTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btMain = btMain;
    this.etContent = etContent;
    this.llChannel = llChannel;
    this.rvMedia = rvMedia;
    this.tvAddress = tvAddress;
    this.tvChannelTitle = tvChannelTitle;
    this.tvPosting = tvPosting;
    this.tvTopic = tvTopic;
  }

  @NonNull
  public static ActivityPostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPostingBinding>inflateInternal(inflater, R.layout.activity_posting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPostingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPostingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, LayoutInflater returns the root on its own and ignores its
    // layout params.
    return ViewDataBinding.<ActivityPostingBinding>inflateInternal(inflater, R.layout.activity_posting, null, false, component);
  }

  public static ActivityPostingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPostingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id makes the library build the binding class for activity_posting, and the result
    // is cast to this type.
    return (ActivityPostingBinding)bind(component, view, R.layout.activity_posting);
  }
}
