/*
 * A status code that also carries an enabled flag; the constructor overrides the flag's default of
 * true.
 */
package app.download.api;

public class FlaggedStatus extends StatusCode {

    public boolean enabled = true;


    public FlaggedStatus(int code, boolean enabled) {
        super(code);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
