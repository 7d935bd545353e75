package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.widget.content.ViewFinder;

/**
 * 内容视图抽象
 */
public abstract class ViewFactory <B extends ItemState, D> extends ViewFinder {

	/**
	 * Does nothing here; subclasses may override it to learn the view type.
	 */
	public void setViewType(int viewType) {
	}

	/**
	 * 创建view(不允许重写)
	 * @param context
	 * @param parent
	 * @return
	 */
	public final View createView(Activity context, ViewGroup parent, ItemState itemState) {
		// The cast to B is unchecked, so an ItemState of the wrong subtype only fails once
		// onCreateView uses it as B.
		return onCreateView(context, parent, (B) itemState);
	}

	/**
	 * 创建view
	 * @param context
	 * @param parent
	 * @return
	 */
	public abstract View onCreateView(Activity context, ViewGroup parent, B itemState);

	/**
	 * 设置数据
	 * @param data
	 */
	public abstract void bindData(D data);

}
