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
        Date dleft = new Date();
        Date dright = new Date();

        try {
            dleft = sdf.parse(lhs.TimeStart.trim());
            dright = sdf.parse(rhs.TimeStart.trim());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return dleft.compareTo(dright);
    }
}
