package th.ac.bu.entity;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders rows by TimeStart parsed as clock time rather than compared as text.
 */
public class SortTimeStart implements Comparator<TimeTableWithCourseInfo> {
    @Override
    public int compare(TimeTableWithCourseInfo lhs, TimeTableWithCourseInfo rhs) {
        // "H.mm" accepts values like "9.30" and "13.05". Both land on the same day, so only hour
        // and minute decide the order.
        SimpleDateFormat sdf = new SimpleDateFormat("H.mm");
        // A start time that fails to parse counts as the earliest time, so it sorts first.
        Date dleft = new Date(0, 0, 1);
        Date dright = new Date(0, 0, 1);

        try {
            dleft = sdf.parse(lhs.TimeStart.trim());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        try {
            dright = sdf.parse(rhs.TimeStart.trim());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return dleft.compareTo(dright);
    }
}
