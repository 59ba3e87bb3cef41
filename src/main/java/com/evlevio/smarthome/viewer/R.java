package com.evlevio.smarthome.viewer;

public final class R {
    public static final class attr {
        public static final int alpha = 2130772130;
        public static final int content = 2130772187;
        public static final int font = 2130772148;
        public static final int fontProviderAuthority = 2130772141;
        public static final int fontProviderCerts = 2130772144;
        public static final int fontProviderFetchStrategy = 2130772145;
        public static final int fontProviderFetchTimeout = 2130772146;
        public static final int fontProviderPackage = 2130772142;
        public static final int fontProviderQuery = 2130772143;
        public static final int fontStyle = 2130772147;
        public static final int fontWeight = 2130772149;
        public static final int layoutManager = 2130772206;
        public static final int reverseLayout = 2130772208;
        public static final int spanCount = 2130772207;
        public static final int stackFromEnd = 2130772209;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131296256;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131361792;
        public static final int notification_icon_bg_color = 2131361917;
        public static final int ripple_material_light = 2131361935;
        public static final int secondary_text_default_material_light = 2131361938;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131101450;
        public static final int compat_button_inset_vertical_material = 2131101451;
        public static final int compat_button_padding_horizontal_material = 2131101452;
        public static final int compat_button_padding_vertical_material = 2131101453;
        public static final int compat_control_corner_material = 2131101454;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131104576;
        public static final int notification_action_icon_size = 2131104642;
        public static final int notification_action_text_size = 2131104643;
        public static final int notification_big_circle_margin = 2131104644;
        public static final int notification_content_margin_start = 2131101384;
        public static final int notification_large_icon_height = 2131104645;
        public static final int notification_large_icon_width = 2131104646;
        public static final int notification_main_column_padding_top = 2131101385;
        public static final int notification_media_narrow_margin = 2131101386;
        public static final int notification_right_icon_size = 2131104647;
        public static final int notification_right_side_padding_top = 2131101382;
        public static final int notification_small_icon_background_padding = 2131104648;
        public static final int notification_small_icon_size_as_large = 2131104649;
        public static final int notification_subtext_size = 2131104650;
        public static final int notification_top_pad = 2131104651;
        public static final int notification_top_pad_large_text = 2131104652;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838079;
        public static final int notification_bg = 2130838080;
        public static final int notification_bg_low = 2130838081;
        public static final int notification_bg_low_normal = 2130838082;
        public static final int notification_bg_low_pressed = 2130838083;
        public static final int notification_bg_normal = 2130838084;
        public static final int notification_bg_normal_pressed = 2130838085;
        public static final int notification_icon_background = 2130838086;
        public static final int notification_template_icon_bg = 2130838592;
        public static final int notification_template_icon_low_bg = 2130838593;
        public static final int notification_tile_bg = 2130838087;
        public static final int notify_panel_notification_icon_bg = 2130838088;
    }

    public static final class id {
        public static final int action_container = 2131493532;
        public static final int action_divider = 2131493539;
        public static final int action_image = 2131493533;
        public static final int action_text = 2131493534;
        public static final int actions = 2131493547;
        public static final int async = 2131492909;
        public static final int blocking = 2131492910;
        public static final int bottom = 2131492917;
        public static final int chronometer = 2131493543;
        public static final int end = 2131492923;
        public static final int forever = 2131492911;
        public static final int icon = 2131492952;
        public static final int icon_group = 2131493548;
        public static final int info = 2131493544;
        public static final int italic = 2131492912;
        public static final int item_touch_helper_previous_elevation = 2131492872;
        public static final int left = 2131492927;
        public static final int line1 = 2131492873;
        public static final int line3 = 2131492874;
        public static final int none = 2131492897;
        public static final int normal = 2131492893;
        public static final int notification_background = 2131493546;
        public static final int notification_main_column = 2131493541;
        public static final int notification_main_column_container = 2131493540;
        public static final int right = 2131492928;
        public static final int right_icon = 2131493545;
        public static final int right_side = 2131493542;
        public static final int start = 2131492929;
        public static final int text = 2131492878;
        public static final int text2 = 2131492879;
        public static final int time = 2131493316;
        public static final int title = 2131492880;
        public static final int top = 2131492930;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558423;
    }

    public static final class layout {
        public static final int notification_action = 2130968717;
        public static final int notification_action_tombstone = 2130968718;
        public static final int notification_template_custom_big = 2130968725;
        public static final int notification_template_icon_group = 2130968726;
        public static final int notification_template_part_chronometer = 2130968730;
        public static final int notification_template_part_time = 2130968731;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131165204;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131230864;
        public static final int TextAppearance_Compat_Notification_Info = 2131230865;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230985;
        public static final int TextAppearance_Compat_Notification_Time = 2131230866;
        public static final int TextAppearance_Compat_Notification_Title = 2131230867;
        public static final int Widget_Compat_NotificationActionContainer = 2131230870;
        public static final int Widget_Compat_NotificationActionText = 2131230871;
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = { 16843173, 16843551, 2130772130 };
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {
        2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146
    };
        public static final int[] FontFamilyFont = { 2130772147, 2130772148, 2130772149 };
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] RecyclerView = {
        16842948, 2130772206, 2130772207, 2130772208, 2130772209
    };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
