package com.pelvedor.prosportsframework;

public final class R {
	public static final class anim {
		public static final int fadein = 0x7f040000;
		/**
		 * Animation when activity slides in from the left
		 */
		public static final int slide_left2right = 0x7f040001;
		public static final int slide_right = 0x7f040002;
		/**
		 * Animation when activity slides in from the right
		 */
		public static final int slide_right2left = 0x7f040003;
	}
	public static final class array {
		public static final int listArray = 0x7f090000;
		public static final int listValues = 0x7f090001;
	}
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adSizes = 0x7f010001;
		public static final int adUnitId = 0x7f010002;
		public static final int cameraBearing = 0x7f010004;
		public static final int cameraTargetLat = 0x7f010005;
		public static final int cameraTargetLng = 0x7f010006;
		public static final int cameraTilt = 0x7f010007;
		public static final int cameraZoom = 0x7f010008;
		public static final int mapType = 0x7f010003;
		public static final int uiCompass = 0x7f010009;
		public static final int uiRotateGestures = 0x7f01000a;
		public static final int uiScrollGestures = 0x7f01000b;
		public static final int uiTiltGestures = 0x7f01000c;
		public static final int uiZoomControls = 0x7f01000d;
		public static final int uiZoomGestures = 0x7f01000e;
		public static final int useViewLifecycle = 0x7f01000f;
		public static final int zOrderOnTop = 0x7f010010;
		public static final int theme = 0x7f010011;
		public static final int article_text_color = 0x7f01002a;
		public static final int isFooterAd = 0x7f010028;
		public static final int content = 0x7f010023;
		public static final int alt_text_color = 0x7f01002b;
		public static final int theme_name = 0x7f01002c;
		public static final int direction = 0x7f010021;
		public static final int handle = 0x7f010022;
		public static final int bottomOffset = 0x7f010024;
		public static final int topOffset = 0x7f010025;
		public static final int animateOnClick = 0x7f010027;
		public static final int allowSingleTap = 0x7f010026;
		public static final int article_bg_color = 0x7f010029;
		public static final int hardwareAccelerated = 0x7f010020;
		public static final int environment = 0x7f010012;
		public static final int buyButtonHeight = 0x7f010015;
		public static final int buyButtonWidth = 0x7f010016;
		public static final int buyButtonAppearance = 0x7f010018;
		public static final int fragmentMode = 0x7f010014;
		public static final int fragmentStyle = 0x7f010013;
		public static final int buyButtonText = 0x7f010017;
		public static final int maskedWalletDetailsBackground = 0x7f01001b;
		public static final int maskedWalletDetailsButtonBackground = 0x7f01001d;
		public static final int maskedWalletDetailsButtonTextAppearance = 0x7f01001c;
		public static final int maskedWalletDetailsLogoTextColor = 0x7f01001e;
		public static final int maskedWalletDetailsLogoImageType = 0x7f01001f;
		public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f01001a;
		public static final int maskedWalletDetailsTextAppearance = 0x7f010019;
	}
	public static final class color {
		public static final int alt_text_light = 0x7f070033;
		/**
		 * Article background color for dark theme
		 */
		public static final int article_bg_dark = 0x7f07002c;
		/**
		 * Article background color for light theme
		 */
		public static final int article_bg_light = 0x7f07002b;
		public static final int article_body_text = 0x7f07002f;
		public static final int article_byline_text = 0x7f070030;
		public static final int article_photo_bg = 0x7f070032;
		public static final int article_photo_caption_text = 0x7f070031;
		public static final int article_text_dark = 0x7f07002d;
		public static final int article_text_light = 0x7f07002e;
		public static final int article_text_view_color = 0x7f07003b;
		public static final int black = 0x7f07001c;
		public static final int common_action_bar_splitter = 0x7f070009;
		public static final int common_signin_btn_dark_text_default = 0x7f070000;
		public static final int common_signin_btn_dark_text_disabled = 0x7f070002;
		public static final int common_signin_btn_dark_text_focused = 0x7f070003;
		public static final int common_signin_btn_dark_text_pressed = 0x7f070001;
		public static final int common_signin_btn_default_background = 0x7f070008;
		public static final int common_signin_btn_light_text_default = 0x7f070004;
		public static final int common_signin_btn_light_text_disabled = 0x7f070006;
		public static final int common_signin_btn_light_text_focused = 0x7f070007;
		public static final int common_signin_btn_light_text_pressed = 0x7f070005;
		public static final int common_signin_btn_text_dark = 0x7f07003e;
		public static final int common_signin_btn_text_light = 0x7f07003f;
		public static final int dark_theme_color_bg = 0x7f07001a;
		public static final int dark_theme_window_bg = 0x7f070019;
		public static final int global_background = 0x7f07001e;
		public static final int header_bar_bg = 0x7f070020;
		public static final int header_bar_divider = 0x7f070021;
		public static final int header_blue = 0x7f070034;
		public static final int hero_black_overlay_color = 0x7f070039;
		/**
		 * Text color for hero title text views
		 */
		public static final int hero_title_text_view_color = 0x7f07003a;
		public static final int light_theme_color_bg = 0x7f070018;
		public static final int light_theme_window_bg = 0x7f070017;
		public static final int list_first_item_date_text = 0x7f07002a;
		public static final int list_first_item_headline_text = 0x7f070029;
		public static final int list_first_item_text = 0x7f070028;
		public static final int list_item_bg_dark = 0x7f070023;
		public static final int list_item_bg_light = 0x7f070022;
		public static final int list_item_date_text = 0x7f070027;
		public static final int list_item_divider = 0x7f070024;
		public static final int list_item_headline_text = 0x7f070026;
		public static final int list_item_text = 0x7f070025;
		public static final int media_background = 0x7f07001f;
		public static final int outbrain_classic_recommendation_background = 0x7f07003d;
		public static final int outbrain_homepage_cell_background = 0x7f07003c;
		public static final int outbrain_orange = 0x7f070037;
		public static final int outbrain_publisher_color = 0x7f070035;
		public static final int outbrain_title_color = 0x7f070036;
		public static final int outbrain_white_color = 0x7f070038;
		public static final int transparent = 0x7f07001d;
		public static final int wallet_bright_foreground_disabled_holo_light = 0x7f07000f;
		public static final int wallet_bright_foreground_holo_dark = 0x7f07000a;
		public static final int wallet_bright_foreground_holo_light = 0x7f070010;
		public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f07000c;
		public static final int wallet_dim_foreground_holo_dark = 0x7f07000b;
		public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f07000e;
		public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f07000d;
		public static final int wallet_highlighted_text_holo_dark = 0x7f070014;
		public static final int wallet_highlighted_text_holo_light = 0x7f070013;
		public static final int wallet_hint_foreground_holo_dark = 0x7f070012;
		public static final int wallet_hint_foreground_holo_light = 0x7f070011;
		public static final int wallet_holo_blue_light = 0x7f070015;
		public static final int wallet_link_text_light = 0x7f070016;
		public static final int wallet_primary_text_holo_light = 0x7f070040;
		public static final int wallet_secondary_text_holo_dark = 0x7f070041;
		public static final int white = 0x7f07001b;
	}
	public static final class drawable {
		public static final int articles_button = 0x7f020000;
		public static final int back_button = 0x7f020001;
		public static final int bg_border = 0x7f020008;
		public static final int blogs_button = 0x7f020009;
		public static final int bookmark = 0x7f02000a;
		public static final int bookmark_checked = 0x7f02000b;
		public static final int bookmark_select = 0x7f02000c;
		public static final int bookmarked = 0x7f02000d;
		public static final int button = 0x7f02000e;
		public static final int button_dots0 = 0x7f02000f;
		public static final int button_dots1 = 0x7f020010;
		public static final int close = 0x7f020011;
		public static final int coloredslither = 0x7f020012;
		public static final int coloredslither_repeat = 0x7f020013;
		public static final int common_signin_btn_icon_dark = 0x7f020014;
		public static final int common_signin_btn_icon_disabled_dark = 0x7f020015;
		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020016;
		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020017;
		public static final int common_signin_btn_icon_disabled_light = 0x7f020018;
		public static final int common_signin_btn_icon_focus_dark = 0x7f020019;
		public static final int common_signin_btn_icon_focus_light = 0x7f02001a;
		public static final int common_signin_btn_icon_light = 0x7f02001b;
		public static final int common_signin_btn_icon_normal_dark = 0x7f02001c;
		public static final int common_signin_btn_icon_normal_light = 0x7f02001d;
		public static final int common_signin_btn_icon_pressed_dark = 0x7f02001e;
		public static final int common_signin_btn_icon_pressed_light = 0x7f02001f;
		public static final int common_signin_btn_text_dark = 0x7f020020;
		public static final int common_signin_btn_text_disabled_dark = 0x7f020021;
		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020022;
		public static final int common_signin_btn_text_disabled_focus_light = 0x7f020023;
		public static final int common_signin_btn_text_disabled_light = 0x7f020024;
		public static final int common_signin_btn_text_focus_dark = 0x7f020025;
		public static final int common_signin_btn_text_focus_light = 0x7f020026;
		public static final int common_signin_btn_text_light = 0x7f020027;
		public static final int common_signin_btn_text_normal_dark = 0x7f020028;
		public static final int common_signin_btn_text_normal_light = 0x7f020029;
		public static final int common_signin_btn_text_pressed_dark = 0x7f02002a;
		public static final int common_signin_btn_text_pressed_light = 0x7f02002b;
		public static final int dlg_bg = 0x7f02002c;
		public static final int dlg_bg_pointleft = 0x7f02002d;
		public static final int dlg_bg_pointup_left = 0x7f02002e;
		public static final int dlg_bg_pointup_right = 0x7f02002f;
		public static final int dots0 = 0x7f020030;
		public static final int dots1 = 0x7f020031;
		public static final int dots2 = 0x7f020032;
		public static final int dots3 = 0x7f020033;
		public static final int dots4 = 0x7f020034;
		public static final int dots5 = 0x7f020035;
		public static final int dots6 = 0x7f020036;
		public static final int dots_nogame0 = 0x7f020037;
		public static final int dots_nogame1 = 0x7f020038;
		public static final int dots_nogame2 = 0x7f020039;
		public static final int dots_nogame3 = 0x7f02003a;
		public static final int dots_nogame4 = 0x7f02003b;
		public static final int dots_nogame5 = 0x7f02003c;
		public static final int email_button = 0x7f02003d;
		public static final int email_icon = 0x7f02003e;
		public static final int email_icon_pressed = 0x7f02003f;
		public static final int email_nav_button = 0x7f020040;
		public static final int exit_fullscreen_button = 0x7f020041;
		public static final int facebook_button = 0x7f020042;
		public static final int facebook_icon = 0x7f020043;
		public static final int facebook_icon_off = 0x7f020044;
		public static final int facebook_icon_on = 0x7f020045;
		public static final int first_selector_item_bg = 0x7f020046;
		public static final int fullscreen_button = 0x7f020047;
		public static final int gametime_button = 0x7f020048;
		public static final int header_bar = 0x7f020049;
		public static final int header_bar_logo = 0x7f02004a;
		public static final int header_btn_img = 0x7f02004c;
		public static final int header_btn_pressed_img = 0x7f02004d;
		public static final int header_button = 0x7f02004e;
		public static final int help_rotate = 0x7f02004f;
		public static final int help_swipe = 0x7f020050;
		public static final int home_button = 0x7f020051;
		public static final int ic_plusone_medium_off_client = 0x7f020052;
		public static final int ic_plusone_small_off_client = 0x7f020053;
		public static final int ic_plusone_standard_off_client = 0x7f020054;
		public static final int ic_plusone_tall_off_client = 0x7f020055;
		public static final int icon = 0x7f020056;
		public static final int icon_accounts = 0x7f020057;
		public static final int icon_articles = 0x7f020058;
		public static final int icon_articles_pressed = 0x7f020059;
		public static final int icon_back = 0x7f02005a;
		public static final int icon_back_pressed = 0x7f02005b;
		public static final int icon_blogs = 0x7f02005c;
		public static final int icon_blogs_pressed = 0x7f02005d;
		public static final int icon_customize = 0x7f02005e;
		public static final int icon_edit = 0x7f02005f;
		public static final int icon_email = 0x7f020060;
		public static final int icon_email_gray = 0x7f020061;
		public static final int icon_email_pressed = 0x7f020062;
		public static final int icon_exit_fullscreen = 0x7f020063;
		public static final int icon_exit_fullscreen_pressed = 0x7f020064;
		public static final int icon_facebook = 0x7f020065;
		public static final int icon_fullscreen = 0x7f020066;
		public static final int icon_fullscreen_pressed = 0x7f020067;
		public static final int icon_gallery = 0x7f020068;
		public static final int icon_gametime = 0x7f020069;
		public static final int icon_gametime_pressed = 0x7f02006a;
		public static final int icon_google_plus = 0x7f02006b;
		public static final int icon_home = 0x7f02006c;
		public static final int icon_home_pressed = 0x7f02006d;
		public static final int icon_left_arrow = 0x7f02006f;
		public static final int icon_lock = 0x7f020070;
		public static final int icon_menu = 0x7f020071;
		public static final int icon_overflow = 0x7f020072;
		public static final int icon_photos = 0x7f020073;
		public static final int icon_photos_pressed = 0x7f020074;
		public static final int icon_play = 0x7f020075;
		public static final int icon_play_pressed = 0x7f020076;
		public static final int icon_refresh = 0x7f020077;
		public static final int icon_refresh_pressed = 0x7f020078;
		public static final int icon_right_angle_bracket_large = 0x7f020079;
		public static final int icon_right_arrow = 0x7f02007a;
		public static final int icon_roster = 0x7f02007b;
		public static final int icon_roster_pressed = 0x7f02007c;
		public static final int icon_save = 0x7f02007d;
		public static final int icon_save_pressed = 0x7f02007e;
		public static final int icon_schedules = 0x7f02007f;
		public static final int icon_schedules_pressed = 0x7f020080;
		public static final int icon_settings = 0x7f020081;
		public static final int icon_settings_pressed = 0x7f020082;
		public static final int icon_share = 0x7f020083;
		public static final int icon_sms = 0x7f020084;
		public static final int icon_standings = 0x7f020085;
		public static final int icon_standings_pressed = 0x7f020086;
		public static final int icon_stats = 0x7f020087;
		public static final int icon_stats_pressed = 0x7f020088;
		public static final int icon_tab = 0x7f020089;
		public static final int icon_text_size = 0x7f02008a;
		public static final int icon_text_size_pressed = 0x7f02008b;
		public static final int icon_trash = 0x7f02008c;
		public static final int icon_tweets = 0x7f02008d;
		public static final int icon_tweets_pressed = 0x7f02008e;
		public static final int icon_twitter = 0x7f02008f;
		public static final int icon_video = 0x7f020090;
		public static final int icon_video_pressed = 0x7f020091;
		public static final int icon_view_as_grid = 0x7f020092;
		public static final int icon_view_as_list = 0x7f020093;
		public static final int icon_x = 0x7f020094;
		public static final int icon_x_white = 0x7f020095;
		public static final int list_row_bg = 0x7f020096;
		public static final int photo_bg = 0x7f020097;
		public static final int photos_button = 0x7f020098;
		public static final int play_btn = 0x7f020099;
		public static final int play_button = 0x7f02009a;
		public static final int powered_by_google_dark = 0x7f02009b;
		public static final int powered_by_google_light = 0x7f02009c;
		public static final int product = 0x7f02009d;
		public static final int recommendedby = 0x7f02009e;
		public static final int recommendedbylarge = 0x7f02009f;
		public static final int roster_button = 0x7f0200a0;
		public static final int save_button = 0x7f0200a1;
		public static final int schedule_button = 0x7f0200a2;
		public static final int selector_item_bg = 0x7f0200a3;
		public static final int settings_button = 0x7f0200a4;
		public static final int splash_primary = 0x7f0200a5;
		public static final int standings_button = 0x7f0200a6;
		public static final int stats_button = 0x7f0200a7;
		public static final int text_size_button = 0x7f0200a8;
		public static final int tweets_button = 0x7f0200aa;
		public static final int twitter_button = 0x7f0200ab;
		public static final int twitter_icon = 0x7f0200ac;
		public static final int twitter_icon_off = 0x7f0200ad;
		public static final int video_bg = 0x7f0200ae;
		public static final int videos_button = 0x7f0200af;
		public static final int warning = 0x7f0200b0;
		public static final int warning_small = 0x7f0200b1;
	}
	public static final class id {
		public static final int ad_container = 0x7f0a0051;
		public static final int alert_text = 0x7f0a001a;
		public static final int app_icon = 0x7f0a004a;
		public static final int article_List_row_layout = 0x7f0a003a;
		public static final int author_photo = 0x7f0a002a;
		public static final int back_button = 0x7f0a004b;
		public static final int basic_content_fragment = 0x7f0a0041;
		public static final int body = 0x7f0a0027;
		public static final int body_container = 0x7f0a002d;
		public static final int book_now = 0x7f0a000e;
		public static final int bookmark_button = 0x7f0a009f;
		public static final int bottomToTop = 0x7f0a0014;
		public static final int button_dots = 0x7f0a006b;
		public static final int button_grid = 0x7f0a0061;
		public static final int button_grid_item_layout = 0x7f0a005d;
		public static final int button_layout = 0x7f0a001b;
		public static final int button_layout_icon = 0x7f0a005e;
		public static final int button_layout_text = 0x7f0a0060;
		public static final int buyButton = 0x7f0a000a;
		public static final int buy_now = 0x7f0a000f;
		public static final int buy_with_google = 0x7f0a0010;
		public static final int byline = 0x7f0a001f;
		public static final int center_divider = 0x7f0a0031;
		public static final int chat_container = 0x7f0a0056;
		public static final int classic = 0x7f0a0011;
		public static final int close_button = 0x7f0a006d;
		public static final int contact_button = 0x7f0a008e;
		public static final int container = 0x7f0a0050;
		public static final int content = 0x7f0a0059;
		public static final int content_container = 0x7f0a0028;
		public static final int content_layout = 0x7f0a0063;
		public static final int date = 0x7f0a003b;
		public static final int description = 0x7f0a003d;
		public static final int divider = 0x7f0a0071;
		public static final int divider_bar = 0x7f0a0043;
		public static final int divider_right = 0x7f0a0040;
		public static final int divider_top = 0x7f0a003f;
		public static final int dont_show = 0x7f0a0088;
		public static final int drawer_header_wrapper = 0x7f0a007a;
		public static final int drawer_title_view = 0x7f0a007b;
		public static final int edit_button = 0x7f0a004d;
		public static final int email_button = 0x7f0a009e;
		public static final int facebook_button = 0x7f0a0089;
		public static final int gallery_button = 0x7f0a0026;
		public static final int gallery_layout = 0x7f0a0042;
		public static final int gimme_button = 0x7f0a005c;
		public static final int google_plus_button = 0x7f0a009c;
		public static final int grayscale = 0x7f0a0012;
		public static final int handle = 0x7f0a0058;
		public static final int header_bar = 0x7f0a0047;
		public static final int header_bar_divider = 0x7f0a004f;
		public static final int header_bar_layout = 0x7f0a0046;
		public static final int header_bar_text = 0x7f0a0054;
		public static final int heading = 0x7f0a0070;
		public static final int headline_dots = 0x7f0a0068;
		public static final int headlines_pager = 0x7f0a0067;
		public static final int help_image = 0x7f0a006e;
		public static final int help_text = 0x7f0a006c;
		public static final int holo_dark = 0x7f0a0005;
		public static final int holo_light = 0x7f0a0006;
		public static final int home_button = 0x7f0a0048;
		public static final int home_view_toggle_button = 0x7f0a004c;
		public static final int hybrid = 0x7f0a0000;
		public static final int image_layout = 0x7f0a00b0;
		public static final int inner_main_container = 0x7f0a005b;
		public static final int launcher_gallery = 0x7f0a0075;
		public static final int launcher_layout = 0x7f0a006f;
		public static final int launcher_list = 0x7f0a0072;
		public static final int layout = 0x7f0a003e;
		public static final int layout1 = 0x7f0a0021;
		public static final int layout2 = 0x7f0a0025;
		public static final int leftToRight = 0x7f0a0015;
		public static final int left_arrow = 0x7f0a0049;
		public static final int left_arrow_button = 0x7f0a0019;
		public static final int lineItem = 0x7f0a00a7;
		public static final int list_container = 0x7f0a005a;
		public static final int list_layout = 0x7f0a0045;
		public static final int lock_icon = 0x7f0a005f;
		public static final int main_container = 0x7f0a0053;
		public static final int main_photo_layout = 0x7f0a0073;
		public static final int main_photo_text_layout = 0x7f0a0076;
		public static final int match_parent = 0x7f0a000c;
		public static final int menu_button = 0x7f0a0055;
		public static final int monochrome = 0x7f0a0013;
		public static final int nav_button = 0x7f0a0062;
		public static final int nav_list_fragment = 0x7f0a0052;
		public static final int nav_listview = 0x7f0a0069;
		public static final int nav_pager = 0x7f0a006a;
		public static final int next_arrow = 0x7f0a0033;
		public static final int next_article_button = 0x7f0a0032;
		public static final int next_article_label = 0x7f0a0034;
		public static final int next_article_title = 0x7f0a0035;
		public static final int no_button = 0x7f0a001d;
		public static final int none = 0x7f0a0001;
		public static final int normal = 0x7f0a0002;
		public static final int notification_check = 0x7f0a008b;
		public static final int ok = 0x7f0a009a;
		public static final int outbrain_classic_recommendation_view_container = 0x7f0a007e;
		public static final int outbrain_layouts_author_text_label = 0x7f0a0081;
		public static final int outbrain_layouts_image_view = 0x7f0a007f;
		public static final int outbrain_layouts_title_text_label = 0x7f0a0080;
		public static final int pagenator = 0x7f0a0029;
		public static final int photo = 0x7f0a0022;
		public static final int photo_Container = 0x7f0a0077;
		public static final int photo_caption = 0x7f0a0023;
		public static final int photo_content_layout = 0x7f0a0082;
		public static final int photo_layout = 0x7f0a0020;
		public static final int photo_list_row_layout = 0x7f0a0085;
		public static final int play_button = 0x7f0a0024;
		public static final int player = 0x7f0a00b2;
		public static final int popup_webview = 0x7f0a0086;
		public static final int prefs_webview = 0x7f0a008f;
		public static final int prev_arrow = 0x7f0a0037;
		public static final int prev_article_button = 0x7f0a0036;
		public static final int prev_article_label = 0x7f0a0038;
		public static final int prev_article_title = 0x7f0a0039;
		public static final int prev_next_bar = 0x7f0a002e;
		public static final int product1 = 0x7f0a0091;
		public static final int product1_description = 0x7f0a0094;
		public static final int product1_name = 0x7f0a0092;
		public static final int product1_price = 0x7f0a0093;
		public static final int product2 = 0x7f0a0095;
		public static final int product2_description = 0x7f0a0098;
		public static final int product2_name = 0x7f0a0096;
		public static final int product2_price = 0x7f0a0097;
		public static final int product_list_layout = 0x7f0a0090;
		public static final int production = 0x7f0a0007;
		public static final int promo_box = 0x7f0a0074;
		public static final int promo_webview = 0x7f0a0065;
		public static final int purchase_message = 0x7f0a0099;
		public static final int recommended_by_image = 0x7f0a007d;
		public static final int recommended_by_wrapper = 0x7f0a007c;
		public static final int remind_me = 0x7f0a0087;
		public static final int reset_help_button = 0x7f0a008c;
		public static final int rightToLeft = 0x7f0a0016;
		public static final int right_arrow_button = 0x7f0a0018;
		public static final int sandbox = 0x7f0a0008;
		public static final int satellite = 0x7f0a0003;
		public static final int selectionDetails = 0x7f0a000b;
		public static final int selector = 0x7f0a0044;
		public static final int selector_drawer = 0x7f0a0057;
		public static final int selector_layout = 0x7f0a0066;
		public static final int settings_button = 0x7f0a004e;
		public static final int share_button = 0x7f0a002b;
		public static final int share_dlg_layout = 0x7f0a009b;
		public static final int show_toggle = 0x7f0a00ae;
		public static final int sms_button = 0x7f0a009d;
		public static final int source = 0x7f0a003c;
		public static final int spinner = 0x7f0a0084;
		public static final int spinner_layout = 0x7f0a0083;
		public static final int splash_image = 0x7f0a00a3;
		public static final int sponsor_webview = 0x7f0a00a4;
		public static final int strict_sandbox = 0x7f0a0009;
		public static final int terrain = 0x7f0a0004;
		public static final int text_size_button = 0x7f0a002c;
		public static final int theme_button = 0x7f0a008d;
		public static final int title = 0x7f0a001e;
		public static final int topToBottom = 0x7f0a0017;
		public static final int top_divider1 = 0x7f0a002f;
		public static final int top_divider2 = 0x7f0a0030;
		public static final int tweet_text = 0x7f0a00ab;
		public static final int tweet_time = 0x7f0a00aa;
		public static final int tweets_layout = 0x7f0a00a5;
		public static final int tweets_list = 0x7f0a00a6;
		public static final int twitter_author_name = 0x7f0a00ac;
		public static final int twitter_bio = 0x7f0a00ad;
		public static final int twitter_button = 0x7f0a008a;
		public static final int twitter_post_button = 0x7f0a00a2;
		public static final int twitter_post_editor = 0x7f0a00a1;
		public static final int twitter_post_layout = 0x7f0a00a0;
		public static final int twitter_profile_image = 0x7f0a00a8;
		public static final int twitter_profile_name = 0x7f0a00a9;
		public static final int video_content_layout = 0x7f0a00af;
		public static final int view_pager = 0x7f0a0064;
		public static final int webview = 0x7f0a00b4;
		public static final int webview_container = 0x7f0a00b3;
		public static final int webview_home_center = 0x7f0a0078;
		public static final int webview_home_footer = 0x7f0a0079;
		public static final int webview_ndn = 0x7f0a00b1;
		public static final int wrap_content = 0x7f0a000d;
		public static final int yes_button = 0x7f0a001c;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f080000;
	}
	public static final class layout {
		public static final int adview = 0x7f030000;
		public static final int alert_dlg = 0x7f030001;
		public static final int article_content = 0x7f030002;
		public static final int article_list_row = 0x7f030003;
		public static final int basic_content = 0x7f030004;
		public static final int basic_horizontal_list = 0x7f030005;
		public static final int basic_list = 0x7f030006;
		public static final int billing_test = 0x7f030007;
		public static final int button_grid_item = 0x7f030008;
		public static final int button_grid_layout = 0x7f030009;
		public static final int button_list_row = 0x7f03000a;
		public static final int content_fragment = 0x7f03000b;
		public static final int content_list = 0x7f03000c;
		public static final int fragment_headlines_pager = 0x7f03000d;
		public static final int fragment_nav_list = 0x7f03000e;
		public static final int fragment_nav_pager = 0x7f03000f;
		public static final int help_dlg = 0x7f030010;
		public static final int home = 0x7f030011;
		public static final int home_launcher_item = 0x7f030012;
		public static final int home_yieldmo_center = 0x7f030013;
		public static final int home_yieldmo_footer = 0x7f030014;
		public static final int list_with_header = 0x7f030015;
		public static final int list_yieldmo_center = 0x7f030016;
		public static final int list_yieldmo_footer = 0x7f030017;
		public static final int outbrain_classic_recommendation_header_view = 0x7f030018;
		public static final int outbrain_classic_recommendation_view = 0x7f030019;
		public static final int photo_content = 0x7f03001a;
		public static final int photo_list_row = 0x7f03001b;
		public static final int popup_adview = 0x7f03001c;
		public static final int popup_webview = 0x7f03001d;
		public static final int prefs = 0x7f03001e;
		public static final int prefs_webview = 0x7f03001f;
		public static final int product_list = 0x7f030020;
		public static final int promo_box = 0x7f030021;
		public static final int purchase = 0x7f030022;
		public static final int selector_item = 0x7f030023;
		public static final int share_dlg = 0x7f030024;
		public static final int spinner = 0x7f030025;
		public static final int splash = 0x7f030026;
		public static final int tweets = 0x7f030027;
		public static final int tweets_row = 0x7f030028;
		public static final int twitter_profile = 0x7f030029;
		public static final int twitter_profile_selector = 0x7f03002a;
		public static final int video_content = 0x7f03002b;
		public static final int video_ndn = 0x7f03002c;
		public static final int video_player = 0x7f03002d;
		public static final int webview_fragment = 0x7f03002e;
		public static final int webview_with_header = 0x7f03002f;
	}
	public static final class string {
		public static final int app_name = 0x7f060020;
		public static final int auth_client_needs_enabling_title = 0x7f060001;
		public static final int auth_client_needs_installation_title = 0x7f060002;
		public static final int auth_client_needs_update_title = 0x7f060003;
		public static final int auth_client_play_services_err_notification_msg = 0x7f060004;
		public static final int auth_client_requested_by_msg = 0x7f060005;
		public static final int auth_client_using_bad_version_title = 0x7f060000;
		public static final int btn_facebook_login = 0x7f06003f;
		public static final int btn_facebook_logout = 0x7f060041;
		public static final int btn_next_story = 0x7f060043;
		public static final int btn_prev_story = 0x7f060044;
		public static final int btn_twitter_login = 0x7f060040;
		public static final int btn_twitter_logout = 0x7f060042;
		public static final int common_google_play_services_enable_button = 0x7f060011;
		public static final int common_google_play_services_enable_text = 0x7f060010;
		public static final int common_google_play_services_enable_title = 0x7f06000f;
		/**
		 * Requesting application name for Google Play service notifications.
		 */
		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f06000a;
		public static final int common_google_play_services_install_button = 0x7f06000e;
		/**
		 * Phone version of 
      common_google_play_services_install_text
		 */
		public static final int common_google_play_services_install_text_phone = 0x7f06000c;
		/**
		 * Tablet version of 
      common_google_play_services_install_text
		 */
		public static final int common_google_play_services_install_text_tablet = 0x7f06000d;
		public static final int common_google_play_services_install_title = 0x7f06000b;
		public static final int common_google_play_services_invalid_account_text = 0x7f060017;
		public static final int common_google_play_services_invalid_account_title = 0x7f060016;
		/**
		 * Text to tell the user that the Google Play services helper
      Google Play services package needs to be enabled for the app to run.
		 */
		public static final int common_google_play_services_needs_enabling_title = 0x7f060009;
		/**
		 * Text to tell the user that the Google Play services helper
      network is not available.
		 */
		public static final int common_google_play_services_network_error_text = 0x7f060015;
		public static final int common_google_play_services_network_error_title = 0x7f060014;
		public static final int common_google_play_services_notification_needs_installation_title = 0x7f060007;
		public static final int common_google_play_services_notification_needs_update_title = 0x7f060008;
		/**
		 * Ticker text for Google Play services notifications.
		 */
		public static final int common_google_play_services_notification_ticker = 0x7f060006;
		public static final int common_google_play_services_unknown_issue = 0x7f060018;
		public static final int common_google_play_services_unsupported_date_text = 0x7f06001b;
		public static final int common_google_play_services_unsupported_text = 0x7f06001a;
		public static final int common_google_play_services_unsupported_title = 0x7f060019;
		/**
		 * Button label for the button to update Google Play services on
      the system.
		 */
		public static final int common_google_play_services_update_button = 0x7f06001c;
		/**
		 * Text to tell the user that the Google Play services helper
      Google Play services package needs to be updated for the app to run.
		 */
		public static final int common_google_play_services_update_text = 0x7f060013;
		public static final int common_google_play_services_update_title = 0x7f060012;
		public static final int common_signin_button_text = 0x7f06001d;
		public static final int common_signin_button_text_long = 0x7f06001e;
		public static final int dlg_title_upgrade = 0x7f060035;
		public static final int market_error_amazon_appstore = 0x7f060022;
		public static final int market_error_google_play = 0x7f060021;
		public static final int msg_app_redirect = 0x7f06002a;
		public static final int msg_app_uninstall = 0x7f06002c;
		public static final int msg_app_upgrade = 0x7f06002b;
		public static final int msg_help_bookmark = 0x7f060045;
		public static final int msg_help_nav = 0x7f060030;
		public static final int msg_help_quicklaunch = 0x7f060032;
		public static final int msg_help_rotate = 0x7f060033;
		public static final int msg_help_rotate_philly = 0x7f060034;
		public static final int msg_help_swipe = 0x7f060031;
		public static final int msg_help_welcome = 0x7f06002f;
		public static final int msg_install_google_plus = 0x7f06002d;
		public static final int msg_no_connection = 0x7f060028;
		public static final int msg_photo_error = 0x7f060025;
		/**
		 * Message to tell the user their photo was saved.
		 */
		public static final int msg_photo_saved = 0x7f060024;
		public static final int msg_subscription = 0x7f060029;
		public static final int msg_twitter_auth_failed = 0x7f060026;
		public static final int msg_twitter_no_profiles_selected = 0x7f060027;
		public static final int msg_warning_connection = 0x7f06002e;
		public static final int options_clearcache = 0x7f060023;
		public static final int phone_obwidgetid = 0x7f060047;
		/**
		 * Product description for a subscription and for two-products on phones.
		 */
		public static final int product_description_all = 0x7f06003e;
		/**
		 * Product description for when separate products exist for tablets and
 * phones.
		 */
		public static final int product_description_phone = 0x7f06003d;
		/**
		 * Product description for when separate products exist for tablets and 
 * phones.
		 */
		public static final int product_description_tablet = 0x7f06003c;
		/**
		 * Product name for a subscription and for two-products on phones.
		 */
		public static final int product_name_all = 0x7f060038;
		/**
		 * Product name for when separate products exist for tablets and phones.
		 */
		public static final int product_name_phone = 0x7f060037;
		/**
		 * Product name for when separate products exist for tablets and phones.
		 */
		public static final int product_name_tablet = 0x7f060036;
		/**
		 * Product price for a subscription and for two-products on phones.
		 */
		public static final int product_price_all = 0x7f06003b;
		/**
		 * Product price for when separate products exist for tablets and phones.
		 */
		public static final int product_price_phone = 0x7f06003a;
		/**
		 * Product price for when separate products exist for tablets and phones.
		 */
		public static final int product_price_tablet = 0x7f060039;
		public static final int recommended_to_you = 0x7f060046;
		public static final int tablet_obwidgetid = 0x7f060048;
		public static final int wallet_buy_button_place_holder = 0x7f06001f;
	}
	public static final class style {
		public static final int DarkTheme = 0x7f050015;
		public static final int Dialog_fullscreen = 0x7f05000c;
		public static final int FadeInDialog = 0x7f050008;
		public static final int FadeInDialogAnimation = 0x7f050009;
		/**
		 * Style for the LayoutsDemo Article Author Text Label
		 */
		public static final int LayoutsDemoAuthorTextView = 0x7f050012;
		/**
		 * Style for the LayoutsDemo Article Title Text Label
		 */
		public static final int LayoutsDemoTitleTextView = 0x7f050011;
		public static final int LeftPointing_Dialog = 0x7f050010;
		public static final int LeftUpPointing_Dialog = 0x7f05000e;
		public static final int Light = 0x7f050013;
		public static final int LightTheme = 0x7f050014;
		public static final int MenuText = 0x7f050005;
		public static final int NoPoint_Dialog = 0x7f05000d;
		public static final int RightUpPointing_Dialog = 0x7f05000f;
		public static final int SlidingDialog = 0x7f050006;
		/**
		 * Animation for dialog entrance/exit
		 */
		public static final int SlidingDialogAnimation = 0x7f050007;
		/**
		 * Animation for dialog entrance/exit
		 */
		public static final int SlidingDialogAnimation_left = 0x7f05000b;
		public static final int SlidingDialog_left = 0x7f05000a;
		public static final int Theme_IAPTheme = 0x7f050000;
		public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f050003;
		public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f050002;
		public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f050001;
		public static final int WalletFragmentDefaultStyle = 0x7f050004;
	}
	public static final class styleable {
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		/**
		 * <p>
		 * Includes the following attributes:
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #AdsAttrs_adSize com.pelvedor.prosportsframework:adSize}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #AdsAttrs_adSizes com.pelvedor.prosportsframework:adSizes}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #AdsAttrs_adUnitId com.pelvedor.prosportsframework:adUnitId}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * </table>
		 * 
		 * @see #AdsAttrs_adSize
		 * @see #AdsAttrs_adSizes
		 * @see #AdsAttrs_adUnitId
		 */
		public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;
		/**
		 * <p>
		 * Includes the following attributes:
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_cameraBearing com.pelvedor.prosportsframework:cameraBearing}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_cameraTargetLat com.pelvedor.prosportsframework:cameraTargetLat}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_cameraTargetLng com.pelvedor.prosportsframework:cameraTargetLng}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_cameraTilt com.pelvedor.prosportsframework:cameraTilt}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_cameraZoom com.pelvedor.prosportsframework:cameraZoom}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_mapType com.pelvedor.prosportsframework:mapType}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_uiCompass com.pelvedor.prosportsframework:uiCompass}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_uiRotateGestures com.pelvedor.prosportsframework:uiRotateGestures}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_uiScrollGestures com.pelvedor.prosportsframework:uiScrollGestures}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_uiTiltGestures com.pelvedor.prosportsframework:uiTiltGestures}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_uiZoomControls com.pelvedor.prosportsframework:uiZoomControls}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_uiZoomGestures com.pelvedor.prosportsframework:uiZoomGestures}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_useViewLifecycle com.pelvedor.prosportsframework:useViewLifecycle}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MapAttrs_zOrderOnTop com.pelvedor.prosportsframework:zOrderOnTop}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * </table>
		 * 
		 * @see #MapAttrs_cameraBearing
		 * @see #MapAttrs_cameraTargetLat
		 * @see #MapAttrs_cameraTargetLng
		 * @see #MapAttrs_cameraTilt
		 * @see #MapAttrs_cameraZoom
		 * @see #MapAttrs_mapType
		 * @see #MapAttrs_uiCompass
		 * @see #MapAttrs_uiRotateGestures
		 * @see #MapAttrs_uiScrollGestures
		 * @see #MapAttrs_uiTiltGestures
		 * @see #MapAttrs_uiZoomControls
		 * @see #MapAttrs_uiZoomGestures
		 * @see #MapAttrs_useViewLifecycle
		 * @see #MapAttrs_zOrderOnTop
		 */
		public static final int[] MapAttrs = { 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
				0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010 };
		public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
		public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
		public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
		public static final int MultiDirectionSlidingDrawer_content = 2;
		public static final int MultiDirectionSlidingDrawer_direction = 0;
		public static final int MultiDirectionSlidingDrawer_handle = 1;
		public static final int MultiDirectionSlidingDrawer_topOffset = 4;
		/**
		 * <p>
		 * Includes the following attributes:
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MultiDirectionSlidingDrawer_allowSingleTap com.pelvedor.prosportsframework:allowSingleTap}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MultiDirectionSlidingDrawer_animateOnClick com.pelvedor.prosportsframework:animateOnClick}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MultiDirectionSlidingDrawer_bottomOffset com.pelvedor.prosportsframework:bottomOffset}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MultiDirectionSlidingDrawer_content com.pelvedor.prosportsframework:content}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MultiDirectionSlidingDrawer_direction com.pelvedor.prosportsframework:direction}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MultiDirectionSlidingDrawer_handle com.pelvedor.prosportsframework:handle}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #MultiDirectionSlidingDrawer_topOffset com.pelvedor.prosportsframework:topOffset}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * </table>
		 * 
		 * @see #MultiDirectionSlidingDrawer_allowSingleTap
		 * @see #MultiDirectionSlidingDrawer_animateOnClick
		 * @see #MultiDirectionSlidingDrawer_bottomOffset
		 * @see #MultiDirectionSlidingDrawer_content
		 * @see #MultiDirectionSlidingDrawer_direction
		 * @see #MultiDirectionSlidingDrawer_handle
		 * @see #MultiDirectionSlidingDrawer_topOffset
		 */
		public static final int[] MultiDirectionSlidingDrawer = { 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
				0x7f010025, 0x7f010026, 0x7f010027 };
		public static final int ProgressWebView_hardwareAccelerated = 0;
		/**
		 * <p>
		 * Includes the following attributes:
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #ProgressWebView_hardwareAccelerated com.pelvedor.prosportsframework:hardwareAccelerated}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * </table>
		 * 
		 * @see #ProgressWebView_hardwareAccelerated
		 */
		public static final int[] ProgressWebView = { 0x7f010020 };
		public static final int WalletFragmentOptions_environment = 1;
		public static final int WalletFragmentOptions_fragmentMode = 3;
		public static final int WalletFragmentOptions_fragmentStyle = 2;
		public static final int WalletFragmentOptions_theme = 0;
		/**
		 * <p>
		 * Includes the following attributes:
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentOptions_environment com.pelvedor.prosportsframework:environment}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentOptions_fragmentMode com.pelvedor.prosportsframework:fragmentMode}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentOptions_fragmentStyle com.pelvedor.prosportsframework:fragmentStyle}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentOptions_theme com.pelvedor.prosportsframework:theme}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * </table>
		 * 
		 * @see #WalletFragmentOptions_environment
		 * @see #WalletFragmentOptions_fragmentMode
		 * @see #WalletFragmentOptions_fragmentStyle
		 * @see #WalletFragmentOptions_theme
		 */
		public static final int[] WalletFragmentOptions = { 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014 };
		public static final int WalletFragmentStyle_buyButtonAppearance = 3;
		public static final int WalletFragmentStyle_buyButtonHeight = 0;
		public static final int WalletFragmentStyle_buyButtonText = 2;
		public static final int WalletFragmentStyle_buyButtonWidth = 1;
		public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
		public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
		public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
		public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
		public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
		/**
		 * <p>
		 * Includes the following attributes:
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_buyButtonAppearance com.pelvedor.prosportsframework:buyButtonAppearance}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_buyButtonHeight com.pelvedor.prosportsframework:buyButtonHeight}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_buyButtonText com.pelvedor.prosportsframework:buyButtonText}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_buyButtonWidth com.pelvedor.prosportsframework:buyButtonWidth}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_maskedWalletDetailsBackground com.pelvedor.prosportsframework:maskedWalletDetailsBackground}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_maskedWalletDetailsButtonBackground com.pelvedor.prosportsframework:maskedWalletDetailsButtonBackground}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance com.pelvedor.prosportsframework:maskedWalletDetailsButtonTextAppearance}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance com.pelvedor.prosportsframework:maskedWalletDetailsHeaderTextAppearance}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_maskedWalletDetailsLogoImageType com.pelvedor.prosportsframework:maskedWalletDetailsLogoImageType}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_maskedWalletDetailsLogoTextColor com.pelvedor.prosportsframework:maskedWalletDetailsLogoTextColor}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #WalletFragmentStyle_maskedWalletDetailsTextAppearance com.pelvedor.prosportsframework:maskedWalletDetailsTextAppearance}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * </table>
		 * 
		 * @see #WalletFragmentStyle_buyButtonAppearance
		 * @see #WalletFragmentStyle_buyButtonHeight
		 * @see #WalletFragmentStyle_buyButtonText
		 * @see #WalletFragmentStyle_buyButtonWidth
		 * @see #WalletFragmentStyle_maskedWalletDetailsBackground
		 * @see #WalletFragmentStyle_maskedWalletDetailsButtonBackground
		 * @see #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance
		 * @see #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance
		 * @see #WalletFragmentStyle_maskedWalletDetailsLogoImageType
		 * @see #WalletFragmentStyle_maskedWalletDetailsLogoTextColor
		 * @see #WalletFragmentStyle_maskedWalletDetailsTextAppearance
		 */
		public static final int[] WalletFragmentStyle = { 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
				0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f };
		public static final int YieldMoAdView_isFooterAd = 0;
		/**
		 * <p>
		 * Includes the following attributes:
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr>
		 * <th>Attribute</th>
		 * <th>Description</th>
		 * </tr>
		 * <tr>
		 * <td><code>{@link #YieldMoAdView_isFooterAd com.pelvedor.prosportsframework:isFooterAd}</code></td>
		 * <td>&nbsp;</td>
		 * </tr>
		 * </table>
		 * 
		 * @see #YieldMoAdView_isFooterAd
		 */
		public static final int[] YieldMoAdView = { 0x7f010028 };
	}
}
