/*
 * One SNS entry with name, text, link and image path, bound for life to the SnsRecordList passed
 * at construction. Setters skip the literal text "null", and every getter returns "" for an unset
 * field.
 */
package apps.android.pape.model;

public class SnsRecord {

	final SnsRecordList owner;
	
	private String name;
	private String text;
	private String link;
	private String imagePath;

	public SnsRecord(SnsRecordList owner2) {
		this.owner = owner2;
	}

	public void setName(String name2) {
		if (!"null".equals(name2)) {
			name = name2;
		}
	}
	
	public void setText(String text2) {
		if (!"null".equals(text2)) {
			text = text2;
		}
	}
	
	public void setLink(String string) {
		if (!"null".equals(string)) {
			link = string;
		}
	}
	
	public void setImagePath(String string) {
		if (!"null".equals(string)) {
			imagePath = string;
		}
	}

	public String getName() {
		return (name != null) ? name : "";
	}
	
	public String getText() {
		return (text != null) ? text : "";
	}
	
	public String getLink() {
		return (link != null) ? link : "";
	}
	
	public String getImagePath() {
		return (imagePath != null) ? imagePath : "";
	}

	
}
