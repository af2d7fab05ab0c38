/*
 * Plain data holders for a degree plan: a category with English and Thai names and a list of
 * courses, each course carrying names, code, credits and grade.
 */
package th.ac.bu.mobile;

import java.util.List;

public class DegreePlanModels {
    public static class DegreePlanCategory {
        public String mNameEN;
        public String mNameTH;
        public List<DegreePlan> mListDegreePlan;

        /**
         * Sums mCredit over the list; a null or empty list gives 0, and credits 3, 3 and 2 give 8.
         */
        public int GetTotalCredit() {
            int returnValue = 0;
            if (mListDegreePlan != null) {
                for (DegreePlan dp : mListDegreePlan) {
                    returnValue += dp.mCredit;
                }
            }
            return returnValue;
        }

        public DegreePlanCategory(String nameEN, String nameTH, List<DegreePlan> listDegreePlan) {
            this.mNameEN = nameEN;
            this.mNameTH = nameTH;
            this.mListDegreePlan = listDegreePlan;
        }
    }

    public static class DegreePlan { // วิชา
        public String mNameTH;
        public String mNameEN;
        public String mCourseCode;
        public int mCredit;
        public String mGrade;

        /**
         * Takes the Thai name before the English one, the reverse of DegreePlanCategory's order.
         */
        public DegreePlan(String nameTH, String nameEN, String courseCode, int credit,
                String grade) {
            this.mNameEN = nameEN;
            this.mNameTH = nameTH;
            this.mCourseCode = courseCode;
            this.mCredit = credit;
            this.mGrade = grade;
        }
    }
}
