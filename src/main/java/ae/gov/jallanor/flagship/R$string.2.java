package ae.gov.jallanor.flagship;

/**
 * Generated resource identifiers for string resources.
 * It lists the integer IDs for the wp_* string entries, from wp_login_web_gotobrowser through
 * wp_passcode_remove_messagenegbutton.
 */
public final class R$string {
  /**
   * Every field here is a compile-time constant, so javac copies the number into each class that
   * reads it. A class compiled against an older copy of this file keeps the old number until it is
   * rebuilt too.
   */
  public static final int wp_login_web_gotobrowser = 0x7f110d3b;

  /**
   * Because IDs are handed out one after another, adding a name between this entry and the next
   * would shift every later value. For example, wp_login_web_yes would move from 0x7f110d3d to
   * 0x7f110d3e, so these numbers must never be stored or compared across builds.
   */
  public static final int wp_login_web_no = 0x7f110d3c;

  public static final int wp_login_web_yes = 0x7f110d3d;

  public static final int wp_login_wrong_password_cannotresetpassword = 0x7f110d3e;

  /**
   * This holds the ID of the string resource, not a count of remaining attempts. Pass it to a
   * string lookup rather than using the number itself.
   */
  public static final int wp_login_wrongpasscode_attempts_remaining = 0x7f110d3f;

  public static final int wp_loginitem_newapp = 0x7f110d40;

  public static final int wp_main_customfeatureserror = 0x7f110d41;

  public static final int wp_main_emptygrid = 0x7f110d42;

  public static final int wp_main_notificationsoff = 0x7f110d43;

  public static final int wp_main_notificationson = 0x7f110d44;

  public static final int wp_main_toast_couldntretrieveimage = 0x7f110d45;

  public static final int wp_mainmenu_icon = 0x7f110d46;

  public static final int wp_manage_connections_title = 0x7f110d47;

  public static final int wp_manage_todo_reminders_label_patientcreatedtasks = 0x7f110d48;

  public static final int wp_manage_todo_reminders_section_footer_patientcreatedtasks = 0x7f110d49;

  public static final int wp_mark_complete_title = 0x7f110d4a;

  public static final int wp_medicationbody_1_refill_remaining = 0x7f110d4b;

  public static final int wp_medicationbody_approved_by = 0x7f110d4c;

  public static final int wp_medicationbody_approved_on_date = 0x7f110d4d;

  public static final int wp_medicationbody_community_connection_failed_message = 0x7f110d4e;

  public static final int wp_medicationbody_community_possibleduplicate_warning = 0x7f110d4f;

  public static final int wp_medicationbody_documented_by = 0x7f110d50;

  public static final int wp_medicationbody_freetext_refills = 0x7f110d51;

  /**
   * The field name copies the resource name exactly, including the mixed case. Renaming the string
   * resource renames this field, and every reference to it then fails to compile.
   */
  public static final int wp_medicationbody_futureStartDateWarning = 0x7f110d52;

  public static final int wp_medicationbody_n_refills_remaining = 0x7f110d53;

  public static final int wp_medicationbody_no_refills_remaining = 0x7f110d54;

  public static final int wp_medicationbody_pendAuthorizationMessage = 0x7f110d55;

  public static final int wp_medicationbody_pendAuthorizationStatus = 0x7f110d56;

  public static final int wp_medicationbody_pendUpdateHelp = 0x7f110d57;

  public static final int wp_medicationbody_pendUpdateWarning = 0x7f110d58;

  public static final int wp_medicationbody_possibleduplicate_explanation = 0x7f110d59;

  public static final int wp_medicationbody_possibleduplicate_warning = 0x7f110d5a;

  public static final int wp_medicationbody_prescription_expired = 0x7f110d5b;

  public static final int wp_medicationbody_refill_prefix = 0x7f110d5c;

  public static final int wp_medicationbody_rxlabel = 0x7f110d5d;

  public static final int wp_medicationbody_updateAvailable = 0x7f110d5e;

  public static final int wp_medicationrefill_addCommentButtonLabel = 0x7f110d5f;

