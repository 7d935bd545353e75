/*
 * Backs a list whose rows can have different layouts. Each row's data class selects an ItemInfo
 * from the ItemAdapterInfo registry. getView makes that type's BaseItemView by reflection, or
 * reuses the one kept in a recycled view's tag, and then binds the row's data to it. The adapter
 * copies the rows it is given into its own list. Changes must therefore go through setData or
 * clear, and both of them notify the list.
 */
package app.ui.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.presenter.view.PageView;

/**
 * 列表适配器：按数据类型创建注册的BaseItemView，绑定数据，点击交给注册的listener
 */
public class ItemAdapter extends BaseAdapter {
    public final Activity activity;
    public final ItemAdapterInfo info;
    public final List<Object> items = new ArrayList<>();
    public PageView curPage;

    public ItemAdapter(Activity activity, ItemAdapterInfo info, List<?> items) {
        this.activity = activity;
        this.info = info;
        this.items.addAll(items);
    }

    public void setCurPage(PageView curPage) {
        this.curPage = curPage;
    }

    /** Replaces the rows. */
    public void setData(List<?> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, because the framework needs a positive view type count even when no item
        // types are registered.
        return Math.max(1, info.itemTypes.size());
    }

    /** The registry keys rows by the hash of their data class; the adapter needs 0..count-1. */
    @Override
    public int getItemViewType(int position) {
        return info.itemTypes.indexOfKey(getItem(position).getClass().hashCode());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // valueAt uses the index that getItemViewType returns, so the view type number and the
        // ItemInfo come from the same registry slot.
        ItemInfo itemInfo = info.itemTypes.valueAt(getItemViewType(position));
        BaseItemView<?> itemView;
        if (convertView == null) {
            itemView = newItemView(itemInfo);
            // The listener is set only when the view is created. A recycled view keeps it, which
            // works because the list only reuses views of the same view type.
            itemView.setListener((ItemEventListener<Object>) itemInfo.listener);
            convertView = itemView.createView(activity, parent);
            convertView.setTag(itemView);
        } else {
            itemView = (BaseItemView<?>) convertView.getTag();
        }
        itemView.bind(itemInfo.type, getItem(position));
        return convertView;
    }

    /**
     * itemClass needs a no-argument constructor the adapter can call. Any reflective failure
     * becomes an IllegalStateException that carries the ItemInfo's text.
     */
    public static BaseItemView<?> newItemView(ItemInfo itemInfo) {
        try {
            return (BaseItemView<?>) itemInfo.itemClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(itemInfo.toString(), e);
        }
    }
}
