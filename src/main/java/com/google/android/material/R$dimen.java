/*
 * Holds a fixed table of named int identifiers for dimension resources, in the form of an Android
 * R nested class. Nothing here computes or looks anything up; callers only read the fields. Most
 * fields are compile-time constants given their value where they are declared. The rest are blank
 * finals that get their value once, in the static initializer at the end, when the class is first
 * initialized. The split matters to callers: constant fields are copied into calling code when it
 * is compiled, while blank finals are read from this class at run time. Across both kinds every
 * value is distinct, and the values rise in the same order as the fields are declared.
 */
package com.google.android.material;

/**
 * Declared final, and its only constructor is private, so it cannot be subclassed or instantiated
 * from outside. Every member is static and is reached through the class name, as in
 * R$dimen.mtrl_btn_text_size.
 */
public final class R$dimen {
    /**
     * Inline-initialized fields like this one are constant variables. A class compiled against it
     * holds the literal 2131165944, not a reference to this field, so a changed value reaches
     * callers only once they are recompiled. These are also the only fields here that may serve as
     * switch case labels or annotation element values.
     */
    public static final int abc_action_bar_content_inset_material = 2131165944;
    public static final int abc_action_bar_content_inset_with_nav = 2131165945;
    public static final int abc_action_bar_default_height_material = 2131165946;
    public static final int abc_action_bar_default_padding_end_material = 2131165947;
    public static final int abc_action_bar_default_padding_start_material = 2131165948;
    public static final int abc_action_bar_elevation_material = 2131165949;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165950;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165951;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165952;
    public static final int abc_action_bar_stacked_max_height = 2131165953;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165954;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165955;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165956;
    public static final int abc_action_button_min_height_material = 2131165957;
    public static final int abc_action_button_min_width_material = 2131165958;
    public static final int abc_action_button_min_width_overflow_material = 2131165959;
    public static final int abc_alert_dialog_button_bar_height = 2131165960;
    public static final int abc_alert_dialog_button_dimen = 2131165961;
    public static final int abc_button_inset_horizontal_material = 2131165962;
    public static final int abc_button_inset_vertical_material = 2131165963;
    public static final int abc_button_padding_horizontal_material = 2131165964;
    public static final int abc_button_padding_vertical_material = 2131165965;
    public static final int abc_cascading_menus_min_smallest_width = 2131165966;
    public static final int abc_config_prefDialogWidth = 2131165967;
    public static final int abc_control_corner_material = 2131165968;
    public static final int abc_control_inset_material = 2131165969;
    public static final int abc_control_padding_material = 2131165970;
    public static final int abc_dialog_corner_radius_material = 2131165971;
    public static final int abc_dialog_fixed_height_major = 2131165972;
    public static final int abc_dialog_fixed_height_minor = 2131165973;
    public static final int abc_dialog_fixed_width_major = 2131165974;
    public static final int abc_dialog_fixed_width_minor = 2131165975;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165976;
    public static final int abc_dialog_list_padding_top_no_title = 2131165977;
    public static final int abc_dialog_min_width_major = 2131165978;
    public static final int abc_dialog_min_width_minor = 2131165979;
    public static final int abc_dialog_padding_material = 2131165980;
    public static final int abc_dialog_padding_top_material = 2131165981;
    public static final int abc_dialog_title_divider_material = 2131165982;
    public static final int abc_disabled_alpha_material_dark = 2131165983;
    public static final int abc_disabled_alpha_material_light = 2131165984;
    public static final int abc_dropdownitem_icon_width = 2131165985;
    public static final int abc_dropdownitem_text_padding_left = 2131165986;
    public static final int abc_dropdownitem_text_padding_right = 2131165987;
    public static final int abc_edit_text_inset_bottom_material = 2131165988;
    public static final int abc_edit_text_inset_horizontal_material = 2131165989;
    public static final int abc_edit_text_inset_top_material = 2131165990;
    public static final int abc_floating_window_z = 2131165991;
    public static final int abc_list_item_height_large_material = 2131165992;
    public static final int abc_list_item_height_material = 2131165993;
    public static final int abc_list_item_height_small_material = 2131165994;
    public static final int abc_list_item_padding_horizontal_material = 2131165995;
    public static final int abc_panel_menu_list_width = 2131165996;
    public static final int abc_progress_bar_height_material = 2131165997;
    public static final int abc_search_view_preferred_height = 2131165998;
    public static final int abc_search_view_preferred_width = 2131165999;
    public static final int abc_seekbar_track_background_height_material = 2131166000;
    public static final int abc_seekbar_track_progress_height_material = 2131166001;
    public static final int abc_select_dialog_padding_start_material = 2131166002;
    public static final int abc_switch_padding = 2131166003;
    public static final int abc_text_size_body_1_material = 2131166004;
    public static final int abc_text_size_body_2_material = 2131166005;
    public static final int abc_text_size_button_material = 2131166006;
    public static final int abc_text_size_caption_material = 2131166007;
    public static final int abc_text_size_display_1_material = 2131166008;
    public static final int abc_text_size_display_2_material = 2131166009;
    public static final int abc_text_size_display_3_material = 2131166010;
    public static final int abc_text_size_display_4_material = 2131166011;
    public static final int abc_text_size_headline_material = 2131166012;
    public static final int abc_text_size_large_material = 2131166013;
    public static final int abc_text_size_medium_material = 2131166014;
    public static final int abc_text_size_menu_header_material = 2131166015;
    public static final int abc_text_size_menu_material = 2131166016;
    public static final int abc_text_size_small_material = 2131166017;
    public static final int abc_text_size_subhead_material = 2131166018;
    public static final int abc_text_size_subtitle_material_toolbar = 2131166019;
    public static final int abc_text_size_title_material = 2131166020;
    public static final int abc_text_size_title_material_toolbar = 2131166021;
    /**
     * From here the values no longer rise by exactly one per line: action_bar_size is 2131166022
     * and the next field is 2131166025. No identifier can be found by adding an offset to a
     * neighbour; each must be read from its own field.
     */
    public static final int action_bar_size = 2131166022;
    public static final int appcompat_dialog_background_inset = 2131166025;
    public static final int cardview_compat_inset_shadow = 2131166028;
    public static final int cardview_default_elevation = 2131166029;
    public static final int cardview_default_radius = 2131166030;
    public static final int compat_button_inset_horizontal_material = 2131166031;
    public static final int compat_button_inset_vertical_material = 2131166032;
    public static final int compat_button_padding_horizontal_material = 2131166033;
    public static final int compat_button_padding_vertical_material = 2131166034;
    public static final int compat_control_corner_material = 2131166035;
    public static final int compat_notification_large_icon_max_height = 2131166036;
    public static final int compat_notification_large_icon_max_width = 2131166037;
    /**
     * Last constant before the first blank final. Its value, 2131166038, is the bound that the
     * static block's first assignment, 2131166040, stays above so the ascending order holds.
     */
    public static final int default_dimension = 2131166038;
    /**
     * First field with no initializer. As a blank final, the compiler requires the static block
     * below to assign it exactly once. Its value, 2131166040, is loaded at run time, and that load
     * first triggers initialization of this class, so the block has already run before any caller
     * sees the value.
     */
    public static final int design_appbar_elevation;
    public static final int design_bottom_navigation_active_item_max_width;
    public static final int design_bottom_navigation_active_item_min_width;
    /**
     * Constant and blank-final fields interleave by value. default_dimension is 2131166038, the
     * static block gives design_appbar_elevation 2131166040 and the two fields above 2131166041
     * and 2131166042, and this field resumes at 2131166043, so the ascending order holds across
     * both kinds.
     */
    public static final int design_bottom_navigation_active_text_size = 2131166043;
    public static final int design_bottom_navigation_elevation = 2131166044;
    /**
     * Another blank final. Using it as a switch case label or an annotation value fails to compile
     * because it is not a constant expression, unlike design_bottom_navigation_elevation just
     * above.
     */
    public static final int design_bottom_navigation_height;
    public static final int design_bottom_navigation_icon_size;
    public static final int design_bottom_navigation_item_max_width;
    public static final int design_bottom_navigation_item_min_width;
    public static final int design_bottom_navigation_margin;
    public static final int design_bottom_navigation_shadow_height;
    public static final int design_bottom_navigation_text_size = 2131166051;
    public static final int design_bottom_sheet_elevation = 2131166052;
    public static final int design_bottom_sheet_modal_elevation = 2131166053;
    /**
     * The static block assigns this field 2131166054, which lands between
     * design_bottom_sheet_modal_elevation at 2131166053 and design_fab_border_width at 2131166055.
     * Uniqueness across the class holds only while the block's values and the inline ones stay
     * disjoint.
     */
    public static final int design_bottom_sheet_peek_height_min;
    public static final int design_fab_border_width = 2131166055;
    public static final int design_fab_elevation = 2131166056;
    public static final int design_fab_image_size = 2131166057;
    public static final int design_fab_size_mini;
    public static final int design_fab_size_normal;
    public static final int design_fab_translation_z_hovered_focused = 2131166060;
    public static final int design_fab_translation_z_pressed = 2131166061;
    public static final int design_navigation_elevation = 2131166062;
    public static final int design_navigation_icon_padding = 2131166063;
    public static final int design_navigation_icon_size;
    public static final int design_navigation_item_horizontal_padding = 2131166065;
    public static final int design_navigation_item_icon_padding = 2131166066;
    public static final int design_navigation_max_width = 2131166067;
    public static final int design_navigation_padding_bottom = 2131166068;
    public static final int design_navigation_separator_vertical_padding;
    public static final int design_snackbar_action_inline_max_width = 2131166070;
    public static final int design_snackbar_action_text_color_alpha = 2131166071;
    public static final int design_snackbar_background_corner_radius = 2131166072;
    public static final int design_snackbar_elevation = 2131166073;
    public static final int design_snackbar_extra_spacing_horizontal = 2131166074;
    public static final int design_snackbar_max_width = 2131166075;
    public static final int design_snackbar_min_width = 2131166076;
    public static final int design_snackbar_padding_horizontal = 2131166077;
    /**
     * This field and the next are both blank finals. The static block gives them consecutive
     * values, 2131166078 and 2131166079, filling the run between
     * design_snackbar_padding_horizontal at 2131166077 and design_snackbar_text_size at
     * 2131166080.
     */
    public static final int design_snackbar_padding_vertical;
    public static final int design_snackbar_padding_vertical_2lines;
    public static final int design_snackbar_text_size = 2131166080;
    public static final int design_tab_max_width = 2131166081;
    public static final int design_tab_scrollable_min_width;
    public static final int design_tab_text_size = 2131166083;
    public static final int design_tab_text_size_2line;
    public static final int design_textinput_caption_translate_y;
    /**
     * Values resume as inline constants at 2131166086, one above the blank final
     * design_textinput_caption_translate_y at 2131166085.
     */
    public static final int disabled_alpha_material_dark = 2131166086;
    public static final int disabled_alpha_material_light = 2131166087;
    public static final int fastscroll_default_thickness = 2131166089;
    public static final int fastscroll_margin = 2131166090;
    public static final int fastscroll_minimum_range = 2131166091;
    public static final int highlight_alpha_material_colored = 2131166092;
    public static final int highlight_alpha_material_dark = 2131166093;
    public static final int highlight_alpha_material_light = 2131166094;
    public static final int hint_alpha_material_dark = 2131166095;
    public static final int hint_alpha_material_light = 2131166096;
    public static final int hint_pressed_alpha_material_dark = 2131166097;
    public static final int hint_pressed_alpha_material_light = 2131166098;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166099;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131166100;
    public static final int item_touch_helper_swipe_escape_velocity = 2131166101;
    /**
     * The value jumps from 2131166101 on item_touch_helper_swipe_escape_velocity to 2131166107
     * here, a step of six. Code that stores these identifiers must treat them as opaque keys, not
     * as dense indices into an array.
     */
    public static final int material_emphasis_disabled = 2131166107;
    public static final int material_emphasis_high_type = 2131166108;
    public static final int material_emphasis_medium = 2131166109;
    public static final int material_text_view_test_line_height = 2131166110;
    public static final int material_text_view_test_line_height_override = 2131166111;
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166113;
    public static final int mtrl_alert_dialog_background_inset_end = 2131166114;
    public static final int mtrl_alert_dialog_background_inset_start = 2131166115;
    public static final int mtrl_alert_dialog_background_inset_top = 2131166116;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131166117;
    /**
     * Four blank finals in a row, assigned 2131166118 through 2131166121 in the static block, come
     * before the constant mtrl_badge_text_size at 2131166122. The next blank final after it takes
     * 2131166123, so constant and static values alternate within this group.
     */
    public static final int mtrl_badge_horizontal_edge_offset;
    public static final int mtrl_badge_long_text_horizontal_padding;
    public static final int mtrl_badge_radius;
    public static final int mtrl_badge_text_horizontal_edge_offset;
    public static final int mtrl_badge_text_size = 2131166122;
    public static final int mtrl_badge_with_text_radius;
    /**
     * mtrl_bottomappbar_fabOffsetEndMode and the next field are blank finals set to 2131166124 and
     * 2131166125. Java field names are case-sensitive, so any reference must match this mixed-case
     * name letter for letter.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode;
    public static final int mtrl_bottomappbar_fab_bottom_margin;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166126;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166127;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166128;
    public static final int mtrl_bottomappbar_height = 2131166129;
    public static final int mtrl_btn_corner_radius = 2131166130;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166131;
    public static final int mtrl_btn_disabled_elevation = 2131166132;
    public static final int mtrl_btn_disabled_z = 2131166133;
    public static final int mtrl_btn_elevation = 2131166134;
    public static final int mtrl_btn_focused_z = 2131166135;
    public static final int mtrl_btn_hovered_z = 2131166136;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166137;
    public static final int mtrl_btn_icon_padding = 2131166138;
    public static final int mtrl_btn_inset = 2131166139;
    public static final int mtrl_btn_letter_spacing = 2131166140;
    public static final int mtrl_btn_padding_bottom = 2131166141;
    public static final int mtrl_btn_padding_left = 2131166142;
    public static final int mtrl_btn_padding_right = 2131166143;
    public static final int mtrl_btn_padding_top = 2131166144;
    public static final int mtrl_btn_pressed_z = 2131166145;
    public static final int mtrl_btn_stroke_size = 2131166146;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166147;
    public static final int mtrl_btn_text_btn_padding_left = 2131166148;
    public static final int mtrl_btn_text_btn_padding_right = 2131166149;
    public static final int mtrl_btn_text_size = 2131166150;
    public static final int mtrl_btn_z = 2131166151;
    public static final int mtrl_calendar_action_height = 2131166152;
    public static final int mtrl_calendar_action_padding = 2131166153;
    /**
     * Calendar fields mix both kinds heavily. Within the run from 2131166152 to 2131166192, this
     * field and eleven others get their values from the static block rather than from the
     * declaration, so a search for a given number has to cover both places.
     */
    public static final int mtrl_calendar_bottom_padding;
    public static final int mtrl_calendar_content_padding;
    public static final int mtrl_calendar_day_corner = 2131166156;
    public static final int mtrl_calendar_day_height;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166158;
    public static final int mtrl_calendar_day_today_stroke = 2131166159;
    public static final int mtrl_calendar_day_vertical_padding = 2131166160;
    public static final int mtrl_calendar_day_width;
    public static final int mtrl_calendar_days_of_week_height;
    public static final int mtrl_calendar_dialog_background_inset;
    public static final int mtrl_calendar_header_content_padding = 2131166164;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166165;
    public static final int mtrl_calendar_header_divider_thickness = 2131166166;
    public static final int mtrl_calendar_header_height = 2131166167;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166168;
    public static final int mtrl_calendar_header_selection_line_height = 2131166169;
    public static final int mtrl_calendar_header_text_padding = 2131166170;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166171;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166172;
    public static final int mtrl_calendar_landscape_header_width = 2131166173;
    /**
     * This field and the five after it take six consecutive values, 2131166174 to 2131166179, all
     * from the static block. They sit between mtrl_calendar_landscape_header_width at 2131166173
     * and mtrl_calendar_pre_l_text_clip_padding at 2131166180.
     */
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis;
    public static final int mtrl_calendar_month_horizontal_padding;
    public static final int mtrl_calendar_month_vertical_padding;
    public static final int mtrl_calendar_navigation_bottom_padding;
    public static final int mtrl_calendar_navigation_height;
    public static final int mtrl_calendar_navigation_top_padding;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166180;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166181;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166182;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166183;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166184;
    public static final int mtrl_calendar_text_input_padding_top = 2131166185;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166186;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166187;
    public static final int mtrl_calendar_year_corner = 2131166188;
    public static final int mtrl_calendar_year_height = 2131166189;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166190;
    public static final int mtrl_calendar_year_vertical_padding = 2131166191;
    public static final int mtrl_calendar_year_width = 2131166192;
    /**
     * Both mtrl_card_checked_icon_margin and mtrl_card_checked_icon_size are blank finals, at
     * 2131166193 and 2131166194. The constant mtrl_card_corner_radius follows at 2131166195.
     */
    public static final int mtrl_card_checked_icon_margin;
    public static final int mtrl_card_checked_icon_size;
    public static final int mtrl_card_corner_radius = 2131166195;
    public static final int mtrl_card_dragged_z = 2131166196;
    public static final int mtrl_card_elevation = 2131166197;
    public static final int mtrl_card_spacing = 2131166198;
    public static final int mtrl_chip_pressed_translation_z = 2131166199;
    public static final int mtrl_chip_text_size = 2131166200;
    /**
     * This field and mtrl_exposed_dropdown_menu_popup_elevation are blank finals at 2131166201 and
     * 2131166202. mtrl_exposed_dropdown_menu_popup_vertical_offset, which sits between them and
     * the next blank final, is a constant at 2131166203.
     */
    public static final int mtrl_edittext_rectangle_top_offset;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166203;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
    public static final int mtrl_extended_fab_bottom_padding = 2131166205;
    public static final int mtrl_extended_fab_corner_radius = 2131166206;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166207;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166208;
    public static final int mtrl_extended_fab_elevation = 2131166209;
    public static final int mtrl_extended_fab_end_padding = 2131166210;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166211;
    public static final int mtrl_extended_fab_icon_size = 2131166212;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166213;
    public static final int mtrl_extended_fab_min_height = 2131166214;
    public static final int mtrl_extended_fab_min_width = 2131166215;
    public static final int mtrl_extended_fab_start_padding = 2131166216;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166217;
    public static final int mtrl_extended_fab_top_padding = 2131166218;
    public static final int mtrl_extended_fab_translation_z_base = 2131166219;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166220;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166221;
    public static final int mtrl_fab_elevation = 2131166222;
    /**
     * This field is read at run time rather than inlined. A compiled caller therefore picks up
     * whatever value the static block assigns, here 2131166223, from the loaded class without
     * being rebuilt.
     */
    public static final int mtrl_fab_min_touch_target;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166224;
    public static final int mtrl_fab_translation_z_pressed = 2131166225;
    public static final int mtrl_high_ripple_default_alpha = 2131166226;
    public static final int mtrl_high_ripple_focused_alpha = 2131166227;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166228;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166229;
    public static final int mtrl_large_touch_target = 2131166230;
    public static final int mtrl_low_ripple_default_alpha = 2131166231;
    public static final int mtrl_low_ripple_focused_alpha = 2131166232;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166233;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166234;
    /**
     * Blank final set to 2131166235, between mtrl_low_ripple_pressed_alpha at 2131166234 and
     * mtrl_navigation_elevation at 2131166236. Reading it forces the static initializer of R$dimen
     * to run if it has not yet, which a read of a constant such as mtrl_navigation_elevation does
     * not do.
     */
    public static final int mtrl_min_touch_target_size;
    public static final int mtrl_navigation_elevation = 2131166236;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166237;
    public static final int mtrl_navigation_item_icon_padding = 2131166238;
    public static final int mtrl_navigation_item_icon_size = 2131166239;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166240;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166241;
    public static final int mtrl_shape_corner_size_large_component = 2131166242;
    public static final int mtrl_shape_corner_size_medium_component = 2131166243;
    /**
     * The three corner-size fields form one ascending run, 2131166242 to 2131166244, even though
     * only this last one is assigned in the static block.
     */
    public static final int mtrl_shape_corner_size_small_component;
    public static final int mtrl_slider_halo_radius = 2131166245;
    public static final int mtrl_slider_label_padding;
    public static final int mtrl_slider_label_radius = 2131166247;
    public static final int mtrl_slider_label_square_side = 2131166248;
    public static final int mtrl_slider_thumb_elevation = 2131166249;
    public static final int mtrl_slider_thumb_radius = 2131166250;
    public static final int mtrl_slider_track_height = 2131166251;
    /**
     * mtrl_slider_track_side_padding, mtrl_slider_track_top and mtrl_slider_widget_height take
     * 2131166252 to 2131166254 from the static block. They come directly after the constant
     * mtrl_slider_track_height at 2131166251.
     */
    public static final int mtrl_slider_track_side_padding;
    public static final int mtrl_slider_track_top;
    public static final int mtrl_slider_widget_height;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166255;
    /**
     * Among the mtrl_snackbar fields shown, only this one gets its value, 2131166256, from the
     * static block. The alpha fields on either side and mtrl_snackbar_margin are inline constants.
     */
    public static final int mtrl_snackbar_background_corner_radius;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166257;
    public static final int mtrl_snackbar_margin = 2131166258;
    /**
     * Blank final at 2131166259, one below the constant mtrl_textinput_box_corner_radius_medium at
     * 2131166260.
     */
    public static final int mtrl_switch_thumb_elevation;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166260;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166261;
    /**
     * Four blank finals, 2131166262 to 2131166265, sit between the two constant box corner radii
     * ending at 2131166261 and mtrl_textinput_end_icon_margin_start at 2131166266.
     */
    public static final int mtrl_textinput_box_label_cutout_padding;
    public static final int mtrl_textinput_box_stroke_width_default;
    public static final int mtrl_textinput_box_stroke_width_focused;
    public static final int mtrl_textinput_counter_margin_start;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166266;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166267;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166268;
    public static final int mtrl_toolbar_default_height = 2131166269;
    /**
     * Last blank final in declaration order. Its value, 2131166270, is also the last assignment in
     * the static block, whose statements follow the same order as the declarations.
     */
    public static final int mtrl_tooltip_arrowSize;
    public static final int mtrl_tooltip_cornerSize = 2131166271;
    public static final int mtrl_tooltip_minHeight = 2131166272;
    public static final int mtrl_tooltip_minWidth = 2131166273;
    public static final int mtrl_tooltip_padding = 2131166274;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131166275;
    public static final int notification_action_icon_size = 2131166276;
    public static final int notification_action_text_size = 2131166277;
    public static final int notification_big_circle_margin = 2131166278;
    public static final int notification_content_margin_start = 2131166279;
    public static final int notification_large_icon_height = 2131166280;
    public static final int notification_large_icon_width = 2131166281;
    public static final int notification_main_column_padding_top = 2131166282;
    public static final int notification_media_narrow_margin = 2131166283;
    public static final int notification_right_icon_size = 2131166284;
    public static final int notification_right_side_padding_top = 2131166285;
    public static final int notification_small_icon_background_padding = 2131166286;
    public static final int notification_small_icon_size_as_large = 2131166287;
    public static final int notification_subtext_size = 2131166288;
    public static final int notification_top_pad = 2131166289;
    public static final int notification_top_pad_large_text = 2131166290;
    /**
     * The largest step in the table: notification_top_pad_large_text is 2131166290 and this field
     * is 2131166307, seventeen higher.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166307;
    public static final int tooltip_corner_radius = 2131166310;
    public static final int tooltip_horizontal_padding = 2131166311;
    public static final int tooltip_margin = 2131166312;
    public static final int tooltip_precise_anchor_extra_offset = 2131166313;
    public static final int tooltip_precise_anchor_threshold = 2131166314;
    public static final int tooltip_vertical_padding = 2131166315;
    public static final int tooltip_y_offset_non_touch = 2131166316;
    /**
     * The highest value in the class, 2131166317, is still below Integer.MAX_VALUE (2147483647).
     * So every identifier here is a positive int, and ordinary signed int comparison orders them
     * correctly.
     */
    public static final int tooltip_y_offset_touch = 2131166317;

