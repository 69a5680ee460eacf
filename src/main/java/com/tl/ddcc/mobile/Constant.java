/*
 * Groups string keys for intent extras and shared preferences, plus boolean defaults for settings,
 * as constants in nested classes.
 */
package com.tl.ddcc.mobile;

public class Constant {
	
	
	public static class IntentExtraKey{
		
		public static final String EXTRA_OBJ_TO_KEY = "ext_obj_to_key";
		public static final String EXTRA_STR_UPDATE_CONTENT = "update_content";
		public static final String EXTRA_STR_NEW_VERSION_NAME = "new_version_name";
		
	}
	
	public static class SPKeyConst{
		/**
		 * Names the private preferences file that DdcarApplication.getConfigSp opens; every SP key
		 * below is looked up in that file.
		 */
		public static final String SP_SHARED_FILE = "ddc_shared";
		public static final String SP_APK_FILE_SAVE_PATH = "apk_save_path";
		public static final String SP_USERID = "userid";
		public static final String SP_MOBILE = "mobile";
		public static final String SP_ADDRESS = "address";
		public static final String SP_IMSI = "imsi";
		public static final String SP_MY_CAR = "mycar";
		public static final String SP_MY_CAR_NO = "mycarno";
		
		/**
		 * DdcarApplication reads these two keys at start-up into its static push counters, with 0
		 * when a key is absent.
		 */
		public static final String SP_CURRENT_ORDER_LIST_PUSH = "currentOrderListPush";
		public static final String SP_HISTORY_ORDER_LIST_PUSH = "historyOrderListPush";
		
	}
	
	/**
	 * Fixed compile-time defaults for boolean settings.
	 */
	public static class  SPDefaultVaule{
		public static final boolean SP_BOOL_SETTING_USE_FAVOR = true;
		public static final boolean SP_BOOL_SETTING_JOIN_ALL_FAVOR = true;
		public static final boolean SP_BOOL_SETTING_USE_CUSTOM_SCREEN = true;
		public static final boolean SP_BOOL_SETTING_USE_PRINTER = true;
		public static final boolean SP_BOOL_SETTING_ORDER_MMS_SPREAD = false;
		public static final boolean SP_BOOL_SETTING_ORDER_CAN_USE_CURRENT_FAVOR = true;
		public static final boolean SP_BOOL_RETURN_USE_RETURN_STOCK = true;
		public static final boolean SP_BOOL_LAUNCHERSTATE = true;
	}

}
