package com.smaato.sdk.unifiedbidding;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int smaato_sdk_core_browserProgressBar = 2131558771;

        private style() {
        }
    }

    public static final class string {
        public static final int smaato_sdk_core_browser_hostname_content_description = 2131492952;
        public static final int smaato_sdk_core_btn_browser_backward_content_description = 2131492953;
        public static final int smaato_sdk_core_btn_browser_close_content_description = 2131492954;
        public static final int smaato_sdk_core_btn_browser_forward_content_description = 2131492955;
        public static final int smaato_sdk_core_btn_browser_open_content_description = 2131492956;
        public static final int smaato_sdk_core_btn_browser_refresh_content_description = 2131492957;
        public static final int smaato_sdk_core_fullscreen_dimension = 2131492958;
        public static final int smaato_sdk_core_no_external_browser_found = 2131492959;

        private string() {
        }
    }

    public static final class layout {
        public static final int smaato_sdk_core_activity_internal_browser = 2131361891;

        private layout() {
        }
    }

    public static final class integer {
        public static final int smaato_sdk_unified_bidding_devicetype;

        static {
            smaato_sdk_unified_bidding_devicetype = 2131230725;
        }

        private integer() {
        }
    }

    public static final class id {
        public static final int btnBackward = 2131165262;
        public static final int btnClose = 2131165263;
        public static final int btnForward = 2131165264;
        public static final int btnLayoutBottom = 2131165265;
        public static final int btnLayoutTop = 2131165266;
        public static final int btnOpenExternal = 2131165267;
        public static final int btnRefresh = 2131165268;
        public static final int progressBar = 2131165407;
        public static final int smaato_sdk_core_progress_view_id = 2131165435;
        public static final int tvHostname = 2131165648;
        public static final int webView = 2131165654;

        private id() {
        }
    }

    public static final class drawable {
        public static final int smaato_sdk_core_back = 2131099881;
        public static final int smaato_sdk_core_back_disabled = 2131099882;
        public static final int smaato_sdk_core_background = 2131099883;
        public static final int smaato_sdk_core_browser_bottom_button_layout_bg = 2131099884;
        public static final int smaato_sdk_core_browser_progress_bar = 2131099885;
        public static final int smaato_sdk_core_browser_top_button_layout_bg = 2131099886;
        public static final int smaato_sdk_core_circle_close = 2131099887;
        public static final int smaato_sdk_core_close = 2131099888;
        public static final int smaato_sdk_core_forward = 2131099889;
        public static final int smaato_sdk_core_forward_disabled = 2131099890;
        public static final int smaato_sdk_core_ic_browser_background_selector = 2131099891;
        public static final int smaato_sdk_core_ic_browser_backward_selector = 2131099892;
        public static final int smaato_sdk_core_ic_browser_forward_selector = 2131099893;
        public static final int smaato_sdk_core_ic_browser_secure_connection = 2131099894;
        public static final int smaato_sdk_core_lock = 2131099895;
        public static final int smaato_sdk_core_open_in_browser = 2131099896;
        public static final int smaato_sdk_core_progress_bar = 2131099897;
        public static final int smaato_sdk_core_refresh = 2131099898;
        public static final int smaato_sdk_core_watermark = 2131099899;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int smaato_sdk_core_activity_margin = 2131034233;

        private dimen() {
        }
    }

    public static final class color {
        public static final int smaato_sdk_core_ui_ctrl_almost_white = 2130968685;
        public static final int smaato_sdk_core_ui_ctrl_black = 2130968686;
        public static final int smaato_sdk_core_ui_ctrl_grey = 2130968687;
        public static final int smaato_sdk_core_ui_semitransparent = 2130968688;

        private color() {
        }
    }
}
