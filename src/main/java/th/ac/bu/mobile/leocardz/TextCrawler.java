package th.ac.bu.mobile.leocardz;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Fetches a linked page and reads its preview: title, description, canonical URL and images, from
 * the Open Graph tags where the page has them, else from its title, description meta tag,
 * canonical link and img tags. It works on the calling thread, so callers run it off the main one.
 */
public class TextCrawler {

	private static final int TIMEOUT = 15000;

	public void makePreview(LinkPreviewCallback callback, String url) {
		callback.onPre();
		SourceContent content = new SourceContent();
		content.setUrl(url);
		Document page;
		try {
			page = Jsoup.connect(url).timeout(TIMEOUT).followRedirects(true).get();
		} catch (Exception e) {
			callback.onPos(content, true);
			return;
		}

		content.setUrl(page.location());
		content.setTitle(first(meta(page, "og:title"), page.title()));
		content.setDescription(first(meta(page, "og:description"), meta(page, "description")));
		Element canonical = page.selectFirst("link[rel=canonical]");
		content.setCannonicalUrl(first(meta(page, "og:url"),
				canonical == null ? "" : canonical.absUrl("href"), page.location()));

		for (Element image : page.select("meta[property=og:image]")) {
			content.getImages().add(image.absUrl("content"));
		}
		if (content.getImages().isEmpty()) {
			for (Element image : page.select("img[src]")) {
				content.getImages().add(image.absUrl("src"));
			}
		}
		callback.onPos(content, false);
	}

	private static String meta(Document page, String name) {
		Element tag = page.selectFirst("meta[property=" + name + "], meta[name=" + name + "]");
		return tag == null ? "" : tag.attr("content").trim();
	}

	private static String first(String... values) {
		for (String value : values) {
			if (value != null && !value.trim().isEmpty()) {
				return value.trim();
			}
		}
		return "";
	}
}
