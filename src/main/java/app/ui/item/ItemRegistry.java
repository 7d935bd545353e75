/*
 * Builds an ItemAdapter for one page. register is chained once per item view class and fills
 * itemTypes, while setCurPage and the public items and pool fields supply the rest. create passes
 * all of it, with a debug label, to a new adapter.
 */
package app.ui.item;

import android.app.Activity;

import androidx.collection.SparseArrayCompat;

import app.presenter.view.PageView;
import app.ui.adapter.ItemState;
import app.util2.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

public final class ItemRegistry {

  public final SparseArrayCompat<ItemInfo> itemTypes = new SparseArrayCompat<>();

  public PageView curPage;

  public List<? extends Object> items = new ArrayList<>();

  public ItemState.Factory pool;

  public ItemRegistry() {
  }

  /**
   * 注册当前页面
   */
  public ItemRegistry setCurPage(PageView curPage) {
    this.curPage = curPage;
    return this;
  }

  /**
   * 注册 itemView 和点击事件 listener
   *
   * @param itemViewClass extends BaseItemView
   * @param listener 执行点击事件 extends ItemEventListener
   */
  public <V extends BaseItemView<?>> ItemRegistry register(
      Class<V> itemViewClass, ItemEventListener<V> listener) {
    // The key is the hashCode of what getSuperclassTypeArg returns for this class at index 0 of
    // BaseItemView. put replaces an existing key, so two classes yielding equal values share one
    // slot and the later registration wins.
    int itemViewType = ReflectUtils.getSuperclassTypeArg(itemViewClass, BaseItemView.class, 0).hashCode();
    itemTypes.put(itemViewType, new ItemInfo(itemViewType, itemViewClass, listener));//将注册的itemViewType和itemViewClass和listener保存到ItemInfo中再保存到集合itemTypes中
    return this;
  }

  /** 用成员变量创建ItemAdapterInfo，再与数据集合一起创建ItemAdapter并返回*/
  public ItemAdapter create(Activity activity) {
    String debugInfo = activity.getClass().getSimpleName() + "  mCurPageView:" + curPage;
    ItemAdapterInfo adapterInfo = new ItemAdapterInfo(debugInfo, itemTypes, pool);
    ItemAdapter adapter = new ItemAdapter(activity, adapterInfo, items);
    adapter.setCurPage(curPage);
    return adapter;
  }
}