  public static final int wp_medicationrefill_addCommentPopupAcceptButtonLabel = 0x7f110d60;

  public static final int wp_medicationrefill_addCommentPopupDismissButtonLabel = 0x7f110d61;

  public static final int wp_medicationrefill_addCommentPopupTitle = 0x7f110d62;

  public static final int wp_medicationrefill_alert_date_positive = 0x7f110d63;

  public static final int wp_medicationrefill_commentText = 0x7f110d64;

  public static final int wp_medicationrefill_comments = 0x7f110d65;

  public static final int wp_medicationrefill_datepicker_pastdateselected = 0x7f110d66;

  public static final int wp_medicationrefill_deliveryMethod = 0x7f110d67;

  public static final int wp_medicationrefill_deliveryMethodCourier = 0x7f110d68;

  public static final int wp_medicationrefill_deliveryMethodMailOrder = 0x7f110d69;

  public static final int wp_medicationrefill_deliveryMethodPickUp = 0x7f110d6a;

  public static final int wp_medicationrefill_deliveryMethodRequired = 0x7f110d6b;

  public static final int wp_medicationrefill_editCommentButtonLabel = 0x7f110d6c;

  public static final int wp_medicationrefill_listEmpty = 0x7f110d6d;

  public static final int wp_medicationrefill_listTitle = 0x7f110d6e;

  public static final int wp_medicationrefill_medcommonname = 0x7f110d6f;

  public static final int wp_medicationrefill_medicationsSectionHeader = 0x7f110d70;

  public static final int wp_medicationrefill_meds = 0x7f110d71;

  public static final int wp_medicationrefill_next = 0x7f110d72;

  public static final int wp_medicationrefill_noMedsSelected = 0x7f110d73;

  public static final int wp_medicationrefill_noPharmacyHour = 0x7f110d74;

  public static final int wp_medicationrefill_notimeselect = 0x7f110d75;

  public static final int wp_medicationrefill_optionsSectionHeader = 0x7f110d76;

  public static final int wp_medicationrefill_otherPharmacyRow = 0x7f110d77;

  public static final int wp_medicationrefill_paymentMethod = 0x7f110d78;

  public static final int wp_medicationrefill_paymentMethodCreditCard = 0x7f110d79;

  public static final int wp_medicationrefill_paymentMethodRequired = 0x7f110d7a;

  public static final int wp_medicationrefill_paymentMethodSelected = 0x7f110d7b;

  public static final int wp_medicationrefill_pharmacy = 0x7f110d7c;

  public static final int wp_medicationrefill_pharmacyRequired = 0x7f110d7d;

  public static final int wp_medicationrefill_pharmacyselect = 0x7f110d7e;

  public static final int wp_medicationrefill_pickupDateTime = 0x7f110d7f;

  public static final int wp_medicationrefill_pickupTime = 0x7f110d80;

  public static final int wp_medicationrefill_refillButtonTextAdmitted = 0x7f110d81;

  public static final int wp_medicationrefill_refillButtonTextDisabled = 0x7f110d82;

  public static final int wp_medicationrefill_refillButtonTextEnabled = 0x7f110d83;

  /**
   * Despite the name, 0x7f110d84 is a string resource ID, not a maximum length. Any limit it
   * describes lives in the resource text, not in this number.
   */
  public static final int wp_medicationrefill_refillCommentsMaxlength = 0x7f110d84;

  public static final int wp_medicationrefill_refillInfoTextFillInProgress = 0x7f110d85;

  public static final int wp_medicationrefill_refillInfoTextReadyForPickup = 0x7f110d86;

  public static final int wp_medicationrefill_refillInfoTextWaitForApproval = 0x7f110d87;

  public static final int wp_medicationrefill_refillMedsLabel = 0x7f110d88;

  public static final int wp_medicationrefill_renewMedsLabel = 0x7f110d89;

  public static final int wp_medicationrefill_request = 0x7f110d8a;

  public static final int wp_medicationrefill_select = 0x7f110d8b;

  public static final int wp_medicationrefill_sendingRequest = 0x7f110d8c;

