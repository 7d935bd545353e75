/*
 * leakCheckEnabled gates EventUtils registration; statisticsEnabled gates Analytics page tracking.
 */
package app.base;

public class PageConfig {
    public boolean leakCheckEnabled = false;
    public boolean statisticsEnabled = true;
}
