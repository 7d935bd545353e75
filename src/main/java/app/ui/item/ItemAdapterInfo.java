/*
 * Holds what ItemAdapter reads. itemTypes maps a data class's hash to its ItemInfo in sorted key
 * order, and that order sets the view type numbers. debugInfo and pool are passed along as given.
 */
package app.ui.item;

import androidx.collection.SparseArrayCompat;

import app.ui.adapter.ItemState;

/**
 * ItemRegistry交给ItemAdapter的配置：数据类型key -> ItemInfo
 */
public final class ItemAdapterInfo {
    public final String debugInfo;
    public final SparseArrayCompat<ItemInfo> itemTypes;
    public final ItemState.Factory pool;

    public ItemAdapterInfo(String debugInfo, SparseArrayCompat<ItemInfo> itemTypes, ItemState.Factory pool) {
        this.debugInfo = debugInfo;
        this.itemTypes = itemTypes;
        this.pool = pool;
    }
}
