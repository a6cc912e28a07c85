/*
 * Groups the integer service IDs that handlers pass with each request and compare in their
 * callbacks, split into JSON services and SOAP services. Also holds two fixed response root names.
 */
package garvotia.com.curaclockin.webservice;

public class WebServiceConstants {

	/**
	 * IDs for JSON services. Handlers compare against these values, so changing a value breaks
	 * that match.
	 */
	public static final class WEBSERVICEJSON {
		public static final int CHECK_RESIDENT = 7;
		public static final int GET_DAILY_STATISTICS = 6;
		public static final int CHECK_STAFF = 19;
		public static final int CHECK_VISITOR = 3;
		public static final int GET_VISITOR_CLOCKED_LIST=313;
		public static final int SAVE_VISITOR_CHECK_IN_RECORD = 4;
		public static final int SAVE_VISITOR_CHECK_OUT_RECORD = 5;
		public static final int GET_RESIDENTLIST=175;
		public static final int SAVE_RESIDENT_CHECK_IN_RECORD=9;
		public static final int SAVE_RESIDENT_CHECK_OUT_RECORD=10;
		public static final int GET_RESIDENT_CLOCKED_LIST = 312;
		public static final int GET_STAFF_CLOCKED_LIST = 311;

		public static final int SAVE_NO_SCHEDULE_STAFF_CLOCK_IN_OUT_RECORD=21;
		public static final int SAVE_STAFF_BREAK_IN_OUT_RECORD=20;
		/**
		 * WSHStaff uses this ID both to send the request and to decide which response gets cached.
		 */
		public static final int GET_STAFFDETAIL=141;
		public static final int GET_MASTER_LOOKUP = 8;
		public static final int GET_APPBASICINFO=191;
		public static final int GET_HEALTH_AND_GDPR=10;
		public static final int UPDATE_PUSHNOTIFICATIONCLIENTTOKEN=190;
		/**
		 * WSHScheduler caches answers only for GET_STAFFSCHEDULE; answers for
		 * SAVE_STAFFSCHEDULE_CLOCKINOUT are only forwarded.
		 */
		public static final int GET_STAFFSCHEDULE=301;
		public static final int SAVE_STAFFSCHEDULE_CLOCKINOUT=302;
		public static final int GET_EVACUATION_LIST=314;
		public static final int SAVE_EVACUATION_LIST=315;
		public static final int GET_DEVICEACTIVATIONDETAIL=213;
		public static final int SAVE_DEVICEACTIVATIONREQUEST=214;
		public static final int SAVE_REMOTEWIPEDONE=215;
		

	}
	
	/**
	 * IDs for the SOAP services sent through WebService; WSHLogin acts only on callbacks that
	 * carry LOGIN.
	 */
	public static final class WEBSERVICE {		
		public static final int LOGIN = 1;
		public static final int GET_BRANCH_USER_LIST = 2;


	}
	
	/**
	 * Root names for the status and result parts of a service response.
	 */
	public final static class RESPONSE {
		public static final String ROOT_STATUS = "Status";
		public static final String ROOT_RESULT = "Result";
	}
}
