/*
 * Gives typed access to six views of the item_notice_assist layout and creates a binding for it,
 * either by inflating the layout or by attaching to a view already inflated from it. Each overload
 * without a component argument fetches the default component from DataBindingUtil and forwards to
 * the deprecated overload that takes one. That overload hands the layout id to ViewDataBinding,
 * which builds the concrete binding.
 */
package com.jallaza.glinx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jallaza.glinx.R;

/**
 * Typed view holder for the item_notice_assist layout; it declares no variables, only the views its
 * callers use, fixed once the Impl constructor has run.
 */
public abstract class ItemNoticeAssistBinding extends ViewDataBinding {
  @NonNull
  public final ImageView assistArrow;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LinearLayout noticeAssistView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitleAssist;

  /**
   * Stores the views the subclass has already looked up, without checking or copying them. The
   * local field count goes to ViewDataBinding, which uses it for how many observable fields the
   * binding may watch.
   */
  protected ItemNoticeAssistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView assistArrow, TextView contentText, ImageView ivImg, LinearLayout noticeAssistView,
      TextView tvDate, TextView tvTitleAssist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assistArrow = assistArrow;
    this.contentText = contentText;
    this.ivImg = ivImg;
    this.noticeAssistView = noticeAssistView;
    this.tvDate = tvDate;
    this.tvTitleAssist = tvTitleAssist;
  }

  @NonNull
  public static ItemNoticeAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes attachToRoot through unchanged. With a parent and true, the inflated root is added to
    // that parent. With false, the parent only supplies layout parameters for the root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNoticeAssistBinding>inflateInternal(inflater, R.layout.item_notice_assist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoticeAssistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoticeAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root is attached nowhere and gets no
    // layout parameters from a parent.
    return ViewDataBinding.<ItemNoticeAssistBinding>inflateInternal(inflater, R.layout.item_notice_assist, null, false, component);
  }

  public static ItemNoticeAssistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoticeAssistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_notice_assist, since the binding
    // is found or made by that layout id.
    return (ItemNoticeAssistBinding)bind(component, view, R.layout.item_notice_assist);
  }
}
