/*
 * Maps numeric browser ids to INTERNAL (1) or EXTERNAL (2); fromId scans every value and falls
 * back to EXTERNAL for any other id, such as 0.
 */
package jp.co.privonia.gnadsdk;

public enum GNBrowserType {
	EXTERNAL(2),
	INTERNAL(1);

	private int id;

	GNBrowserType(int id) {
		this.id = id;
	}

	/**
	 * 指定されたIDからGNBrowserTypeを取得します。 見つからなかった場合は、GNBrowserType.EXTERNAL を返します。
	 * 
	 * @param id
	 * @return GNBrowserType
	 */
	protected static GNBrowserType fromId(int id) {
		for (GNBrowserType v : values()) {
			if (v.id == id) {
				return v;
			}
		}
		return EXTERNAL;
	}
}
