/*
 * Data holders for a study plan reply: StudyPlanModel pairs one StudyPlanInfoModel for the course
 * section with a list of StudyPlanDetailModel rows, one per plan entry, which StudyPlanFragment
 * lists.
 */
package th.ac.bu.mobile;

import java.util.ArrayList;

public class StudyPlanModels {

	public static class StudyPlanModel{
		public StudyPlanInfoModel 					info;
		public ArrayList<StudyPlanDetailModel> 	details;
		
		/**
		 * Starts with an info of six empty strings and an empty details list, so a reply without
		 * rows still gives a size of zero instead of null.
		 */
		public StudyPlanModel(){
			info 			= new StudyPlanInfoModel( "", "", "", "", "", "" );
			details 		= new ArrayList<StudyPlanDetailModel>();
		}
	}
	
	public static class StudyPlanInfoModel{
		
		public String AcdYr;
		public String SemCode;
		public String FgCosCode;
		public String Section;
		public String CosNm_E;
		public String CosNm_T;
		
		public StudyPlanInfoModel(String AcdYr, 	String SemCode, 	String FgCosCode, 
				  				 String Section, 	String CosNm_E, 	String CosNm_T){
			
			this.AcdYr 				= AcdYr;
			this.SemCode 			= SemCode;
			this.FgCosCode 			= FgCosCode;
			this.Section 			= Section;
			this.CosNm_E 			= CosNm_E;
			this.CosNm_T 			= CosNm_T;

		}
	}
	
	public static class StudyPlanDetailModel{
		
		public String AcdYr;
		public String SemCode;
		public String FgCosCode;
		public String Section;
		public String Weeks;
		public String StudyMethod;
		public String StudyTitle;
		/**
		 * Boxed, and unboxed by the list adapter to decide whether a row opens ActionURL, so a
		 * null here fails there.
		 */
		public Boolean IsEnableURL;
		public String ActionURL;
		
		public StudyPlanDetailModel(String AcdYr, 	String SemCode, 	String FgCosCode, 
				 					String Section, String Weeks, 	String StudyMethod,
				 					String StudyTitle, 	Boolean IsEnableURL,String ActionURL){
			
			this.AcdYr 				= AcdYr;
			this.SemCode 			= SemCode;
			this.FgCosCode 			= FgCosCode;
			this.Section 			= Section;
			this.Weeks 			= Weeks;
			this.StudyMethod 			= StudyMethod;
			this.StudyTitle 			= StudyTitle;
			this.IsEnableURL 			= IsEnableURL;
			this.ActionURL 			= ActionURL;

		}
	}
}