  public static final int wp_medicationrefill_title = 0x7f110d8d;

  public static final int wp_medicationrefill_userPharmacy = 0x7f110d8e;

  public static final int wp_medications_activity_title = 0x7f110d8f;

  public static final int wp_medications_admitted_dont_take_meds_warning = 0x7f110d90;

  public static final int wp_medications_admitted_dont_take_meds_warning_proxy = 0x7f110d91;

  public static final int wp_medications_anticoagulation_order_instructions = 0x7f110d92;

  public static final int wp_medications_common_name = 0x7f110d93;

  public static final int wp_medications_community_empty_proxy = 0x7f110d94;

  public static final int wp_medications_community_empty_you = 0x7f110d95;

  public static final int wp_medications_empty_proxy = 0x7f110d96;

  public static final int wp_medications_empty_you = 0x7f110d97;

  public static final int wp_medications_encounterspecific_administer_warning_label = 0x7f110d98;

  public static final int wp_medications_encounterspecific_administer_warning_label_proxy = 0x7f110d99;

  public static final int wp_medications_encounterspecific_confidential_meds_all = 0x7f110d9a;

  public static final int wp_medications_encounterspecific_confidential_meds_dialog_header = 0x7f110d9b;

  public static final int wp_medications_encounterspecific_confidential_meds_hidden = 0x7f110d9c;

  public static final int wp_medications_encounterspecific_confidential_meds_some = 0x7f110d9d;

  public static final int wp_medications_encounterspecific_linked_medication_and_label = 0x7f110d9e;

  public static final int wp_medications_encounterspecific_linked_medication_or_label = 0x7f110d9f;

  public static final int wp_medications_encounterspecific_medication_detail_label = 0x7f110da0;

  public static final int wp_medications_encounterspecific_no_meds_label = 0x7f110da1;

  public static final int wp_medications_encounterspecific_no_meds_label_proxy = 0x7f110da2;

  public static final int wp_medications_encounterspecific_prn_header_label = 0x7f110da3;

  public static final int wp_medications_encounterspecific_prn_only_header_label = 0x7f110da4;

  public static final int wp_medications_filter_meds_label = 0x7f110da5;

  public static final int wp_medications_filterwarning = 0x7f110da6;

  public static final int wp_medications_futurestartdatecondesc = 0x7f110da7;

  public static final int wp_medications_generic_name = 0x7f110da8;

  public static final int wp_medications_menuShowDetails = 0x7f110da9;

  public static final int wp_medications_no_pharmacies_error = 0x7f110daa;

  public static final int wp_medications_pendinghhupatecondesc = 0x7f110dab;

  public static final int wp_medications_pickup_time_outside_hours_error = 0x7f110dac;

  public static final int wp_medications_pickup_time_too_soon_error = 0x7f110dad;

  public static final int wp_medications_provider_details = 0x7f110dae;

  public static final int wp_medications_refillMessageAdmitted = 0x7f110daf;

  public static final int wp_medications_refill_error = 0x7f110db0;

  public static final int wp_medications_refill_network_error = 0x7f110db1;

  public static final int wp_medications_refill_success_message = 0x7f110db2;

  public static final int wp_medications_refillbuttondescription = 0x7f110db3;

  public static final int wp_medications_refillbuttondescriptionsingle = 0x7f110db4;

  public static final int wp_medications_subtext_commonname = 0x7f110db5;

  public static final int wp_medications_subtext_commonnamewithdosage = 0x7f110db6;

  public static final int wp_medications_title = 0x7f110db7;

  public static final int wp_menu_about = 0x7f110db8;

  public static final int wp_menu_home = 0x7f110db9;

  public static final int wp_menu_preferences = 0x7f110dba;

  public static final int wp_menuabout_text = 0x7f110dbb;

  public static final int wp_message_alert_title_attachment_failed = 0x7f110dbc;

  public static final int wp_message_attaching_file_error = 0x7f110dbd;

  public static final int wp_message_attachment_size_error = 0x7f110dbe;

  public static final int wp_message_body_attachments_cant_open = 0x7f110dbf;

  public static final int wp_message_body_attachments_failed = 0x7f110dc0;

