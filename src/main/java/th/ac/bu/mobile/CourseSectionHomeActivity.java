/*
 * Shows the course_section_home layout; it reads no extras and keeps no state.
 */
package th.ac.bu.mobile;

import android.app.Activity;
import android.os.Bundle;

public class CourseSectionHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_section_home);
    }
}
