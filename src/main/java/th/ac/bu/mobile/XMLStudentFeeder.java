/*
 * Downloads one XML document about a student and builds a single Student object from it, with
 * study schedules, academic years, exam schedules, grades, grade summaries and tag lists.
 * setXMLFeeder stores the address in a shared static field that getData later reads, so it has to
 * be called first. getData fetches and parses on a new thread, walks the DOM with getValue and
 * getElementValue, and posts the result through a Handler to the thread that called it.
 * getDomElement turns the text into a Document and returns null on any parse failure, which
 * getData reports as a connection error.
 */
package th.ac.bu.mobile;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import th.ac.bu.entity.AcdYear;
import th.ac.bu.entity.ExamSchedule;
import th.ac.bu.entity.GradeInfo;
import th.ac.bu.entity.GradeSummary;
import th.ac.bu.entity.Student;
import th.ac.bu.entity.StudySchedule;
import th.ac.bu.entity.TimeTable;
import th.ac.bu.mobile.util.OnXMLReceiverStudent;
import th.ac.bu.mobile.util.ServerHandler;
import th.ac.bu.mobile.util.TextParserUtility;

public class XMLStudentFeeder {
	/**
	 * Shared by every later call to getData until setXMLFeeder replaces it.
	 */
	static String URL = "";
	/**
	 * Tag names are matched exactly and case-sensitively by getValue. Several constants share a
	 * value (Section, Type, AcdSemSub, AcdYear), so either constant finds the same tag.
	 */
	public static final String KEY_STUDENT = "Student";
	public static final String KEY_ID = "Id";
	public static final String KEY_STUDENT_NAME_TH = "FullNameTH";
	public static final String KEY_STUDENT_NAME_EN = "FullNameEN";
	public static final String KEY_DEP_NAME_TH = "DepartmentNameTH";
	public static final String KEY_DEP_NAME_EN = "DepartmentNameEN";
	public static final String KEY_SCHOOL_NAME_TH = "SchoolNameTH";
	public static final String KEY_SCHOOL_NAME_EN = "SchoolNameEN";
	public static final String KEY_ACCOUNT = "AccountName";
	public static final String KEY_EMAIL = "EmailAccount";
	public static final String KEY_GPA = "GPA";
	public static final String KEY_PHOTO_URL = "PhotoURL";
	public static final String KEY_IS_UNDOC = "IsUndocument";
	public static final String KEY_UNDOC_CONTACT = "ContactUndoc";
	public static final String KEY_UNDOC_MESSAGE = "UndocMessage";
	
	public static final String KEY_ROOM_NAME = "RoomName";
	public static final String KEY_BUILDING_NAME = "BuildingName";
	public static final String KEY_BUILDING_IMAGE_URL = "BuildingImageURL";
	public static final String KEY_DATE = "Day";
	public static final String KEY_LATITUDE = "Latitude";
	public static final String KEY_LONGITUDE = "Longtitude";
	public static final String KEY_TIME_START = "TimeStart";
	public static final String KEY_TIME_END = "TimeEnd";
	public static final String KEY_SEAT_NO = "SeatOrder";
	
	public static final String KEY_STUDY_TYPE = "Type";
	public static final String KEY_STUDY_SCHEDULE = "StudySchedule";
	public static final String KEY_COURSE_TABLE = "CourseTable";
	public static final String KEY_TIME_TABLE = "TimeTable";
	public static final String KEY_COURSE_CODE = "CourseCode";
	public static final String KEY_COURSE_NAME = "CourseName";
	public static final String KEY_STUDY_SECTION = "Section";
	public static final String KEY_STUDY_SEM_SUB = "AcdSemSub";
	public static final String KEY_SECTION = "Section";
	public static final String KEY_STUDY_NOTE = "Note";
	