  public static final int wp_message_body_attachments_failed_h2g = 0x7f110dc1;

  public static final int wp_message_body_attachments_failed_out_of_memory = 0x7f110dc2;

  public static final int wp_message_body_attachments_header = 0x7f110dc3;

  public static final int wp_message_body_attachments_load = 0x7f110dc4;

  public static final int wp_message_body_attachments_open = 0x7f110dc5;

  public static final int wp_message_body_has_links_accessibility_text = 0x7f110dc6;

  public static final int wp_message_body_load_attachments = 0x7f110dc7;

  /**
   * This is the ID of a string entry, not an attachment count. Any count shown to the user has to
   * be supplied by the caller when the string is used.
   */
  public static final int wp_message_body_load_attachments_count = 0x7f110dc8;

  public static final int wp_message_body_viewers_section = 0x7f110dc9;

  public static final int wp_message_delete_text = 0x7f110dca;

  public static final int wp_message_delete_text_details = 0x7f110dcb;

  public static final int wp_message_deleted = 0x7f110dcc;

  public static final int wp_message_deleted_button = 0x7f110dcd;

  public static final int wp_message_deleted_button_negative = 0x7f110dce;

  public static final int wp_message_deleted_title_allowed = 0x7f110dcf;

  public static final int wp_message_deleted_title_not_allowed = 0x7f110dd0;

  public static final int wp_message_ecg_alert_message = 0x7f110dd1;

  public static final int wp_message_ecg_alert_title = 0x7f110dd2;

  public static final int wp_message_ecg_body_prefix = 0x7f110dd3;

  public static final int wp_message_ecg_pdf_label = 0x7f110dd4;

  public static final int wp_message_h2g_error_banner_message = 0x7f110dd5;

  public static final int wp_message_loading_file_error = 0x7f110dd6;

  public static final int wp_message_reply = 0x7f110dd7;

  public static final int wp_message_tasks_answer = 0x7f110dd8;

  public static final int wp_message_tasks_schedule = 0x7f110dd9;

  public static final int wp_message_topics = 0x7f110dda;

  public static final int wp_message_type_custsvc = 0x7f110ddb;

  public static final int wp_message_type_medadvice = 0x7f110ddc;

  public static final int wp_message_type_title = 0x7f110ddd;

  public static final int wp_message_viewers_alert_title = 0x7f110dde;

  public static final int wp_messagebody_brokenlink = 0x7f110ddf;

  public static final int wp_messagebody_cannotReplyAutomatedMessage = 0x7f110de0;

  public static final int wp_messagebody_cannotReplyExternalMessage = 0x7f110de1;

  public static final int wp_messagebody_cannotReplyGenericMessage = 0x7f110de2;

  public static final int wp_messagebody_cannotReplyMaintenance = 0x7f110de3;

  public static final int wp_messagebody_cannotReplyMarkedNoReply = 0x7f110de4;

  public static final int wp_messagebody_cannotReplyReasonExpired = 0x7f110de5;

  public static final int wp_messagebody_cannotReplyReasonWebMessage = 0x7f110de6;

  public static final int wp_messagebody_external_task_body = 0x7f110de7;

  public static final int wp_messagebody_hasattachment = 0x7f110de8;

  public static final int wp_messagebody_hastask = 0x7f110de9;

  public static final int wp_messagebody_tasks = 0x7f110dea;

  public static final int wp_messagebody_tasks_completed = 0x7f110deb;

  public static final int wp_messagebody_tasks_unavailable = 0x7f110dec;

  public static final int wp_messagebody_tasks_unavailable_questionnaire = 0x7f110ded;

  public static final int wp_messagebody_tasks_unavailable_scheduling = 0x7f110dee;

  public static final int wp_messagebody_unavailable_alert_title = 0x7f110def;

  public static final int wp_messagebodymenu_delete = 0x7f110df0;

  public static final int wp_messages_component_title = 0x7f110df1;

  public static final int wp_messages_empty = 0x7f110df2;

  public static final int wp_messages_no_subject = 0x7f110df3;

