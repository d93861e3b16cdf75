package com.google.android.gms.plus;

public final class R {
    public static final class attr {
        public static final int imageAspectRatioAdjust=0x7f0100ea;
        public static final int imageAspectRatio=0x7f0100eb;
        public static final int circleCrop=0x7f0100ec;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f0a009d;
        public static final int common_signin_btn_dark_text_default=0x7f0a00a1;
        public static final int common_signin_btn_dark_text_disabled=0x7f0a00a2;
        public static final int common_signin_btn_dark_text_focused=0x7f0a00a3;
        public static final int common_signin_btn_dark_text_pressed=0x7f0a00a4;
        public static final int common_signin_btn_default_background=0x7f0a00a5;
        public static final int common_signin_btn_light_text_default=0x7f0a00a6;
        public static final int common_signin_btn_light_text_disabled=0x7f0a00a7;
        public static final int common_signin_btn_light_text_focused=0x7f0a00a8;
        public static final int common_signin_btn_light_text_pressed=0x7f0a00a9;
        public static final int common_signin_btn_text_dark=0x7f0a011f;
        public static final int common_signin_btn_text_light=0x7f0a0120;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f02017d;
        public static final int common_ic_googleplayservices=0x7f02017e;
        public static final int common_signin_btn_icon_dark=0x7f02017f;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020180;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020181;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020182;
        public static final int common_signin_btn_icon_disabled_light=0x7f020183;
        public static final int common_signin_btn_icon_focus_dark=0x7f020184;
        public static final int common_signin_btn_icon_focus_light=0x7f020185;
        public static final int common_signin_btn_icon_light=0x7f020186;
        public static final int common_signin_btn_icon_normal_dark=0x7f020187;
        public static final int common_signin_btn_icon_normal_light=0x7f020188;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020189;
        public static final int common_signin_btn_icon_pressed_light=0x7f02018a;
        public static final int common_signin_btn_text_dark=0x7f02018b;
        public static final int common_signin_btn_text_disabled_dark=0x7f02018c;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02018d;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02018e;
        public static final int common_signin_btn_text_disabled_light=0x7f02018f;
        public static final int common_signin_btn_text_focus_dark=0x7f020190;
        public static final int common_signin_btn_text_focus_light=0x7f020191;
        public static final int common_signin_btn_text_light=0x7f020192;
        public static final int common_signin_btn_text_normal_dark=0x7f020193;
        public static final int common_signin_btn_text_normal_light=0x7f020194;
        public static final int common_signin_btn_text_pressed_dark=0x7f020195;
        public static final int common_signin_btn_text_pressed_light=0x7f020196;
        public static final int ic_plusone_medium_off_client=0x7f0201dc;
        public static final int ic_plusone_small_off_client=0x7f0201dd;
        public static final int ic_plusone_standard_off_client=0x7f0201de;
        public static final int ic_plusone_tall_off_client=0x7f0201df;
    }
    public static final class id {
        public static final int adjust_height=0x7f0d0050;
        public static final int adjust_width=0x7f0d0051;
        public static final int none=0x7f0d0030;
        public static final int normal=0x7f0d002d;
        public static final int wrap_content=0x7f0d005e;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0e0036;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f060002;
    }
    public static final class string {
        public static final int accept=0x7f070017;
        public static final int common_android_wear_notification_needs_update_text=0x7f0700a5;
        public static final int common_android_wear_update_text=0x7f0700a6;
        public static final int common_android_wear_update_title=0x7f0700a7;
        public static final int common_google_play_services_enable_button=0x7f0700a8;
        public static final int common_google_play_services_enable_text=0x7f0700a9;
        public static final int common_google_play_services_enable_title=0x7f0700aa;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f0700ab;
        public static final int common_google_play_services_install_button=0x7f0700ac;
        public static final int common_google_play_services_install_text_phone=0x7f0700ad;
        public static final int common_google_play_services_install_text_tablet=0x7f0700ae;
        public static final int common_google_play_services_install_title=0x7f0700af;
        public static final int common_google_play_services_invalid_account_text=0x7f0700b0;
        public static final int common_google_play_services_invalid_account_title=0x7f0700b1;
        public static final int common_google_play_services_needs_enabling_title=0x7f0700b2;
        public static final int common_google_play_services_network_error_text=0x7f0700b3;
        public static final int common_google_play_services_network_error_title=0x7f0700b4;
        public static final int common_google_play_services_notification_needs_installation_title=0x7f0700b5;
        public static final int common_google_play_services_notification_needs_update_title=0x7f0700b6;
        public static final int common_google_play_services_notification_ticker=0x7f0700b7;
        public static final int common_google_play_services_unknown_issue=0x7f0700b8;
        public static final int common_google_play_services_unsupported_text=0x7f0700b9;
        public static final int common_google_play_services_unsupported_title=0x7f0700ba;
        public static final int common_google_play_services_update_button=0x7f0700bb;
        public static final int common_google_play_services_update_text=0x7f0700bc;
        public static final int common_google_play_services_update_title=0x7f0700bd;
        public static final int common_open_on_phone=0x7f0700be;
        public static final int common_signin_button_text=0x7f0700bf;
        public static final int common_signin_button_text_long=0x7f0700c0;
    }
    public static final class style {
    }
    public static final class styleable {
        public static final int[] LoadingImageView = {
            0x7f0100ea, 0x7f0100eb, 0x7f0100ec
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
}
