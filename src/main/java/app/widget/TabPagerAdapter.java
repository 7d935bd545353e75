package app.widget;

import android.view.ViewGroup;

import app.ui.page.BaseFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    public int pageCount;
    public BaseFragment primaryItem;

    public TabPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the last object passed to setPrimaryItem; it must be a BaseFragment, or the cast throws
        // ClassCastException.
        primaryItem = (BaseFragment) object;
    }

    public BaseFragment getPrimaryItem() {
        return primaryItem;
    }
}
