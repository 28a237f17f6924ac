/*
 * Full-screen, transparent PopupWindow listing settle methods in a ListView. Every show method
 * starts a slide-in animation on the bottom panel, and dismiss plays a slide-out first and closes
 * the window only when it ends. Tapping an item reports it to SettleMethodListener and dismisses;
 * tapping the blank area or the delete icon just dismisses. The selected method goes to the
 * adapter as its filter, and a non-empty title replaces the layout's default.
 */
package com.sdk.charge.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.charge.R;
import com.sdk.charge.adapter.SettleMethodAdapter;
import com.sdk.charge.rpcinterface.response.huilianapi.SettleMethodEntry;

import java.util.ArrayList;
import java.util.List;

public class SettleMethodPopup extends PopupWindow {
    private Context context;
    private ListView listView;
    private View bottomView;
    private TextView titleView;
    private View whiteSpaceView;
    private ImageView deleteView;
    private List<SettleMethodEntry> settleMethods;
    private SettleMethodAdapter adapter = null;
    private Animation showAnimation;
    private Animation hideAnimation;
    private SettleMethodListener listener;
    private String selectedMethod;
    private String title;

    public SettleMethodPopup(Context context,String selectedMethod,String title, List<SettleMethodEntry> settleMethods,SettleMethodListener listener) {
        super(context);
        // This empty list is replaced two lines later by the argument, which may be null.
        this.settleMethods = new ArrayList<>();
        this.context = context;
        this.selectedMethod = selectedMethod;
        this.title =title;
        this.settleMethods = settleMethods;
        this.listener = listener;
        initView();
    }

    private void startShowAnimation() {
        if (showAnimation != null) {
            bottomView.startAnimation(showAnimation);
        }
    }

    public void initView() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Filling the screen lets the blank area above the panel catch taps that close the popup.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        // Focusable lets the popup take key and touch focus while it is shown.
        this.setFocusable(true);
        View view = inflater.inflate(R.layout.select_item_popup_window, null);
        setContentView(view);

        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_in);
        hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_out);
        bottomView = view.findViewById(R.id.bottomView);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        listView = (ListView) view.findViewById(R.id.listview);
        whiteSpaceView = (View)view.findViewById(R.id.whiteSpace);
        adapter = new SettleMethodAdapter(context,settleMethods) ;

        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when the list exists, the index is in range and a listener is set;
                // otherwise the tap is ignored and the popup stays open.
                if(settleMethods != null && position < settleMethods.size() && listener != null){
                    listener.onSettleMethodSelected(settleMethods.get(position));
                    dismiss();
                }
            }
        });
        // The adapter gets the selected method as its filter before the list is refreshed.
        adapter.setFilter(selectedMethod);
        adapter.notifyDataSetChanged();
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(this.title);
        }

        deleteView = (ImageView)view.findViewById(R.id.ivDelete);
        whiteSpaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        if (this.hideAnimation != null) {
            // A new listener is attached on each call, replacing the previous one, so the window
            // closes only after the hide animation ends.
            this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // Calls PopupWindow's dismiss directly, bypassing this override so the
                    // animation does not start again.
                    SettleMethodPopup.super.dismiss();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            bottomView.startAnimation(this.hideAnimation);
        } else {
            // Without a hide animation the window closes at once.
            super.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Each show method starts the slide-in on the bottom panel before delegating to
        // PopupWindow.
        startShowAnimation();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        startShowAnimation();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        startShowAnimation();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        startShowAnimation();
        super.showAtLocation(parent, gravity, x, y);
    }

}
