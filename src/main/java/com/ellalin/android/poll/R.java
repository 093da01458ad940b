package com.ellalin.android.poll;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 2130969065;
        public static final int fontProviderAuthority = 2130969067;
        public static final int fontProviderCerts = 2130969068;
        public static final int fontProviderFetchStrategy = 2130969069;
        public static final int fontProviderFetchTimeout = 2130969070;
        public static final int fontProviderPackage = 2130969071;
        public static final int fontProviderQuery = 2130969072;
        public static final int fontStyle = 2130969073;
        public static final int fontWeight = 2130969075;
        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099884;
        public static final int notification_icon_bg_color = 2131099885;
        public static final int ripple_material_light = 2131099915;
        public static final int secondary_text_default_material_light = 2131099918;
        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165296;
        public static final int compat_button_inset_vertical_material = 2131165297;
        public static final int compat_button_padding_horizontal_material = 2131165298;
        public static final int compat_button_padding_vertical_material = 2131165299;
        public static final int compat_control_corner_material = 2131165300;
        public static final int notification_action_icon_size = 2131165611;
        public static final int notification_action_text_size = 2131165612;
        public static final int notification_big_circle_margin = 2131165613;
        public static final int notification_content_margin_start = 2131165614;
        public static final int notification_large_icon_height = 2131165615;
        public static final int notification_large_icon_width = 2131165616;
        public static final int notification_main_column_padding_top = 2131165617;
        public static final int notification_media_narrow_margin = 2131165618;
        public static final int notification_right_icon_size = 2131165619;
        public static final int notification_right_side_padding_top = 2131165620;
        public static final int notification_small_icon_background_padding = 2131165621;
        public static final int notification_small_icon_size_as_large = 2131165622;
        public static final int notification_subtext_size = 2131165623;
        public static final int notification_top_pad = 2131165624;
        public static final int notification_top_pad_large_text = 2131165625;
        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231281;
        public static final int notification_bg = 2131231282;
        public static final int notification_bg_low = 2131231283;
        public static final int notification_bg_low_normal = 2131231284;
        public static final int notification_bg_low_pressed = 2131231285;
        public static final int notification_bg_normal = 2131231286;
        public static final int notification_bg_normal_pressed = 2131231287;
        public static final int notification_icon_background = 2131231288;
        public static final int notification_template_icon_bg = 2131231289;
        public static final int notification_template_icon_low_bg = 2131231290;
        public static final int notification_tile_bg = 2131231291;
        public static final int notify_panel_notification_icon_bg = 2131231292;
        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131296329;
        public static final int action_divider = 2131296331;
        public static final int action_image = 2131296332;
        public static final int action_text = 2131296338;
        public static final int actions = 2131296339;
        public static final int async = 2131296356;
        public static final int blocking = 2131296372;
        public static final int chronometer = 2131296504;
        public static final int forever = 2131296814;
        public static final int icon = 2131296891;
        public static final int icon_group = 2131296892;
        public static final int info = 2131296927;
        public static final int italic = 2131296943;
        public static final int line1 = 2131297235;
        public static final int line3 = 2131297236;
        public static final int normal = 2131297620;
        public static final int notification_background = 2131297621;
        public static final int notification_main_column = 2131297622;
        public static final int notification_main_column_container = 2131297623;
        public static final int right_icon = 2131297781;
        public static final int right_side = 2131297782;
        public static final int text = 2131298092;
        public static final int text2 = 2131298093;
        public static final int time = 2131298121;
        public static final int title = 2131298122;
        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361813;
        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131493440;
        public static final int notification_action_tombstone = 2131493441;
        public static final int notification_template_custom_big = 2131493448;
        public static final int notification_template_icon_group = 2131493449;
        public static final int notification_template_part_chronometer = 2131493453;
        public static final int notification_template_part_time = 2131493454;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131755125;
        public static final int status_bar_notification_info_overflow = 2131756816;
        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820969;
        public static final int TextAppearance_Compat_Notification_Info = 2131820970;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820972;
        public static final int TextAppearance_Compat_Notification_Time = 2131820975;
        public static final int TextAppearance_Compat_Notification_Title = 2131820977;
        public static final int Widget_Compat_NotificationActionContainer = 2131821215;
        public static final int Widget_Compat_NotificationActionText = 2131821216;
        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = { 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 2130969065, 2130969073, 2130969074, 2130969075, 2130969835 };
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
