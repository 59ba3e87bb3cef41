/*
 * Holds named integer ids in three nested holder classes: one for colors, one for views and one
 * for layouts. Nothing here computes anything; callers just read the static fields. Most fields
 * have a constant initializer, so the compiler copies their values into each class that reads
 * them. A few fields in each holder are blank finals set by that holder's static initializer, so a
 * read of one of them first forces that holder class to initialize and then fetches the value from
 * here.
 */
package com.smarthome.librarysdk;

/**
 * A final outer class with only static nested holders, so it cannot be subclassed. Callers always
 * go through a holder, as in SdkResources.ColorIds.red, never through an instance of this class.
 */
public final class SdkResources {

    /**
     * Every value in this holder, including the three set in the static block, begins with the hex
     * prefix 0x7f0a. Values in the other holders begin with 0x7f0c and 0x7f04. Keep a new entry on
     * its holder's prefix so ids from different holders do not collide by accident.
     */
    public static final class ColorIds {
        /**
         * A primitive static final with a constant initializer is a compile-time constant, and
         * other classes compile its value straight into their own code. If this number changes,
         * every class that reads it must be recompiled, or it keeps using the old value.
         */
        public static final int abc_input_method_navigation_guard = 0x7f0a0001;
        public static final int abc_search_url_text_normal = 0x7f0a0002;
        public static final int abc_search_url_text_pressed = 0x7f0a0003;
        public static final int abc_search_url_text_selected = 0x7f0a0004;
        public static final int accent_material_dark = 0x7f0a0005;
        public static final int accent_material_light = 0x7f0a0006;
        public static final int background_floating_material_dark = 0x7f0a0007;
        public static final int background_floating_material_light = 0x7f0a0008;
        public static final int background_material_dark = 0x7f0a0009;
        public static final int background_material_light = 0x7f0a000a;
        public static final int black = 0x7f0a000e;
        public static final int black3B = 0x7f0a000f;
        public static final int black8b = 0x7f0a0010;
        /**
         * A blank final with no initializer here. It must be assigned exactly once, in this
         * holder's static block. Adding an initializer on this line as well would make the later
         * assignment a compile error.
         */
        public static final int black99;
        public static final int bright_foreground_disabled_material_dark = 0x7f0a0013;
        public static final int bright_foreground_disabled_material_light = 0x7f0a0014;
        public static final int bright_foreground_inverse_material_dark = 0x7f0a0015;
        public static final int bright_foreground_inverse_material_light = 0x7f0a0016;
        public static final int bright_foreground_material_dark = 0x7f0a0017;
        public static final int bright_foreground_material_light = 0x7f0a0018;
        public static final int button_material_dark = 0x7f0a001a;
        public static final int button_material_light = 0x7f0a001b;
        public static final int channel_color = 0x7f0a001d;
        public static final int colorAccent = 0x7f0a0021;
        public static final int colorPrimary = 0x7f0a0022;
        public static final int colorPrimaryDark = 0x7f0a0023;
        public static final int color_header_text = 0x7f0a0024;
        public static final int countdown_txt = 0x7f0a002a;
        public static final int dim_foreground_disabled_material_dark = 0x7f0a0031;
        public static final int dim_foreground_disabled_material_light = 0x7f0a0032;
        public static final int dim_foreground_material_dark = 0x7f0a0033;
        public static final int dim_foreground_material_light = 0x7f0a0034;
        public static final int error_content_black = 0x7f0a003c;
        public static final int error_content_blue = 0x7f0a003d;
        public static final int error_content_gray = 0x7f0a003e;
        public static final int error_white = 0x7f0a003f;
        public static final int foreground_material_dark = 0x7f0a0048;
        public static final int foreground_material_light = 0x7f0a0049;
        public static final int gray = 0x7f0a004a;
        public static final int grey_deep = 0x7f0a004b;
        public static final int highlighted_text_material_dark = 0x7f0a004e;
        public static final int highlighted_text_material_light = 0x7f0a004f;
        public static final int live_header_bg = 0x7f0a0058;
        public static final int live_header_label_txt_sel = 0x7f0a0059;
        public static final int live_header_txt_nor = 0x7f0a005a;
        public static final int live_header_txt_sel = 0x7f0a005b;
        public static final int live_label_txt_nor = 0x7f0a005c;
        public static final int live_list_show_bg = 0x7f0a005d;
        public static final int material_blue_grey_800 = 0x7f0a0069;
        public static final int material_blue_grey_900 = 0x7f0a006a;
        public static final int material_blue_grey_950 = 0x7f0a006b;
        public static final int material_deep_teal_200 = 0x7f0a006c;
        public static final int material_deep_teal_500 = 0x7f0a006d;
        public static final int material_grey_100 = 0x7f0a006e;
        public static final int material_grey_300 = 0x7f0a006f;
        public static final int material_grey_50 = 0x7f0a0070;
        public static final int material_grey_600 = 0x7f0a0071;
        public static final int material_grey_800 = 0x7f0a0072;
        public static final int material_grey_850 = 0x7f0a0073;
        public static final int material_grey_900 = 0x7f0a0074;
        /**
         * This is the lowest value in the holder, 0x7f0a0000, yet it is declared in the middle of
         * the list. Declaration order here is not numeric order, so code must not rely on the
         * field order to find or compare ids.
         */
        public static final int notification_action_color_filter = 0x7f0a0000;
        public static final int notification_icon_bg_color = 0x7f0a007d;
        public static final int primary_dark_material_dark = 0x7f0a0083;
        public static final int primary_dark_material_light = 0x7f0a0084;
        public static final int primary_material_dark = 0x7f0a0085;
        public static final int primary_material_light = 0x7f0a0086;
        public static final int primary_text_default_material_dark = 0x7f0a0087;
        public static final int primary_text_default_material_light = 0x7f0a0088;
        public static final int primary_text_disabled_material_dark = 0x7f0a0089;
        public static final int primary_text_disabled_material_light = 0x7f0a008a;
        public static final int red = 0x7f0a008d;
        public static final int ripple_material_dark = 0x7f0a008e;
        public static final int ripple_material_light = 0x7f0a008f;
        public static final int secondary_text_default_material_dark = 0x7f0a0091;
        public static final int secondary_text_default_material_light = 0x7f0a0092;
        public static final int secondary_text_disabled_material_dark = 0x7f0a0093;
        public static final int secondary_text_disabled_material_light = 0x7f0a0094;
        public static final int switch_thumb_disabled_material_dark = 0x7f0a009d;
        public static final int switch_thumb_disabled_material_light = 0x7f0a009e;
        public static final int switch_thumb_normal_material_dark = 0x7f0a009f;
        public static final int switch_thumb_normal_material_light = 0x7f0a00a0;
        public static final int tab_tx = 0x7f0a00a1;
        public static final int title_txt = 0x7f0a00a2;
        /**
         * Like black99, transparent and white are blank finals filled in the static block below.
         * They cannot appear where Java demands a constant expression, such as a switch case label
         * or an annotation value.
         */
        public static final int transparent;
        public static final int white;
        public static final int white_grey = 0x7f0a00b7;
        /**
         * From here on the values jump to 0x7f0a00ea and above, past white_grey at 0x7f0a00b7.
         * They still share the holder's prefix, so the gap between the two runs carries no meaning
         * for code that uses these fields.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f0a00ea;
        public static final int abc_background_cache_hint_selector_material_light = 0x7f0a00eb;
        public static final int abc_btn_colored_borderless_text_material = 0x7f0a00ec;
        public static final int abc_btn_colored_text_material = 0x7f0a00ed;
        public static final int abc_color_highlight_material = 0x7f0a00ee;
        public static final int abc_hint_foreground_material_dark = 0x7f0a00ef;
        public static final int abc_hint_foreground_material_light = 0x7f0a00f0;
        public static final int abc_primary_text_disable_only_material_dark = 0x7f0a00f1;
        public static final int abc_primary_text_disable_only_material_light = 0x7f0a00f2;
        public static final int abc_primary_text_material_dark = 0x7f0a00f3;
        public static final int abc_primary_text_material_light = 0x7f0a00f4;
        public static final int abc_search_url_text = 0x7f0a00f5;
        public static final int abc_secondary_text_material_dark = 0x7f0a00f6;
        public static final int abc_secondary_text_material_light = 0x7f0a00f7;
        public static final int abc_tint_btn_checkable = 0x7f0a00f8;
        public static final int abc_tint_default = 0x7f0a00f9;
        public static final int abc_tint_edittext = 0x7f0a00fa;
        public static final int abc_tint_seek_thumb = 0x7f0a00fb;
        public static final int abc_tint_spinner = 0x7f0a00fc;
        /**
         * The run skips 0x7f0a00fd between abc_tint_spinner at 0x7f0a00fc and this field at
         * 0x7f0a00fe. Nothing in this holder depends on the values being consecutive.
         */
        public static final int abc_tint_switch_track = 0x7f0a00fe;
        public static final int switch_thumb_material_dark = 0x7f0a0113;
        public static final int switch_thumb_material_light = 0x7f0a0114;

