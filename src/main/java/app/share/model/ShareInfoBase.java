/*
 * Empty base type for share payloads; ShareSheet branches on the concrete subtype.
 */
package app.share.model;

public class ShareInfoBase {
    public ShareInfoBase() {
    }
}
