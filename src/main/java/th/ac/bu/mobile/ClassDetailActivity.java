/*
 * Shows one timetable entry, passed as the "item" parcelable, with its full day name, time range,
 * course, section, building and room, a building card with an image, and a study plan fragment for
 * the course. A direction button, hidden when both coordinates are empty strings, opens a
 * navigation request to the entry's coordinates in the Google Maps app.
 */
package th.ac.bu.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import th.ac.bu.entity.TimeTableWithCourseInfo;

public class ClassDetailActivity extends FragmentActivity {

    /**
     * Coordinates kept from the entry so getDirection can build its URL later.
     */
    String latitude, longitute;
    RecyclerView mStudyPlanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        final TimeTableWithCourseInfo classDetail = getIntent().getParcelableExtra("item");

        TextView day = (TextView) findViewById(R.id.mDay);
        TextView time = (TextView) findViewById(R.id.mTime);
        TextView courseName = (TextView) findViewById(R.id.mCourseName);
        TextView section = (TextView) findViewById(R.id.mSection);
        TextView building = (TextView) findViewById(R.id.mBuilding);
        Button mBtnDirection = (Button) findViewById(R.id.mBtnGetDirection);

        String day_short = classDetail.Day;
        String day_long = "";

        // Three-letter day codes become full names, so "Tue" gives "Tuesday"; any other value
        // leaves the day text empty.
        switch(day_short) {
            case "Mon":
                day_long = "Monday";
                break;
            case "Tue":
                day_long = "Tuesday";
                break;
            case "Wed":
                day_long = "Wednesday";
                break;
            case "Thu":
                day_long = "Thursday";
                break;
            case "Fri":
                day_long = "Friday";
                break;
            case "Sat":
                day_long = "Saturday";
                break;
            case "Sun":
                day_long = "Sunday";
                break;
        }

        day.setText(day_long);
        time.setText(classDetail.TimeStart + " - " + classDetail.TimeEnd);
        courseName.setText(classDetail.CourseCode + " - " + classDetail.CourseName);
        section.setText(classDetail.Section);
        // A blank building name shows "-"; otherwise name and room are joined, so "A" and "101"
        // give "A / 101".
        building.setText(classDetail.BuildingName.trim().isEmpty() ? "-" : classDetail.BuildingName + " / " + classDetail.RoomName);
        latitude = classDetail.Latitude;
        longitute = classDetail.Longtitude;

        // The button is hidden only when both values are empty; one empty coordinate still shows
        // it.
        if ("".equals(latitude) && "".equals(longitute))
            mBtnDirection.setVisibility(View.GONE);
        else
            mBtnDirection.setVisibility(View.VISIBLE);

        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.gallery);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the gallery for its layout parameters but not attached, then added once
        // below.
        View inflatedLayout = inflater.inflate(R.layout.class_detail_item, linearlayout, false);

        ImageView img = (ImageView) inflatedLayout.findViewById(R.id.imageView);
        TextView txt = (TextView) inflatedLayout.findViewById(R.id.textLabel);
        LinearLayout badgeLayout = (LinearLayout) inflatedLayout.findViewById(R.id.badgeLayout);

        badgeLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(classDetail.BuildingImageURL).into(img);
        txt.setText(classDetail.BuildingName);

        linearlayout.addView(inflatedLayout);

        final ScrollView scrollViewObject = (ScrollView) findViewById(R.id.scrollViewObject);

        // After 600 ms the scroll view is sent to the top, so the jump happens after the new
        // content is in place.
        scrollViewObject.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewObject.fullScroll(scrollViewObject.FOCUS_UP);
            }
        }, 600);

        // The course keys are handed to the fragment only on first creation, not when the activity
        // is recreated from saved state.
        if (savedInstanceState == null) {
            StudyPlanFragment studyPlan = (StudyPlanFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.mFragmentStudyPalnRecyclerView);

            studyPlan.CourseCode = classDetail.CourseCode;
            studyPlan.Section = classDetail.Section;
            studyPlan.AcdYr = classDetail.AcdYr;
            studyPlan.SemCode = classDetail.SemCode;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getDirection(View v) {
        // Builds a maps URL with the entry as destination (daddr=lat,lng) and sends it only to the
        // Google Maps app package, so no other app handles it.
        String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=" + latitude + "," + longitute);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }
}