        // Assigned at class initialisation, so these are not compile-time constants.
        static {
            // Each of the three blank finals gets exactly one assignment here, which the compiler
            // requires. A read such as ColorIds.black99 in another class compiles to a field
            // access rather than a copied number. For example, "case ColorIds.black99:" in a
            // switch fails to compile, while "case ColorIds.black:" compiles.
            black99 = 0x7f0a0011;
            transparent = 0x7f0a00a6;
            white = 0x7f0a00b6;
        }
    }

    /**
     * Holds view ids, all with the prefix 0x7f0c. The last four fields, msg_title through
     * iv_selecte, come after the otherwise alphabetical list.
     */
    public static final class ViewIds {
        public static final int action_bar = 0x7f0c0072;
        /**
         * The lowest value in this holder, 0x7f0c0000, is declared between larger ones. As in
         * ColorIds, field order and numeric order differ.
         */
        public static final int action_bar_activity_content = 0x7f0c0000;
        public static final int action_bar_container = 0x7f0c0071;
        public static final int action_bar_root = 0x7f0c006d;
        public static final int action_bar_spinner = 0x7f0c0001;
        public static final int action_bar_subtitle = 0x7f0c0051;
        public static final int action_bar_title = 0x7f0c0050;
        public static final int action_container = 0x7f0c029c;
        public static final int action_context_bar = 0x7f0c0073;
        public static final int action_divider = 0x7f0c02a3;
        public static final int action_image = 0x7f0c029d;
        public static final int action_menu_divider = 0x7f0c0002;
        public static final int action_menu_presenter = 0x7f0c0003;
        public static final int action_mode_bar = 0x7f0c006f;
        public static final int action_mode_bar_stub = 0x7f0c006e;
        public static final int action_mode_close_button = 0x7f0c0052;
        public static final int action_text = 0x7f0c029e;
        public static final int actions = 0x7f0c02ab;
        public static final int activity_chooser_view_content = 0x7f0c0053;
        public static final int add = 0x7f0c0026;
        public static final int alertTitle = 0x7f0c0066;
        public static final int async = 0x7f0c002d;
        public static final int blocking = 0x7f0c002e;
        public static final int bottom = 0x7f0c0035;
        public static final int buttonPanel = 0x7f0c0059;
        public static final int checkbox = 0x7f0c0069;
        public static final int chronometer = 0x7f0c02a7;
        public static final int content = 0x7f0c00c5;
        public static final int contentPanel = 0x7f0c005c;
        public static final int custom = 0x7f0c0063;
        public static final int customPanel = 0x7f0c0062;
        public static final int decor_content_parent = 0x7f0c0070;
        public static final int default_activity_button = 0x7f0c0056;
        public static final int edit_query = 0x7f0c0074;
        public static final int end = 0x7f0c003b;
        public static final int expand_activities_button = 0x7f0c0054;
        public static final int expanded_menu = 0x7f0c0068;
        public static final int forever = 0x7f0c002f;
        public static final int home = 0x7f0c0007;
        public static final int icon = 0x7f0c0058;
        public static final int icon_group = 0x7f0c02ac;
        public static final int image = 0x7f0c0055;
        public static final int info = 0x7f0c02a8;
        public static final int italic = 0x7f0c0030;
        /**
         * A blank final set in this holder's static block, as are right and root_view. Because its
         * value is not a constant expression, a switch over view ids cannot use it as a case label
         * and must compare it with if statements instead.
         */
        public static final int left;
        public static final int line1 = 0x7f0c0009;
        public static final int line3 = 0x7f0c000a;
        public static final int listMode = 0x7f0c001c;
        public static final int list_item = 0x7f0c0057;
        public static final int multiply = 0x7f0c0027;
        public static final int none = 0x7f0c0021;
        public static final int normal = 0x7f0c001d;
        public static final int notification_background = 0x7f0c02aa;
        public static final int notification_main_column = 0x7f0c02a5;
        public static final int notification_main_column_container = 0x7f0c02a4;
        public static final int parentPanel = 0x7f0c005b;
        public static final int progress_circular = 0x7f0c000b;
        public static final int progress_horizontal = 0x7f0c000c;
        public static final int radio = 0x7f0c006b;
        public static final int right;
        public static final int right_icon = 0x7f0c02a9;
        public static final int right_side = 0x7f0c02a6;
        /**
         * root_view is set to 0x7f0c0148 in the static block. That value lies well above the
         * nearby constants, so its declared position says nothing about its value.
         */
        public static final int root_view;
        public static final int screen = 0x7f0c0028;
        public static final int scrollIndicatorDown = 0x7f0c0061;
        public static final int scrollIndicatorUp = 0x7f0c005d;
        public static final int scrollView = 0x7f0c005e;
        public static final int search_badge = 0x7f0c0076;
        public static final int search_bar = 0x7f0c0075;
        public static final int search_button = 0x7f0c0077;
        public static final int search_close_btn = 0x7f0c007c;
        public static final int search_edit_frame = 0x7f0c0078;
        public static final int search_go_btn = 0x7f0c007e;
        public static final int search_mag_icon = 0x7f0c0079;
        public static final int search_plate = 0x7f0c007a;
        public static final int search_src_text = 0x7f0c007b;
        public static final int search_voice_btn = 0x7f0c007f;
        public static final int select_bg = 0x7f0c0356;
        public static final int select_dialog_listview = 0x7f0c0080;
        public static final int shortcut = 0x7f0c006a;
        public static final int spacer = 0x7f0c005a;
        public static final int split_action_bar = 0x7f0c000d;
        public static final int src_atop = 0x7f0c0029;
        public static final int src_in = 0x7f0c002a;
        public static final int src_over = 0x7f0c002b;
        public static final int start = 0x7f0c0041;
        public static final int submenuarrow = 0x7f0c006c;
        public static final int submit_area = 0x7f0c007d;
        public static final int tabMode = 0x7f0c001e;
        public static final int text = 0x7f0c000e;
        public static final int text2 = 0x7f0c000f;
        public static final int textSpacerNoButtons = 0x7f0c0060;
        public static final int textSpacerNoTitle = 0x7f0c005f;
        public static final int textview = 0x7f0c0254;
        public static final int time = 0x7f0c01c4;
        public static final int title = 0x7f0c0010;
        public static final int titleDividerNoCustom = 0x7f0c0067;
        public static final int title_template = 0x7f0c0065;
        public static final int top = 0x7f0c0042;
        public static final int topPanel = 0x7f0c0064;
        public static final int up = 0x7f0c0011;
        public static final int wrap_content = 0x7f0c002c;
        /**
         * These ids sit at the top of the holder's range. iv_selecte is 0x7f0c0357, and msg_title,
         * msg_time and msg_unread follow at 0x7f0c0358 through 0x7f0c035a. So the field declared
         * last in the holder has the smallest of these four values.
         */
        public static final int msg_title = 0x7f0c0358;
        public static final int msg_time = 0x7f0c0359;
        public static final int msg_unread = 0x7f0c035a;
        /**
         * The name iv_selecte is kept exactly as spelled, because callers refer to it by that
         * name. Renaming it breaks every such reference at compile time.
         */
        public static final int iv_selecte = 0x7f0c0357;

