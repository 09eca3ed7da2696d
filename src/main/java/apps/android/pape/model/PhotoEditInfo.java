/*
 * Holds one photo's edit choices: index, filter, color and final names, caption, description and
 * two flags. The three name setters ignore the literal text "null" and keep the previous value.
 * Their getters return "" when nothing was stored.
 */
package apps.android.pape.model;

public class PhotoEditInfo {
	private int index;
	private String filterName;
	private String colorName;
	private String finalName;
	private String caption;
	private String description;
	private boolean enabled;
	private boolean visible;

	public void setIndex(int i) {
		index = i;
	}

	public void setFilterName(String string) {
		// "null".equals(null) is false, so a real Java null is stored, and getFilterName then
		// turns it into "".
		if (!"null".equals(string)) {
			filterName = string;
		}
	}

	public void setColorName(String string) {
		if (!"null".equals(string)) {
			colorName = string;
		}
	}

	public void setFinalName(String string) {
		if (!"null".equals(string)) {
			finalName = string;
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void setVisible(boolean b) {
		visible = b;
	}

	public void setCaption(String string) {
		caption = string;
	}

	public void setDescription(String string) {
		description = string;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getFilterName() {
		return (filterName != null) ? filterName : "";
	}
	
	public String getColorName() {
		return (colorName != null) ? colorName : "";
	}
	
	public String getFinalName() {
		return (finalName != null) ? finalName : "";
	}
	
	public boolean isEnabled() {
		return enabled;
	}

}
