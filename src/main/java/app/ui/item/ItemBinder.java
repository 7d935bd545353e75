/*
 * Single call by which an item receives its view type and data.
 */
package app.ui.item;

/**
 * 绑定条目数据
 */
public interface ItemBinder {
  void bind(int itemType, Object itemData);
}
