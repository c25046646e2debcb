package ae.gov.jallanor.flagship;

/**
 * Every field here is a compile-time int constant, so Java copies its value into each class that
 * reads it and it can serve as a switch case label. A changed value reaches a caller only when
 * that caller is recompiled, so refer to these ids by name and never by their literal numbers. No
 * two fields in this class share a value.
 */
public final class R$id {

    /**
     * Each value follows the Android resource id layout: the top byte is the package, the next
     * byte is the resource type, and the low 16 bits are the entry index. For example, 0x7f090af6
     * splits into package 0x7f, type 0x09 and entry 0x0af6, which is 2806. All ids in this class
     * share the prefix 0x7f09.
     */
    public static final int wp_fragment_personalize_item_btnadd = 0x7f090af6;
    public static final int wp_fragment_personalize_item_btnedit = 0x7f090af7;
    public static final int wp_fragment_personalize_item_color = 0x7f090af8;
    public static final int wp_fragment_personalize_item_colorlabel = 0x7f090af9;
    public static final int wp_fragment_personalize_item_colors = 0x7f090afa;
    public static final int wp_fragment_personalize_item_nickname = 0x7f090afb;
    public static final int wp_fragment_personalize_item_nicknamewrapper = 0x7f090afc;
    public static final int wp_fragment_personalize_item_patientname = 0x7f090afd;
    public static final int wp_fragment_personalize_item_ptphoto = 0x7f090afe;
    public static final int wp_fragment_personalize_item_selfproxymessage = 0x7f090aff;
    /**
     * Entry indexes run on without gaps, so a carry can change the third byte. Here 0x7f090aff
     * plus one gives 0x7f090b00. Compare ids as whole ints and do not mask or split them.
     */
    public static final int wp_fragment_personalize_root = 0x7f090b00;
    public static final int wp_fragment_provider_external_data_badge = 0x7f090b01;
    public static final int wp_fragment_pt_activities = 0x7f090b02;
    public static final int wp_fragment_pt_activities_item_empty = 0x7f090b03;
    public static final int wp_fragment_pt_activities_item_grid = 0x7f090b04;
    public static final int wp_fragment_pt_activities_item_title = 0x7f090b05;
    public static final int wp_fragment_pt_campaigns = 0x7f090b06;
    public static final int wp_fragment_pt_campaigns_list = 0x7f090b07;
    public static final int wp_fragment_pt_campaigns_root = 0x7f090b08;
    public static final int wp_fragment_pt_careteam = 0x7f090b09;
    public static final int wp_fragment_pt_goals = 0x7f090b0a;
    public static final int wp_fragment_pt_goals_date = 0x7f090b0b;
    public static final int wp_fragment_pt_goals_indicator = 0x7f090b0c;
    public static final int wp_fragment_pt_goals_item_root = 0x7f090b0d;
    public static final int wp_fragment_pt_goals_pager = 0x7f090b0e;
    public static final int wp_fragment_pt_goals_reading = 0x7f090b0f;
    public static final int wp_fragment_pt_goals_text = 0x7f090b10;
    public static final int wp_fragment_pt_goals_title = 0x7f090b11;
    public static final int wp_fragment_pt_linearlayout = 0x7f090b12;
    public static final int wp_fragment_pt_providers_detail_message = 0x7f090b13;
    public static final int wp_fragment_pt_providers_detail_photo_group = 0x7f090b14;
    public static final int wp_fragment_pt_providers_detail_root = 0x7f090b15;
    public static final int wp_fragment_pt_providers_detail_schedule = 0x7f090b16;
    public static final int wp_fragment_pt_providers_external_org_list = 0x7f090b17;
    public static final int wp_fragment_pt_providers_item_root = 0x7f090b18;
    public static final int wp_fragment_pt_providers_name = 0x7f090b19;
    public static final int wp_fragment_pt_providers_photo = 0x7f090b1a;
    public static final int wp_fragment_pt_providers_root = 0x7f090b1b;
    public static final int wp_fragment_pt_providers_scroll = 0x7f090b1c;
    public static final int wp_fragment_pt_providers_specialty = 0x7f090b1d;
    public static final int wp_fragment_pt_providers_title = 0x7f090b1e;
    public static final int wp_fragment_pt_providers_type = 0x7f090b1f;
    public static final int wp_fragment_pt_scrollview = 0x7f090b20;
    /**
     * The id wp_fragment_view (0x7f090b21) is not the same as wp_general_fragment_container
     * (0x7f090b40) or wp_message_fragment_container (0x7f090c40). A fragment placed into one
     * container is not reachable through the others.
     */
    public static final int wp_fragment_view = 0x7f090b21;
    /**
     * The repeated wp_fragment_ prefix is part of the name, and lookups must use it as written.
     */
    public static final int wp_fragment_wp_fragment_main_bar_item_container = 0x7f090b22;
    public static final int wp_frame = 0x7f090b23;
    public static final int wp_from_view = 0x7f090b24;
    public static final int wp_future_appointment_card_view = 0x7f090b25;
    public static final int wp_future_appointment_date_view = 0x7f090b26;
    public static final int wp_future_appointment_external_actions_unavailable_label = 0x7f090b27;
    public static final int wp_future_appointment_item_view_root = 0x7f090b28;
    public static final int wp_future_appointment_primary_surgeon_photo = 0x7f090b29;
    public static final int wp_future_appointment_procedure_detail = 0x7f090b2a;
    public static final int wp_future_appointment_procedure_name = 0x7f090b2b;
    public static final int wp_future_appointment_scroll_view = 0x7f090b2c;
    public static final int wp_future_appointment_sections_linear_layout = 0x7f090b2d;
    public static final int wp_future_container = 0x7f090b2e;
    public static final int wp_future_details_header_date_label = 0x7f090b2f;
    public static final int wp_future_details_header_visit_type_label = 0x7f090b30;
    public static final int wp_future_details_organization_compound_label = 0x7f090b31;
    public static final int wp_futureappointment_arrivallocation = 0x7f090b32;
    public static final int wp_futureappointmentdepartment_address = 0x7f090b33;
    public static final int wp_futureappointmentdepartment_call = 0x7f090b34;
    public static final int wp_futureappointmentdepartment_callicon = 0x7f090b35;
    public static final int wp_futureappointmentdepartment_drivingdirections = 0x7f090b36;
    public static final int wp_futureappointmentdepartment_drivingdirectionsicon = 0x7f090b37;
    public static final int wp_futureappointmentdepartment_icons = 0x7f090b38;
    public static final int wp_futureappointmentdepartment_phone = 0x7f090b39;
    public static final int wp_futureappointmentprovider_arrivallocation = 0x7f090b3a;
    public static final int wp_futureappointmentprovider_department = 0x7f090b3b;
    public static final int wp_futureappointmentprovider_name = 0x7f090b3c;
    public static final int wp_futureappointmentprovider_photo = 0x7f090b3d;
    public static final int wp_futureappointmentprovider_type = 0x7f090b3e;
    public static final int wp_general_dialog = 0x7f090b3f;
    public static final int wp_general_fragment_container = 0x7f090b40;
    public static final int wp_gft_sync_now = 0x7f090b41;
    public static final int wp_gif_view = 0x7f090b42;
    public static final int wp_google_fit_connected_row_image = 0x7f090b43;
    public static final int wp_google_fit_help_text_view = 0x7f090b44;
    public static final int wp_google_fit_last_sync = 0x7f090b45;
    public static final int wp_google_fit_link_container = 0x7f090b46;
    public static final int wp_google_fit_linked_device_image = 0x7f090b47;
    public static final int wp_google_fit_linked_device_subtitle = 0x7f090b48;
    public static final int wp_google_fit_linked_device_title = 0x7f090b49;
    public static final int wp_google_fit_linked_devices_header = 0x7f090b4a;
    public static final int wp_google_fit_linked_devices_root = 0x7f090b4b;
    public static final int wp_google_fit_linked_row_subtitle = 0x7f090b4c;
    public static final int wp_google_fit_linked_row_title = 0x7f090b4d;
    public static final int wp_google_fit_linked_rows_header = 0x7f090b4e;
    public static final int wp_google_fit_linked_rows_root = 0x7f090b4f;
    public static final int wp_google_fit_links_root = 0x7f090b50;
    public static final int wp_google_fit_row_switch = 0x7f090b51;
    public static final int wp_google_fit_switch = 0x7f090b52;
    public static final int wp_google_fit_switch_container = 0x7f090b53;
    public static final int wp_google_fit_syncing = 0x7f090b54;
    public static final int wp_google_fit_unlink = 0x7f090b55;
    public static final int wp_google_mail = 0x7f090b56;
    public static final int wp_google_mychart_connecting = 0x7f090b57;
    public static final int wp_google_profile_image = 0x7f090b58;
    public static final int wp_graph_legend = 0x7f090b59;
    public static final int wp_graph_legend_after_meal_view = 0x7f090b5a;
    public static final int wp_graph_legend_before_meal_view = 0x7f090b5b;
    public static final int wp_graph_legend_metadata_container = 0x7f090b5c;
    public static final int wp_graph_legend_metadata_label_left = 0x7f090b5d;
    public static final int wp_graph_legend_metadata_label_right = 0x7f090b5e;
    public static final int wp_graph_legend_metadata_left_container = 0x7f090b5f;
    public static final int wp_graph_legend_metadata_right_container = 0x7f090b60;
    public static final int wp_graph_legend_switch_left = 0x7f090b61;
    public static final int wp_graph_legend_switch_right = 0x7f090b62;
    public static final int wp_graph_trend_switch = 0x7f090b63;
    public static final int wp_graph_trend_switch_view = 0x7f090b64;
    public static final int wp_graph_x_axis = 0x7f090b65;
    public static final int wp_graph_x_axis_dynamic_labels = 0x7f090b66;
    public static final int wp_graph_x_axis_generic_label_left = 0x7f090b67;
    public static final int wp_graph_x_axis_generic_label_middle = 0x7f090b68;
    public static final int wp_graph_x_axis_generic_label_right = 0x7f090b69;
    public static final int wp_graph_x_axis_generic_labels = 0x7f090b6a;
    public static final int wp_graph_x_axis_ticks = 0x7f090b6b;
    public static final int wp_guarantor_number = 0x7f090b6c;
    public static final int wp_h2g_refresh_banner = 0x7f090b6d;
    public static final int wp_h2g_refresh_banner_text = 0x7f090b6e;
    public static final int wp_h2g_refresh_icon = 0x7f090b6f;
    public static final int wp_header = 0x7f090b70;
    public static final int wp_header_background = 0x7f090b71;
    public static final int wp_header_label = 0x7f090b72;
    public static final int wp_header_layout = 0x7f090b73;
    public static final int wp_header_segmented_control_id = 0x7f090b74;
    public static final int wp_header_text = 0x7f090b75;
    /**
     * This id is separate from wp_header (0x7f090b70) and wp_header_layout (0x7f090b73). Swapping
     * one for another compiles, but the call then finds a different view or none.
     */
    public static final int wp_header_view = 0x7f090b76;
    public static final int wp_health_advisories_root = 0x7f090b77;
    public static final int wp_health_summary_container = 0x7f090b78;
    public static final int wp_health_summary_icon = 0x7f090b79;
    public static final int wp_healthadvisories_loading = 0x7f090b7a;
    /**
     * The names wp_healthsumamry_tabbar_icon and wp_healthsumamry_tabbar_textview must be used
     * exactly as spelled here. A wp_healthsummary_ spelling refers to different ids such as
     * wp_healthsummary_pager (0x7f090b7e).
     */
    public static final int wp_healthsumamry_tabbar_icon = 0x7f090b7b;
    public static final int wp_healthsumamry_tabbar_textview = 0x7f090b7c;
    public static final int wp_healthsummary_loading = 0x7f090b7d;
    public static final int wp_healthsummary_pager = 0x7f090b7e;
    public static final int wp_healthsummary_tab_layout = 0x7f090b7f;
    public static final int wp_help_container = 0x7f090b80;
    public static final int wp_help_icon = 0x7f090b81;
    public static final int wp_help_name = 0x7f090b82;
    public static final int wp_hmp_explore_more_container = 0x7f090b83;
    public static final int wp_hmp_explore_more_item_body = 0x7f090b84;
    public static final int wp_hmp_explore_more_item_image = 0x7f090b85;
    /**
     * Lookups must match this spelling exactly, since it differs from the neighbouring
     * wp_hmp_explore_more_ ids. Name-based tools see it as a separate name.
     */
    public static final int wp_hmp_expre_more_item_title = 0x7f090b86;
    public static final int wp_hmp_h2g_banner = 0x7f090b87;
    public static final int wp_hmp_item_root = 0x7f090b88;
    public static final int wp_hmp_loading_text = 0x7f090b89;
    public static final int wp_hmp_todo_summary_list_display = 0x7f090b8a;
    public static final int wp_hmp_visit_display = 0x7f090b8b;
    public static final int wp_hmp_zero_state_text = 0x7f090b8c;
    public static final int wp_home_recycler_view = 0x7f090b8d;
    public static final int wp_hourly_trend_graph = 0x7f090b8e;
    public static final int wp_hsu_h2g_error_banner = 0x7f090b8f;
    public static final int wp_hsu_h2g_error_banner_container = 0x7f090b90;
    public static final int wp_hsu_h2g_error_icon = 0x7f090b91;
    public static final int wp_html_instruction_web_view = 0x7f090b92;
    public static final int wp_icon = 0x7f090b93;
    public static final int wp_icon_barrier = 0x7f090b94;
    public static final int wp_icon_button_container = 0x7f090b95;
    public static final int wp_icon_text_button = 0x7f090b96;
    public static final int wp_icon_text_button_image_view = 0x7f090b97;
    public static final int wp_icon_text_button_text_view = 0x7f090b98;
    public static final int wp_icon_text_button_unread_indicator_view = 0x7f090b99;
    /**
     * The id wp_idCard (0x7f090b9a) sorts before wp_idCard_no_card (0x7f090b9b) because a name
     * sorts below any longer name that begins with it.
     */
    public static final int wp_idCard = 0x7f090b9a;
    public static final int wp_idCard_no_card = 0x7f090b9b;
    public static final int wp_image = 0x7f090b9c;
    public static final int wp_image_container_view = 0x7f090b9d;
    public static final int wp_image_frame_view = 0x7f090b9e;
    /**
     * This id is separate from wp_image (0x7f090b9c) and wp_item_image (0x7f090bae). The similar
     * names do not share a view.
     */
    public static final int wp_image_view = 0x7f090b9f;
    public static final int wp_inactive_offer_prompt_label = 0x7f090ba0;
    public static final int wp_info_banner = 0x7f090ba1;
    public static final int wp_info_banner_icon = 0x7f090ba2;
    public static final int wp_info_banner_text = 0x7f090ba3;
    public static final int wp_inline_ed = 0x7f090ba4;
    public static final int wp_inpatient_location_view = 0x7f090ba5;
    public static final int wp_instructions_linear_layout = 0x7f090ba6;
    public static final int wp_instructions_screening = 0x7f090ba7;
    public static final int wp_instructions_text_view = 0x7f090ba8;
    public static final int wp_instructions_view = 0x7f090ba9;
    public static final int wp_insulin_graph = 0x7f090baa;
    /**
     * Values rise with the names in character-code order, in which uppercase letters sort below
     * '_' and '_' sorts below lowercase letters. That is why wp_insuranceRoot (0x7f090bab) comes
     * before wp_insurance_container (0x7f090bac): 'R' is 0x52 and '_' is 0x5f.
     */
    public static final int wp_insuranceRoot = 0x7f090bab;
    public static final int wp_insurance_container = 0x7f090bac;
    public static final int wp_invoice = 0x7f090bad;
    public static final int wp_item_image = 0x7f090bae;
    /**
     * The wp_key_tag_ ids carry the app package byte: 0x7f090baf >>> 24 is 0x7f. An id of this
     * form meets the View.setTag(int, Object) rule that a key be an application resource id, which
     * means a top byte of at least 0x02.
     */
    public static final int wp_key_tag_alert = 0x7f090baf;
    public static final int wp_key_tag_button = 0x7f090bb0;
    public static final int wp_key_tag_colorindex = 0x7f090bb1;
    public static final int wp_key_tag_device = 0x7f090bb2;
    public static final int wp_key_tag_deviceid = 0x7f090bb3;
    public static final int wp_key_tag_patient = 0x7f090bb4;
    public static final int wp_key_tag_patientindex = 0x7f090bb5;
    /**
     * This key is distinct from every view id in this class, so a tag stored under it cannot
     * collide with a tag stored under another wp_key_tag_ key.
     */
    public static final int wp_key_tag_viewholder = 0x7f090bb6;
    public static final int wp_label = 0x7f090bb7;
    public static final int wp_lastdone_view = 0x7f090bb8;
    public static final int wp_line_graph = 0x7f090bb9;
    public static final int wp_linked_appointments_header_label = 0x7f090bba;
    public static final int wp_linked_appointments_root = 0x7f090bbb;
    public static final int wp_linked_appointments_row_container = 0x7f090bbc;
    public static final int wp_linked_cell_container = 0x7f090bbd;
    public static final int wp_linked_cell_divider = 0x7f090bbe;
    public static final int wp_linked_cell_label = 0x7f090bbf;
    public static final int wp_list_content = 0x7f090bc0;
    public static final int wp_list_header = 0x7f090bc1;
    public static final int wp_list_scroll = 0x7f090bc2;
    public static final int wp_loading_container = 0x7f090bc3;
    public static final int wp_loading_dialog = 0x7f090bc4;
    public static final int wp_loading_indicator = 0x7f090bc5;
    public static final int wp_loading_message = 0x7f090bc6;
    public static final int wp_loading_view = 0x7f090bc7;
    /**
     * This id is a separate value from wp_loading_view (0x7f090bc7), not an alias. A findViewById
     * call with one of them will not return a view declared with the other.
     */
    public static final int wp_loadingview = 0x7f090bc8;
    public static final int wp_location_address_label = 0x7f090bc9;
    public static final int wp_location_always_permission_warning_container = 0x7f090bca;
    public static final int wp_location_always_permission_warning_icon = 0x7f090bcb;
    public static final int wp_location_always_permission_warning_message = 0x7f090bcc;
    public static final int wp_location_card = 0x7f090bcd;
    public static final int wp_location_confirmation_text_view = 0x7f090bce;
    public static final int wp_location_confirmation_view = 0x7f090bcf;
    public static final int wp_location_image_view = 0x7f090bd0;
    public static final int wp_location_label = 0x7f090bd1;
    public static final int wp_location_learn_more_button = 0x7f090bd2;
    public static final int wp_location_name_label = 0x7f090bd3;
    public static final int wp_location_phone_label = 0x7f090bd4;
    public static final int wp_location_text_view = 0x7f090bd5;
    public static final int wp_login_button = 0x7f090bd6;
    public static final int wp_login_option_preferences = 0x7f090bd7;
    public static final int wp_loginitem_logincontrols = 0x7f090bd8;
    public static final int wp_loginitem_rememberuser = 0x7f090bd9;
    public static final int wp_logo_view = 0x7f090bda;
    public static final int wp_logout_background = 0x7f090bdb;
    public static final int wp_main = 0x7f090bdc;
    public static final int wp_main_bar = 0x7f090bdd;
    public static final int wp_main_bar_scroll = 0x7f090bde;
    public static final int wp_main_button_container = 0x7f090bdf;
    public static final int wp_main_colorbar = 0x7f090be0;
    public static final int wp_main_container = 0x7f090be1;
    public static final int wp_main_current_patient_name = 0x7f090be2;
    public static final int wp_main_root = 0x7f090be3;
    public static final int wp_manage_connections = 0x7f090be4;
    public static final int wp_manage_organizations = 0x7f090be5;
    public static final int wp_manage_organizations_icon = 0x7f090be6;
    public static final int wp_manage_organizations_text = 0x7f090be7;
    public static final int wp_map_button = 0x7f090be8;
    public static final int wp_map_clinic = 0x7f090be9;
    public static final int wp_margin_bottom = 0x7f090bea;
    public static final int wp_mark_complete_root = 0x7f090beb;
    public static final int wp_med_activity_constraint_layout = 0x7f090bec;
    public static final int wp_media_image = 0x7f090bed;
    /**
     * The same ordering places wp_medicationBody_pharmacydirection (0x7f090bee) ahead of
     * wp_medication_cell_inlineeducation (0x7f090bef), because 'B' (0x42) sorts below '_' (0x5f).
     */
    public static final int wp_medicationBody_pharmacydirection = 0x7f090bee;
    public static final int wp_medication_cell_inlineeducation = 0x7f090bef;
    public static final int wp_medication_cell_name_container = 0x7f090bf0;
    public static final int wp_medication_confidential_med_container = 0x7f090bf1;
    public static final int wp_medication_confidential_med_info_icon = 0x7f090bf2;
    public static final int wp_medication_confidential_med_info_text = 0x7f090bf3;
    /**
     * The ordering also places wp_medication_received_from (0x7f090bf4) just before
     * wp_medicationbody_commonname (0x7f090bf5), because '_' (0x5f) sorts below 'b' (0x62).
     */
    public static final int wp_medication_received_from = 0x7f090bf4;
    public static final int wp_medicationbody_commonname = 0x7f090bf5;
    public static final int wp_medicationbody_container = 0x7f090bf6;
    public static final int wp_medicationbody_header = 0x7f090bf7;
    public static final int wp_medicationbody_instructions = 0x7f090bf8;
    public static final int wp_medicationbody_instructionscard = 0x7f090bf9;
    public static final int wp_medicationbody_parentview = 0x7f090bfa;
    public static final int wp_medicationbody_pharmacycallbutton = 0x7f090bfb;
    public static final int wp_medicationbody_pharmacycalltext = 0x7f090bfc;
    public static final int wp_medicationbody_pharmacydirectionbutton = 0x7f090bfd;
    public static final int wp_medicationbody_pharmacydirectiontext = 0x7f090bfe;
    public static final int wp_medicationbody_pharmacylayout = 0x7f090bff;
    /**
     * The entry index carries into the third byte again: 0x7f090bff plus one gives 0x7f090c00.
     */
    public static final int wp_medicationbody_pharmacyname = 0x7f090c00;
    public static final int wp_medicationbody_pharmacyphone = 0x7f090c01;
    public static final int wp_medicationbody_prescribeddate = 0x7f090c02;
    public static final int wp_medicationbody_prescribercard = 0x7f090c03;
    public static final int wp_medicationbody_prescriberimage = 0x7f090c04;
    public static final int wp_medicationbody_prescriptionnumber = 0x7f090c05;
    public static final int wp_medicationbody_priorauthhelp = 0x7f090c06;
    public static final int wp_medicationbody_priorauthtext = 0x7f090c07;
    public static final int wp_medicationbody_productname = 0x7f090c08;
    public static final int wp_medicationbody_refillbutton_text = 0x7f090c09;
    public static final int wp_medicationbody_refills = 0x7f090c0a;
    public static final int wp_medicationbody_refills_subtext = 0x7f090c0b;
    public static final int wp_medicationbody_refillsframe = 0x7f090c0c;
    public static final int wp_medicationbody_refilltextcontainer = 0x7f090c0d;
    public static final int wp_medicationbody_warningcard = 0x7f090c0e;
    public static final int wp_medicationbody_warningcontainer = 0x7f090c0f;
    public static final int wp_medicationbody_warningimage = 0x7f090c10;
    public static final int wp_medicationbody_warningsholder = 0x7f090c11;
    public static final int wp_medicationbody_warningtext = 0x7f090c12;
    public static final int wp_medicationitem_button = 0x7f090c13;
    public static final int wp_medicationitem_buttonicon = 0x7f090c14;
    public static final int wp_medicationitem_buttontext = 0x7f090c15;
    public static final int wp_medicationitem_infoicon = 0x7f090c16;
    public static final int wp_medicationitem_instructiontext = 0x7f090c17;
    public static final int wp_medicationitem_meddosagetext = 0x7f090c18;
    public static final int wp_medicationitem_mednametext = 0x7f090c19;
    public static final int wp_medicationitem_medrefilltext = 0x7f090c1a;
    public static final int wp_medications_tab_layout = 0x7f090c1b;
    public static final int wp_medications_tabbar_h2g_error = 0x7f090c1c;
    public static final int wp_medications_tabbar_icon = 0x7f090c1d;
    public static final int wp_medications_tabbar_text = 0x7f090c1e;
    public static final int wp_medications_viewpager = 0x7f090c1f;
    public static final int wp_meds_bucket_date = 0x7f090c20;
    public static final int wp_meds_bucket_markallastaken_button = 0x7f090c21;
    public static final int wp_meds_bucket_name = 0x7f090c22;
    public static final int wp_meds_bucket_recyclerview = 0x7f090c23;
    public static final int wp_memberNumber = 0x7f090c24;
    public static final int wp_menu_cancel_button = 0x7f090c25;
    public static final int wp_menu_clear_search = 0x7f090c26;
    public static final int wp_menu_content = 0x7f090c27;
    public static final int wp_menu_header_text = 0x7f090c28;
    public static final int wp_menu_personalize_save = 0x7f090c29;
    public static final int wp_menu_recycler_view = 0x7f090c2a;
    public static final int wp_menu_row_image = 0x7f090c2b;
    public static final int wp_menu_row_spacer = 0x7f090c2c;
    public static final int wp_menu_row_subtext = 0x7f090c2d;
    public static final int wp_menu_row_text = 0x7f090c2e;
    public static final int wp_menu_save = 0x7f090c2f;
    public static final int wp_menu_search_bar = 0x7f090c30;
    public static final int wp_menu_title = 0x7f090c31;
    public static final int wp_menu_todo_filter = 0x7f090c32;
    public static final int wp_message_background = 0x7f090c33;
    public static final int wp_message_body_attachments = 0x7f090c34;
    public static final int wp_message_body_attachments_imageview = 0x7f090c35;
    public static final int wp_message_body_attachments_linearlayout = 0x7f090c36;
    public static final int wp_message_body_attachments_progress_bar = 0x7f090c37;
    public static final int wp_message_body_attachments_scrollview = 0x7f090c38;
    public static final int wp_message_body_attachments_text = 0x7f090c39;
    public static final int wp_message_body_root = 0x7f090c3a;
    public static final int wp_message_body_viewers = 0x7f090c3b;
    public static final int wp_message_body_viewers_text = 0x7f090c3c;
    public static final int wp_message_cell_root = 0x7f090c3d;
    public static final int wp_message_delete_cell_left = 0x7f090c3e;
    public static final int wp_message_delete_cell_right = 0x7f090c3f;
    public static final int wp_message_fragment_container = 0x7f090c40;
    public static final int wp_message_layout_root = 0x7f090c41;
    public static final int wp_message_new = 0x7f090c42;
    public static final int wp_message_preview = 0x7f090c43;
    public static final int wp_message_reply = 0x7f090c44;
    public static final int wp_message_stack = 0x7f090c45;
    public static final int wp_message_tail = 0x7f090c46;
    public static final int wp_message_tail_border = 0x7f090c47;
    public static final int wp_message_task_button_text = 0x7f090c48;
    public static final int wp_message_task_icon = 0x7f090c49;
    /**
     * The capital 'L' (0x4c) sorts below 'b' (0x62), so this id precedes
     * wp_messages_bottom_navigation_layout by one. Lookups must use this exact spelling, because a
     * lowercase variant would be a different name.
     */
    public static final int wp_messages_Loading = 0x7f090c4a;
    public static final int wp_messages_bottom_navigation_layout = 0x7f090c4b;
    public static final int wp_messages_bottom_navigation_layout_parent = 0x7f090c4c;
    public static final int wp_messages_navigation = 0x7f090c4d;
    public static final int wp_messages_root = 0x7f090c4e;
    public static final int wp_method_content = 0x7f090c4f;
    public static final int wp_middle_entry = 0x7f090c50;
    public static final int wp_middle_label_group = 0x7f090c51;
    public static final int wp_middle_percentage = 0x7f090c52;
    public static final int wp_more_info = 0x7f090c53;
    public static final int wp_msg_h2g_error_banner = 0x7f090c54;
    public static final int wp_msg_h2g_error_banner_container = 0x7f090c55;
    public static final int wp_msg_h2g_error_icon = 0x7f090c56;
    public static final int wp_msg_list_container = 0x7f090c57;
    public static final int wp_mychart_header_icon = 0x7f090c58;
    public static final int wp_mychart_loading = 0x7f090c59;
    /**
     * This is the highest id in this class. Its entry index is 0x0c5a, which is 3162, well under
     * the 16-bit limit of 0xffff for one resource type.
     */
    public static final int wp_mychart_now_activities_header = 0x7f090c5a;
}
