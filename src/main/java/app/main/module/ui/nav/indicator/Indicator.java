package app.main.module.ui.nav.indicator;

/**
 * 轮播页指示器
 */
public interface Indicator {
    /** The pager holds count pages and has scrolled by offset. */
    void onScroll(int count, int offset);

    /** The page at position (from 0) is shown. */
    void setCurrent(int position);
}
