/*
 * Base for list item views. createView stores the activity and parent, then runs onInit, which
 * must set mItemView via inflate or setItemView or createView returns null. bind stores changed
 * data and type, then always calls onItemBound with change flags. The optional listener hears of
 * creation, every bind and clicks passed to onClick.
 */
package app.ui.item;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import app.util2.ScreenUtils;

/**
 * 列表条目视图基类：调用bind方法绑定数据后回调onItemBound
 */
public abstract class BaseItemView<D> implements View.OnClickListener, ItemBinder {
  public Activity mActivity;

  public ViewGroup mParentView;

  public View mItemView;
  public D mItemData;
  public D previousData;
  /**
   * Zero until the first bind, which is how bind detects a first bind; afterwards it holds the
   * elapsedRealtime of the last accepted change.
   */
  public long bindTime;
  public int itemType;

  public ItemEventListener<Object> listener;

  public final View createView(Activity activity, ViewGroup parent) {
    mActivity = activity;
    mParentView = parent;
    onInit();
    if (listener != null) {
      listener.onItemCreated(this);
    }
    return mItemView;
  }

  //ItemBinder接口方法
  @Override public void bind(int itemType, Object itemData) {
    // Reference comparison, so a new but equal object counts as changed.
    boolean hasDataChanged = itemData != previousData;//是否刷新过数据
    boolean firstBind = bindTime == 0;//首次绑定
    // Also true on the first bind, so bind(0, x) on a new view reports typeChanged even though the
    // itemType field already defaults to 0.
    boolean typeChanged = itemType != this.itemType || firstBind;//类型改变
    if (hasDataChanged || typeChanged || firstBind) {//数据改变、类型改变或首次绑定
      this.itemType = itemType;
      mItemData = ((D) itemData);
      previousData = mItemData;
      bindTime = SystemClock.elapsedRealtime();
    }
    // Runs on every bind, even when nothing changed, so subclasses should check the flags.
    onItemBound(firstBind, typeChanged, hasDataChanged);
    if (listener != null) {
      listener.onItemBound(this);
    }
  }

  public final View inflate(int layoutId) {//将当前ItemView作为rootView被layoutId对应的layout填充然后返回
    View rootView = ScreenUtils.inflateView(mActivity, layoutId, mParentView);
    setItemView(rootView);
    return rootView;
  }

  @Override public void onClick(View v) {
    if (listener != null) {
      listener.onItemClick(this, v);
    }
  }

  public void setItemView(View itemView) {
    this.mItemView = itemView;
  }

  public final D getItemData() {
    return mItemData;
  }

  public final void attachEvent(ItemEvent event) {
  }

  public abstract void onInit();

  public abstract void onItemBound(boolean first, boolean typeChanged, boolean hasDataChanged);

  final public View getItemView() {
    return mItemView;
  }

  public final void setPosition(int position) {
  }

  public final void setListener(ItemEventListener<Object> listener) {//设置监听
    this.listener = listener;
  }
}
