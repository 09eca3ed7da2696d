/*
 * Template categories, each carrying the text stored in template_table's category_name column.
 */
package apps.android.pape.dao;

public enum Category {
	FRESH("fresh"), EVENT("event"), SEASON("season"), SIMPLE("simple"), NORMAL("none");
	private final String name;

	private Category(String str) {
		this.name = str;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Unknown names, and "fresh", fall back to NORMAL; a null name throws.
	 */
	public static Category fromName(String categoryName) {
		return categoryName.equals(EVENT.name) ? EVENT : categoryName.equals(SEASON.name) ? SEASON : categoryName.equals(SIMPLE.name) ? SIMPLE : categoryName.equals(NORMAL.name) ? NORMAL : NORMAL;
	}
}
