package th.ac.bu.mobile.leocardz;

/**
 * What TextCrawler.makePreview tells: onPre before the page is fetched, onPos with what was read.
 */
public interface LinkPreviewCallback {
	void onPre();

	/**
	 * @param isNull true when the page could not be had; sourceContent then holds only the URL
	 */
	void onPos(SourceContent sourceContent, boolean isNull);
}
