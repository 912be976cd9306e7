package com.obtalia.reloaded;

public final class R {
	public static final class array {
		/** Enter the emails the reports should be sent to.
     */
    public static final int br_reporting_emails=0x7f0d0000;
	}
	public static final class attr {
		/**  Icon that is displayed while the original content is still loading.
         */
        public static final int default_icon=0x7f01001f;
		/**  Icon that is displayed if the lazyiamge failed to download/load the content.
         */
        public static final int error_icon=0x7f010020;
		/**  The background of the loading view
         */
        public static final int lv_background=0x7f010021;
		/**  Whether or not the loading text is visible in its loading mode
         */
        public static final int lv_showLoadingText=0x7f010022;
		/**  Whether or not the loading text is visible in its idle mode
         */
        public static final int lv_showIdleText=0x7f010023;
		/**  Whether or not the icon is visible in the idle mode
         */
        public static final int lv_showIdleIcon=0x7f010024;
		/**  Whether or not the button is visible in the idle mode
         */
        public static final int lv_showIdleButton=0x7f010025;
		/**  The loading text
         */
        public static final int lv_loadingText=0x7f010026;
		/**  The idle text
         */
        public static final int lv_IdleText=0x7f010027;
		/**  The idle button text
         */
        public static final int lv_IdleButtonText=0x7f010028;
		/**  The text color of the loading text
         */
        public static final int lv_loadingTextColor=0x7f010029;
		/**  The text color of the idle text
         */
        public static final int lv_IdleTextColor=0x7f01002a;
		/**  The text size of the loading text
         */
        public static final int lv_loadingTextSize=0x7f01002b;
		/**  The text size of the idle text
         */
        public static final int lv_IdleTextSize=0x7f01002c;
		/**  The icon of the idle view
         */
        public static final int lv_IdleIcon=0x7f01002d;
		/**  The margin from the icon to the idle text.
         */
        public static final int lv_IdleIcon_marginBottom=0x7f01002e;
		/**  The variable that keeps track of whether or not the loading view is loading and displays its loading text
         */
        public static final int lv_isLoading=0x7f01002f;
		/**  flag to control if the LoadingView shall be an overlay to any view
         */
        public static final int lv_overlayMode=0x7f010030;
		/**  alpha value of the background in overlay mode
         */
        public static final int lv_overlayAlpha=0x7f010031;
		/**  manual styling flag
         */
        public static final int lv_styles=0x7f010032;
		/**  style reference to fill the lv_styles flags in manual styling
         */
        public static final int lv_style=0x7f010033;
		/**  the appearance style of the idle text
         */
        public static final int lv_IdleTextAppearance=0x7f010034;
		/**  the appearance style of the loading text
         */
        public static final int lv_LoadingTextAppearance=0x7f010035;
		/**  the style to set for this LoadingView in general
         */
        public static final int loadingViewStyle=0x7f010036;
		/**  the style to set for this LoadingViews progression
         */
        public static final int loadingViewProgressStyle=0x7f010037;
		/**  the style to set for this LoadingViews button
         */
        public static final int loadingViewButtonStyle=0x7f010038;
	}
	public static final class bool {
		/** Enable or disable logs
     */
    public static final int br_enable_logging=0x7f090005;
		/** Enable or disable reporting per email
     */
    public static final int br_enable_email_reporting=0x7f090006;
	}
	public static final class dimen {
		public static final int unit_10_text=0x7f0b0022;
		public static final int unit_12=0x7f0b0011;
		public static final int unit_12_text=0x7f0b0023;
		public static final int unit_16=0x7f0b0012;
		public static final int unit_16_text=0x7f0b0024;
		public static final int unit_18=0x7f0b0013;
		public static final int unit_18_text=0x7f0b0025;
       public static final int unit_20=0x7f0b0014;
		public static final int unit_20_text=0x7f0b0026;
      public static final int unit_24=0x7f0b0015;
		public static final int unit_24_text=0x7f0b0027;
		public static final int unit_28=0x7f0b0016;
		public static final int unit_28_text=0x7f0b0028;
		public static final int unit_2=0x7f0b000d;
		public static final int unit_32=0x7f0b0017;
		public static final int unit_32_text=0x7f0b0029;
		public static final int unit_36=0x7f0b0018;
		public static final int unit_36_text=0x7f0b002a;
		public static final int unit_38=0x7f0b0019;
		public static final int unit_38_text=0x7f0b002b;
		public static final int unit_4=0x7f0b000e;
		public static final int unit_40=0x7f0b001a;
		public static final int unit_40_text=0x7f0b002c;
		public static final int unit_48=0x7f0b001b;
		public static final int unit_48_text=0x7f0b002d;
		public static final int unit_56=0x7f0b001c;
		public static final int unit_56_text=0x7f0b002e;
		public static final int unit_6=0x7f0b000f;
		public static final int unit_64=0x7f0b001d;
		public static final int unit_64_text=0x7f0b002f;
		public static final int unit_72=0x7f0b001e;
		public static final int unit_72_text=0x7f0b0030;
		public static final int unit_8=0x7f0b0010;
     public static final int unit_80=0x7f0b001f;
		public static final int unit_80_text=0x7f0b0031;
		public static final int unit_8_text=0x7f0b0021;
    public static final int unit_96=0x7f0b0020;
		public static final int unit_96_text=0x7f0b0032;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020069;
	}
	public static final class integer {
    public static final int br_app_id=0x7f0a0005;
	}
	public static final class raw {
    public static final int sslcakeystore=0x7f050000;
	}
	public static final class string {
    public static final int br_crash_dialog_message_default=0x7f060004;
    public static final int br_crash_dialog_message_reporting=0x7f060005;
		public static final int br_crash_dialog_positive_button_default=0x7f060006;
		public static final int app_name=0x7f060000;
		public static final int br_crash_dialog_negative_button_reporting=0x7f060008;
		public static final int br_crash_dialog_title_reporting=0x7f060003;
		public static final int br_crash_dialog_positive_button_reporting=0x7f060007;
		public static final int br_crash_dialog_title_default=0x7f060002;
		public static final int br_report_email_subject=0x7f060001;
		public static final int selnenia_eyetracking_register=0x7f060009;
		public static final int selnenia_eyetracking_log_bulk=0x7f06000a;
		public static final int selnenia_eyetracking_shared_prefs=0x7f06000b;
		public static final int selnenia_tracker_register=0x7f06000c;
		public static final int selnenia_bugreport_report=0x7f06000d;
		public static final int selnenia_push_register=0x7f06000e;
		public static final int selnenia_push_register_https=0x7f06000f;
		public static final int selnenia_push_unregister=0x7f060010;
		public static final int selnenia_push_unregister_https=0x7f060011;
		public static final int selnenia_push_get_registration_settings=0x7f060012;
		public static final int selnenia_push_get_registration_settings_https=0x7f060013;
		public static final int selnenia_push_update_registration_settings=0x7f060014;
		public static final int selnenia_push_update_registration_settings_https=0x7f060015;
	}
	public static final class style {
		/**
 Base application theme.
     */
    public static final int AppBaseTheme=0x7f0c0005;
		/**
 Application theme.
     */
    public static final int AppTheme=0x7f0c0006;
		public static final int LoadingViewStyle=0x7f0c0007;
	}
	public static final class styleable {
		/** 
         * Structure to configure a LazyImage. This structure is used when creating a LazyImage from xml.
         * @attr	@See default_icon
         * @attr	@See error_icon
         */
		public static final int LazyImage[] = {
        0x7f01001f, 0x7f010020
    };
		public static final int LazyImage_default_icon=0;
		public static final int LazyImage_error_icon=1;
		public static final int LoadingView[] = {
        0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
        0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
        0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
        0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
        0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
        0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038
    };
		public static final int LoadingView_loadingViewButtonStyle=23;
		public static final int LoadingView_loadingViewProgressStyle=22;
		public static final int LoadingView_loadingViewStyle=21;
		public static final int LoadingView_lv_IdleButtonText=7;
		public static final int LoadingView_lv_IdleIcon=12;
		public static final int LoadingView_lv_IdleIcon_marginBottom=13;
		public static final int LoadingView_lv_IdleText=6;
    
        public static final int LoadingView_lv_IdleTextAppearance=19;
		public static final int LoadingView_lv_IdleTextColor=9;
		public static final int LoadingView_lv_IdleTextSize=11;
		public static final int LoadingView_lv_LoadingTextAppearance=20;
    
          public static final int LoadingView_lv_background=0;
		public static final int LoadingView_lv_isLoading=14;
		public static final int LoadingView_lv_loadingText=5;
		public static final int LoadingView_lv_loadingTextColor=8;
		public static final int LoadingView_lv_loadingTextSize=10;
		public static final int LoadingView_lv_overlayAlpha=16;
		public static final int LoadingView_lv_overlayMode=15;
    
        public static final int LoadingView_lv_showIdleButton=4;
		public static final int LoadingView_lv_showIdleIcon=3;
		public static final int LoadingView_lv_showIdleText=2;
		public static final int LoadingView_lv_showLoadingText=1;
		public static final int LoadingView_lv_style=18;
		public static final int LoadingView_lv_styles=17;
	}
}
