package ae.gov.jallanor.flagship;

/**
 * Holds the view id constants under the wp_ prefix. Every field is a public static final int with
 * a literal value, so each is a compile-time constant. Java copies such constants into every class
 * that reads them, and they can be used as case labels in a switch. Changing a value here does not
 * change classes already compiled against the old value until those classes are rebuilt.
 */
public final class R$id {
  /**
   * This is the lowest value in this class. Every value here shares the high bits 0x7f09 and
   * differs only in the low 16 bits. The values also run without gaps or repeats, so each id names
   * exactly one entry.
   */
  public static final int wp_mychart_now_activity_grid = 0x7f090c5b;
  /**
   * Each value is exactly one more than the one above it, for example 0x7f090c5b + 1 = 0x7f090c5c.
   * The fields are in name order, so a name's position in the list fixes its value.
   */
  public static final int wp_mychart_now_activity_list = 0x7f090c5c;
  public static final int wp_mychart_now_close_menu_item = 0x7f090c5d;
  public static final int wp_mychart_now_fullscreen_appBarLayout = 0x7f090c5e;
  public static final int wp_mychart_now_fullscreen_close_button = 0x7f090c5f;
  public static final int wp_mychart_now_fullscreen_main_content = 0x7f090c60;
  public static final int wp_mychart_now_fullscreen_scrollview = 0x7f090c61;
  public static final int wp_mychart_now_fullscreen_toolbar = 0x7f090c62;
  public static final int wp_mychart_now_fullscreen_toolbar_container = 0x7f090c63;
  public static final int wp_mychart_now_fullscreen_toolbar_profileImage = 0x7f090c64;
  public static final int wp_mychart_now_fullscreen_toolbar_title = 0x7f090c65;
  public static final int wp_mychart_now_widget_header = 0x7f090c66;
  public static final int wp_mychart_now_widget_holder = 0x7f090c67;
  public static final int wp_mychart_orgIcon = 0x7f090c68;
  public static final int wp_mychart_orgInfoView = 0x7f090c69;
  public static final int wp_mychart_orgName = 0x7f090c6a;
  public static final int wp_mychart_pdfholder = 0x7f090c6b;
  public static final int wp_mychart_webview = 0x7f090c6c;
  /**
   * Name order follows character codes, not dictionary order. '_' (0x5F) sorts before 'w' (0x77),
   * so wp_mychart_webview (0x7f090c6c) comes just before wp_mychartweb_close (0x7f090c6d).
   */
  public static final int wp_mychartweb_close = 0x7f090c6d;
  public static final int wp_mychartweb_finishlater = 0x7f090c6e;
  public static final int wp_name_text_view = 0x7f090c6f;
  public static final int wp_negative_button = 0x7f090c70;
  public static final int wp_neutral_button = 0x7f090c71;
  public static final int wp_new_offer_container = 0x7f090c72;
  public static final int wp_new_offer_header = 0x7f090c73;
  public static final int wp_new_password_edittext = 0x7f090c74;
  public static final int wp_new_password_header = 0x7f090c75;
  public static final int wp_newcard_addbutton = 0x7f090c76;
  public static final int wp_newcard_cardbrand = 0x7f090c77;
  public static final int wp_newcard_cardholdernamelabel = 0x7f090c78;
  public static final int wp_newcard_cardnumberlabel = 0x7f090c79;
  public static final int wp_newcard_cvv = 0x7f090c7a;
  public static final int wp_newcard_cvvcontainer = 0x7f090c7b;
  public static final int wp_newcard_cvvlabel = 0x7f090c7c;
  public static final int wp_newcard_expirationdatelabel = 0x7f090c7d;
  public static final int wp_newcard_expirationmonthspinner = 0x7f090c7e;
  public static final int wp_newcard_expirationyearspinner = 0x7f090c7f;
  public static final int wp_newcard_infocontainer = 0x7f090c80;
  public static final int wp_newcard_root = 0x7f090c81;
  public static final int wp_newcard_save = 0x7f090c82;
  public static final int wp_newcard_savecardforfuture = 0x7f090c83;
  public static final int wp_newcard_savecardlabel = 0x7f090c84;
  public static final int wp_newcard_txtcardholdername = 0x7f090c85;
  public static final int wp_newcard_txtcardnumber = 0x7f090c86;
  public static final int wp_next_button = 0x7f090c87;
  public static final int wp_nickname_edit_text = 0x7f090c88;
  public static final int wp_nickname_text_view = 0x7f090c89;
  /**
   * Uppercase letters sort before '_'. So wp_noCoveragesView (0x7f090c8a) comes before
   * wp_no_results_image (0x7f090c8b), even though "no_" looks like the shorter prefix.
   */
  public static final int wp_noCoveragesView = 0x7f090c8a;
  public static final int wp_no_results_image = 0x7f090c8b;
  public static final int wp_no_results_paragraph_1 = 0x7f090c8c;
  public static final int wp_no_results_paragraph_2 = 0x7f090c8d;
  public static final int wp_no_results_textview = 0x7f090c8e;
  public static final int wp_no_results_view = 0x7f090c8f;
  public static final int wp_no_tasks_text = 0x7f090c90;
  public static final int wp_no_todo_changes = 0x7f090c91;
  /**
   * The same case rule places wp_notificationGroupsContainer (0x7f090c92) ahead of every
   * wp_notification_ name. The all-lowercase wp_notificationgroups_ names sort after every
   * wp_notification_ name, at 0x7f090cd7 to 0x7f090cda. Names that differ only in case end up far
   * apart and hold unrelated values.
   */
  public static final int wp_notificationGroupsContainer = 0x7f090c92;
  public static final int wp_notification_savebutton = 0x7f090c93;
  public static final int wp_notification_settings_appointment_task_label = 0x7f090c94;
  public static final int wp_notification_settings_appointment_task_loading_icon = 0x7f090c95;
  public static final int wp_notification_settings_appointment_task_row = 0x7f090c96;
  public static final int wp_notification_settings_appointment_task_toggle = 0x7f090c97;
  public static final int wp_notification_settings_appointment_task_watermark = 0x7f090c98;
  public static final int wp_notification_settings_daily_digest_checkmark = 0x7f090c99;
  public static final int wp_notification_settings_daily_digest_label = 0x7f090c9a;
  public static final int wp_notification_settings_daily_digest_loading_icon = 0x7f090c9b;
  public static final int wp_notification_settings_daily_digest_row = 0x7f090c9c;
  public static final int wp_notification_settings_daily_time_detail_label = 0x7f090c9d;
  public static final int wp_notification_settings_daily_time_label = 0x7f090c9e;
  public static final int wp_notification_settings_education_task_label = 0x7f090c9f;
  public static final int wp_notification_settings_education_task_loading_icon = 0x7f090ca0;
  public static final int wp_notification_settings_education_task_row = 0x7f090ca1;
  public static final int wp_notification_settings_education_task_toggle = 0x7f090ca2;
  public static final int wp_notification_settings_education_task_watermark = 0x7f090ca3;
  public static final int wp_notification_settings_flowsheet_task_label = 0x7f090ca4;
  public static final int wp_notification_settings_flowsheet_task_loading_icon = 0x7f090ca5;
  public static final int wp_notification_settings_flowsheet_task_row = 0x7f090ca6;
  public static final int wp_notification_settings_flowsheet_task_toggle = 0x7f090ca7;
  public static final int wp_notification_settings_flowsheet_task_watermark = 0x7f090ca8;
  public static final int wp_notification_settings_frequency_footer = 0x7f090ca9;
  public static final int wp_notification_settings_frequency_header = 0x7f090caa;
  public static final int wp_notification_settings_frequency_section = 0x7f090cab;
  public static final int wp_notification_settings_general_task_label = 0x7f090cac;
  public static final int wp_notification_settings_general_task_loading_icon = 0x7f090cad;
  public static final int wp_notification_settings_general_task_row = 0x7f090cae;
  public static final int wp_notification_settings_general_task_toggle = 0x7f090caf;
  public static final int wp_notification_settings_general_task_watermark = 0x7f090cb0;
  public static final int wp_notification_settings_medication_task_label = 0x7f090cb1;
  public static final int wp_notification_settings_medication_task_loading_icon = 0x7f090cb2;
  public static final int wp_notification_settings_medication_task_row = 0x7f090cb3;
  public static final int wp_notification_settings_medication_task_toggle = 0x7f090cb4;
  public static final int wp_notification_settings_medication_task_watermark = 0x7f090cb5;
  public static final int wp_notification_settings_onoff_footer = 0x7f090cb6;
  public static final int wp_notification_settings_onoff_icon = 0x7f090cb7;
  public static final int wp_notification_settings_onoff_label = 0x7f090cb8;
  public static final int wp_notification_settings_onoff_loading_icon = 0x7f090cb9;
  public static final int wp_notification_settings_onoff_row = 0x7f090cba;
  public static final int wp_notification_settings_onoff_section = 0x7f090cbb;
  public static final int wp_notification_settings_onoff_toggle = 0x7f090cbc;
  public static final int wp_notification_settings_questionnaire_task_label = 0x7f090cbd;
  public static final int wp_notification_settings_questionnaire_task_loading_icon = 0x7f090cbe;
  public static final int wp_notification_settings_questionnaire_task_row = 0x7f090cbf;
  public static final int wp_notification_settings_questionnaire_task_toggle = 0x7f090cc0;
  public static final int wp_notification_settings_questionnaire_task_watermark = 0x7f090cc1;
  /**
   * wp_notification_settings_root sits between the questionnaire_task and schedule entries because
   * "root" sorts between those words. It is not grouped with the other container ids.
   */
  public static final int wp_notification_settings_root = 0x7f090cc2;
  public static final int wp_notification_settings_schedule_footer = 0x7f090cc3;
  public static final int wp_notification_settings_schedule_icon = 0x7f090cc4;
  public static final int wp_notification_settings_schedule_link_label = 0x7f090cc5;
  public static final int wp_notification_settings_schedule_link_row = 0x7f090cc6;
  public static final int wp_notification_settings_schedule_section = 0x7f090cc7;
  public static final int wp_notification_settings_task_type_footer = 0x7f090cc8;
  public static final int wp_notification_settings_task_type_header = 0x7f090cc9;
  public static final int wp_notification_settings_task_type_section = 0x7f090cca;
  public static final int wp_notification_settings_time_loading_icon = 0x7f090ccb;
  public static final int wp_notification_settings_time_row = 0x7f090ccc;
  public static final int wp_notification_settings_when_due_checkmark = 0x7f090ccd;
  public static final int wp_notification_settings_when_due_label = 0x7f090cce;
  public static final int wp_notification_settings_when_due_loading_icon = 0x7f090ccf;
  public static final int wp_notification_settings_when_due_row = 0x7f090cd0;
  public static final int wp_notification_time_zone_footer = 0x7f090cd1;
  public static final int wp_notification_time_zone_label_textview = 0x7f090cd2;
  public static final int wp_notification_time_zone_loading_icon = 0x7f090cd3;
  public static final int wp_notification_time_zone_row = 0x7f090cd4;
  public static final int wp_notification_time_zone_textview = 0x7f090cd5;
  public static final int wp_notification_update_root = 0x7f090cd6;
  public static final int wp_notificationgroups_emptyView = 0x7f090cd7;
  public static final int wp_notificationgroups_list = 0x7f090cd8;
  public static final int wp_notificationgroups_loading = 0x7f090cd9;
  public static final int wp_notificationgroups_root = 0x7f090cda;
  public static final int wp_now_activity_button_badge = 0x7f090cdb;
  public static final int wp_now_activity_button_image = 0x7f090cdc;
  public static final int wp_now_activity_button_spacer = 0x7f090cdd;
  public static final int wp_now_activity_button_title = 0x7f090cde;
  public static final int wp_now_home_desc = 0x7f090cdf;
  public static final int wp_offer_date_view = 0x7f090ce0;
  public static final int wp_offer_info_department_label = 0x7f090ce1;
  public static final int wp_offer_info_header = 0x7f090ce2;
  public static final int wp_offer_info_provider_label = 0x7f090ce3;
  public static final int wp_offer_info_time_label = 0x7f090ce4;
  public static final int wp_offer_info_visit_type_label = 0x7f090ce5;
  public static final int wp_offered_appointment_info_view = 0x7f090ce6;
  public static final int wp_old_password_edittext = 0x7f090ce7;
  public static final int wp_old_password_header = 0x7f090ce8;
  public static final int wp_old_password_section = 0x7f090ce9;
  public static final int wp_onboarding_bottom_buttons = 0x7f090cea;
  public static final int wp_onboarding_button = 0x7f090ceb;
  public static final int wp_onboarding_container = 0x7f090cec;
  public static final int wp_onboarding_header = 0x7f090ced;
  public static final int wp_onboarding_item_root = 0x7f090cee;
  public static final int wp_onboarding_navigation_control = 0x7f090cef;
  public static final int wp_onboarding_pager = 0x7f090cf0;
  public static final int wp_onboarding_text = 0x7f090cf1;
  public static final int wp_onboarding_text_content = 0x7f090cf2;
  public static final int wp_option_main_patient_personalize = 0x7f090cf3;
  public static final int wp_options_apt_monitoring_debug = 0x7f090cf4;
  public static final int wp_options_main_settings = 0x7f090cf5;
  public static final int wp_org_background = 0x7f090cf6;
  public static final int wp_org_backup_name = 0x7f090cf7;
  public static final int wp_org_indicator_dots = 0x7f090cf8;
  public static final int wp_org_info = 0x7f090cf9;
  public static final int wp_org_logo = 0x7f090cfa;
  public static final int wp_org_pager = 0x7f090cfb;
  public static final int wp_overdue_container = 0x7f090cfc;
  public static final int wp_overlay_image = 0x7f090cfd;
  public static final int wp_paperlessbilling_text = 0x7f090cfe;
  public static final int wp_paperlessbilling_title = 0x7f090cff;
  /**
   * Going from 0x7f090cff to 0x7f090d00 carries into the next hex digit. It is still a step of
   * one, not a jump in the sequence.
   */
  public static final int wp_paperlessbutton_frame = 0x7f090d00;
  public static final int wp_paperlessbutton_text = 0x7f090d01;
  public static final int wp_parent = 0x7f090d02;
  public static final int wp_passcode_change = 0x7f090d03;
  public static final int wp_passcode_change_group = 0x7f090d04;
  public static final int wp_passcode_check = 0x7f090d05;
  public static final int wp_passcode_container = 0x7f090d06;
  public static final int wp_passcode_image = 0x7f090d07;
  public static final int wp_passcode_toggle = 0x7f090d08;
  public static final int wp_password = 0x7f090d09;
  public static final int wp_password_change_password_subtitle = 0x7f090d0a;
  public static final int wp_password_change_root_view = 0x7f090d0b;
  public static final int wp_password_change_row = 0x7f090d0c;
  public static final int wp_password_change_submit_button = 0x7f090d0d;
  public static final int wp_password_edit_text = 0x7f090d0e;
  public static final int wp_password_hint = 0x7f090d0f;
  public static final int wp_password_text_view = 0x7f090d10;
  public static final int wp_past_appointment_avs_icon_text_button = 0x7f090d11;
  public static final int wp_past_appointment_card_view = 0x7f090d12;
  public static final int wp_past_appointment_clickable_view = 0x7f090d13;
  public static final int wp_past_appointment_date_view = 0x7f090d14;
  public static final int wp_past_appointment_notes_icon_text_button = 0x7f090d15;
  public static final int wp_pastappointment_header = 0x7f090d16;
  public static final int wp_pastappointment_warningsholder = 0x7f090d17;
  public static final int wp_patient_access_error_image = 0x7f090d18;
  public static final int wp_patient_access_expires_text = 0x7f090d19;
  public static final int wp_patient_access_warning = 0x7f090d1a;
  public static final int wp_patient_full_name = 0x7f090d1b;
  public static final int wp_patient_name = 0x7f090d1c;
  public static final int wp_patient_view_pager = 0x7f090d1d;
  /**
   * wp_pctSubmitButton (0x7f090d1e) sorts before wp_pct_create_button (0x7f090d1f) because 'S'
   * (0x53) is lower than '_' (0x5F). It does not belong to the wp_pct_ group that follows.
   */
  public static final int wp_pctSubmitButton = 0x7f090d1e;
  public static final int wp_pct_create_button = 0x7f090d1f;
  public static final int wp_pct_emptyView = 0x7f090d20;
  public static final int wp_pct_list_container = 0x7f090d21;
  public static final int wp_pct_loadingView = 0x7f090d22;
  public static final int wp_pct_recycler_view = 0x7f090d23;
  public static final int wp_pct_recycler_view_container = 0x7f090d24;
  public static final int wp_pdf_display_loading = 0x7f090d25;
  public static final int wp_pdf_viewer = 0x7f090d26;
  public static final int wp_person_icon = 0x7f090d27;
  public static final int wp_person_image = 0x7f090d28;
  public static final int wp_person_label = 0x7f090d29;
  public static final int wp_person_list = 0x7f090d2a;
  public static final int wp_person_name = 0x7f090d2b;
  public static final int wp_person_photo = 0x7f090d2c;
  public static final int wp_person_view = 0x7f090d2d;
  public static final int wp_personalize_icon = 0x7f090d2e;
  public static final int wp_personalize_root = 0x7f090d2f;
  public static final int wp_personalize_row = 0x7f090d30;
  public static final int wp_personalize_textview = 0x7f090d31;
  public static final int wp_phone_edit_text = 0x7f090d32;
  /**
   * wp_phone_edittext (0x7f090d33) and wp_phone_edit_text (0x7f090d32) are separate ids one apart.
   * Using one in place of the other refers to a different view.
   */
  public static final int wp_phone_edittext = 0x7f090d33;
  public static final int wp_phone_header = 0x7f090d34;
  public static final int wp_phone_information_container = 0x7f090d35;
  public static final int wp_phone_text_view = 0x7f090d36;
  public static final int wp_photo_button = 0x7f090d37;
  public static final int wp_photo_image_view = 0x7f090d38;
  public static final int wp_photo_viewer_container = 0x7f090d39;
  public static final int wp_photo_viewer_imageview = 0x7f090d3a;
  public static final int wp_plain_header = 0x7f090d3b;
  public static final int wp_plain_text_instructions_text_view = 0x7f090d3c;
  public static final int wp_play_button = 0x7f090d3d;
  public static final int wp_point_graph = 0x7f090d3e;
  public static final int wp_positive_button = 0x7f090d3f;
  public static final int wp_powered_by_epic = 0x7f090d40;
  public static final int wp_pregnancy_hub_progress_due_date_formatted = 0x7f090d41;
  public static final int wp_pregnancy_hub_progress_gestation_age = 0x7f090d42;
  public static final int wp_pregnancy_hub_progress_size_icon = 0x7f090d43;
  public static final int wp_prelogin_covid_check = 0x7f090d44;
  public static final int wp_prelogin_covid_checkcontainer = 0x7f090d45;
  public static final int wp_prelogin_covid_name_text = 0x7f090d46;
  public static final int wp_prelogin_covid_show_barcodes_button = 0x7f090d47;
  public static final int wp_prelogin_covid_show_details_button = 0x7f090d48;
  public static final int wp_prelogin_covid_status_content = 0x7f090d49;
  public static final int wp_prelogin_covid_status_errortext = 0x7f090d4a;
  public static final int wp_prelogin_covid_status_icon = 0x7f090d4b;
  public static final int wp_prelogin_covid_status_text = 0x7f090d4c;
  public static final int wp_premium_amount = 0x7f090d4d;
  public static final int wp_primary_time_label = 0x7f090d4e;
  public static final int wp_problemlist_cell = 0x7f090d4f;
  public static final int wp_problemlist_emptylist_textview = 0x7f090d50;
  public static final int wp_problemlist_encounterspecific_loading = 0x7f090d51;
  public static final int wp_problemlist_encounterspecific_problemtext = 0x7f090d52;
  public static final int wp_problemlist_inlineeducation = 0x7f090d53;
  public static final int wp_problemlist_parent_fragment_content_layout = 0x7f090d54;
  public static final int wp_problemlist_parent_fragment_switcher_layout = 0x7f090d55;
  public static final int wp_problemlist_parent_fragment_view = 0x7f090d56;
  public static final int wp_problemlist_recyclerview = 0x7f090d57;
  public static final int wp_problemlist_sectionheader_textview = 0x7f090d58;
  public static final int wp_procedures_container = 0x7f090d59;
  public static final int wp_profile_image = 0x7f090d5a;
  public static final int wp_profile_name_label = 0x7f090d5b;
  public static final int wp_progress_bar_background_view = 0x7f090d5c;
  public static final int wp_progress_bar_filler_view = 0x7f090d5d;
  public static final int wp_progress_bar_progress_view = 0x7f090d5e;
  public static final int wp_progress_cell_due_today_text = 0x7f090d5f;
  public static final int wp_prompt_text_view = 0x7f090d60;
  public static final int wp_provider_container = 0x7f090d61;
  public static final int wp_provider_department_view = 0x7f090d62;
  public static final int wp_provider_external_label = 0x7f090d63;
  public static final int wp_provider_image = 0x7f090d64;
  public static final int wp_provider_image_name_alignment_barrier = 0x7f090d65;
  public static final int wp_provider_image_view = 0x7f090d66;
  public static final int wp_provider_label = 0x7f090d67;
  public static final int wp_provider_name = 0x7f090d68;
  public static final int wp_provider_name_label = 0x7f090d69;
  public static final int wp_provider_name_linear_layout = 0x7f090d6a;
  public static final int wp_provider_photo = 0x7f090d6b;
  public static final int wp_provider_root = 0x7f090d6c;
  public static final int wp_provider_type_label = 0x7f090d6d;
  public static final int wp_provider_unread_imageview = 0x7f090d6e;
  public static final int wp_provider_unread_view = 0x7f090d6f;
  public static final int wp_proxy_patient_label = 0x7f090d70;
  public static final int wp_proxy_selection_content = 0x7f090d71;
  public static final int wp_proxy_stack = 0x7f090d72;
  public static final int wp_pt_providers_h2g_error_icon = 0x7f090d73;
  public static final int wp_push_check = 0x7f090d74;
  public static final int wp_push_checkcontainer = 0x7f090d75;
  public static final int wp_pvg_cell_icon = 0x7f090d76;
  public static final int wp_quick_access_menu_divider = 0x7f090d77;
  public static final int wp_quicklink_circle = 0x7f090d78;
  public static final int wp_quicklink_container = 0x7f090d79;
  public static final int wp_quicklink_icon = 0x7f090d7a;
  public static final int wp_quicklink_secondary_icon = 0x7f090d7b;
  public static final int wp_quicklink_text = 0x7f090d7c;
  public static final int wp_quicklinks = 0x7f090d7d;
  public static final int wp_reason_root = 0x7f090d7e;
  public static final int wp_recent_payment = 0x7f090d7f;
  public static final int wp_recycler_view = 0x7f090d80;
  /**
   * wp_recyclerview (0x7f090d81) and wp_recycler_view (0x7f090d80) are likewise distinct. A lookup
   * by one never returns the view tagged with the other.
   */
  public static final int wp_recyclerview = 0x7f090d81;
  public static final int wp_refusal_message_text_view = 0x7f090d82;
  public static final int wp_regionmonitor_CSN_value = 0x7f090d83;
  public static final int wp_regionmonitor_firstidentifier_label = 0x7f090d84;
  public static final int wp_regionmonitor_firstidentifier_value = 0x7f090d85;
  public static final int wp_regionmonitor_orgid_value = 0x7f090d86;
  public static final int wp_regionmonitor_regiontypeicon = 0x7f090d87;
  public static final int wp_regionmonitor_secondidentifier_label = 0x7f090d88;
  public static final int wp_regionmonitor_secondidentifier_value = 0x7f090d89;
  public static final int wp_regionmonitor_thirdidentifier_label = 0x7f090d8a;
  public static final int wp_regionmonitor_thirdidentifier_value = 0x7f090d8b;
  /**
   * The name is used exactly as spelled. A reference written with a different spelling will not
   * compile against this class.
   */
  public static final int wp_regionmonitor_windowendime_value = 0x7f090d8c;
  public static final int wp_regionmonitor_windowstarttime_value = 0x7f090d8d;
  public static final int wp_remember_container = 0x7f090d8e;
  public static final int wp_remember_description = 0x7f090d8f;
  public static final int wp_remember_my_choice = 0x7f090d90;
  public static final int wp_remember_switch = 0x7f090d91;
  public static final int wp_remember_username_checkbox = 0x7f090d92;
  public static final int wp_remember_username_group = 0x7f090d93;
  public static final int wp_remember_username_linear_layout = 0x7f090d94;
  public static final int wp_remember_username_text = 0x7f090d95;
  public static final int wp_reminder_schedule_bucket_description = 0x7f090d96;
  public static final int wp_reminder_schedule_bucket_icon = 0x7f090d97;
  public static final int wp_reminder_schedule_bucket_loading_icon = 0x7f090d98;
  public static final int wp_reminder_schedule_bucket_name = 0x7f090d99;
  public static final int wp_reminder_schedule_bucket_time = 0x7f090d9a;
  public static final int wp_reminder_schedule_info_header = 0x7f090d9b;
  public static final int wp_reminder_text_view = 0x7f090d9c;
  public static final int wp_reminder_time_zone_container = 0x7f090d9d;
  public static final int wp_resend_code_button = 0x7f090d9e;
  public static final int wp_resend_code_text_view = 0x7f090d9f;
  /**
   * wp_root is an id of its own, separate from every wp_*_root id such as wp_reason_root
   * (0x7f090d7e) or wp_personalize_root (0x7f090d2f).
   */
  public static final int wp_root = 0x7f090da0;
  public static final int wp_row_linear_layout = 0x7f090da1;
  public static final int wp_row_readings_root = 0x7f090da2;
  public static final int wp_schedule_arrow = 0x7f090da3;
  public static final int wp_schedule_fragment_container = 0x7f090da4;
  public static final int wp_scheduled_appointment_info_view = 0x7f090da5;
  public static final int wp_screening_action_button = 0x7f090da6;
  public static final int wp_scroll_view = 0x7f090da7;
  public static final int wp_scrollview_bottom_spacer = 0x7f090da8;
  public static final int wp_search_icon = 0x7f090da9;
  public static final int wp_sec_login_divider = 0x7f090daa;
  public static final int wp_secondary_login_group = 0x7f090dab;
  public static final int wp_secondary_login_list = 0x7f090dac;
  public static final int wp_secondary_time_label = 0x7f090dad;
  public static final int wp_secondarylogin_btn_group = 0x7f090dae;
  public static final int wp_secondaryloginalert_message = 0x7f090daf;
  /**
   * Several near-duplicate header ids live side by side: wp_section_header,
   * wp_section_header_view, wp_section_header_view_holder and wp_sectionheader_textview. Each has
   * its own value, from 0x7f090db0 to 0x7f090db5.
   */
  public static final int wp_section_header = 0x7f090db0;
  public static final int wp_section_header_icon = 0x7f090db1;
  public static final int wp_section_header_title = 0x7f090db2;
  public static final int wp_section_header_view = 0x7f090db3;
  public static final int wp_section_header_view_holder = 0x7f090db4;
  public static final int wp_sectionheader_textview = 0x7f090db5;
  public static final int wp_select_patient_label = 0x7f090db6;
  public static final int wp_select_patient_sublabel = 0x7f090db7;
  public static final int wp_send_code_email_button = 0x7f090db8;
  public static final int wp_send_code_sms_button = 0x7f090db9;
  public static final int wp_separator_for_attachement = 0x7f090dba;
  public static final int wp_separator_for_recipient = 0x7f090dbb;
  /**
   * This is the highest value in this class. From 0x7f090c5b to 0x7f090dbc inclusive is 0xdbc -
   * 0xc5b + 1 = 0x162, which is 354 ids, one per field.
   */
  public static final int wp_separator_for_topic = 0x7f090dbc;
}
