/*
 * Bundles the pages of a tabbed H5 screen. pages[i] and titles[i] describe tab i, and index picks
 * the tab shown first. The arrays pair by position, so they are written and read as two parallel
 * arrays followed by the index.
 */
package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of several H5 pages under tabs: one PageArgs and one title string id per tab, and the
 * tab shown first.
 */
public final class TabPageArgs implements Parcelable {
    public final PageArgs[] pages;
    /**
     * String resource ids, one per tab, at the same position as the matching entry in pages.
     */
    public final Integer[] titles;
    public final int index;

    public TabPageArgs(PageArgs[] pages, Integer[] titles, int index) {
        this.pages = pages;
        this.titles = titles;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedArray(pages, flags);
        // Parcel has no writer for Integer[], so each title is unboxed into an int[] for
        // writeIntArray. The creator boxes the values back into a new Integer[].
        int[] ids = new int[titles.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = titles[i];
        }
        parcel.writeIntArray(ids);
        parcel.writeInt(index);
    }

    public static final Creator CREATOR = new TabPageArgsCreator();

    public static final class TabPageArgsCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Each page is rebuilt with PageArgs.CREATOR. The read order (pages, title ids, index)
            // mirrors writeToParcel.
            PageArgs[] pages = in.createTypedArray((Creator<PageArgs>) PageArgs.CREATOR);
            int[] ids = in.createIntArray();
            Integer[] titles = new Integer[ids.length];
            for (int i = 0; i < ids.length; i++) {
                titles[i] = ids[i];
            }
            return new TabPageArgs(pages, titles, in.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new TabPageArgs[size];
        }
    }
}
