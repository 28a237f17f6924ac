/*
 * Draws a solid bar of a fixed pixel height, converted once from dp, under each visible item of a
 * RecyclerView. getItemOffsets reserves that gap below every item and onDraw fills the same gap
 * with the paint color, so both must use the one height field.
 */
package app.gpay.core.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeUtils;

/**
 * 列表项下方的分割线
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    public final int height;
    public final Paint paint = new Paint();

    /**
     * @param heightDp 线高（dp）
     * @param color 线的颜色
     */
    public LineItemDecoration(Context context, int heightDp, int color) {
        height = ThemeUtils.dpToPx(context, heightDp);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            int top = parent.getChildAt(i).getBottom();
            // Example: a parent 1080 px wide with 32 px padding on each side gives a bar from x 32
            // to 1048, starting at the child's bottom edge, inside the gap that getItemOffsets
            // reserved.
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
