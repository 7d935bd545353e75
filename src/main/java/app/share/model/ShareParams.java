package app.share.model;

/**
 * What ShareManager.share hands to a platform: a ShareLinkParams or a ShareImageParams.
 */
public class ShareParams {
}
