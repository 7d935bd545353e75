package app.widget;

import android.view.ViewGroup;

import app.ui.page.BaseFragment;

import b.h.d.l;
import b.h.d.p;

public abstract class TabPagerAdapter extends p {

    public int pageCount;
    public BaseFragment primaryItem;

    public TabPagerAdapter(l fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int a() {
        return pageCount;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        super.b(container, position, object);
        // Keeps the last object passed to b; it must be a BaseFragment, or the cast throws
        // ClassCastException.
        primaryItem = (BaseFragment) object;
    }

    public BaseFragment getPrimaryItem() {
        return primaryItem;
    }
}
