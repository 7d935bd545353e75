package indicator;

/**
 * Where one indicator item sits in its container: the item's bounds and its content's bounds.
 */
public class IndicatorItem {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

}
