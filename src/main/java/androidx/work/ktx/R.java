package androidx.work.ktx;

public final class R {
    private R() {}

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131755425;
        public static final int TextAppearance_Compat_Notification_Info = 2131755426;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755428;
        public static final int TextAppearance_Compat_Notification_Time = 2131755431;
        public static final int TextAppearance_Compat_Notification_Title = 2131755433;
        public static final int Widget_Compat_NotificationActionContainer = 2131755609;
        public static final int Widget_Compat_NotificationActionText = 2131755610;

        private style() {}
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131689724;

        private string() {}
    }

    public static final class layout {

        public static final int notification_action = 2131493013;
        public static final int notification_action_tombstone = 2131493014;
        public static final int notification_template_custom_big = 2131493021;
        public static final int notification_template_icon_group = 2131493022;
        public static final int notification_template_part_chronometer = 2131493026;
        public static final int notification_template_part_time = 2131493027;

        private layout() {}
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {}
    }

    public static final class id {

        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296280;
        public static final int action_text = 2131296291;
        public static final int actions = 2131296293;
        public static final int async = 2131296307;
        public static final int blocking = 2131296318;
        public static final int chronometer = 2131296366;
        public static final int forever = 2131296478;
        public static final int icon = 2131296511;
        public static final int icon_group = 2131296512;
        public static final int info = 2131296518;
        public static final int italic = 2131296521;
        public static final int line1 = 2131296537;
        public static final int line3 = 2131296538;
        public static final int normal = 2131296594;
        public static final int notification_background = 2131296595;
        public static final int notification_main_column = 2131296596;
        public static final int notification_main_column_container = 2131296597;
        public static final int right_icon = 2131296644;
        public static final int right_side = 2131296645;
        public static final int text = 2131296705;
        public static final int text2 = 2131296706;
        public static final int time = 2131296714;
        public static final int title = 2131296715;

        private id() {}
    }

    public static final class drawable {

        public static final int notification_action_background = 2131230945;
        public static final int notification_bg = 2131230946;
        public static final int notification_bg_low = 2131230947;
        public static final int notification_bg_low_normal = 2131230948;
        public static final int notification_bg_low_pressed = 2131230949;
        public static final int notification_bg_normal = 2131230950;
        public static final int notification_bg_normal_pressed = 2131230951;
        public static final int notification_icon_background = 2131230952;
        public static final int notification_template_icon_bg = 2131230953;
        public static final int notification_template_icon_low_bg = 2131230954;
        public static final int notification_tile_bg = 2131230955;
        public static final int notify_panel_notification_icon_bg = 2131230956;

        private drawable() {}
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165321;
        public static final int compat_button_inset_vertical_material = 2131165322;
        public static final int compat_button_padding_horizontal_material = 2131165323;
        public static final int compat_button_padding_vertical_material = 2131165324;
        public static final int compat_control_corner_material = 2131165325;
        public static final int notification_action_icon_size = 2131165453;
        public static final int notification_action_text_size = 2131165454;
        public static final int notification_big_circle_margin = 2131165455;
        public static final int notification_content_margin_start = 2131165456;
        public static final int notification_large_icon_height = 2131165457;
        public static final int notification_large_icon_width = 2131165458;
        public static final int notification_main_column_padding_top = 2131165459;
        public static final int notification_media_narrow_margin = 2131165460;
        public static final int notification_right_icon_size = 2131165461;
        public static final int notification_right_side_padding_top = 2131165462;
        public static final int notification_small_icon_background_padding = 2131165463;
        public static final int notification_small_icon_size_as_large = 2131165464;
        public static final int notification_subtext_size = 2131165465;
        public static final int notification_top_pad = 2131165466;
        public static final int notification_top_pad_large_text = 2131165467;

        private dimen() {}
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131099826;
        public static final int notification_icon_bg_color = 2131099827;
        public static final int ripple_material_light = 2131099886;
        public static final int secondary_text_default_material_light = 2131099888;

        private color() {}
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int enable_system_alarm_service_default = 2131034115;
        public static final int enable_system_job_service_default = 2131034116;
        public static final int workmanager_test_configuration = 2131034118;

        private bool() {}
    }

    public static final class attr {

        public static final int font = 2130968886;
        public static final int fontProviderAuthority = 2130968888;
        public static final int fontProviderCerts = 2130968889;
        public static final int fontProviderFetchStrategy = 2130968890;
        public static final int fontProviderFetchTimeout = 2130968891;
        public static final int fontProviderPackage = 2130968892;
        public static final int fontProviderQuery = 2130968893;
        public static final int fontStyle = 2130968894;
        public static final int fontWeight = 2130968896;

        private attr() {}
    }

    public static final class styleable {

        public static final int[] FontFamily = {2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968886, 2130968894, 2130968895, 2130968896, 2130969469};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {}
    }
}
