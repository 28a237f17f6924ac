/*
 * A vertical panel that adds a header, with a scan button and a close image, and that the user
 * drags between two resting positions: top edge at topHeight (state 1) or at halfOffset (state 2).
 * Every touch goes through onTouch to a GestureDetector. onScroll moves the view directly with
 * layout(). onFling, or a release handled in onTouch, animates translationY toward the target, and
 * the animation end converts the translation into a real layout position. onLayout reapplies the
 * current state's position on later layout passes so a relayout does not undo it, except while a
 * drag is under way. The context must be an Activity, and setTopHeight should be called before
 * state 1 is used.
 */
package com.sdk.charge.widget;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sdk.charge.R;
import com.sdk.charge.activity.scan.PreCodeScanActivity;
import com.sdk.charge.utils.PermissionUtils2;
import com.sdk.charge.utils.ValidateUtils;

/**
 * 可滑动的layout
 */
public class RegularDetailLayout extends LinearLayout implements View.OnTouchListener, GestureDetector.OnGestureListener {


  private GestureDetector gestureDetector;
  /**
   * In state 0, onLayout keeps the bounds the parent gives. Only 1 and 2 map to fixed positions.
   */
  public int state = 0; //正常时候：0  拉长：1    缩短：2
  /**
   * Pixels, converted from dp in setTopHeight. It stays 0 until that is called, so state 1 means
   * the very top.
   */
  private int topHeight;
  /**
   * View-relative Y of the last ACTION_DOWN, recorded in onInterceptTouchEvent and used by
   * onScroll.
   */
  private int touchStartY;
  /**
   * True while a drag has moved the view. It stops onLayout from snapping back to the state
   * position during the drag.
   */
  private boolean scrolled;
  /**
   * Set by onFling so that the ACTION_UP handling in onTouch does not start a second snap
   * animation. It is reset on each ACTION_DOWN.
   */
  private boolean flingStarted;
  private int contentHeight;
  /**
   * First layout and setLocation both set this to half the content height plus 150 px.
   */
  private int halfOffset;
  private float screenHeight;
  private float touchStartRawY;
  private boolean firstLayout = true;
  /**
   * Set back to null when an animation ends. A non-null value means a snap target was chosen.
   */
  private ObjectAnimator animator = null;
  private RelativeLayout scanLayout;
  private ImageView headerImage;
  private OnClosedListener closeListener;

  public RegularDetailLayout(Context context) {
    this(context, null);
  }