    /**
     * Private and empty, so no instance can be made. All data is static, so an instance would
     * carry nothing.
     */
    private R$dimen() {
    }

    static {
        // Runs once, during class initialization, and assigns every field declared without an
        // initializer. Java's definite-assignment rules reject the class if any such field is left
        // unset or is set twice here. The first value, 2131166040, fits between default_dimension
        // and design_bottom_navigation_active_text_size.
        design_appbar_elevation = 2131166040;
        design_bottom_navigation_active_item_max_width = 2131166041;
        design_bottom_navigation_active_item_min_width = 2131166042;
        design_bottom_navigation_height = 2131166045;
        design_bottom_navigation_icon_size = 2131166046;
        design_bottom_navigation_item_max_width = 2131166047;
        design_bottom_navigation_item_min_width = 2131166048;
        design_bottom_navigation_margin = 2131166049;
        design_bottom_navigation_shadow_height = 2131166050;
        design_bottom_sheet_peek_height_min = 2131166054;
        design_fab_size_mini = 2131166058;
        design_fab_size_normal = 2131166059;
        design_navigation_icon_size = 2131166064;
        design_navigation_separator_vertical_padding = 2131166069;
        design_snackbar_padding_vertical = 2131166078;
        design_snackbar_padding_vertical_2lines = 2131166079;
        design_tab_scrollable_min_width = 2131166082;
        design_tab_text_size_2line = 2131166084;
        design_textinput_caption_translate_y = 2131166085;
        // Values assigned in this block are not constant expressions to callers, even though each
        // right-hand side is a literal. The only difference from the inline fields is where the
        // assignment is written.
        mtrl_badge_horizontal_edge_offset = 2131166118;
        mtrl_badge_long_text_horizontal_padding = 2131166119;
        mtrl_badge_radius = 2131166120;
        mtrl_badge_text_horizontal_edge_offset = 2131166121;
        mtrl_badge_with_text_radius = 2131166123;
        mtrl_bottomappbar_fabOffsetEndMode = 2131166124;
        mtrl_bottomappbar_fab_bottom_margin = 2131166125;
        // The calendar assignments start at 2131166154, just after mtrl_calendar_action_padding at
        // 2131166153. They interleave with inline calendar values such as mtrl_calendar_day_corner
        // at 2131166156, and they must not take any of those numbers.
        mtrl_calendar_bottom_padding = 2131166154;
        mtrl_calendar_content_padding = 2131166155;
        mtrl_calendar_day_height = 2131166157;
        mtrl_calendar_day_width = 2131166161;
        mtrl_calendar_days_of_week_height = 2131166162;
        mtrl_calendar_dialog_background_inset = 2131166163;
        mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166174;
        mtrl_calendar_month_horizontal_padding = 2131166175;
        mtrl_calendar_month_vertical_padding = 2131166176;
        mtrl_calendar_navigation_bottom_padding = 2131166177;
        mtrl_calendar_navigation_height = 2131166178;
        mtrl_calendar_navigation_top_padding = 2131166179;
        mtrl_card_checked_icon_margin = 2131166193;
        mtrl_card_checked_icon_size = 2131166194;
        mtrl_edittext_rectangle_top_offset = 2131166201;
        mtrl_exposed_dropdown_menu_popup_elevation = 2131166202;
        mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166204;
        // The two touch-target values here, 2131166223 and 2131166235, are far apart. Each is one
        // above the field declared just before it, not next to the other touch-target field.
        mtrl_fab_min_touch_target = 2131166223;
        mtrl_min_touch_target_size = 2131166235;
        mtrl_shape_corner_size_small_component = 2131166244;
        mtrl_slider_label_padding = 2131166246;
        mtrl_slider_track_side_padding = 2131166252;
        mtrl_slider_track_top = 2131166253;
        mtrl_slider_widget_height = 2131166254;
        mtrl_snackbar_background_corner_radius = 2131166256;
        mtrl_switch_thumb_elevation = 2131166259;
        mtrl_textinput_box_label_cutout_padding = 2131166262;
        mtrl_textinput_box_stroke_width_default = 2131166263;
        mtrl_textinput_box_stroke_width_focused = 2131166264;
        mtrl_textinput_counter_margin_start = 2131166265;
        // Last assignment. After it the class is fully initialized and every field in R$dimen
        // holds its identifier.
        mtrl_tooltip_arrowSize = 2131166270;
    }
}
