package com.dalvenix.adk;

public final class R {
    public static final class styleable {
        public static final int[] CircularImageView = {
            0x7f01000d
        };
        public static final int CircularImageView_frame = 0;
        public static final int[] RoundedCornersImageView = {
            0x7f010031
        };
        public static final int RoundedCornersImageView_cornerRadius = 0;
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010032, 0x7f010033, 0x7f010034,
            0x7f010035, 0x7f010036
        };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_round_background = 4;
        public static final int RoundedImageView_is_oval = 5;
        public static final int[] TCTabView = {
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c
        };
        public static final int TCTabView_tab_background = 0;
        public static final int TCTabView_tab_style = 1;
        public static final int TCTabView_normal_text_color = 2;
        public static final int TCTabView_focus_text_color = 3;
        public static final int TCTabView_normal_line = 4;
        public static final int TCTabView_focus_line = 5;
    };
    public static final class style {
        public static final int titleview_normal18white = 0x7f0b0008;
    };
    public static final class string {
        public static final int ga_dispatchPeriod = 0x7f0a005d;
        public static final int ga_trackingId = 0x7f0a005e;
        public static final int no_network_connection_toast = 0x7f0a0093;
        public static final int over_scroll_refresh_last_time = 0x7f0a009e;
        public static final int over_scroll_refresh_pull_label = 0x7f0a009f;
        public static final int over_scroll_refresh_refreshing_label = 0x7f0a00a0;
        public static final int over_scroll_refresh_release_label = 0x7f0a00a1;
        public static final int over_scroll_refresh_tap_label = 0x7f0a00a2;
        public static final int china_mobile = 0x7f0a0017;
        public static final int china_net = 0x7f0a0018;
        public static final int china_unicom = 0x7f0a0019;
        public static final int others = 0x7f0a009d;
    };
    public static final class layout {
        public static final int pull_to_refresh_header = 0x7f03005b;
        public static final int tab = 0x7f030071;
        public static final int tab2_textview = 0x7f030072;
        public static final int tab3_textview = 0x7f030073;
        public static final int tab_image = 0x7f030074;
        public static final int tab_textview = 0x7f030075;
    };
    public static final class id {
        public static final int image = 0x7f080010;
        public static final int image_container = 0x7f0801b5;
        public static final int imageview_tag = 0x7f08003d;
        public static final int pull_to_refresh_image = 0x7f08018f;
        public static final int pull_to_refresh_progress = 0x7f08018e;
        public static final int pull_to_refresh_sub_text = 0x7f08018d;
        public static final int pull_to_refresh_text = 0x7f08018c;
        public static final int text = 0x7f08000f;
        public static final int text_container = 0x7f0801b4;
    };
    public static final class drawable {
        public static final int down_arrow = 0x7f02006b;
        public static final int new_status = 0x7f020134;
        public static final int panel_button = 0x7f02013a;
        public static final int panel_button_pressed = 0x7f02013b;
        public static final int pulltorefresh_down_arrow = 0x7f02014d;
        public static final int pulltorefresh_up_arrow = 0x7f02014e;
        public static final int tab_01 = 0x7f02017e;
        public static final int tab_02 = 0x7f02017f;
        public static final int tab_02_press = 0x7f020180;
        public static final int tab_focus_line = 0x7f020181;
        public static final int title_button = 0x7f020187;
        public static final int title_button_pressed = 0x7f020188;
        public static final int titleview_button_bg_selector = 0x7f02019e;
        public static final int up_arrow = 0x7f0201b3;
    };
    public static final class color {
        public static final int black = 0x7f070000;
        public static final int tab_white = 0x7f070011;
        public static final int transparent = 0x7f070012;
        public static final int white = 0x7f070013;
    };
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f060000;
        public static final int ga_debug = 0x7f060001;
        public static final int ga_reportUncaughtExceptions = 0x7f060002;
    };
    public static final class attr {
        public static final int border_color = 0x7f010034;
        public static final int border_width = 0x7f010033;
        public static final int cornerRadius = 0x7f010031;
        public static final int corner_radius = 0x7f010032;
        public static final int focus_line = 0x7f01003c;
        public static final int focus_text_color = 0x7f01003a;
        public static final int frame = 0x7f01000d;
        public static final int is_oval = 0x7f010036;
        public static final int normal_line = 0x7f01003b;
        public static final int normal_text_color = 0x7f010039;
        public static final int round_background = 0x7f010035;
        public static final int tab_background = 0x7f010037;
        public static final int tab_style = 0x7f010038;
    }
}
