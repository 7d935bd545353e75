package app.ui.item;

import android.view.View;

/**
 * 列表条目事件：创建、绑定数据（默认不处理）和点击
 */
public interface ItemEventListener<V> {

    default void onItemCreated(BaseItemView<?> itemView) {
    }

    default void onItemBound(BaseItemView<?> itemView) {
    }

    /** v is the view the row registered for clicks. */
    void onItemClick(V itemView, View v);
}
