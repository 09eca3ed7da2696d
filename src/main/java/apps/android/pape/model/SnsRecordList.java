/*
 * Titled list of SnsRecord entries. addRecord builds each entry with this list as its owner.
 * getRecords hands out the live list, so changes made through it alter this object.
 */
package apps.android.pape.model;

import java.util.ArrayList;
import java.util.List;

public class SnsRecordList {

	private String title;
	
	private List<SnsRecord> records = new ArrayList<SnsRecord>();

	public void setTitle(String _title) {
		if (!"null".equals(_title)) {
			title = _title;
		}
	}
	
	public String getTitle() {
		return (title != null) ? title : "";
	}
	
	public void addRecord(String name, String text, String link, String imagePath) {
		SnsRecord record = new SnsRecord(this);
		
		record.setName(name);
		record.setText(text);
		record.setLink(link);
		record.setImagePath(imagePath);
		
		records.add(record);
	}
	
	public List<SnsRecord> getRecords() {
		return records;
	}
	
	
	
	
	
	
}