  public static final int wp_messages_not_yet_read = 0x7f110df4;

  public static final int wp_messages_send = 0x7f110df5;

  public static final int wp_messages_tabbar_inbox_title = 0x7f110df6;

  public static final int wp_messages_tabbar_sent_title = 0x7f110df7;

  public static final int wp_messages_viewers_title_non_selectable = 0x7f110df8;

  public static final int wp_messagesmenu_delete = 0x7f110df9;

  public static final int wp_messagesmenu_messagehastask = 0x7f110dfa;

  public static final int wp_messagesmenu_messageisfromexternal = 0x7f110dfb;

  public static final int wp_messagesmenu_messagenotread = 0x7f110dfc;

  public static final int wp_more_scheduling_dates = 0x7f110dfd;

  public static final int wp_msg_organization_select = 0x7f110dfe;

  /**
   * The sequence carries straight across the hex boundary: 0x7f110dff plus one gives 0x7f110e00 on
   * the next field, so no new group of IDs starts there.
   */
  public static final int wp_msgs_viewers_others_with_access = 0x7f110dff;

  public static final int wp_mychart_custom_feature_external_launch_no = 0x7f110e00;

  public static final int wp_mychart_custom_feature_external_launch_title = 0x7f110e01;

  public static final int wp_mychart_custom_feature_external_launch_yes = 0x7f110e02;

  public static final int wp_mychart_feature_to_browser_message = 0x7f110e03;

  public static final int wp_mychart_feature_to_browser_no = 0x7f110e04;

  public static final int wp_mychart_feature_to_browser_title = 0x7f110e05;

  public static final int wp_mychart_feature_to_browser_yes = 0x7f110e06;

  /**
   * The yes, yes_always and no choices are separate resources with separate IDs. Which one applies
   * is decided by the calling code, not here.
   */
  public static final int wp_mychart_feature_to_browser_yes_always = 0x7f110e07;

  public static final int wp_mydocuments_activity_title = 0x7f110e08;

  public static final int wp_mydocuments_tutorial_overview = 0x7f110e09;

  public static final int wp_mydocuments_tutorial_overview_2 = 0x7f110e0a;

  public static final int wp_mydocuments_tutorial_overview_2_proxy = 0x7f110e0b;

  public static final int wp_mydocuments_tutorial_overview_3 = 0x7f110e0c;

  public static final int wp_next_month_label = 0x7f110e0d;

  public static final int wp_no_attachment_allowed_error = 0x7f110e0e;

  public static final int wp_no_coverages = 0x7f110e0f;

  public static final int wp_no_time_label = 0x7f110e10;

  public static final int wp_notification_contact_display = 0x7f110e11;

  public static final int wp_notification_preferences_email = 0x7f110e12;

  public static final int wp_notification_preferences_phone = 0x7f110e13;

  public static final int wp_notification_preferences_save_your_settings = 0x7f110e14;

  public static final int wp_notification_preferences_title = 0x7f110e15;

  public static final int wp_notification_preferences_update_email_and_phone = 0x7f110e16;

  public static final int wp_notificationpreferences_alert_validemail = 0x7f110e17;

  public static final int wp_notificationpreferences_alert_validphone = 0x7f110e18;

  public static final int wp_notificationpreferences_email = 0x7f110e19;

  public static final int wp_notificationpreferences_failed_to_save = 0x7f110e1a;

  public static final int wp_notificationpreferences_phone = 0x7f110e1b;

  public static final int wp_now_activity_button_acc_label_classic = 0x7f110e1c;

  public static final int wp_now_activity_button_unread_acc_label = 0x7f110e1d;

  public static final int wp_now_activity_name_care_team = 0x7f110e1e;

  /**
   * The plain, _proxy and _proxy_no_name variants are independent resources with their own
   * consecutive IDs. Nothing in this class links them or picks between them.
   */
  public static final int wp_now_activity_name_care_team_proxy = 0x7f110e1f;

  public static final int wp_now_activity_name_care_team_proxy_no_name = 0x7f110e20;

  public static final int wp_now_activity_name_continuing_care = 0x7f110e21;

