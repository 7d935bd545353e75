/*
 * Centered single-line text view for an indicator that swaps color, dp text size and optionally
 * fake bold between selected and normal states. It also reports where its drawn text lies so an
 * indicator can align with it. Sizes are stored in dp, and any public setTextSize call sets both
 * stored sizes to the same value. The scroll callbacks do nothing, so changes happen only on full
 * selection or deselection.
 */
package indicator.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.util2.ScreenUtils;
import indicator.MeasurableItemView;

public class SelectableTextView extends AppCompatTextView implements MeasurableItemView {

    public int selectedColor;

    public int normalColor;

    public float selectedTextSize;

    public float normalTextSize;

    public boolean needSelectedBold = false;

    public SelectableTextView(Context context) {
        super(context, null);
        initView(context);
    }

    @Override
    public void onDeselected(int item, int count) {
        applyNormalColor();
        // Calls the superclass directly, because the override would also overwrite the selected
        // size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalTextSize);
        if (needSelectedBold) {
            getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public void onDeselectedScrolled(int deselected, int selected, float offset, boolean isLeftToRight) {
        // Nothing to do...
    }

    public final void initView(Context context) {
        setGravity(Gravity.CENTER);

        // Horizontal padding of 10dp, converted to pixels.
        int padding = ScreenUtils.dpToPx(10.0F);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        // Both sizes start as the current text size converted from pixels to dp.
        selectedTextSize = ScreenUtils.pxToDp(this.getTextSize());
        normalTextSize = ScreenUtils.pxToDp(this.getTextSize());
    }

    @Override
    public void onSelected(int item, int count) {
        applySelectedColor();
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
        if (needSelectedBold) {
            getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onSelectedScrolled(int selected, int deselected, float offset, boolean isLeftToRight) {
        // Nothing to do...
    }

    public void applyNormalColor() {
        setTextColor(normalColor);
    }

    public void applySelectedColor() {
        setTextColor(selectedColor);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Assumes the text is vertically centered: half the height plus half the font's full
        // height, e.g. height 100 and text height 40 give 50 + 20 = 70.
        return (int) ((getHeight() / 2) + (textHeight / 2));
    }

    @Override
    public int getContentLeft() {
        Rect bounds = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText()
                .length(), bounds);
        int textWidth = bounds.width();

        // Unlike top and bottom, which are relative to this view, left and right add getLeft(),
        // the view's offset in its parent. For example, left 200, width 120 and text width 60 give
        // 200 + 60 - 30 = 230.
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect bounds = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText()
                .length(), bounds);
        int textWidth = bounds.width();

        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Mirrors getContentBottom, e.g. 50 - 20 = 30 for the same numbers.
        return (int) ((getHeight() / 2) - (textHeight / 2));
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }


    /**
     * Applies on the next onSelected or onDeselected call, not immediately.
     */
    public void setIsNeedSelectedBold(boolean selectedBoldStatus) {
        needSelectedBold = selectedBoldStatus;
    }

    /**
     * Like setSelectedColor, it only takes effect at the next state change.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Sets the normal and the selected size (dp) and shows it.
     */
    @Override
    public void setTextSize(float size) {
        // The one-argument form treats the size as dp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (unit == TypedValue.COMPLEX_UNIT_PX) {
            // Pixel sizes become dp so the stored fields stay in dp. Any other unit's value is
            // used unchanged as dp.
            size = ScreenUtils.pxToDp(size);
        }
        // Keeps the selected and normal sizes equal after any external size change.
        normalTextSize = selectedTextSize = size;
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

}
