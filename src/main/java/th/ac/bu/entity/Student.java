/*
 * Gathers one student's profile strings, tag strings and lists of grades, schedules and academic
 * years, and moves the whole tree through a Parcel. writeToParcel writes the strings first, then
 * the five typed lists, then the tag fields. The Parcel constructor reads them back in that same
 * sequence and uses each element class's CREATOR to rebuild list entries. A field added on one
 * side must be added at the same position on the other, or every later read shifts.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Student implements Parcelable {
    public String ID;
    public String AccountName;
    public String EmailAccount;
    public String FullNameEN;
    public String FullNameTH;
    public String DepartmentNameTH;
    public String DepartmentNameEN;
    public String SchoolNameTH;
    public String SchoolNameEN;
    public String GPA;
    public String PhotoURL;
    public String AcdYr;
    public String SemCode;
    public String IsUndocument;
    public String UnDocContact;
    public String UnDocMessage;
    public String TagCurrentSemSub;
    public String TagCurrentSemester;
    public String TagCurrentAcdYear;
    public List<String> TagCourses;
    public List<String> TagSections;
    public String TagFIN;
    public List<GradeInfo> GradeInfos;
    public List<GradeSummary> GradeSummaries;
    public List<ExamSchedule> ExamSchedules;
    public List<StudySchedule> StudySchedules;
    public List<AcdYear> AcdYears;

    /**
     * Starts every list empty rather than null, so callers can add to them and the Parcel
     * constructor has lists to fill.
     */
    public Student() {
        GradeInfos = new ArrayList<GradeInfo>();
        GradeSummaries = new ArrayList<GradeSummary>();
        ExamSchedules = new ArrayList<ExamSchedule>();
        StudySchedules = new ArrayList<StudySchedule>();
        AcdYears = new ArrayList<AcdYear>();
        TagCourses = new ArrayList<String>();
        TagSections = new ArrayList<String>();
    }

    public Student(Parcel in)
    {
        // this() must run first because readTypedList and readStringList fill an existing list.
        // Without it, the seven lists would be null when they are read into.
        this();
        ID = in.readString();
        AccountName = in.readString();
        EmailAccount = in.readString();
        FullNameEN = in.readString();
        FullNameTH = in.readString();
        GPA = in.readString();
        PhotoURL = in.readString();
        // Department and school names are read EN before TH, matching writeToParcel, even though
        // the fields are declared TH first.
        DepartmentNameEN = in.readString();
        DepartmentNameTH = in.readString();
        SchoolNameEN = in.readString();
        SchoolNameTH = in.readString();
        AcdYr = in.readString();
        SemCode = in.readString();
        IsUndocument = in.readString();
        UnDocContact = in.readString();
        UnDocMessage = in.readString();
        // Each typed list is read with the CREATOR of its element type, in the order GradeInfo,
        // GradeSummary, ExamSchedule, StudySchedule, AcdYear used when writing.
        in.readTypedList(GradeInfos, GradeInfo.CREATOR);
        in.readTypedList(GradeSummaries, GradeSummary.CREATOR);
        in.readTypedList(ExamSchedules, ExamSchedule.CREATOR);
        in.readTypedList(StudySchedules, StudySchedule.CREATOR);
        in.readTypedList(AcdYears, AcdYear.CREATOR);
        // The tag fields follow the lists and are read in reverse of their declaration order:
        // TagCurrentAcdYear, TagCurrentSemester, then TagCurrentSemSub.
        TagCurrentAcdYear = in.readString();
        TagCurrentSemester = in.readString();
        TagCurrentSemSub = in.readString();
        in.readStringList(TagCourses);
        in.readStringList(TagSections);
        TagFIN = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(AccountName);
        parcel.writeString(EmailAccount);
        parcel.writeString(FullNameEN);
        parcel.writeString(FullNameTH);
        parcel.writeString(GPA);
        parcel.writeString(PhotoURL);
        parcel.writeString(DepartmentNameEN);
        parcel.writeString(DepartmentNameTH);
        parcel.writeString(SchoolNameEN);
        parcel.writeString(SchoolNameTH);
        parcel.writeString(AcdYr);
        parcel.writeString(SemCode);
        parcel.writeString(IsUndocument);
        parcel.writeString(UnDocContact);
        parcel.writeString(UnDocMessage);
        // writeTypedList calls each element's own writeToParcel, so a StudySchedule in turn nests
        // its TimeTables inside this parcel.
        parcel.writeTypedList(GradeInfos);
        parcel.writeTypedList(GradeSummaries);
        parcel.writeTypedList(ExamSchedules);
        parcel.writeTypedList(StudySchedules);
        parcel.writeTypedList(AcdYears);
        parcel.writeString(TagCurrentAcdYear);
        parcel.writeString(TagCurrentSemester);
        parcel.writeString(TagCurrentSemSub);
        parcel.writeStringList(TagCourses);
        parcel.writeStringList(TagSections);
        parcel.writeString(TagFIN);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Student createFromParcel(Parcel parcel) {
            return new Student(parcel);
        }

        @Override
        public Student[] newArray(int i) {
            return new Student[i];
        }
    };
}