  public static final int wp_now_activity_name_custom = 0x7f110e22;

  public static final int wp_now_activity_name_education = 0x7f110e23;

  public static final int wp_now_activity_name_medications = 0x7f110e24;

  public static final int wp_now_activity_name_mydocuments = 0x7f110e25;

  public static final int wp_now_activity_name_onboarding_video = 0x7f110e26;

  public static final int wp_now_activity_name_problems = 0x7f110e27;

  public static final int wp_now_activity_name_questionnaires = 0x7f110e28;

  public static final int wp_now_activity_name_requests = 0x7f110e29;

  public static final int wp_now_activity_name_results = 0x7f110e2a;

  public static final int wp_now_activity_name_schedule = 0x7f110e2b;

  public static final int wp_now_admitted = 0x7f110e2c;

  public static final int wp_now_back_home = 0x7f110e2d;

  public static final int wp_now_close = 0x7f110e2e;

  public static final int wp_now_context_inpatient_generic_error = 0x7f110e2f;

  public static final int wp_now_encounter_short_description_inpatient = 0x7f110e30;

  public static final int wp_now_encounter_short_description_inpatient_proxy = 0x7f110e31;

  public static final int wp_now_encounter_short_description_inpatient_proxy_no_name = 0x7f110e32;

  public static final int wp_now_est_discharge = 0x7f110e33;

  public static final int wp_now_est_discharge_acc_label = 0x7f110e34;

  public static final int wp_now_home_desc = 0x7f110e35;

  public static final int wp_now_home_desc_proxy = 0x7f110e36;

  public static final int wp_now_home_desc_proxy_no_name = 0x7f110e37;

  public static final int wp_now_inpatient_activities_header = 0x7f110e38;

  public static final int wp_now_inpatient_activities_header_proxy = 0x7f110e39;

  public static final int wp_now_inpatient_activities_header_proxy_no_name = 0x7f110e3a;

  public static final int wp_now_inpatient_other_activities_header = 0x7f110e3b;

  public static final int wp_now_inpatient_patient_tab_acc_label = 0x7f110e3c;

  public static final int wp_now_problem_button_acc_hint = 0x7f110e3d;

  public static final int wp_now_problem_button_acc_hint_proxy = 0x7f110e3e;

  public static final int wp_now_problem_button_label = 0x7f110e3f;

  public static final int wp_now_problem_label_one_problem_name = 0x7f110e40;

  public static final int wp_now_problem_label_one_problem_name_proxy = 0x7f110e41;

  public static final int wp_now_problem_label_one_problem_nonprincipal_name = 0x7f110e42;

  public static final int wp_now_tab_acc_hint = 0x7f110e43;

  public static final int wp_now_tab_acc_label = 0x7f110e44;

  public static final int wp_now_tab_label_care_team_inpatient = 0x7f110e45;

  public static final int wp_now_tab_label_care_team_no_context = 0x7f110e46;

  public static final int wp_now_tab_label_default_inpatient = 0x7f110e47;

  public static final int wp_now_tab_label_default_no_context = 0x7f110e48;

  public static final int wp_now_tab_label_medications_inpatient = 0x7f110e49;

  public static final int wp_now_tab_label_medications_no_context = 0x7f110e4a;

  public static final int wp_now_tab_label_problems_list_inpatient = 0x7f110e4b;

  public static final int wp_now_tab_label_problems_list_no_context = 0x7f110e4c;

  public static final int wp_now_tab_label_test_results_inpatient = 0x7f110e4d;

  public static final int wp_now_tab_label_test_results_no_context = 0x7f110e4e;

  public static final int wp_now_welcome_button_acc_hint = 0x7f110e4f;

  public static final int wp_now_welcome_button_label = 0x7f110e50;

  public static final int wp_now_welcome_greeting = 0x7f110e51;

  public static final int wp_now_welcome_greeting_no_patient = 0x7f110e52;

  public static final int wp_now_welcome_header = 0x7f110e53;

  public static final int wp_now_welcome_header_no_location = 0x7f110e54;

  public static final int wp_now_welcome_video_button_acc_hint = 0x7f110e55;

