package th.ac.bu.mobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads each clicked link inside the same WebView and reports it as handled.
 */
public class NewsViewClient extends WebViewClient {
    @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
        }
}
