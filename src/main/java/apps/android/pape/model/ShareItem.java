/*
 * Holds one shareable item's texts, links, image references and sent/synced flags. Every string
 * setter ignores the literal text "null", and the title, footer and thumbnail getters return ""
 * when unset.
 */
package apps.android.pape.model;

public class ShareItem {

	
	private String title;
	
	private String subtitle;
	
	private String body;

	private String footer;

	private String author;
	
    private String url;
    
    private String thumbnail;
    
    private String imageUrl;
    
    private String placeholder = "";

	private boolean sent;
	
	private boolean synced;
    
    private String data;

	public void setTitle(String _title) {
		if (!"null".equals(_title)) {
			title = _title;
		}
	}
	
	public void setSubtitle(String _subtitle) {
		if (!"null".equals(_subtitle)) {
			subtitle = _subtitle;
		}
	}
	
	public void setBody(String _body) {
		if (!"null".equals(_body)) {
			body = _body;
		}
	}
	
	public void setFooter(String _footer) {
		if (!"null".equals(_footer)) {
			footer = _footer;
		}
	}
	
	public void setAuthor(String _author) {
		if (!"null".equals(_author)) {
			author = _author;
		}
	}
	
	public void setUrl(String _url) {
		if (!"null".equals(_url)) {
			url = _url.replace("\\", "");
		}
	}

	public void setThumbnail(String _thumbnail) {
		if (!"null".equals(_thumbnail)) {
			thumbnail = _thumbnail;
		}
	}
	
	public void setImageUrl(String _imageUrl) {
		if (!"null".equals(_imageUrl)) {
			imageUrl = _imageUrl.replace("\\", "");
		}
	}

	public void setSent(boolean _sent) {
		sent = _sent;
	}
	
	public void setSynced(boolean _synced) {
		synced = _synced;
	}
	
	public void setData(String string) {
		if (!"null".equals(string)) {
			data = string;
		}
	}

	public String getTitle() {
		return (title != null) ? title : "";
	}

	public String getFooter() {
		return (footer != null) ? footer : "";
	}
	
	public String getThumbnail() {
		return (thumbnail != null) ? thumbnail : "";
	}
	
	/**
	 * Unlike the other getters this returns the raw field, which is null if nothing was stored.
	 */
	public String getData() {
		return data;
	}
	

	
	
}
