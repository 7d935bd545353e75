/*
 * Shows one keyword string as a list item, rendering it through setHtmlText, and registers this
 * item as the click listener for the whole root layout.
 */
package app.search.keyword;

import android.widget.TextView;

import app.ext.AppExtensionsKt;
import app.ui.item.BaseItemView;

import com.evberia.syhd.R;

import kotlin.jvm.internal.Intrinsics;

public final class KeywordItem extends BaseItemView<String> {
    @Override
    public void onInit() {
        inflate(R.layout.item_keyword);
        getItemView().findViewById(R.id.root_layout).setOnClickListener(this);
    }

    @Override
    public void onItemBound(boolean refresh, boolean hasDataChanged, boolean animation) {
        TextView textView = getItemView().findViewById(R.id.think_keyword);
        // The check throws if the id is missing from the inflated layout, so onInit must inflate
        // item_keyword before any binding.
        Intrinsics.checkExpressionValueIsNotNull(textView, "mItemView.think_keyword");
        AppExtensionsKt.setHtmlText(textView, getItemData());
    }
}
