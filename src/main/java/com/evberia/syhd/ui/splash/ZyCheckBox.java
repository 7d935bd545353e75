/*
 * A checkbox that, on certain older devices, swaps whatever button drawable it is given for a
 * bundled legacy image. Elsewhere the given drawable passes through unchanged.
 */
package com.evberia.syhd.ui.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.evberia.syhd.R;

public class ZyCheckBox extends AppCompatCheckBox {
    public ZyCheckBox(Context context) {
        super(context);
    }

    public ZyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        //索尼低版本机型及 Lenovo A3860 替换按钮图
        if (isLegacyBrand("sony") || Build.BOARD.equalsIgnoreCase("Lenovo A3860")) {
            // The incoming drawable is discarded, and the replacement's bounds are set to its
            // minimum width and height.
            buttonDrawable = getResources().getDrawable(R.drawable.check_box_legacy);
            buttonDrawable.setBounds(0, 0, buttonDrawable.getMinimumWidth(), buttonDrawable.getMinimumHeight());
        }
        super.setButtonDrawable(buttonDrawable);
    }

    /**
     * True only when Build.BRAND equals brand, ignoring case, and the device runs below API 21
     * (Lollipop). The board check in setButtonDrawable has no such version limit.
     */
    public static boolean isLegacyBrand(String brand) {
        return Build.BRAND.equalsIgnoreCase(brand) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
