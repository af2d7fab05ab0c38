/*
 * Holds a labelled row of one or two string values. The two-argument constructor sets mValue2 to
 * an empty string instead of leaving it null.
 */
package th.ac.bu.entity;

public class StudentInfo {
    public String mName;
    public String mValue1;
    public String mValue2;

    public StudentInfo(String name, String value1) {
        mValue2 = "";
        mName = name;
        mValue1 = value1;
    }

    public StudentInfo(String name, String value1, String value2) {
        mName = name;
        mValue1 = value1;
        mValue2 = value2;
    }
}
