package ae.gov.jallanor.flagship;

/**
 * Holds the Android view ID constants for this package, each a packed 32-bit resource identifier.
 * Code looks views up with these values, so each one must match the ID stored for the same name in
 * the app's compiled resource table. If a value here changes on its own, lookups fail or return a
 * different view. The class is final and has only static members, so it is never subclassed or
 * used for instance state.
 */
public final class R$id {
    /**
     * Each value packs three fields: the package in the high byte, the resource type in the next
     * byte, and the entry index in the low 16 bits. For 0x7f0909ab that is package 0x7f, type 0x09
     * and entry 0x09ab. Every ID in this class shares the 0x7f09 prefix, so only the entry index
     * tells them apart. Because these are static final int compile-time constants, javac copies
     * the number into any class that reads it. Such callers keep the old value until they are
     * recompiled too.
     */
    public static final int wp_covid_status_bottom_sheet_hide_button = 0x7f0909ab;
    public static final int wp_covid_status_card = 0x7f0909ac;
    public static final int wp_covid_status_card_patient_dob = 0x7f0909ad;
    public static final int wp_covid_status_card_patient_info = 0x7f0909ae;
    public static final int wp_covid_status_card_patient_name = 0x7f0909af;
    public static final int wp_covid_status_card_patient_photo = 0x7f0909b0;
    public static final int wp_covid_status_content_root = 0x7f0909b1;
    public static final int wp_covid_status_detail_row_icon = 0x7f0909b2;
    public static final int wp_covid_status_detail_row_info_banner = 0x7f0909b3;
    public static final int wp_covid_status_detail_row_info_banner_button_holder = 0x7f0909b4;
    public static final int wp_covid_status_detail_row_info_banner_holder = 0x7f0909b5;
    public static final int wp_covid_status_detail_row_info_banner_icon = 0x7f0909b6;
    public static final int wp_covid_status_detail_row_info_banner_loading = 0x7f0909b7;
    public static final int wp_covid_status_detail_row_info_banner_primary_button = 0x7f0909b8;
    public static final int wp_covid_status_detail_row_info_banner_secondary_button = 0x7f0909b9;
    public static final int wp_covid_status_detail_row_info_banner_text = 0x7f0909ba;
    public static final int wp_covid_status_detail_row_info_banner_title = 0x7f0909bb;
    public static final int wp_covid_status_detail_row_primary_text = 0x7f0909bc;
    public static final int wp_covid_status_detail_row_root = 0x7f0909bd;
    public static final int wp_covid_status_detail_row_secondary_text = 0x7f0909be;
    public static final int wp_covid_status_detail_row_subtext = 0x7f0909bf;
    public static final int wp_covid_status_detail_row_subtext_holder = 0x7f0909c0;
    public static final int wp_covid_status_detail_row_text = 0x7f0909c1;
    public static final int wp_covid_status_detail_row_text_bottom_divider = 0x7f0909c2;
    public static final int wp_covid_status_detail_row_toggle = 0x7f0909c3;
    public static final int wp_covid_status_detail_rows = 0x7f0909c4;
    public static final int wp_covid_status_details_holder = 0x7f0909c5;
    public static final int wp_covid_status_enable_prelogin_banner = 0x7f0909c6;
    public static final int wp_covid_status_enable_prelogin_banner_holder = 0x7f0909c7;
    public static final int wp_covid_status_enable_prelogin_banner_icon = 0x7f0909c8;
    public static final int wp_covid_status_enable_prelogin_banner_text = 0x7f0909c9;
    public static final int wp_covid_status_enable_prelogin_dismiss_button = 0x7f0909ca;
    public static final int wp_covid_status_enable_prelogin_learnmore_button = 0x7f0909cb;
    public static final int wp_covid_status_enable_status_preview_container = 0x7f0909cc;
    public static final int wp_covid_status_enable_status_preview_toggle = 0x7f0909cd;
    public static final int wp_covid_status_errortext = 0x7f0909ce;
    public static final int wp_covid_status_export = 0x7f0909cf;
    public static final int wp_covid_status_h2g_banner = 0x7f0909d0;
    public static final int wp_covid_status_history_divider = 0x7f0909d1;
    public static final int wp_covid_status_history_root = 0x7f0909d2;
    public static final int wp_covid_status_hx_result_divider = 0x7f0909d3;
    public static final int wp_covid_status_hx_result_first_divider = 0x7f0909d4;
    public static final int wp_covid_status_hx_result_text = 0x7f0909d5;
    public static final int wp_covid_status_hx_results = 0x7f0909d6;
    public static final int wp_covid_status_hx_results_full_list_link = 0x7f0909d7;
    public static final int wp_covid_status_hx_results_header = 0x7f0909d8;
    public static final int wp_covid_status_hx_results_list = 0x7f0909d9;
    public static final int wp_covid_status_hx_screenings = 0x7f0909da;
    public static final int wp_covid_status_hx_screenings_first_divider = 0x7f0909db;
    public static final int wp_covid_status_hx_screenings_header = 0x7f0909dc;
    public static final int wp_covid_status_hx_screenings_list = 0x7f0909dd;
    public static final int wp_covid_status_hx_screenings_notice = 0x7f0909de;
    public static final int wp_covid_status_hx_status_icon = 0x7f0909df;
    public static final int wp_covid_status_hx_status_primary_text = 0x7f0909e0;
    public static final int wp_covid_status_hx_status_subtext = 0x7f0909e1;
    public static final int wp_covid_status_loading_frame = 0x7f0909e2;
    public static final int wp_covid_status_loadingview = 0x7f0909e3;
    public static final int wp_covid_status_quick_access_container = 0x7f0909e4;
    public static final int wp_covid_status_quick_access_label = 0x7f0909e5;
    public static final int wp_covid_status_quick_access_options = 0x7f0909e6;
    public static final int wp_covid_status_quick_access_toggle = 0x7f0909e7;
    public static final int wp_covid_status_resources = 0x7f0909e8;
    public static final int wp_covid_status_resources_list = 0x7f0909e9;
    public static final int wp_covid_status_resources_list_header = 0x7f0909ea;
    public static final int wp_covid_status_resources_top_divider = 0x7f0909eb;
    public static final int wp_covid_status_scan_qr_codes = 0x7f0909ec;
    public static final int wp_covid_status_screening_link = 0x7f0909ed;
    public static final int wp_covid_status_screening_link_divider = 0x7f0909ee;
    public static final int wp_covid_status_screening_link_image = 0x7f0909ef;
    public static final int wp_covid_status_screening_link_text = 0x7f0909f0;
    /**
     * Entries rise by exactly one per name and follow the byte order of the names. A constant
     * added by hand in the middle would shift every later entry index, which the resource table
     * would not follow.
     */
    public static final int wp_covid_status_vaccine_dose_not_shareable_warning = 0x7f0909f1;
    public static final int wp_covid_status_vaccine_dose_subtext_banner = 0x7f0909f2;
    public static final int wp_covid_status_vaccine_dose_subtext_banner_holder = 0x7f0909f3;
    public static final int wp_covid_status_vaccine_dose_subtext_banner_icon = 0x7f0909f4;
    public static final int wp_covid_status_vaccine_dose_subtext_banner_loading = 0x7f0909f5;
    public static final int wp_covid_status_vaccine_dose_subtext_banner_text = 0x7f0909f6;
    public static final int wp_covid_status_vaccine_dose_subtext_banner_title = 0x7f0909f7;
    public static final int wp_covid_status_vaccine_dose_subtext_bannercard = 0x7f0909f8;
    public static final int wp_covid_status_vaccine_dose_subtext_button_holder = 0x7f0909f9;
    public static final int wp_covid_status_vaccine_dose_subtext_confirm_vaccination = 0x7f0909fa;
    public static final int wp_covid_status_vaccine_dose_subtext_delete_vaccination = 0x7f0909fb;
    public static final int wp_covid_status_vaccine_dose_subtext_dose_date = 0x7f0909fc;
    public static final int wp_covid_status_vaccine_dose_subtext_dose_details_container = 0x7f0909fd;
    public static final int wp_covid_status_vaccine_dose_subtext_givenby = 0x7f0909fe;
    public static final int wp_covid_status_vaccine_dose_subtext_givenby_label = 0x7f0909ff;
    /**
     * The entry index carries from 0x09ff to 0x0a00 here, one step past the line above. The type
     * byte stays 0x09 because the carry stays inside the low 16 bits. A 16-bit entry field allows
     * at most 65536 IDs of this type.
     */
    public static final int wp_covid_status_vaccine_dose_subtext_location = 0x7f090a00;
    public static final int wp_covid_status_vaccine_dose_subtext_location_label = 0x7f090a01;
    public static final int wp_covid_status_vaccine_dose_subtext_lot = 0x7f090a02;
    public static final int wp_covid_status_vaccine_dose_subtext_lot_label = 0x7f090a03;
    public static final int wp_covid_status_vaccine_dose_subtext_manufacturer = 0x7f090a04;
    public static final int wp_covid_status_vaccine_dose_subtext_manufacturer_label = 0x7f090a05;
    public static final int wp_covid_status_vaccine_dose_subtext_name = 0x7f090a06;
    public static final int wp_covid_status_vaccine_dose_subtext_name_label = 0x7f090a07;
    public static final int wp_covid_status_vaccine_dose_subtext_status_banner = 0x7f090a08;
    public static final int wp_covid_status_vaccine_dose_subtext_status_banner_button = 0x7f090a09;
    public static final int wp_covid_status_vaccine_dose_subtext_status_banner_icon = 0x7f090a0a;
    public static final int wp_covid_status_vaccine_dose_subtext_status_banner_text = 0x7f090a0b;
    public static final int wp_covid_status_vaccine_dose_subtext_status_banner_title = 0x7f090a0c;
    public static final int wp_covid_status_view_history_link = 0x7f090a0d;
    public static final int wp_covid_status_view_history_link_image = 0x7f090a0e;
    public static final int wp_covid_status_view_history_link_text = 0x7f090a0f;
    public static final int wp_covid_status_view_options_card = 0x7f090a10;
    /**
     * A name prefix is only a naming habit. The IDs are not grouped by feature in any way the
     * values show, so consecutive numbers can belong to different screens.
     */
    public static final int wp_cpn_manage_reminders_fragment = 0x7f090a11;
    public static final int wp_cpn_time_zone_settings_fragment = 0x7f090a12;
    public static final int wp_current_container = 0x7f090a13;
    public static final int wp_current_header = 0x7f090a14;
    public static final int wp_custom_disclaimer_text = 0x7f090a15;
    public static final int wp_data_label = 0x7f090a16;
    public static final int wp_data_switch = 0x7f090a17;
    public static final int wp_data_switch_container = 0x7f090a18;
    public static final int wp_data_switch_root = 0x7f090a19;
    public static final int wp_date_provider_image_barrier = 0x7f090a1a;
    public static final int wp_date_sent = 0x7f090a1b;
    public static final int wp_date_stack = 0x7f090a1c;
    public static final int wp_date_view = 0x7f090a1d;
    public static final int wp_date_view_day = 0x7f090a1e;
    public static final int wp_date_view_month = 0x7f090a1f;
    public static final int wp_date_view_year = 0x7f090a20;
    public static final int wp_datepickerdialog_datepicker = 0x7f090a21;
    public static final int wp_day_week_month_year_layout = 0x7f090a22;
    public static final int wp_day_week_month_year_tablayout = 0x7f090a23;
    public static final int wp_day_week_month_year_text = 0x7f090a24;
    /**
     * These names are listed with the others and get IDs from the same range. The values carry
     * nothing that marks them apart from the other entries.
     */
    public static final int wp_debug_cookies = 0x7f090a25;
    public static final int wp_debug_fastkeepalive = 0x7f090a26;
    public static final int wp_debug_logout_request = 0x7f090a27;
    public static final int wp_debug_manager = 0x7f090a28;
    public static final int wp_debug_nocacheurls = 0x7f090a29;
    public static final int wp_debug_string = 0x7f090a2a;
    public static final int wp_decline_button = 0x7f090a2b;
    public static final int wp_decline_offer_text_view_button = 0x7f090a2c;
    public static final int wp_default_person_icon = 0x7f090a2d;
    public static final int wp_default_person_rowlabel = 0x7f090a2e;
    public static final int wp_default_person_setting_container = 0x7f090a2f;
    public static final int wp_default_person_setting_description = 0x7f090a30;
    public static final int wp_default_person_subtitle = 0x7f090a31;
    public static final int wp_deliverymethod_address = 0x7f090a32;
    public static final int wp_deliverymethod_container = 0x7f090a33;
    public static final int wp_deliverymethod_name = 0x7f090a34;
    public static final int wp_department_address_label = 0x7f090a35;
    public static final int wp_department_container = 0x7f090a36;
    public static final int wp_department_label = 0x7f090a37;
    public static final int wp_department_name = 0x7f090a38;
    public static final int wp_department_name_label = 0x7f090a39;
    public static final int wp_department_phone_label = 0x7f090a3a;
    public static final int wp_department_subtext = 0x7f090a3b;
    public static final int wp_description_text_view = 0x7f090a3c;
    public static final int wp_detail_label = 0x7f090a3d;
    public static final int wp_detail_view_container = 0x7f090a3e;
    public static final int wp_details_container = 0x7f090a3f;
    public static final int wp_details_text = 0x7f090a40;
    public static final int wp_device_container = 0x7f090a41;
    public static final int wp_device_removealllogins = 0x7f090a42;
    public static final int wp_device_removeallloginstext = 0x7f090a43;
    public static final int wp_device_root = 0x7f090a44;
    public static final int wp_devicerow_root = 0x7f090a45;
    public static final int wp_devices_frame = 0x7f090a46;
    public static final int wp_devices_root = 0x7f090a47;
    public static final int wp_dismiss_button = 0x7f090a48;
    public static final int wp_divider = 0x7f090a49;
    public static final int wp_dot_container = 0x7f090a4a;
    public static final int wp_drawable_tintedlayer = 0x7f090a4b;
    public static final int wp_due_date = 0x7f090a4c;
    public static final int wp_duration_label = 0x7f090a4d;
    public static final int wp_early_arrival_reason_button_image_view = 0x7f090a4e;
    public static final int wp_echeckin_button_top_separator = 0x7f090a4f;
    public static final int wp_education_book_controlsholder = 0x7f090a50;
    public static final int wp_education_book_loading = 0x7f090a51;
    public static final int wp_education_book_menu_contents = 0x7f090a52;
    public static final int wp_education_book_pageflipbackbutton = 0x7f090a53;
    public static final int wp_education_book_pageflipforwardbutton = 0x7f090a54;
    public static final int wp_education_book_pageindex = 0x7f090a55;
    public static final int wp_education_book_seekbar = 0x7f090a56;
    public static final int wp_education_book_webviewfragment = 0x7f090a57;
    public static final int wp_education_external_webview_pdfholder = 0x7f090a58;
    public static final int wp_education_external_webview_webview = 0x7f090a59;
    public static final int wp_education_titles_emptylist_textview = 0x7f090a5a;
    public static final int wp_education_titles_loading = 0x7f090a5b;
    public static final int wp_education_titles_recyclerview = 0x7f090a5c;
    public static final int wp_education_web_menu_back = 0x7f090a5d;
    public static final int wp_education_web_menu_forward = 0x7f090a5e;
    public static final int wp_education_web_menu_launch_external = 0x7f090a5f;
    /**
     * This name and the next one differ only by an underscore, yet they are separate IDs with
     * different values. A lookup with one will not find a view declared with the other.
     */
    public static final int wp_email_edit_text = 0x7f090a60;
    public static final int wp_email_edittext = 0x7f090a61;
    /**
     * The underscore (0x5F) sorts before the letter t (0x74), which is why wp_email_edit_text gets
     * the lower entry than wp_email_edittext.
     */
    public static final int wp_email_header = 0x7f090a62;
    public static final int wp_email_text_view = 0x7f090a63;
    public static final int wp_embedded_video_container = 0x7f090a64;
    public static final int wp_embedded_video_player = 0x7f090a65;
    public static final int wp_emptylist_textview = 0x7f090a66;
    public static final int wp_enable_button = 0x7f090a67;
    public static final int wp_error_view = 0x7f090a68;
    public static final int wp_event_details_html_instructions_container = 0x7f090a69;
    public static final int wp_event_details_plain_text_instructions = 0x7f090a6a;
    public static final int wp_expiration_message_container = 0x7f090a6b;
    public static final int wp_expiration_message_text_view = 0x7f090a6c;
    public static final int wp_explanation_text_view = 0x7f090a6d;
    public static final int wp_explore_more_image = 0x7f090a6e;
    public static final int wp_explore_more_page_indicator = 0x7f090a6f;
    public static final int wp_explore_more_recyclerview = 0x7f090a70;
    public static final int wp_explore_more_title = 0x7f090a71;
    public static final int wp_external_container = 0x7f090a72;
    public static final int wp_external_data_icon = 0x7f090a73;
    public static final int wp_external_data_icon_on_photo = 0x7f090a74;
    public static final int wp_external_data_text = 0x7f090a75;
    public static final int wp_external_dxr_container = 0x7f090a76;
    public static final int wp_external_dxr_data_icon = 0x7f090a77;
    public static final int wp_family_access_container = 0x7f090a78;
    public static final int wp_family_access_subtitle_row = 0x7f090a79;
    public static final int wp_fast_pass_divider = 0x7f090a7a;
    public static final int wp_feature_container = 0x7f090a7b;
    public static final int wp_feature_icon = 0x7f090a7c;
    public static final int wp_feature_name = 0x7f090a7d;
    public static final int wp_feed = 0x7f090a7e;
    public static final int wp_feed_announcement_body = 0x7f090a7f;
    public static final int wp_feed_buttons_control = 0x7f090a80;
    public static final int wp_feed_display_string = 0x7f090a81;
    public static final int wp_feed_display_text_control = 0x7f090a82;
    public static final int wp_feed_icon = 0x7f090a83;
    public static final int wp_feed_icon_container = 0x7f090a84;
    public static final int wp_feed_item_content = 0x7f090a85;
    public static final int wp_feed_item_side_bar = 0x7f090a86;
    public static final int wp_feed_item_total = 0x7f090a87;
    public static final int wp_feed_mychart_now_cardview = 0x7f090a88;
    public static final int wp_feed_mychart_now_container = 0x7f090a89;
    public static final int wp_feed_mychart_now_details = 0x7f090a8a;
    public static final int wp_feed_mychart_now_end_date_container = 0x7f090a8b;
    public static final int wp_feed_mychart_now_end_date_icon = 0x7f090a8c;
    public static final int wp_feed_mychart_now_end_date_text = 0x7f090a8d;
    public static final int wp_feed_mychart_now_header_area = 0x7f090a8e;
    public static final int wp_feed_mychart_now_header_background = 0x7f090a8f;
    public static final int wp_feed_mychart_now_header_background_end = 0x7f090a90;
    public static final int wp_feed_mychart_now_header_background_start = 0x7f090a91;
    public static final int wp_feed_mychart_now_location_icon = 0x7f090a92;
    public static final int wp_feed_mychart_now_location_text = 0x7f090a93;
    public static final int wp_feed_mychart_now_primary_problem_text = 0x7f090a94;
    public static final int wp_feed_mychart_now_start_date_icon = 0x7f090a95;
    public static final int wp_feed_mychart_now_start_date_text = 0x7f090a96;
    public static final int wp_feed_mychart_now_whats_new_container = 0x7f090a97;
    public static final int wp_feed_mychart_now_whats_new_icon = 0x7f090a98;
    public static final int wp_feed_mychart_now_whats_new_text = 0x7f090a99;
    public static final int wp_feed_primary_button = 0x7f090a9a;
    public static final int wp_feed_secondary_button = 0x7f090a9b;
    public static final int wp_feed_sub_display_string = 0x7f090a9c;
    public static final int wp_feed_sub_icon = 0x7f090a9d;
    public static final int wp_feed_tertiary_button = 0x7f090a9e;
    public static final int wp_feed_top_right = 0x7f090a9f;
    public static final int wp_fingerprint_image = 0x7f090aa0;
    public static final int wp_finish_button = 0x7f090aa1;
    public static final int wp_flowsheet_add_reading_root = 0x7f090aa2;
    public static final int wp_flowsheet_add_reading_rows_container = 0x7f090aa3;
    public static final int wp_flowsheet_add_readings_date = 0x7f090aa4;
    public static final int wp_flowsheet_add_readings_date_root = 0x7f090aa5;
    public static final int wp_flowsheet_add_readings_instructions = 0x7f090aa6;
    public static final int wp_flowsheet_add_readings_scroll_view = 0x7f090aa7;
    public static final int wp_flowsheet_delete_readings = 0x7f090aa8;
    /**
     * The trailing 2 makes this a separate identifier with its own entry, not a variant of the
     * line above. Each name needs its own view in the layout that uses it.
     */
    public static final int wp_flowsheet_detail_last_reading = 0x7f090aa9;
    public static final int wp_flowsheet_detail_last_reading2 = 0x7f090aaa;
    public static final int wp_flowsheet_detail_last_slash = 0x7f090aab;
    public static final int wp_flowsheet_detail_name = 0x7f090aac;
    public static final int wp_flowsheet_detail_reading = 0x7f090aad;
    public static final int wp_flowsheet_detail_root = 0x7f090aae;
    public static final int wp_flowsheet_detail_scroll_view = 0x7f090aaf;
    public static final int wp_flowsheet_detail_unit = 0x7f090ab0;
    public static final int wp_flowsheet_detail_view = 0x7f090ab1;
    public static final int wp_flowsheet_empty = 0x7f090ab2;
    public static final int wp_flowsheet_end_date = 0x7f090ab3;
    public static final int wp_flowsheet_end_date_label = 0x7f090ab4;
    public static final int wp_flowsheet_end_date_root = 0x7f090ab5;
    public static final int wp_flowsheet_end_date_separator = 0x7f090ab6;
    public static final int wp_flowsheet_graph = 0x7f090ab7;
    public static final int wp_flowsheet_help_text_icon = 0x7f090ab8;
    /**
     * The capital L is part of the identifier and must be used exactly as written, both in Java
     * and in the layout that declares it. It also explains the order here: L (0x4C) sorts before e
     * (0x65), so this name gets a lower entry than wp_flowsheet_list_empty, which follows it.
     */
    public static final int wp_flowsheet_list_Loading = 0x7f090ab9;
    public static final int wp_flowsheet_list_empty = 0x7f090aba;
    public static final int wp_flowsheet_list_root = 0x7f090abb;
    public static final int wp_flowsheet_root = 0x7f090abc;
    public static final int wp_flowsheet_row_date = 0x7f090abd;
    public static final int wp_flowsheet_row_detail_metadata = 0x7f090abe;
    public static final int wp_flowsheet_row_detail_reading = 0x7f090abf;
    public static final int wp_flowsheet_row_detail_reading2 = 0x7f090ac0;
    public static final int wp_flowsheet_row_detail_reading_container = 0x7f090ac1;
    public static final int wp_flowsheet_row_detail_root = 0x7f090ac2;
    public static final int wp_flowsheet_row_detail_slash = 0x7f090ac3;
    public static final int wp_flowsheet_row_graph = 0x7f090ac4;
    public static final int wp_flowsheet_row_more_info = 0x7f090ac5;
    public static final int wp_flowsheet_row_name = 0x7f090ac6;
    public static final int wp_flowsheet_row_reading = 0x7f090ac7;
    public static final int wp_flowsheet_row_reading2 = 0x7f090ac8;
    /**
     * The _noneditable names are IDs distinct from wp_flowsheet_row_reading2 and
     * wp_flowsheet_row_reading. Code that looks up one form of a row will not reach a view that
     * carries the other.
     */
    public static final int wp_flowsheet_row_reading2_noneditable = 0x7f090ac9;
    public static final int wp_flowsheet_row_reading_noneditable = 0x7f090aca;
    public static final int wp_flowsheet_row_reading_slash = 0x7f090acb;
    public static final int wp_flowsheet_row_reading_unit = 0x7f090acc;
    public static final int wp_flowsheet_row_time = 0x7f090acd;
    public static final int wp_flowsheet_rows_view = 0x7f090ace;
    public static final int wp_flowsheet_start_date = 0x7f090acf;
    public static final int wp_flowsheet_start_date_label = 0x7f090ad0;
    public static final int wp_flowsheet_start_date_root = 0x7f090ad1;
    public static final int wp_flowsheet_start_date_separator = 0x7f090ad2;
    public static final int wp_flowsheet_subtitle = 0x7f090ad3;
    public static final int wp_flowsheet_title = 0x7f090ad4;
    public static final int wp_flowsheet_update_readings = 0x7f090ad5;
    public static final int wp_footer_text = 0x7f090ad6;
    public static final int wp_forgot_password = 0x7f090ad7;
    public static final int wp_forgot_password_group = 0x7f090ad8;
    public static final int wp_forgot_username = 0x7f090ad9;
    public static final int wp_forgot_username_group = 0x7f090ada;
    public static final int wp_fragment_add_geofence_default_coordinate = 0x7f090adb;
    public static final int wp_fragment_add_geofence_latitude = 0x7f090adc;
    public static final int wp_fragment_add_geofence_longitude = 0x7f090add;
    public static final int wp_fragment_add_geofence_time = 0x7f090ade;
    /**
     * The value is only an identifier. It says nothing about a view's kind or where it sits. A
     * view with this ID exists only in layouts that declare it, and a lookup in any other layout
     * returns no view.
     */
    public static final int wp_fragment_frame = 0x7f090adf;
    public static final int wp_fragment_main_alert_framelayout = 0x7f090ae0;
    public static final int wp_fragment_main_alert_item_colorbar = 0x7f090ae1;
    public static final int wp_fragment_main_alert_item_icon = 0x7f090ae2;
    public static final int wp_fragment_main_alert_item_relativelayout = 0x7f090ae3;
    public static final int wp_fragment_main_alert_item_secondaryicon = 0x7f090ae4;
    public static final int wp_fragment_main_alert_item_title = 0x7f090ae5;
    public static final int wp_fragment_main_alert_root = 0x7f090ae6;
    public static final int wp_fragment_main_bar_item_foreground = 0x7f090ae7;
    public static final int wp_fragment_main_bar_item_group = 0x7f090ae8;
    public static final int wp_fragment_main_bar_item_indicator = 0x7f090ae9;
    public static final int wp_fragment_main_bar_item_notification = 0x7f090aea;
    public static final int wp_fragment_main_bar_item_now_end_spacer = 0x7f090aeb;
    public static final int wp_fragment_main_bar_item_now_icon = 0x7f090aec;
    public static final int wp_fragment_main_bar_item_pt = 0x7f090aed;
    public static final int wp_fragment_main_bar_item_root = 0x7f090aee;
    public static final int wp_fragment_main_bar_item_text = 0x7f090aef;
    public static final int wp_fragment_main_settings_framelayout = 0x7f090af0;
    public static final int wp_fragment_main_shortcut_framelayout = 0x7f090af1;
    public static final int wp_fragment_mychart_now = 0x7f090af2;
    public static final int wp_fragment_patient_bar = 0x7f090af3;
    public static final int wp_fragment_patient_campaigns_title = 0x7f090af4;
    /**
     * This is the last constant listed, at entry 0x0af5. It is 330 (0x14a) entries after 0x09ab on
     * the first line. That matches the 331 constants in the class, one value per name with no gaps
     * or repeats.
     */
    public static final int wp_fragment_personalize_container = 0x7f090af5;

}
