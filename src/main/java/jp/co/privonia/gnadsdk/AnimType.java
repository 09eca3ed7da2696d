package jp.co.privonia.gnadsdk;

/**
 * Animation when the pager changes banners.
 */
enum AnimType {
	None
}
