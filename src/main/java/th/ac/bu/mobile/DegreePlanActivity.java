/*
 * Hosts a web page in a WebView with a progress bar over it. onCreate binds the views, enables
 * JavaScript, zoom controls and wide-viewport overview, and installs two clients: the
 * WebChromeClient forwards load progress to setValue, while MyWebViewClient keeps followed links
 * inside this WebView and shows the bar from page start until page finish. Back presses walk the
 * WebView history before leaving the activity.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import th.ac.bu.mobile.util.BUMobileExceptionHandler;
import th.ac.bu.mobile.util.DateTimeUtility;

public class DegreePlanActivity extends Activity {
    WebView wv_condition;
    TextView tv_title_text;
    static Context mContext;
    private LinearLayout li_color_day;
    
    private ProgressBar progress;
    final Handler handler = new Handler();
    private String ErrorMessage; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new BUMobileExceptionHandler(
                this));
        setContentView(R.layout.degree_plan);
        // Static reference to this activity, replaced each time an instance is created.
        mContext=this;
        bindWidget();
        tv_title_text.setText("Degree Plan");
        setWidgetsEventListener();
        wv_condition.getSettings().setJavaScriptEnabled(true);
        wv_condition.getSettings().setBuiltInZoomControls(true);
        // Together with the wide viewport below, lays the page out at full width and scales it
        // down to fit the screen at first.
        wv_condition.getSettings().setLoadWithOverviewMode(true);
        wv_condition.getSettings().setUseWideViewPort(true);
        wv_condition.setWebViewClient(new MyWebViewClient());
        wv_condition.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                DegreePlanActivity.this.setValue(progress);
            }
        });
        wv_condition.loadUrl("http://degreeplan.bu.ac.th/");
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity only once the WebView has no page to go back to.
        if (wv_condition.canGoBack()) {
            wv_condition.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        li_color_day = (LinearLayout) findViewById(R.id.title_bar_day_color);
        li_color_day.setBackgroundResource(DateTimeUtility
                .GetDayColorDrawable());
    }

    private void bindWidget() {
        wv_condition = (WebView) findViewById(R.id.wv_condition);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        progress = (ProgressBar) findViewById(R.id.progressBar);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading in the same view and returning true keeps navigation inside this WebView
            // instead of handing the link to another app.
            view.loadUrl(url);
            return true;
        }       
        
        @Override
        public void onPageFinished(WebView view, String url) {  
            progress.setVisibility(View.GONE);
            progress.setProgress(100);
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown and reset to 0 at each page start; onProgressChanged then advances it until
            // onPageFinished hides it.
            progress.setVisibility(View.VISIBLE);   
            progress.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Receives the WebChromeClient's progress values, from 0 to 100.
     */
    public void setValue(int progress) {
        this.progress.setProgress(progress);
    }
    
    private void setWidgetsEventListener() {
    }
    
}