  public RegularDetailLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RegularDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Rounds to the nearest pixel. For example, 110 dp at density 2.75 gives 302.5 + 0.5 = 303.
   */
  private int dpToPx(float dp) {
    float density = getContext().getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5f);
  }

  private void init(final Context context) {
    // Inflated without attaching and then added with addView, so the header becomes this layout's
    // first child.
    View header = LayoutInflater.from(context).inflate(R.layout.layout_charge_detail_head, this, false);
    dpToPx(110);
    scanLayout = header.findViewById(R.id.rl_scan);
    headerImage = header.findViewById(R.id.iv_header);
    scanLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A user who is not logged in is sent to ValidateUtils.initActivity. A logged-in user
        // without camera permission first sees the explanation dialog. Otherwise the scan screen
        // opens.
        if(ValidateUtils.isLoggedIn()) {
          if (!PermissionUtils2.hasPermission(context, Manifest.permission.CAMERA)) {
            showPhotoDialog(context);
          } else {
            context.startActivity(PreCodeScanActivity.getStartIntent((Activity) context, "扫码充电"));
          }
        } else {
          ValidateUtils.initActivity((Activity) context);
        }
      }
    });

    headerImage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // setOnClosedListener must have been called before the header image is tapped.
        closeListener.close();
      }
    });
    addView(header);
    screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    // The view listens to its own touches and forwards each event to the gesture detector created
    // below.
    setOnTouchListener(this);
    gestureDetector = new GestureDetector(getContext(), this);
  }

  /**
   * The chain runs in this order: the explanation dialog, then PhotoPermissionListener.onKnow,
   * then the permission request, then CameraPermissionCallback.
   */
  private void showPhotoDialog(Context context) {
    PermissionDialog dialog = new PermissionDialog((Activity) context, "photo");
    dialog.setKnowListener(new PhotoPermissionListener(this, context));
    dialog.show();
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Direction is taken from the raw screen Y since ACTION_DOWN, not from the velocity. Positive
    // means the finger moved down.
    float rawY = (e2.getRawY() - touchStartRawY);
    // From state 1, a downward fling snaps to the half position. From state 2, an upward fling
    // snaps to the top. Any other combination, including state 0, chooses no target.
    switch (state) {
      case 1:
        if (rawY > 0) {
          animator = ObjectAnimator.ofFloat(this, "translationY",
                  getTranslationY(), getTranslationY() + (halfOffset - getY()));
          state = 2;
        }
        break;
      case 2:
        if (rawY < 0) {
          animator = ObjectAnimator.ofFloat(this, "translationY",
                  getTranslationY(), (getTranslationY() - getY() + topHeight));
          state = 1;
        }
        break;
    }
    if (animator != null) {
      animator.setDuration(150);
      animator.start();
      // The listener is added after start(). At the end it folds the translation into top and
      // bottom and resets it to 0, so later getTop()-based checks see the real position.
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          float transY = getTranslationY();
          setTranslationY(0);
          layout(getLeft(), (int) (getTop() + transY), getRight(), (int) (getBottom() + transY));
          animator = null;
        }
      });

      scrolled = false;
      flingStarted = true;
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Moves the view by the finger's offset from the down point. Upward moves stop once the top is
    // at or above topHeight, and downward moves stop once it is at or below halfOffset.
    int move = ((int) e2.getY() - touchStartY);
    int top = getTop();
    int bottom = getBottom();
    if (top <= topHeight && move < 0) {
      return false;
    }
    if (top >= halfOffset && move > 0) {
      return false;
    }
    layout(getLeft(), top + move, getRight(), bottom + move);
    scrolled = true;
    // Returns false in every case, so the event is not marked as consumed.
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    gestureDetector.onTouchEvent(event);

    if (event.getAction() == MotionEvent.ACTION_UP) {
      // A release after a fling is skipped, because onFling has already started the animation.
      if (!flingStarted) {
        scrolled = false;
        // The top's position as a fraction of the screen height decides the snap. For example, on
        // a 2000 px screen a top at 500 gives 0.25 and snaps to the top, while 1200 gives 0.6 and
        // snaps to half. From 0.75 down, no target is chosen and the state is unchanged.
        double location = getTop() / screenHeight;
        if (location < 0.30) {
          animator = ObjectAnimator.ofFloat(this, "translationY",
              getTranslationY(), (getTranslationY() - getY() + topHeight));
          state = 1;
        } else if (location < 0.75) {
          animator = ObjectAnimator.ofFloat(this, "translationY",
              getTranslationY(), getTranslationY() + (halfOffset - getY()));
          state = 2;
        }
        if (animator != null) {
        animator.setDuration(150);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            float transY = getTranslationY();
            setTranslationY(0);
            layout(getLeft(), (int) (getTop() + transY), getRight(), (int) (getBottom() + transY));
            animator = null;
          }
        });
        }
      }
    }
    // Returns false, so touches still reach the view's other handlers.
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchStartY = (int) ev.getY();
        touchStartRawY = ev.getRawY();
        flingStarted = false;
        break;
      case MotionEvent.ACTION_MOVE:
        Math.abs(ev.getY() - touchStartY);
    }
    return false;
  }

  /**
   * The first pass measures the window content area to get halfOffset. For example, a content
   * height of 1920 gives 960 + 150 = 1110. Later passes that are not during a drag force the top
   * to the state's position and keep the current height.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int top = t;
    int bottom = b;
    if (firstLayout) {
      Activity activity = (Activity) getContext();
      View content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
      contentHeight = content.getMeasuredHeight();
      halfOffset = contentHeight / 2 + 150;
      firstLayout = false;
    } else if (!scrolled) {
      switch (state) {
        case 1:
          top = topHeight;
          bottom = getHeight() + topHeight;
          break;
        case 2:
          top = halfOffset;
          bottom = getHeight() + halfOffset;
          break;
      }
      setTop(top);
      setBottom(bottom);
    }

    super.onLayout(changed, l, top, r, bottom);
  }

  /**
   * Recomputes halfOffset from the current content height, moves the view to the new state's
   * position at once, and then requests layout so onLayout keeps that position.
   */
  public void setLocation(int state) {
    this.state = state;
    Activity activity = (Activity) getContext();
    View content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
    contentHeight = content.getMeasuredHeight();
    halfOffset = contentHeight / 2 + 150;
    switch (state) {
      case 1:
        layout(getLeft(), topHeight, getRight(), topHeight+getHeight());
        break;
      case 2:
        layout(getLeft(), halfOffset, getRight(), halfOffset+getHeight());
        break;
    }

    requestLayout();
  }

  public void setOnClosedListener(OnClosedListener listener) {
    closeListener = listener;
  }

  /**
   * Takes dp and stores pixels, using the same rounding as dpToPx.
   */
  public void setTopHeight(int topHeight) {
    this.topHeight = dpToPx(topHeight);
  }

  public interface OnClosedListener {
    void close();
  }
}
