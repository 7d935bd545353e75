/*
 * Draws one dot per page in a centered row, with the current page's dot in the selected color.
 * onScroll sets the count and asks for a new measure, and setCurrent only asks for a redraw. Width
 * is four radii per dot, and height is one dot's diameter, plus padding on each side.
 */
package app.main.module.ui.nav.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 圆点指示器：每页一个圆点，居中排成一行，当前页用选中色
 */
public class DotIndicator extends View implements Indicator {
    public final int selectedColor;
    public final int normalColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels: at density 2 the radius is 6 px.
     */
    public final float radius;
    public int count;
    public int current;

    public DotIndicator(Context context, int selectedColor, int normalColor) {
        super(context);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    /** Dots do not follow the scroll offset; only the page count is kept. */
    @Override
    public void onScroll(int count, int offset) {
        // A new count changes the measured width, so a layout pass is needed as well as a redraw.
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrent(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With count 5 and radius 6, the dots need 120 px before padding.
        int width = (int) (radius * 4 * count) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot takes four radii: its own width and a gap of the same size.
        float x = (getWidth() - radius * 4 * count) / 2 + radius * 2;
        // Dot centers sit one radius below the top padding; across, width 200 with count 5 and
        // radius 6 puts the first center at (200 − 120) / 2 + 12 = 52.
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            // A current outside 0 to count − 1 leaves every dot in the normal color.
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(x + i * radius * 4, y, radius, paint);
        }
    }
}