        // Assigned at class initialisation, so these are not compile-time constants.
        static {
            // This block assigns the three blank finals, one statement each. It runs once, on the
            // first active use of ViewIds, for example the first read of left, right or root_view.
            // Reading one of the constant fields does not trigger it, since those values are
            // already compiled into the caller.
            left = 0x7f0c003f;
            right = 0x7f0c0040;
            root_view = 0x7f0c0148;
        }
    }

    /**
     * Holds layout ids, all with the prefix 0x7f04, and follows the same pattern as the other
     * holders. Most values are constants, with one blank final set in a static block.
     */
    public static final class LayoutIds {
        /**
         * This is the holder's lowest value, 0x7f040000. The run continues at 0x7f040003 with
         * abc_action_menu_item_layout, so 0x7f040002 is not used by any field here.
         */
        public static final int abc_action_bar_title_item = 0x7f040000;
        public static final int abc_action_bar_up_container = 0x7f040001;
        public static final int abc_action_menu_item_layout = 0x7f040003;
        public static final int abc_action_menu_layout = 0x7f040004;
        public static final int abc_action_mode_bar = 0x7f040005;
        public static final int abc_action_mode_close_item_material = 0x7f040006;
        public static final int abc_activity_chooser_view = 0x7f040007;
        public static final int abc_activity_chooser_view_list_item = 0x7f040008;
        public static final int abc_alert_dialog_button_bar_material = 0x7f040009;
        public static final int abc_alert_dialog_material = 0x7f04000a;
        public static final int abc_alert_dialog_title_material = 0x7f04000b;
        public static final int abc_dialog_title_material = 0x7f04000c;
        public static final int abc_expanded_menu_layout = 0x7f04000d;
        public static final int abc_list_menu_item_checkbox = 0x7f04000e;
        public static final int abc_list_menu_item_icon = 0x7f04000f;
        public static final int abc_list_menu_item_layout = 0x7f040010;
        public static final int abc_list_menu_item_radio = 0x7f040011;
        public static final int abc_popup_menu_header_item_layout = 0x7f040012;
        public static final int abc_popup_menu_item_layout = 0x7f040013;
        public static final int abc_screen_content_include = 0x7f040014;
        public static final int abc_screen_simple = 0x7f040015;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f040016;
        public static final int abc_screen_toolbar = 0x7f040017;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f040018;
        public static final int abc_search_view = 0x7f040019;
        public static final int abc_select_dialog_material = 0x7f04001a;
        /**
         * countdown_view is the only blank final in this holder. Its value, 0x7f04003f, is
         * assigned in the static block at the end of the class and is not copied into callers the
         * way the neighbouring constants are.
         */
        public static final int countdown_view;
        public static final int marquee_text = 0x7f04007e;
        public static final int notification_action = 0x7f04008d;
        public static final int notification_action_tombstone = 0x7f04008e;
        public static final int notification_template_custom_big = 0x7f040095;
        public static final int notification_template_icon_group = 0x7f040096;
        public static final int notification_template_part_chronometer = 0x7f04009a;
        public static final int notification_template_part_time = 0x7f04009b;
        public static final int select_dialog_item_material = 0x7f0400b9;
        public static final int select_dialog_multichoice_material = 0x7f0400ba;
        public static final int select_dialog_singlechoice_material = 0x7f0400bb;
        public static final int support_simple_spinner_dropdown_item = 0x7f0400c8;
        /**
         * This is the highest value in the holder, 0x7f0400d9. Like the msg_ entries in ViewIds,
         * it is declared last.
         */
        public static final int view_msg_item = 0x7f0400d9;

        // Assigned at class initialisation, so this is not a compile-time constant.
        static {
            // This is the single assignment the compiler demands for the blank final
            // countdown_view. Removing this line leaves the field unassigned, and the class then
            // fails to compile.
            countdown_view = 0x7f04003f;
        }
    }
}
