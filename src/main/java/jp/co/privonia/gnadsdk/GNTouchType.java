package jp.co.privonia.gnadsdk;

/**
 * Which user action opens a banner.
 */
public enum GNTouchType {
	TAP,
	TOUCHDOWN,
	TAP_AND_FLICK
}
