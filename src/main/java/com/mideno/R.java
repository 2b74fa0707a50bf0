package com.mideno;

public final class R {
    public static final class anim {
        public static final int alpha_in = 0x7f040000;
        public static final int alpha_out = 0x7f040001;
        public static final int loading = 0x7f040002;
        public static final int slide_left_in = 0x7f040003;
        public static final int slide_left_out = 0x7f040004;
        public static final int slide_right_in = 0x7f040005;
        public static final int slide_right_out = 0x7f040006;
    }
    public static final class attr {
        public static final int SwipeBackLayoutStyle = 0x7f010055;
        public static final int aboutVersionTextColor = 0x7f010013;
        public static final int accountBindingBorderColor = 0x7f010011;
        public static final int accountHeadMask = 0x7f01001e;
        public static final int accountLogoutTextColor = 0x7f010012;
        public static final int backBtn = 0x7f010015;
        /**  背景颜色
         */
        public static final int backgroundColor = 0x7f010000;
        public static final int btn = 0x7f010019;
        public static final int buttonTextColor = 0x7f010003;
        public static final int buttonTextDisableColor = 0x7f010005;
        public static final int commentOptionBlueBg = 0x7f010022;
        public static final int commentOptionBlueImg = 0x7f010024;
        public static final int commentOptionRedBg = 0x7f010021;
        public static final int commentOptionRedImg = 0x7f010023;
        public static final int edge_flag = 0x7f010051;
        public static final int edge_size = 0x7f010050;
        public static final int editTextBackgroundColor = 0x7f010008;
        public static final int editTextColor = 0x7f010007;
        /**  编辑框 
         */
        public static final int editTextHintColor = 0x7f010006;
        public static final int lineBg = 0x7f010016;
        public static final int lineBottomBg = 0x7f010018;
        public static final int linePressBg = 0x7f010017;
        public static final int logoutBtn = 0x7f01001a;
        public static final int max = 0x7f010029;
        public static final int mdActiveIndicator = 0x7f010043;
        public static final int mdAllowIndicatorAnimation = 0x7f010049;
        public static final int mdContentBackground = 0x7f010040;
        public static final int mdDrawOverlay = 0x7f01004e;
        public static final int mdDrawerClosedUpContentDescription = 0x7f01004d;
        public static final int mdDrawerOpenUpContentDescription = 0x7f01004c;
        public static final int mdDropShadow = 0x7f010047;
        public static final int mdDropShadowColor = 0x7f010046;
        public static final int mdDropShadowEnabled = 0x7f010044;
        public static final int mdDropShadowSize = 0x7f010045;
        public static final int mdMaxAnimationDuration = 0x7f01004a;
        public static final int mdMenuBackground = 0x7f010041;
        public static final int mdMenuSize = 0x7f010042;
        public static final int mdPosition = 0x7f01004f;
        public static final int mdSlideDrawable = 0x7f01004b;
        public static final int mdTouchBezelSize = 0x7f010048;
        public static final int menuDrawerStyle = 0x7f01003f;
        public static final int ptrAdapterViewBackground = 0x7f01003c;
        public static final int ptrAnimationStyle = 0x7f010038;
        public static final int ptrDrawable = 0x7f010032;
        public static final int ptrDrawableBottom = 0x7f01003e;
        public static final int ptrDrawableEnd = 0x7f010034;
        public static final int ptrDrawableStart = 0x7f010033;
        public static final int ptrDrawableTop = 0x7f01003d;
        public static final int ptrHeaderBackground = 0x7f01002d;
        public static final int ptrHeaderSubTextColor = 0x7f01002f;
        public static final int ptrHeaderTextAppearance = 0x7f010036;
        public static final int ptrHeaderTextColor = 0x7f01002e;
        public static final int ptrListViewExtrasEnabled = 0x7f01003a;
        public static final int ptrMode = 0x7f010030;
        public static final int ptrOverScroll = 0x7f010035;
        public static final int ptrRefreshableViewBackground = 0x7f01002c;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01003b;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010039;
        public static final int ptrShowIndicator = 0x7f010031;
        public static final int ptrSubHeaderTextAppearance = 0x7f010037;
        public static final int replyBackgroundColor = 0x7f01000d;
        public static final int replyButton = 0x7f010020;
        public static final int replyButtonTextColor = 0x7f010010;
        public static final int replyTextBackgroundColor = 0x7f01000e;
        public static final int replyTextColor = 0x7f01000f;
        /**  圆环的颜色         */
        public static final int roundColor = 0x7f010025;
        /**  圆环进度的颜色         */
        public static final int roundProgressColor = 0x7f010026;
        /**  圆环的宽度         */
        public static final int roundWidth = 0x7f010027;
        public static final int settingCheckUpgradePaddingLeft = 0x7f010004;
        public static final int settingCheckbox = 0x7f01001f;
        public static final int shadow_bottom = 0x7f010054;
        public static final int shadow_left = 0x7f010052;
        public static final int shadow_right = 0x7f010053;
        public static final int shareBackgroundColor = 0x7f010009;
        public static final int shareImageAlpha = 0x7f01000b;
        public static final int shareTextColor = 0x7f01000a;
        public static final int shareTitleBg = 0x7f01001b;
        /**  转圈的样式         */
        public static final int style = 0x7f01002b;
        public static final int textColor = 0x7f010001;
        /**  转圈中心是否显示         */
        public static final int textIsDisplayable = 0x7f01002a;
        /**  圆环字体的大小         */
        public static final int textSize = 0x7f010028;
        public static final int topBg = 0x7f010014;
        public static final int webBackgroundColor = 0x7f010002;
        public static final int webViewLoadingImage = 0x7f01001d;
        public static final int webViewRefreshImage = 0x7f01001c;
        public static final int webViewRefreshTextColor = 0x7f01000c;
    }
    public static final class color {
        public static final int com_gridview_bg = 0x7f060001;
        /**  背景色 
         */
        public static final int md__defaultBackground = 0x7f060000;
    }
    public static final class dimen {
        public static final int fifteen_font_size = 0x7f080002;
        public static final int fourteen_font_size = 0x7f080001;
        public static final int header_footer_left_padding = 0x7f08000b;
        public static final int header_footer_top_bottom_padding = 0x7f08000c;
        public static final int indicator_corner_radius = 0x7f080009;
        public static final int indicator_internal_padding = 0x7f08000a;
        public static final int indicator_padding = 0x7f080008;
        public static final int nighteen_font_size = 0x7f080004;
        public static final int one_dp = 0x7f080005;
        public static final int one_point_five_dp = 0x7f080006;
        public static final int sixteen_font_size = 0x7f080003;
        public static final int two_dp = 0x7f080007;
        public static final int twelve_font_size = 0x7f080000;
    }
    public static final class drawable {
        public static final int about_logo = 0x7f020000;
        public static final int about_logo_night = 0x7f020001;
        public static final int about_qrcode = 0x7f020002;
        public static final int about_version_text_color = 0x7f0200ab;
        public static final int about_version_text_color_night = 0x7f0200ac;
        public static final int account_binding_border_color = 0x7f0200d5;
        public static final int account_binding_border_color_night = 0x7f0200d6;
        public static final int account_binding_qq_weibo = 0x7f020003;
        public static final int account_binding_sina_weibo = 0x7f020004;
        public static final int account_head_bg = 0x7f020005;
        public static final int account_head_mask = 0x7f020006;
        public static final int account_head_mask_night = 0x7f020007;
        public static final int account_logout_text_color = 0x7f0200d3;
        public static final int account_logout_text_color_night = 0x7f0200d4;
        public static final int back = 0x7f020008;
        public static final int back_btn = 0x7f020009;
        public static final int back_btn_night = 0x7f02000a;
        public static final int back_night = 0x7f02000b;
        public static final int back_sel = 0x7f02000c;
        public static final int back_sel_night = 0x7f02000d;
        public static final int background_color = 0x7f0200a9;
        public static final int background_color_night = 0x7f0200aa;
        public static final int black = 0x7f0200a8;
        public static final int btn = 0x7f02000e;
        public static final int btn_night = 0x7f02000f;
        public static final int button = 0x7f020010;
        public static final int button_disable = 0x7f020011;
        public static final int button_disable_night = 0x7f020012;
        public static final int button_night = 0x7f020013;
        public static final int button_press = 0x7f020014;
        public static final int button_press_night = 0x7f020015;
        public static final int button_text_color_disable = 0x7f0200d1;
        public static final int button_text_color_disable_night = 0x7f0200d2;
        public static final int button_text_color_normal = 0x7f0200cf;
        public static final int button_text_color_normal_night = 0x7f0200d0;
        public static final int click_refresh = 0x7f020016;
        public static final int click_refresh_night = 0x7f020017;
        public static final int comment_blue = 0x7f020018;
        public static final int comment_blue_bg = 0x7f020019;
        public static final int comment_blue_bg_night = 0x7f02001a;
        public static final int comment_blue_night = 0x7f02001b;
        public static final int comment_blue_none = 0x7f02001c;
        public static final int comment_blue_none_night = 0x7f02001d;
        public static final int comment_blue_press_bg = 0x7f02001e;
        public static final int comment_blue_press_bg_night = 0x7f02001f;
        public static final int comment_option_bg = 0x7f020020;
        public static final int comment_option_blue_bg = 0x7f020021;
        public static final int comment_option_blue_bg_night = 0x7f020022;
        public static final int comment_option_red_bg = 0x7f020023;
        public static final int comment_option_red_bg_night = 0x7f020024;
        public static final int comment_red = 0x7f020025;
        public static final int comment_red_bg = 0x7f020026;
        public static final int comment_red_bg_night = 0x7f020027;
        public static final int comment_red_night = 0x7f020028;
        public static final int comment_red_none = 0x7f020029;
        public static final int comment_red_none_night = 0x7f02002a;
        public static final int comment_red_press_bg = 0x7f02002b;
        public static final int comment_red_press_bg_night = 0x7f02002c;
        public static final int comment_share_bg = 0x7f02002d;
        public static final int comment_share_sina = 0x7f02002e;
        public static final int comment_share_sina_disable = 0x7f02002f;
        public static final int dark_dot = 0x7f020030;
        public static final int default_ptr_flip = 0x7f020031;
        public static final int default_ptr_rotate = 0x7f020032;
        public static final int dot = 0x7f020033;
        public static final int edit_text_background_color = 0x7f0200db;
        public static final int edit_text_background_color_night = 0x7f0200dc;
        public static final int edit_text_color = 0x7f0200d8;
        public static final int edit_text_color_night = 0x7f0200d9;
        public static final int edit_text_hint_color = 0x7f0200d7;
        public static final int edit_text_hint_color_night = 0x7f0200da;
        public static final int footer_next = 0x7f020034;
        public static final int footer_prev = 0x7f020035;
        public static final int footer_refresh = 0x7f020036;
        public static final int gridview_bg = 0x7f020037;
        public static final int indicator_arrow = 0x7f020038;
        public static final int line_bg = 0x7f020039;
        public static final int line_bg_night = 0x7f02003a;
        public static final int line_bottom_bg = 0x7f02003b;
        public static final int line_bottom_bg_night = 0x7f02003c;
        public static final int line_press_bg = 0x7f02003d;
        public static final int line_press_bg_night = 0x7f02003e;
        public static final int loading = 0x7f02003f;
        public static final int loading_background_color = 0x7f0200b9;
        public static final int loading_night = 0x7f020040;
        public static final int login_bg = 0x7f020041;
        public static final int login_qq_btn = 0x7f020042;
        public static final int login_weibo_btn = 0x7f020043;
        public static final int logo = 0x7f020044;
        public static final int logout = 0x7f020045;
        public static final int logout_btn = 0x7f020046;
        public static final int logout_btn_night = 0x7f020047;
        public static final int logout_night = 0x7f020048;
        public static final int logout_sel = 0x7f020049;
        public static final int logout_sel_night = 0x7f02004a;
        public static final int menu = 0x7f02004b;
        public static final int menu_about = 0x7f02004c;
        public static final int menu_about_night = 0x7f02004d;
        public static final int menu_bg = 0x7f02004e;
        public static final int menu_bg_night = 0x7f02004f;
        public static final int menu_contribute = 0x7f020050;
        public static final int menu_contribute_night = 0x7f020051;
        public static final int menu_download = 0x7f020052;
        public static final int menu_download_night = 0x7f020053;
        public static final int menu_download_percent_color = 0x7f0200b5;
        public static final int menu_download_percent_color_night = 0x7f0200b8;
        public static final int menu_download_round_color = 0x7f0200b3;
        public static final int menu_download_round_color_night = 0x7f0200b6;
        public static final int menu_download_roundprogress_color = 0x7f0200b4;
        public static final int menu_download_roundprogress_color_night = 0x7f0200b7;
        public static final int menu_head = 0x7f020054;
        public static final int menu_head_mask = 0x7f020055;
        public static final int menu_head_mask_night = 0x7f020056;
        public static final int menu_head_night = 0x7f020057;
        public static final int menu_icon = 0x7f020058;
        public static final int menu_icon_night = 0x7f020059;
        public static final int menu_left_bg = 0x7f02005a;
        public static final int menu_line = 0x7f02005b;
        public static final int menu_line_bg = 0x7f02005c;
        public static final int menu_line_bg_night = 0x7f02005d;
        public static final int menu_line_bg_press = 0x7f02005e;
        public static final int menu_line_bg_press_night = 0x7f02005f;
        public static final int menu_line_night = 0x7f020060;
        public static final int menu_message = 0x7f020061;
        public static final int menu_message_new = 0x7f020062;
        public static final int menu_message_new_night = 0x7f020063;
        public static final int menu_message_night = 0x7f020064;
        public static final int menu_model = 0x7f020065;
        public static final int menu_model_night = 0x7f020066;
        public static final int menu_new = 0x7f020067;
        public static final int menu_new_night = 0x7f020068;
        public static final int menu_night = 0x7f020069;
        public static final int menu_recommend = 0x7f02006a;
        public static final int menu_recommend_night = 0x7f02006b;
        public static final int menu_sel = 0x7f02006c;
        public static final int menu_sel_night = 0x7f02006d;
        public static final int menu_setting = 0x7f02006e;
        public static final int menu_setting_night = 0x7f02006f;
        public static final int menu_text_color = 0x7f0200b1;
        public static final int menu_text_color_night = 0x7f0200b2;
        public static final int no_network = 0x7f020070;
        public static final int qq = 0x7f020071;
        public static final int qq_sel = 0x7f020072;
        public static final int refresh = 0x7f020073;
        public static final int refresh_night = 0x7f020074;
        public static final int refresh_subtext_color = 0x7f0200bb;
        public static final int refresh_subtext_color_night = 0x7f0200bd;
        public static final int refresh_text_color = 0x7f0200ba;
        public static final int refresh_text_color_night = 0x7f0200bc;
        public static final int refreshing_night = 0x7f020075;
        public static final int reply = 0x7f020076;
        public static final int reply_background_color = 0x7f0200c7;
        public static final int reply_background_color_night = 0x7f0200c8;
        public static final int reply_btn = 0x7f020077;
        public static final int reply_btn_night = 0x7f020078;
        public static final int reply_button_text_color = 0x7f0200cd;
        public static final int reply_button_text_color_night = 0x7f0200ce;
        public static final int reply_night = 0x7f020079;
        public static final int reply_sel = 0x7f02007a;
        public static final int reply_sel_night = 0x7f02007b;
        public static final int reply_text_background_color = 0x7f0200c9;
        public static final int reply_text_background_color_night = 0x7f0200ca;
        public static final int reply_text_color = 0x7f0200cb;
        public static final int reply_text_color_night = 0x7f0200cc;
        public static final int setting_checkbox = 0x7f02007c;
        public static final int setting_checkbox_night = 0x7f02007d;
        public static final int setting_checkbox_off = 0x7f02007e;
        public static final int setting_checkbox_off_night = 0x7f02007f;
        public static final int setting_checkbox_on = 0x7f020080;
        public static final int setting_checkbox_on_night = 0x7f020081;
        public static final int setting_feedback = 0x7f020082;
        public static final int setting_feedback_night = 0x7f020083;
        public static final int setting_line_bg = 0x7f020084;
        public static final int setting_line_bg_night = 0x7f020085;
        public static final int setting_upgrade = 0x7f020086;
        public static final int shadow_bottom = 0x7f020087;
        public static final int shadow_left = 0x7f020088;
        public static final int shadow_right = 0x7f020089;
        public static final int share_background_color = 0x7f0200c1;
        public static final int share_background_color_night = 0x7f0200c2;
        public static final int share_link = 0x7f02008a;
        public static final int share_mask_background_color = 0x7f0200c0;
        public static final int share_message = 0x7f02008b;
        public static final int share_qq = 0x7f02008c;
        public static final int share_qzone = 0x7f02008d;
        public static final int share_sina = 0x7f02008e;
        public static final int share_text_color = 0x7f0200c3;
        public static final int share_text_color_night = 0x7f0200c4;
        public static final int share_title_bg = 0x7f02008f;
        public static final int share_title_bg_night = 0x7f020090;
        public static final int share_title_color = 0x7f0200c5;
        public static final int share_title_color_night = 0x7f0200c6;
        public static final int share_wechat = 0x7f020091;
        public static final int share_wechatmoments = 0x7f020092;
        public static final int sina = 0x7f020093;
        public static final int sina_sel = 0x7f020094;
        public static final int submit = 0x7f020095;
        public static final int submit_bg = 0x7f020096;
        public static final int submit_night = 0x7f020097;
        public static final int submit_sel = 0x7f020098;
        public static final int submit_sel_night = 0x7f020099;
        public static final int text_color = 0x7f0200af;
        public static final int text_color_night = 0x7f0200b0;
        public static final int title_text_color = 0x7f0200ad;
        public static final int title_text_color_night = 0x7f0200ae;
        public static final int top_bg = 0x7f02009a;
        public static final int top_bg_night = 0x7f02009b;
        public static final int web_footer_bg = 0x7f02009c;
        public static final int web_footer_next = 0x7f02009d;
        public static final int web_footer_next_disabled = 0x7f02009e;
        public static final int web_footer_next_press = 0x7f02009f;
        public static final int web_footer_prev = 0x7f0200a0;
        public static final int web_footer_prev_disabled = 0x7f0200a1;
        public static final int web_footer_prev_press = 0x7f0200a2;
        public static final int web_footer_refresh = 0x7f0200a3;
        public static final int web_footer_refresh_press = 0x7f0200a4;
        public static final int webview_refresh_text_color = 0x7f0200be;
        public static final int webview_refresh_text_color_night = 0x7f0200bf;
        public static final int welcome = 0x7f0200a5;
        public static final int white = 0x7f0200a7;
        public static final int white_dot = 0x7f0200a6;
    }
    public static final class id {
        public static final int FILL = 0x7f050001;
        public static final int STROKE = 0x7f050000;
        public static final int aboutEmailLayout = 0x7f050023;
        public static final int aboutLogoImage = 0x7f05001e;
        public static final int aboutTelLayout = 0x7f050020;
        public static final int accountHead = 0x7f050027;
        public static final int accountHeadMask = 0x7f050028;
        public static final int accountName = 0x7f050029;
        public static final int all = 0x7f050011;
        public static final int backButton = 0x7f05008e;
        public static final int bindingSinaWeiboImage = 0x7f05002b;
        public static final int bindingSinaWeiboLayout = 0x7f05002a;
        public static final int bindingSinaWeiboText = 0x7f05002c;
        public static final int both = 0x7f050005;
        public static final int bottom = 0x7f05000e;
        public static final int cacheSize = 0x7f050079;
        public static final int clearCache = 0x7f050077;
        public static final int commentBottomLayout = 0x7f05002f;
        public static final int commentContent = 0x7f05002e;
        public static final int commentOptionBlue = 0x7f050036;
        public static final int commentOptionBlueImg = 0x7f050035;
        public static final int commentOptionBlueLayout = 0x7f050034;
        public static final int commentOptionRed = 0x7f050033;
        public static final int commentOptionRedImg = 0x7f050032;
        public static final int commentOptionRedLayout = 0x7f050031;
        public static final int commentShareSinaImg = 0x7f050038;
        public static final int commentsTopLayout = 0x7f050039;
        public static final int commentsWebView = 0x7f05003a;
        public static final int contributeTopLayout = 0x7f05003b;
        public static final int contributeWebView = 0x7f05003c;
        public static final int detailLayout = 0x7f05003d;
        public static final int detailWebView = 0x7f05003e;
        /**  对话框 
         */
        public static final int dialogMessage = 0x7f050041;
        public static final int dialogTitle = 0x7f050040;
        public static final int disabled = 0x7f050002;
        public static final int end = 0x7f050010;
        public static final int feedbackContent = 0x7f050045;
        public static final int feedbackTopLayout = 0x7f050044;
        public static final int fl_inner = 0x7f05006b;
        public static final int flip = 0x7f05000a;
        public static final int gridview = 0x7f050012;
        public static final int imageFlipper = 0x7f05008a;
        public static final int ivLogo = 0x7f050090;
        public static final int left = 0x7f05000b;
        public static final int ll = 0x7f050047;
        public static final int loadingBar = 0x7f05009a;
        public static final int loadingImage = 0x7f05009d;
        public static final int loadingLayout = 0x7f05009c;
        public static final int logout = 0x7f05002d;
        public static final int mainLayout = 0x7f05004a;
        public static final int mainTopLayout = 0x7f05004b;
        public static final int mainWebView = 0x7f05004f;
        public static final int manualOnly = 0x7f050006;
        public static final int mdActiveViewPosition = 0x7f05001a;
        public static final int mdContent = 0x7f050015;
        public static final int mdMenu = 0x7f050016;
        public static final int md__content = 0x7f050017;
        public static final int md__drawer = 0x7f050019;
        public static final int md__menu = 0x7f050018;
        public static final int md__translationX = 0x7f05001b;
        public static final int md__translationY = 0x7f05001c;
        public static final int menuAbout = 0x7f05005e;
        public static final int menuAboutImg = 0x7f05005f;
        public static final int menuAboutText = 0x7f050060;
        public static final int menuContribute = 0x7f050055;
        public static final int menuContributeImg = 0x7f050056;
        public static final int menuContributeText = 0x7f050057;
        public static final int menuDownloadImg = 0x7f050064;
        public static final int menuDownloadLayout = 0x7f050062;
        public static final int menuDownloadProgress = 0x7f050063;
        public static final int menuDownloadText = 0x7f050065;
        public static final int menuFootLayout = 0x7f050061;
        public static final int menuImage = 0x7f05004d;
        public static final int menuMessage = 0x7f050051;
        public static final int menuMessageImg = 0x7f050052;
        public static final int menuMessageNewImg = 0x7f050054;
        public static final int menuMessageText = 0x7f050053;
        public static final int menuModelImg = 0x7f050067;
        public static final int menuModelLayout = 0x7f050066;
        public static final int menuModelText = 0x7f050068;
        public static final int menuNewImage = 0x7f05004c;
        public static final int menuRecommend = 0x7f05005b;
        public static final int menuRecommendImg = 0x7f05005c;
        public static final int menuRecommendText = 0x7f05005d;
        public static final int menuSetting = 0x7f050058;
        public static final int menuSettingImg = 0x7f050059;
        public static final int menuSettingText = 0x7f05005a;
        public static final int messageTopLayout = 0x7f050069;
        public static final int messageWebView = 0x7f05006a;
        public static final int negativeButton = 0x7f050042;
        public static final int optionLayout = 0x7f050030;
        public static final int pbDownload = 0x7f050091;
        public static final int positiveButton = 0x7f050043;
        public static final int pullDownFromTop = 0x7f050007;
        public static final int pullFromEnd = 0x7f050004;
        public static final int pullFromStart = 0x7f050003;
        public static final int pullRefreshWebView = 0x7f05009b;
        public static final int pullUpFromBottom = 0x7f050008;
        public static final int pull_to_refresh_image = 0x7f05006c;
        public static final int pull_to_refresh_progress = 0x7f05006d;
        public static final int pull_to_refresh_sub_text = 0x7f05006f;
        public static final int pull_to_refresh_text = 0x7f05006e;
        public static final int pushMessage = 0x7f050074;
        public static final int qqLogin = 0x7f050049;
        public static final int refreshImage = 0x7f05009f;
        public static final int refreshLayout = 0x7f05009e;
        public static final int refreshText = 0x7f0500a0;
        public static final int replyButton = 0x7f050071;
        public static final int replyLayout = 0x7f050070;
        public static final int replyText = 0x7f050072;
        public static final int right = 0x7f05000d;
        public static final int rightLayout = 0x7f050050;
        public static final int rotate = 0x7f050009;
        public static final int scrollview = 0x7f050014;
        public static final int settingAboutEmailImg = 0x7f050024;
        public static final int settingAboutEmailTxt = 0x7f050025;
        public static final int settingAboutTelImg = 0x7f050021;
        public static final int settingAboutTelTxt = 0x7f050022;
        public static final int settingAboutVersion = 0x7f05001f;
        public static final int settingClearCache = 0x7f050078;
        public static final int settingFeedbackImg = 0x7f05007e;
        public static final int settingFeedbackLayout = 0x7f05007d;
        public static final int settingTopLayout = 0x7f050073;
        public static final int settingUpgradeImg = 0x7f05007b;
        public static final int settingUpgradeLayout = 0x7f05007a;
        public static final int settingUpgradeText = 0x7f05007c;
        public static final int settingWxTxt = 0x7f050026;
        public static final int shareClickLayout = 0x7f05007f;
        public static final int shareComment = 0x7f050076;
        public static final int shareItemImage = 0x7f050088;
        public static final int shareItemText = 0x7f050089;
        public static final int shareLayout = 0x7f050037;
        public static final int shareLinkLayout = 0x7f050087;
        public static final int shareMessageLayout = 0x7f050086;
        public static final int shareQqLayout = 0x7f050082;
        public static final int shareQzoneLayout = 0x7f050083;
        public static final int shareSinaLayout = 0x7f050081;
        public static final int shareTitle = 0x7f050080;
        public static final int shareWechatLayout = 0x7f050084;
        public static final int shareWechatMomentsLayout = 0x7f050085;
        public static final int splashImage = 0x7f05008b;
        public static final int start = 0x7f05000f;
        public static final int submitText = 0x7f05008f;
        public static final int swipe = 0x7f05008d;
        public static final int titleText = 0x7f05004e;
        public static final int toTopView = 0x7f05003f;
        public static final int top = 0x7f05000c;
        public static final int topLayout = 0x7f05001d;
        public static final int tvProcess = 0x7f050092;
        public static final int viewpager = 0x7f050046;
        public static final int webFootLayout = 0x7f050094;
        public static final int webFootNextImage = 0x7f050096;
        public static final int webFootPrevImage = 0x7f050095;
        public static final int webFootRefreshImage = 0x7f050097;
        public static final int webTopLayout = 0x7f050093;
        public static final int webView = 0x7f050098;
        public static final int webViewLayout = 0x7f050099;
        public static final int webview = 0x7f050013;
        public static final int weiboLogin = 0x7f050048;
        public static final int welcomeImage = 0x7f05008c;
        public static final int wordModel = 0x7f050075;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int account = 0x7f030001;
        public static final int comment = 0x7f030002;
        public static final int comments = 0x7f030003;
        public static final int contribute = 0x7f030004;
        public static final int detail = 0x7f030005;
        public static final int dialog = 0x7f030006;
        public static final int feedback = 0x7f030007;
        public static final int guide = 0x7f030008;
        public static final int login = 0x7f030009;
        public static final int main = 0x7f03000a;
        public static final int menu = 0x7f03000b;
        public static final int message = 0x7f03000c;
        public static final int pull_to_refresh_header_horizontal = 0x7f03000d;
        public static final int pull_to_refresh_header_vertical = 0x7f03000e;
        public static final int reply = 0x7f03000f;
        public static final int setting = 0x7f030010;
        public static final int share = 0x7f030011;
        public static final int share_item = 0x7f030012;
        public static final int splash = 0x7f030013;
        public static final int swipeback_layout = 0x7f030014;
        public static final int top = 0x7f030015;
        public static final int upgrade = 0x7f030016;
        public static final int web = 0x7f030017;
        public static final int webview = 0x7f030018;
    }
    public static final class string {
        public static final int accountBindingSinaWeibo = 0x7f070024;
        public static final int accountDetail = 0x7f070023;
        public static final int accountLogout = 0x7f070026;
        public static final int accountUnbindingSinaWeibo = 0x7f070025;
        public static final int app_name = 0x7f07000a;
        public static final int comment = 0x7f070027;
        public static final int commentHint = 0x7f070028;
        public static final int commentShare = 0x7f070029;
        /**  调试模式 
         */
        public static final int devMode = 0x7f070003;
        public static final int dialogMessage = 0x7f070036;
        public static final int dialogNegative = 0x7f070038;
        public static final int dialogPositive = 0x7f070037;
        public static final int dialogTitle = 0x7f070035;
        public static final int login = 0x7f07000b;
        /**  qq登陆 
         */
        public static final int login_qq = 0x7f07002a;
        /**  微博登陆 
         */
        public static final int login_weibo = 0x7f07002b;
        public static final int md__drawerClosedIndicatorDesc = 0x7f07003d;
        public static final int md__drawerOpenIndicatorDesc = 0x7f07003c;
        public static final int menuAbout = 0x7f070017;
        public static final int menuAccountHead = 0x7f07000e;
        public static final int menuAccountName = 0x7f07000f;
        public static final int menuContribute = 0x7f070010;
        public static final int menuDownload = 0x7f070016;
        public static final int menuMessage = 0x7f070011;
        public static final int menuModelDay = 0x7f070015;
        public static final int menuModelNight = 0x7f070014;
        public static final int menuRecommend = 0x7f070013;
        public static final int menuSetting = 0x7f070012;
        public static final int partnerNo = 0x7f070002;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f070007;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070009;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f070008;
        public static final int pull_to_refresh_pull_label = 0x7f070004;
        public static final int pull_to_refresh_refreshing_label = 0x7f070006;
        public static final int pull_to_refresh_release_label = 0x7f070005;
        public static final int refresh = 0x7f070034;
        public static final int routeUrl = 0x7f070000;
        public static final int settingAboutEmail = 0x7f070021;
        public static final int settingAboutTel = 0x7f070020;
        public static final int settingCheckUpgrate = 0x7f07001e;
        /**  清除缓存 
         */
        public static final int settingClear = 0x7f07001c;
        public static final int settingClearCache = 0x7f07001b;
        public static final int settingFeedback = 0x7f07001d;
        public static final int settingFeedbackHint = 0x7f07001f;
        public static final int settingPushMessage = 0x7f070019;
        public static final int settingShareComment = 0x7f07001a;
        public static final int settingWordModel = 0x7f070018;
        public static final int settingWxSubscribe = 0x7f070022;
        public static final int share = 0x7f07002c;
        public static final int shareLink = 0x7f070033;
        public static final int shareMessage = 0x7f070032;
        public static final int shareQq = 0x7f07002e;
        public static final int shareQzone = 0x7f07002f;
        public static final int shareSina = 0x7f07002d;
        public static final int shareWechat = 0x7f070030;
        public static final int shareWechatMoments = 0x7f070031;
        public static final int topBarBack = 0x7f07000c;
        public static final int topBarSubmit = 0x7f07000d;
        public static final int upgrateDialogNegative = 0x7f07003b;
        public static final int upgrateDialogPositive = 0x7f07003a;
        public static final int upgrateDialogTitle = 0x7f070039;
        public static final int versionNo = 0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f09000b;
        public static final int MideNoBaseTheme = 0x7f090000;
        public static final int MideNoTheme = 0x7f090001;
        public static final int MideNoTheme_Dialog = 0x7f090005;
        public static final int MideNoTheme_DialogMessage = 0x7f090004;
        public static final int MideNoTheme_DialogTitle = 0x7f090003;
        public static final int MideNoTheme_NightTheme = 0x7f090007;
        public static final int MideNoTheme_NormalTheme = 0x7f090006;
        public static final int MideNoTheme_Transparent = 0x7f090002;
        public static final int SwipeBackLayout = 0x7f09000a;
        public static final int Widget = 0x7f090008;
        public static final int Widget_MenuDrawer = 0x7f090009;
    }
    public static final class styleable {
        /**  Attributes that can be used with a MenuDrawer. 
         */
        public static final int[] MenuDrawer = { 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f };
        /**  The color drawn to indicate the active pane 
         */
        public static final int MenuDrawer_mdActiveIndicator = 3;
        /**  Whether to allow to animation the indicator between views 
         */
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
        /**  The background of the content area rendered on top of the drawer 
         */
        public static final int MenuDrawer_mdContentBackground = 0;
        /**  Whether to draw menu on top of everything 
         */
        public static final int MenuDrawer_mdDrawOverlay = 14;
        public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
        public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
        public static final int MenuDrawer_mdDropShadow = 7;
        /**  The color of the inset shadow 
         */
        public static final int MenuDrawer_mdDropShadowColor = 6;
        /**  Whether the menu should show an inset shadow on the drawers border 
         */
        public static final int MenuDrawer_mdDropShadowEnabled = 4;
        /**  The size of the inset shadow 
         */
        public static final int MenuDrawer_mdDropShadowSize = 5;
        /**  Max time for showing or remove shadow 
         */
        public static final int MenuDrawer_mdMaxAnimationDuration = 10;
        /**  The background of the menu rendered on one side of the drawer 
         */
        public static final int MenuDrawer_mdMenuBackground = 1;
        public static final int MenuDrawer_mdMenuSize = 2;
        /**  Where the drawer should be displayed relative to the content 
         */
        public static final int MenuDrawer_mdPosition = 15;
        public static final int MenuDrawer_mdSlideDrawable = 11;
        /**  The size of the area close to the edge that touching will start showing 
         */
        public static final int MenuDrawer_mdTouchBezelSize = 8;
        public static final int[] PullToRefresh = { 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**  Drawable to display at end of Header 
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**  Drawable to display at start of Header (when in Horizontal Mode) 
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**  Text Color of the Header (Pull Label, Update Label and Time Label) 
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**  Whether the ListView should have Extras enabled. This allows the User
              *                               to be informed when the ListView is being pulled. 
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**  Which Mode should be used by default for any View that calls setShouldPullToRefresh(true) 
         */
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**  A drawable to use as the background of the Refreshable View 
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**  Whether the Drawable should be rotated as you pull (plus any transition between the states defined above) 
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**  Whether the Indicator overlay(s) should be used 
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**  Style of Text Appearance of the Header's Sub Header 
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**  Base attributes for RoundProgress 
         */
        public static final int[] RoundProgressBar = { 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b };
        /**  圆环的颜色         */
        public static final int RoundProgressBar_roundColor = 0;
        /**  圆环进度的颜色         */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**  圆环的宽度         */
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_style = 6;
        public static final int RoundProgressBar_textIsDisplayable = 5;
        public static final int RoundProgressBar_textSize = 3;
        public static final int RoundProgressBar_max = 4;
        public static final int[] SwipeBackLayout = { 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054 };
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int SwipeBackLayout_shadow_bottom = 4;
    }
}
