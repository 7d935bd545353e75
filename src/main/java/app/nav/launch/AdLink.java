package app.nav.launch;

/**
 * Where an ad or a hot word leads: type 1 a goods detail (the link is the goods id), 2 a single
 * H5 page, 3 a web page URL. source names where it was tapped.
 */
public final class AdLink {
    public final String source;
    public final int type;
    public final String url;

    public AdLink(String source, int type, String url) {
        this.source = source;
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getGoodsId() {
        return type == 1 ? url : "";
    }
}
