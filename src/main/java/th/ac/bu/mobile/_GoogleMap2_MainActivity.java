/*
 * Activity that sets the a_main_google_map2 layout as its content and does nothing else.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.os.Bundle;

public class _GoogleMap2_MainActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.a_main_google_map2);              
    }
}
