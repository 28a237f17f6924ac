package com.sdk.charge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sdk.charge.utils.StatusBarUtil;
import com.sdk.charge.widget.CustomLoadingDialog;
import com.sdk.charge.widget.RootLinearLayout;
import com.sdk.charge.widget.RootNoTitleLayout;
import com.sdk.charge.widget.TitleBar;

/**
 * SDK 页面基类：按需在布局上方加标题栏，setTitle 的文字显示在标题栏上；提供加载框。
 * 显示标题栏的钩子在子类中有几种名字（hasTitleBar、showTitleBar、isTitleBarEnabled、isToolbarEnabled、
 * isBackEnabled、allowBack、isSwipeBackEnabled、isTransparentStatusBar），覆写任一个返回 true 即显示；
 * isTransparentStatusBar 另外让状态栏透明。
 */
public class BaseActivity2 extends AppCompatActivity {
    private TitleBar titleBar;
    private CustomLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside onCreate, before a subclass that calls super first sets its content.
        if (isTransparentStatusBar()) {
            StatusBarUtil.setTransparentStatusBar(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The view is inflated without a parent, so its root's layout_* attributes are dropped.
        // The wrapper gives it its own params instead.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    /**
     * Wraps the content in a RootLinearLayout, whose first child is the TitleBar, when the page
     * asks for a title bar; otherwise in a plain RootNoTitleLayout. The content fills the rest.
     */
    @Override
    public void setContentView(View content) {
        LinearLayout root;
        if (wantsTitleBar()) {
            root = new RootLinearLayout(this);
            // The TitleBar is taken as the first child that RootLinearLayout creates.
            titleBar = (TitleBar) root.getChildAt(0);
            // A title set before the bar existed is applied here; later changes arrive through
            // onTitleChanged.
            titleBar.setTitle(getTitle());
            // Below a transparent status bar the title bar keeps clear of it.
            root.setFitsSystemWindows(isTransparentStatusBar());
        } else {
            root = new RootNoTitleLayout(this);
        }
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the content all the space left below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    private boolean wantsTitleBar() {
        return hasTitleBar() || showTitleBar() || isTitleBarEnabled() || isToolbarEnabled()
                || isBackEnabled() || allowBack() || isSwipeBackEnabled() || isTransparentStatusBar();
    }

    public boolean hasTitleBar() {
        return false;
    }

    public boolean showTitleBar() {
        return false;
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    public boolean isToolbarEnabled() {
        return false;
    }

    public boolean isBackEnabled() {
        return false;
    }

    public boolean allowBack() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * Null on pages without a title bar.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Shows one loading dialog; repeated calls while it is up do not stack dialogs.
     */
    public void showLoading() {
        // Skipped on a finishing or destroyed page, where a dialog has no live window to attach
        // to.
        if (loadingDialog == null && !isFinishing() && !isDestroyed()) {
            loadingDialog = new CustomLoadingDialog.LoadingBuilder(this).show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cleared even when already dismissed, so the next showLoading builds a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * Same as hideLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    /**
     * Same as hideLoading.
     */
    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * False once the page is finishing or destroyed, when no dialog may be shown on it.
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the page's window goes away.
        hideLoading();
        super.onDestroy();
    }
}