  public static final int wp_now_welcome_video_button_label = 0x7f110e56;

  public static final int wp_offercell_info_action_decline = 0x7f110e57;

  public static final int wp_offercell_info_action_keep = 0x7f110e58;

  public static final int wp_offercell_info_action_offer = 0x7f110e59;

  public static final int wp_offercell_info_header_keep = 0x7f110e5a;

  public static final int wp_offercell_info_header_offer = 0x7f110e5b;

  public static final int wp_offercell_status_accepted = 0x7f110e5c;

  public static final int wp_offercell_status_accepted_nouser = 0x7f110e5d;

  public static final int wp_offercell_status_declined = 0x7f110e5e;

  public static final int wp_offercell_status_declined_nouser = 0x7f110e5f;

  public static final int wp_offercell_status_unavailable = 0x7f110e60;

  public static final int wp_onmyway_default_title = 0x7f110e61;

  public static final int wp_onmyway_title = 0x7f110e62;

  public static final int wp_paperlessbilling_alert_invalidemail = 0x7f110e63;

  public static final int wp_paperlessbilling_alert_invalidphonenumber = 0x7f110e64;

  public static final int wp_paperlessbilling_alert_nocontacts_onfile = 0x7f110e65;

  public static final int wp_paperlessbilling_alert_noemailandphone = 0x7f110e66;

  public static final int wp_paperlessbilling_alert_noemailorphone = 0x7f110e67;

  public static final int wp_paperlessbilling_buttonlabel = 0x7f110e68;

  public static final int wp_paperlessbilling_cancel_button = 0x7f110e69;

  public static final int wp_paperlessbilling_cancelbuttontitle = 0x7f110e6a;

  public static final int wp_paperlessbilling_cancelpopuptitle = 0x7f110e6b;

  public static final int wp_paperlessbilling_confirmcancelmessage = 0x7f110e6c;

  public static final int wp_paperlessbilling_emailhint = 0x7f110e6d;

  public static final int wp_paperlessbilling_emaillabel = 0x7f110e6e;

  public static final int wp_paperlessbilling_emaillabelside = 0x7f110e6f;

  public static final int wp_paperlessbilling_notificationpreference = 0x7f110e70;

  public static final int wp_paperlessbilling_notifybyemaillabel = 0x7f110e71;

  public static final int wp_paperlessbilling_notifybytextlabel = 0x7f110e72;

  public static final int wp_paperlessbilling_phonelabel = 0x7f110e73;

  public static final int wp_paperlessbilling_phonelabelside = 0x7f110e74;

  public static final int wp_paperlessbilling_signup_button = 0x7f110e75;

  public static final int wp_paperlessbilling_signupbuttontext = 0x7f110e76;

  public static final int wp_paperlessbilling_signupbuttontitle = 0x7f110e77;

  public static final int wp_paperlessbilling_signupterms = 0x7f110e78;

  public static final int wp_paperlessbilling_title = 0x7f110e79;

  public static final int wp_passcode = 0x7f110e7a;

  public static final int wp_passcode_accessibility_text = 0x7f110e7b;

  public static final int wp_passcode_act_settings_description = 0x7f110e7c;

  public static final int wp_passcode_entry_deletebutton_accessibility_hint = 0x7f110e7d;

  public static final int wp_passcode_entry_deletebutton_accessibility_text = 0x7f110e7e;

  public static final int wp_passcode_hint_text = 0x7f110e7f;

  public static final int wp_passcode_login_inuse_message = 0x7f110e80;

  public static final int wp_passcode_login_inuse_message_and_covid_rat = 0x7f110e81;

  public static final int wp_passcode_new_title = 0x7f110e82;

  public static final int wp_passcode_reenter = 0x7f110e83;

  public static final int wp_passcode_remove_message = 0x7f110e84;

  /**
   * This is the last ID in the block, 0x7f110e85. Because the fields are final, they can serve as
   * switch case labels; turning them into non-final fields would break any such switch.
   */
  public static final int wp_passcode_remove_messagenegbutton = 0x7f110e85;
}
