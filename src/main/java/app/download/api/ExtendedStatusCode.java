/*
 * A status code whose code is fixed at zero, with a separate public value.
 */
package app.download.api;

public class ExtendedStatusCode extends StatusCode {

    public int value;
    public int getValue() {
        return value;
    }
    protected ExtendedStatusCode() {
        super(0);
    }
}
