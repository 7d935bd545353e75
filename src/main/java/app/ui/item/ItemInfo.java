/*
 * Immutable record of one registered item type, holding its type key, view class and listener,
 * with equality, hashing and toString over all three fields.
 */
package app.ui.item;

public final class ItemInfo {

  public final int type;

  public final Class<?> itemClass;

  public final ItemEventListener<?> listener;

  public ItemInfo(int type, Class<?> itemClass, ItemEventListener<?> listener) {
    this.type = type;
    this.itemClass = itemClass;
    this.listener = listener;
  }

  public final Class<?> getItemClass() {
    return itemClass;
  }

  public final int getItemType() {
    return type;
  }

  public final ItemEventListener<?> getListener() {
    return listener;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ItemInfo)) return false;

    ItemInfo itemInfo = (ItemInfo) o;

    if (type != itemInfo.type) return false;
    // Null-safe: two null classes are equal, but a null and a non-null one are not.
    if (itemClass != null ? !itemClass.equals(itemInfo.itemClass) : itemInfo.itemClass != null) {
      return false;
    }
    return listener != null ? listener.equals(itemInfo.listener) : itemInfo.listener == null;
  }

  @Override public int hashCode() {
    // Usual 31-multiplier hash over the same fields equals uses, so equal records hash alike; a
    // null field adds 0.
    int result = type;
    result = 31 * result + (itemClass != null ? itemClass.hashCode() : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    return "ItemInfo(itemType=" + type + ", itemClass=" + itemClass + ", listener=" + listener + ")";
  }
}