	public static final String KEY_ALL_ACADEMIC_YEAR = "AllAcademicYear";
	public static final String KEY_FULL_ACD_YEAR = "FullAcdYear";
	public static final String KEY_ACD_YEAR = "AcdYear";
	public static final String KEY_PARAM_ACD_YEAR = "ParamAcdYear";
	public static final String KEY_AD_YEAR = "ADYear";
	public static final String KEY_BD_YEAR = "BDYear";
	public static final String KEY_ACD_YR  = "AcdYr";
	public static final String KEY_SEM_CODE = "CurrentSemester";
	public static final String KEY_ACD_SEM_CODE = "SemCode";
	public static final String KEY_ACD_SEM_SUB = "AcdSemSub";
	public static final String KEY_ACDYR = "CurrentAcdYear";
	
	public static final String KEY_EXAM_SCHEDULE = "ExamSchedule";
	public static final String KEY_EXAM_PERIOD = "Type";
	public static final String KEY_EXAM_TYPE = "Type";
	public static final String KEY_TIME_LIST = "TimeList";
	public static final String KEY_TIME_START_CLOCK_TYPE = "TimeStartClock";
	public static final String KEY_TIME_END_CLOCK_TYPE = "TimeEndClock";
	public static final String KEY_TIME_EX_CLOCK_TYPE = "TimeExClock";
	
	public static final String KEY_TAG_COURSE = "TagCourse";
	public static final String KEY_TAG_SECTION = "TagSection";
	public static final String KEY_TAG_CURRENT_ACDYR = "TagCurrentAcdYear";
	public static final String KEY_TAG_CURRENT_SEM = "TagCurrentSemester";
	public static final String KEY_TAG_CURRENT_SEM_SUB = "TagCurrentSemSub";
	public static final String KEY_TAG_FIN = "TagFIN";
	
	public static final String KEY_GRADE_NAME = "GradeName";
	public static final String KEY_GRADE_CREDIT = "Credit";
	public static final String KEY_GRADE = "Grade";
	public static final String KEY_GRADE_ACDYR = "AcdYear";
	public static final String KEY_GRADE_SEMCODE = "Semester";
	
	public static final String KEY_SUM_CUM_CREDIT = "CumCrhrs";
	public static final String KEY_SUM_CUM_GPA = "CumGPA";
	public static final String KEY_SUM_CURRENT_CREDIT = "SumTermCrHrs";
	public static final String KEY_SUM_CURRENT_GPA = "TermGPA";
	public static final String KEY_SUM_GRADE_CR_YEAR = "CrYear";
	public static final String KEY_SUM_GRADE_ACDYR = "AcdYear";
	public static final String KEY_SUM_GRADE_SEM = "SemCode";
	
