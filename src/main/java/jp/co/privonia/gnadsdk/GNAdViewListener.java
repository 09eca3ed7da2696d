package jp.co.privonia.gnadsdk;

/**
 * Status listener of a GNAdView.
 */
public interface GNAdViewListener {
}
