/*
 * Pairs one StudyPlanModels info model with a list of its detail models. describeContents reports
 * 0, and writeToParcel writes no fields.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import th.ac.bu.mobile.StudyPlanModels;

public class StudyPlan implements Parcelable {
    public StudyPlanModels.StudyPlanInfoModel info;
    public List<StudyPlanModels.StudyPlanDetailModel> details;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