	public static final String KEY_SUM_GPA_TERM = "GPATerm";
	public static final String KEY_SUM_GPA_ALL = "GPAAll";
	
	
	/**
	 * Must run before getData, whose worker thread reads URL when it starts.
	 */
	public static void setXMLFeeder(String url){
		URL = url;
	}
	
	
	/**
	 * The delegate is only ever called from runnables posted to mHandler, so
	 * onReceiveStudentDataFail and onReceiveData run on the thread that called getData, not on the
	 * worker thread.
	 */
	public static void getData(final OnXMLReceiverStudent delegate){
		// new Handler() binds to the calling thread's Looper, so calling getData from a thread
		// without one throws before any work starts.
		final Handler mHandler = new Handler();

        new Thread(new Runnable() {

            @Override
            public void run() {

            	// Filled in place by the worker thread and read only inside the runnable posted
            	// after filling ends.
            	final Student mStudent = new Student();

            	if(URL != null){
	        		String xml = ServerHandler.loadInfo(URL); // getting XML from URL
	        		// EncodeDOMText is applied before parsing. A null download skips parsing and
	        		// is reported the same way as text that will not parse.
	        		Document document = xml == null ? null : getDomElement(TextParserUtility.EncodeDOMText(xml));
	                if(document == null){
	                	// no reply, or one that isn't XML
	                	mHandler.post(new Runnable() {
	                		@Override
	                		public void run() {
	                			delegate.onReceiveStudentDataFail("Error in network connection. Please try again.");
	                		}
	                	});
	                }else{
	            		// Every Student element is read into the same mStudent. With several, the
	            		// plain fields keep the last element's values, while the list fields
	            		// collect entries from each pass.
	            		NodeList nodeList = document.getElementsByTagName(KEY_STUDENT);
	            		
	            		
	            		for(int i=0; i < nodeList.getLength(); i++){
    	    				Element e = (Element) nodeList.item(i);
    	    				
    	    				// student info
    						mStudent.DepartmentNameEN = TextParserUtility.DecodeDOMText(getValue(e, KEY_DEP_NAME_EN));
        	    			// Department and school names go through DecodeDOMText to undo the
        	    			// encoding applied before parsing; the other fields are stored as
        	    			// parsed.
        	    			mStudent.DepartmentNameTH = TextParserUtility.DecodeDOMText(getValue(e, KEY_DEP_NAME_TH));
        	    			// getValue gives an empty string, not null, for a missing tag, so the
        	    			// later equals and trim calls on these fields get a string.
        	    			mStudent.AccountName = getValue(e, KEY_ACCOUNT);
        	    			mStudent.EmailAccount = getValue(e, KEY_EMAIL);
        	    			mStudent.FullNameEN = getValue(e, KEY_STUDENT_NAME_EN);
        	    			mStudent.FullNameTH = getValue(e, KEY_STUDENT_NAME_TH);
        	    			mStudent.SchoolNameEN = TextParserUtility.DecodeDOMText(getValue(e, KEY_SCHOOL_NAME_EN));
        	    			mStudent.SchoolNameTH = TextParserUtility.DecodeDOMText(getValue(e, KEY_SCHOOL_NAME_TH));
        	    			mStudent.GPA = getValue(e, KEY_GPA);
        	    			mStudent.ID = getValue(e, KEY_ID);
        	    			mStudent.PhotoURL = getValue(e, KEY_PHOTO_URL);
        	    			mStudent.AcdYr = getValue(e, KEY_ACDYR);
        	    			mStudent.SemCode = getValue(e, KEY_SEM_CODE);
        	    			mStudent.IsUndocument = getValue(e, KEY_IS_UNDOC);
        	    			mStudent.UnDocContact = getValue(e, KEY_UNDOC_CONTACT);
        	    			mStudent.UnDocMessage = getValue(e, KEY_UNDOC_MESSAGE);
        	    			
        	    			
							// add study schedule to list
							Element studySchedule = (Element) document.getElementsByTagName(KEY_STUDY_SCHEDULE).item(0);
							// The StudySchedule element is looked up in the whole document rather
							// than inside e. Each CourseTable below it becomes one StudySchedule
							// entry.
							NodeList studyScheduleNode = studySchedule.getElementsByTagName(KEY_COURSE_TABLE);
							for(int studyScheduleIndex = 0; studyScheduleIndex < studyScheduleNode.getLength(); studyScheduleIndex++){
								Element schedule = (Element) studyScheduleNode.item(studyScheduleIndex);
								
		    					StudySchedule mStudySchedule = new StudySchedule();
		    					// Course code and name are trimmed here, but not in the exam
		    					// schedule below.
		    					mStudySchedule.CourseCode = getValue(schedule, KEY_COURSE_CODE).trim();
		    					mStudySchedule.CourseName = getValue(schedule, KEY_COURSE_NAME).trim();
		    					mStudySchedule.Section = getValue(schedule, KEY_STUDY_SECTION);
		    					mStudySchedule.Type = getValue(schedule, KEY_STUDY_TYPE);
		    					mStudySchedule.AcdSemSub = getValue(schedule, KEY_STUDY_SEM_SUB);
		    					mStudySchedule.Note = getValue(schedule, KEY_STUDY_NOTE);
		    					
		    					// getElementsByTagName searches all descendants, so TimeTable
		    					// elements at any depth under this CourseTable are collected, in
		    					// document order.
		    					NodeList timeTableNode = schedule.getElementsByTagName(KEY_TIME_TABLE);
		    					// to get all time table node
		    					for(int j=0; j < timeTableNode.getLength(); j++){
									Element timetable = (Element) timeTableNode.item(j);
		    	    				TimeTable table = new TimeTable();
		    	    				table.BuildingName = getValue(timetable, KEY_BUILDING_NAME);
		    	    				table.BuildingImageURL = getValue(timetable, KEY_BUILDING_IMAGE_URL);
		    	    				table.RoomName = getValue(timetable, KEY_ROOM_NAME);
		    	    				// Day becomes N/A only for the exact text ---. A missing Day
		    	    				// tag stays an empty string.
		    	    				table.Day = getValue(timetable, KEY_DATE);
		    	    				
		    	    				// set "---" to N/A
		    	    				if(table.Day.equals("---")) table.Day = "N/A";
		    	    				
		    	    				table.Latitude = getValue(timetable, KEY_LATITUDE);
		    	    				table.Longtitude = getValue(timetable, KEY_LONGITUDE);
		    	    				table.TimeStart = getValue(timetable, KEY_TIME_START);
		    	    				table.TimeEnd = getValue(timetable, KEY_TIME_END);
		    	    				// SeatNo is the first SeatOrder found anywhere under the
		    	    				// enclosing CourseTable, so every TimeTable of one course gets
		    	    				// the same value.
		    	    				table.SeatNo = getValue(schedule, KEY_SEAT_NO);
		    	    				mStudySchedule.TimeTables.add(table);
		    					}
		    					mStudent.StudySchedules.add(mStudySchedule);
							}
							
							
							// add acd year
							Element acdYear = (Element) e.getElementsByTagName(KEY_ALL_ACADEMIC_YEAR).item(0);
							// Academic years, exam schedule, grades and summaries are searched
							// inside e. The study schedule and the two tag lists are searched in
							// the whole document.
							NodeList acdYearNode = acdYear.getElementsByTagName(KEY_ACD_YEAR);
							for(int j=0; j < acdYearNode.getLength(); j++){
								Element yr = (Element) acdYearNode.item(j);
								AcdYear y = new AcdYear();
								y.ADYear = getValue(yr, KEY_AD_YEAR);
								// Read with the study-schedule constant, which has the same tag
								// name as KEY_ACD_SEM_SUB.
								y.AcdSemSub = getValue(yr, KEY_STUDY_SEM_SUB);
								y.AcdYr = getValue(yr, KEY_ACD_YR);
								y.BDYear = getValue(yr, KEY_BD_YEAR);
								y.FullAcdYear = getValue(yr, KEY_FULL_ACD_YEAR);
								y.ParamAcdYear = getValue(yr, KEY_PARAM_ACD_YEAR);
								y.SemCode = getValue(yr, KEY_ACD_SEM_CODE);
								
		    					
								// add to student
								mStudent.AcdYears.add(y);
							}
							
							
							
							// add exam schedule
							Element examSchedule = (Element) e.getElementsByTagName(KEY_EXAM_SCHEDULE).item(0);
							NodeList examScheduleNode = examSchedule.getElementsByTagName(KEY_COURSE_TABLE);
							for(int j=0; j < examScheduleNode.getLength(); j++){
								Element schedule = (Element) examScheduleNode.item(j);
								
								// Each exam CourseTable gives exactly one TimeTable. Its fields,
								// including the three clock values, come from the first matching
								// tag anywhere below that course table.
								ExamSchedule mExamSchedule = new ExamSchedule();
		    					mExamSchedule.CourseCode = getValue(schedule, KEY_COURSE_CODE);
		    					mExamSchedule.CourseName = getValue(schedule, KEY_COURSE_NAME);
		    					mExamSchedule.Section = getValue(schedule, KEY_SECTION);
		    					mExamSchedule.Period = getValue(schedule, KEY_EXAM_PERIOD);
		    					
		    					schedule.getElementsByTagName(KEY_TIME_LIST);
		    					// one time table per exam course, read from the course table itself
	    	    				TimeTable table = new TimeTable();
	    	    				table.BuildingName = getValue(schedule, KEY_BUILDING_NAME);
	    	    				table.RoomName = getValue(schedule, KEY_ROOM_NAME);
	    	    				table.Day = getValue(schedule, KEY_DATE);
	    	    				table.Latitude = getValue(schedule, KEY_LATITUDE);
	    	    				table.Longtitude = getValue(schedule, KEY_LONGITUDE);
	    	    				table.TimeStart = getValue(schedule, KEY_TIME_START);
	    	    				table.TimeEnd = getValue(schedule, KEY_TIME_END);
	    	    				table.SeatNo = getValue(schedule, KEY_SEAT_NO);
	    	    				table.TimeStartClock = getValue(schedule, KEY_TIME_START_CLOCK_TYPE);
	    	    				table.TimeEndClock = getValue(schedule, KEY_TIME_END_CLOCK_TYPE);
	    	    				table.TimeExClock = getValue(schedule, KEY_TIME_EX_CLOCK_TYPE);
	    	    				mExamSchedule.TimeTables.add(table);
		    					mStudent.ExamSchedules.add(mExamSchedule);
							}
							
							
							// add grade info
							Element gradeSchedule = (Element) e.getElementsByTagName(KEY_GRADE).item(0);
							// Grade entries are the Grade elements nested inside the first Grade
							// under e. The outer Grade is not in this list, because
							// getElementsByTagName returns descendants only.
							NodeList gradeScheduleNode = gradeSchedule.getElementsByTagName(KEY_GRADE);
							for(int j=0; j < gradeScheduleNode.getLength(); j++){
								Element schedule = (Element) gradeScheduleNode.item(j);
								GradeInfo mGradeInfo = new GradeInfo();
		    					mGradeInfo.AcdYr = getValue(schedule, KEY_GRADE_ACDYR);
		    					mGradeInfo.SemCode = getValue(schedule, KEY_GRADE_SEMCODE);
		    					mGradeInfo.CourseCode = getValue(schedule, KEY_COURSE_CODE);
		    					mGradeInfo.CourseName = getValue(schedule, KEY_COURSE_NAME);
		    					mGradeInfo.GradeName = getValue(schedule, KEY_GRADE_NAME);
		    					mGradeInfo.Credit = getValue(schedule, KEY_GRADE_CREDIT);
		    					
		    					// skip entries with year "00" and semester "0"
		    					if(!(mGradeInfo.AcdYr.equals("00") && mGradeInfo.SemCode.equals("0"))){
			    					// Entries with year 00 and semester 0 are dropped before this
			    					// point. A new entry is compared by course code only while
			    					// exactly one grade is stored. Example: codes A, A, B are kept
			    					// as A, B (the second A matches the first), while A, B, A
			    					// keeps all three (the size is already 2 when the last A
			    					// arrives).
			    					if(mStudent.GradeInfos.size() == 1){
				    					String courseCode1 = mStudent.GradeInfos.get(0).CourseCode;
				    					String courseCode2 = mGradeInfo.CourseCode;
				    					if(!courseCode1.equals(courseCode2)){
				    						mStudent.GradeInfos.add(mGradeInfo);
				    					}
			    					}else{
				    					mStudent.GradeInfos.add(mGradeInfo);
			    					}
		    					}
							}
							
							
							// add grade summary
							Element gradeSummary = (Element) e.getElementsByTagName(KEY_SUM_GPA_ALL).item(0);
							// Each GPATerm under the first GPAAll element becomes one
							// GradeSummary, kept in document order.
							NodeList gradeSummaryNode = gradeSummary.getElementsByTagName(KEY_SUM_GPA_TERM);
							for(int j=0; j < gradeSummaryNode.getLength(); j++){
								Element schedule = (Element) gradeSummaryNode.item(j);
		    					GradeSummary mGradeSummary = new GradeSummary();
		    					mGradeSummary.AcdYr = getValue(schedule, KEY_SUM_GRADE_ACDYR);
		    					mGradeSummary.SemCode = getValue(schedule, KEY_SUM_GRADE_SEM);
		    					mGradeSummary.CrYear = getValue(schedule, KEY_SUM_GRADE_CR_YEAR);
		    					
		    					mGradeSummary.CurrentCredit = getValue(schedule, KEY_SUM_CURRENT_CREDIT);
		    					mGradeSummary.CurrentGPA = getValue(schedule, KEY_SUM_CURRENT_GPA);
		    					mGradeSummary.CumCredit = getValue(schedule, KEY_SUM_CUM_CREDIT);
		    					mGradeSummary.CumGPA = getValue(schedule, KEY_SUM_CUM_GPA);
		    					mStudent.GradeSummaries.add(mGradeSummary);
							}
							
							
							// Empty values for semester, semester sub and FIN are replaced below
							// by a dash. The current academic year is kept even when empty.
							mStudent.TagCurrentAcdYear = getValue(e, KEY_TAG_CURRENT_ACDYR);
							mStudent.TagCurrentSemester = getValue(e, KEY_TAG_CURRENT_SEM);
							mStudent.TagCurrentSemSub = getValue(e, KEY_TAG_CURRENT_SEM_SUB);
							mStudent.TagFIN = getValue(e, KEY_TAG_FIN);
							
							if(mStudent.TagCurrentSemester.equals("")){
								mStudent.TagCurrentSemester = "-";
							}
							if(mStudent.TagCurrentSemSub.equals("")){
								mStudent.TagCurrentSemSub = "-";
							}
							if(mStudent.TagFIN.equals("")){
								mStudent.TagFIN = "-";
							}
							
							
							
							// add tag course list
							Element tagCourse = (Element) document.getElementsByTagName(KEY_TAG_COURSE).item(0);
							// Each child node of TagCourse is read with getElementValue. Element
							// children give their first text; whitespace text nodes have no
							// children and give an empty string, which the trim check drops. For
							// <TagCourse><c>X</c> <c/></TagCourse>, only X is added.
							for(int t=0; t < tagCourse.getChildNodes().getLength(); t++){
								String course = getElementValue(tagCourse.getChildNodes().item(t));
								if(!course.trim().equals("")) mStudent.TagCourses.add(course);
								
							}
							
							// add tag section list
							Element tagSection = (Element) document.getElementsByTagName(KEY_TAG_SECTION).item(0);
							// Same child-by-child reading and blank filtering as the course tags,
							// applied to TagSection.
							for(int t=0; t < tagSection.getChildNodes().getLength(); t++){
								String section = getElementValue(tagSection.getChildNodes().item(t));
								if(!section.trim().equals("")) mStudent.TagSections.add(section);
							}
	            		}

		                // A student whose ID is blank after trimming, as when the Student element
		                // has no Id tag, is delivered as null rather than as a partly filled
		                // object.
		                mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                    	if(mStudent.ID.trim().equals("")){
		                    		delegate.onReceiveData(null);
		                    	}else{
		                    		delegate.onReceiveData(mStudent);
		                    	}
		                    }
		                });
	                }
            	}
            }
        }).start();
	}
	
	
	/**
	 * Encodes the text as UTF-8 bytes and parses it with a default factory. Configuration, parse
	 * and read errors are logged and turned into null. The argument must not be null, because
	 * getBytes is called on it.
	 */
	public static Document getDomElement(String xml){
		Document document = null;
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    try {
	        document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF8")));

	        } catch (ParserConfigurationException e) {
	            Log.e("Error: ", e.getMessage());
	            return null;
	        } catch (SAXException e) {
	            Log.e("Error: ", e.getMessage());
	            return null;
	        } catch (IOException e) {
	             Log.e("Error: ", e.getMessage());
	            return null;
	        }
	        return document;
	    }
	
	
    /**
     * Returns the value of the first direct child of type TEXT_NODE and skips other child types,
     * so a CDATA section is passed over. A null node, a childless node, or one without a text
     * child gives an empty string. For <a><b/>hi</a> the result is hi.
     */
    public final static String getElementValue( Node elem ) {
        Node kid;
        if( elem != null){
            if (elem.hasChildNodes()){
                for( kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling() ){
                    if( kid.getNodeType() == Node.TEXT_NODE  ){
                        return kid.getNodeValue();
                    }
                }
            }
        }
        return "";
  }
    
    
    /**
     * Takes the first element named str anywhere below item, in document order. A nested tag that
     * comes earlier therefore wins over a later direct child, and a missing tag gives an empty
     * string.
     */
    public  static String getValue(Element item, String str) {
		  NodeList n = item.getElementsByTagName(str);
		  return getElementValue(n.item(0));
    }

}
