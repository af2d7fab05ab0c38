package th.ac.bu.mobile;

import android.app.Activity;

/*
 * Menu targets of StudentHomeActivity whose own files (GradeReportPager.java, StudySchedulePager.java,
 * ExamSchedulePager.java) can't compile yet and stay excluded from the build: filled by issue 10,
 * which deletes these placeholders when it takes those files into the build.
 */
class GradeReportPager extends Activity {
}

class StudySchedulePager extends Activity {
}

class ExamSchedulePager extends Activity {
}
