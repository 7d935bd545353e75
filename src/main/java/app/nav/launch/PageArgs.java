package app.nav.launch;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.PageType;
import app.util2.StringUtils;

/**
 * A page of the H5 site: its URL is PageType.buildUrl(pathParam, query) on the H5 host, and its
 * title is the given one or else the page type's own.
 */
public class PageArgs extends LinkArgs {
    public final PageType type;
    public final String pathParam;
    public final String query;
    public final String title;

    public PageArgs(PageType type) {
        this(type, null, null, null);
    }

    public PageArgs(PageType type, String pathParam, String query, String title) {
        super(type.buildUrl(pathParam, query));
        this.type = type;
        this.pathParam = pathParam;
        this.query = query;
        this.title = title;
    }

    public PageType getType() {
        return type;
    }

    /**
     * The value the page was opened with in the URL path, such as a goods page's goods id.
     */
    public String getPathParam() {
        return pathParam;
    }

    @Override
    public String getTitle() {
        return StringUtils.isEmpty(title) ? type.getTitle() : title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type.name());
        parcel.writeString(pathParam);
        parcel.writeString(query);
        parcel.writeString(title);
    }

    public static final Creator CREATOR = new PageArgsCreator();

    public static final class PageArgsCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            return new PageArgs(PageType.valueOf(in.readString()), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new PageArgs[size];
        }
    }
}
