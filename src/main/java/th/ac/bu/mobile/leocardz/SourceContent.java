/*
 * Holds one page preview. TextCrawler fills it from the same package, since the setters are
 * package-private, and callers read it through the public getters.
 */
package th.ac.bu.mobile.leocardz;

import java.util.ArrayList;
import java.util.List;

/**
 * What TextCrawler read of a linked page. Text fields are "" when the page has none.
 */
public class SourceContent {
	private String url = "";
	private String cannonicalUrl = "";
	private String title = "";
	private String description = "";
	private List<String> images = new ArrayList<String>();

	public String getUrl() {
		return url;
	}

	void setUrl(String url) {
		this.url = url;
	}

	public String getCannonicalUrl() {
		return cannonicalUrl;
	}

	void setCannonicalUrl(String cannonicalUrl) {
		this.cannonicalUrl = cannonicalUrl;
	}

	public String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the list itself, not a copy: TextCrawler adds images through it, and a caller that
	 * changes it changes this object.
	 */
	public List<String> getImages() {
		return images;
	}
}
