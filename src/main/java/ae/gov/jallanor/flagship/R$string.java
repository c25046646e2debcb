package ae.gov.jallanor.flagship;

/**
 * Integer IDs for this app's string resources, one per name, passed to Context.getString or
 * Resources.getString. Each field is a static final int with a constant initializer, so javac
 * copies the value into every class that reads it rather than reading this field at run time. If a
 * value here changes, every class that references it must be recompiled, or it keeps the old
 * number. Being compile-time constants, these fields can also be used as case labels in a switch.
 */
public final class R$string {
    /**
     * An Android resource ID packs three parts as 0xPPTTEEEE. For 0x7f1105c3 that is package 0x7f,
     * type 0x11 and entry 0x05c3. Every field in this class shares the 0x7f11 prefix, so all of
     * them are the same resource type. Passing one to a getter for another type, such as
     * getDrawable, ends in Resources.NotFoundException.
     */
    public static final int welcome_to_dubai_health_n = 0x7f1105c3;
    public static final int whatsapp_channel = 0x7f1105c4;
    public static final int when_needed_mount_your_mobile_on_stand = 0x7f1105c5;
    public static final int white_card = 0x7f1105c6;
    public static final int white_card_description = 0x7f1105c7;
    public static final int whole_blood_donation = 0x7f1105c8;
    /**
     * Entry numbers are not contiguous: the field above ends in 0x05c8 and this one in 0x05ca.
     * Never derive an ID by adding an offset to a neighbouring field; always name the field.
     */
    public static final int withdraw_from_volunteering = 0x7f1105ca;
    public static final int world_blood_doner_day = 0x7f1105cb;
    /**
     * Values rise in step with the alphabetical order of the names throughout this class. The
     * build assigns them, so the numbers can differ once the resource set changes. Do not persist
     * these ints in preferences, databases or intents that outlive an install. Store the name and
     * resolve it with Resources.getIdentifier instead.
     */
    public static final int wp_account_settings_apple_watch_footer_text_change_org = 0x7f1105cc;
    public static final int wp_account_settings_apple_watch_footer_text_change_user = 0x7f1105cd;
    public static final int wp_account_settings_apple_watch_footer_text_default = 0x7f1105ce;
    public static final int wp_account_settings_apple_watch_footer_text_need_ios14 = 0x7f1105cf;
    public static final int wp_account_settings_apple_watch_footer_text_org_lacks_feature = 0x7f1105d0;
    public static final int wp_account_settings_apple_watch_overwrite_linked_org_alert_button = 0x7f1105d1;
    public static final int wp_account_settings_apple_watch_overwrite_linked_org_alert_message = 0x7f1105d2;
    public static final int wp_account_settings_apple_watch_overwrite_linked_org_alert_title = 0x7f1105d3;
    public static final int wp_account_settings_apple_watch_overwrite_linked_user_alert_message = 0x7f1105d4;
    public static final int wp_account_settings_apple_watch_overwrite_linked_user_alert_title = 0x7f1105d5;
    public static final int wp_account_settings_apple_watch_row_text = 0x7f1105d6;
    /**
     * Another gap: 0x05d6 is followed by 0x05d8. Code that loops from one ID to the next would
     * reach an entry that is not listed here.
     */
    public static final int wp_account_settings_change_default_person_setting_title_account = 0x7f1105d8;
    public static final int wp_account_settings_change_default_person_setting_title_patient = 0x7f1105d9;
    public static final int wp_account_settings_choose_default_person_setting_title_account = 0x7f1105da;
    public static final int wp_account_settings_choose_default_person_setting_title_patient = 0x7f1105db;
    public static final int wp_account_settings_current_default_person_setting_text = 0x7f1105dc;
    public static final int wp_account_settings_default_person_alert_title = 0x7f1105dd;
    public static final int wp_account_settings_default_person_remove_button = 0x7f1105de;
    public static final int wp_account_settings_default_person_setting_description = 0x7f1105df;
    public static final int wp_account_settings_empty_field_accessibility_text = 0x7f1105e0;
    public static final int wp_account_settings_faceid_label = 0x7f1105e1;
    public static final int wp_account_settings_prelogincovid_footer_text = 0x7f1105e2;
    /**
     * The step here is four (0x05e2 to 0x05e6, then 0x05ea), so no fixed stride holds even within
     * one name prefix.
     */
    public static final int wp_account_settings_prelogincovid_row_text = 0x7f1105e6;
    public static final int wp_account_settings_touchid_label = 0x7f1105ea;
    public static final int wp_activity_preferences_alert_title_unsaved_changes = 0x7f1105eb;
    public static final int wp_activity_title_for_refusal_patient = 0x7f1105ec;
    public static final int wp_add_biometric_failed = 0x7f1105ed;
    public static final int wp_addpasscode_failed = 0x7f1105ee;
    public static final int wp_advisories_empty = 0x7f1105ef;
    public static final int wp_advisories_lastdone = 0x7f1105f0;
    public static final int wp_advisory_accept = 0x7f1105f1;
    public static final int wp_advisory_date_completed = 0x7f1105f2;
    public static final int wp_advisory_due = 0x7f1105f3;
    public static final int wp_advisory_invalid_date_duplicate_message = 0x7f1105f4;
    public static final int wp_advisory_invalid_date_message = 0x7f1105f5;
    public static final int wp_advisory_invalid_date_title = 0x7f1105f6;
    public static final int wp_advisory_mark_complete = 0x7f1105f7;
    public static final int wp_advisory_not_due = 0x7f1105f8;
    public static final int wp_advisory_over_due = 0x7f1105f9;
    public static final int wp_advisory_pending = 0x7f1105fa;
    public static final int wp_advisory_status_addressed = 0x7f1105fb;
    public static final int wp_advisory_status_addressedwithdate = 0x7f1105fc;
    public static final int wp_advisory_status_completed = 0x7f1105fd;
    public static final int wp_advisory_status_completedwithdate = 0x7f1105fe;
    public static final int wp_advisory_status_due = 0x7f1105ff;
    public static final int wp_advisory_status_duesoon = 0x7f110600;
    public static final int wp_advisory_status_duesoonwithdate = 0x7f110601;
    public static final int wp_advisory_status_duewithdate = 0x7f110602;
    public static final int wp_advisory_status_notdue = 0x7f110603;
    public static final int wp_advisory_status_notduewithdate = 0x7f110604;
    public static final int wp_advisory_status_overdue = 0x7f110605;
    public static final int wp_advisory_status_overduewithdate = 0x7f110606;
    public static final int wp_advisory_status_pendingwithdate = 0x7f110607;
    public static final int wp_advisory_status_postponed = 0x7f110608;
    public static final int wp_advisory_status_postponedwithdate = 0x7f110609;
    public static final int wp_advisory_status_unknown = 0x7f11060a;
    public static final int wp_advisory_toast_marked_complete = 0x7f11060b;
    public static final int wp_after_visit_summary = 0x7f11060c;
    public static final int wp_alert_autowaitlist = 0x7f11060d;
    public static final int wp_alert_autowaitlist_pt = 0x7f11060e;
    public static final int wp_alert_autowaitlist_pt_visittype = 0x7f11060f;
    public static final int wp_alert_autowaitlist_visittype = 0x7f110610;
    public static final int wp_alert_cross_org_disabled_telemedicine = 0x7f110611;
    public static final int wp_alert_cross_org_disabled_telemedicine_no_org_name = 0x7f110612;
    public static final int wp_alert_cross_org_telemedicine = 0x7f110613;
    public static final int wp_alert_cross_org_telemedicine_no_org_name = 0x7f110614;
    public static final int wp_alert_customphonebook_error_load = 0x7f110615;
    public static final int wp_alert_customphonebook_error_load_title = 0x7f110616;
    public static final int wp_alert_expiredwaitlist = 0x7f110617;
    public static final int wp_alert_expiredwaitlist_pt = 0x7f110618;
    public static final int wp_alert_happy_together_onboarding = 0x7f110619;
    public static final int wp_alert_max_two_factor_attempts_message = 0x7f11061a;
    public static final int wp_alert_message_appt_details_not_available = 0x7f11061b;
    public static final int wp_alert_message_appt_details_not_available_org = 0x7f11061c;
    public static final int wp_alert_message_appt_details_not_available_org_proxy = 0x7f11061d;
    public static final int wp_alert_message_appt_details_not_available_proxy = 0x7f11061e;
    public static final int wp_alert_message_test_details_not_available = 0x7f11061f;
    public static final int wp_alert_message_test_details_not_available_org = 0x7f110620;
    public static final int wp_alert_message_test_details_not_available_org_proxy = 0x7f110621;
    public static final int wp_alert_message_test_details_not_available_proxy = 0x7f110622;
    public static final int wp_alert_message_wrong_password_canresetpassword = 0x7f110623;
    public static final int wp_alert_newbillingletter_multiguarantor = 0x7f110624;
    public static final int wp_alert_noemail = 0x7f110625;
    public static final int wp_alert_non_ecg_pdf_message = 0x7f110626;
    public static final int wp_alert_non_ecg_pdf_title = 0x7f110627;
    public static final int wp_alert_option_reset_password_on_invalid_credentials = 0x7f110628;
    public static final int wp_alert_paperlesssignup = 0x7f110629;
    public static final int wp_alert_passwordexpire = 0x7f11062a;
    public static final int wp_alert_proxyaccessexpiration = 0x7f11062b;
    public static final int wp_alert_pushnotifications = 0x7f11062c;
    public static final int wp_alert_rxrefill = 0x7f11062d;
    public static final int wp_alert_rxrefilldue_multiple = 0x7f11062e;
    public static final int wp_alert_rxrefilldue_proxy_multiple = 0x7f11062f;
    public static final int wp_alert_rxrefilldue_proxy_single = 0x7f110630;
    public static final int wp_alert_rxrefilldue_single = 0x7f110631;
    public static final int wp_alert_rxrrefill_pt = 0x7f110632;
    public static final int wp_alert_schedulingticket = 0x7f110633;
    public static final int wp_alert_schedulingticket_pt = 0x7f110634;
    public static final int wp_alert_settings_button_title = 0x7f110635;
    public static final int wp_alert_telemedicine = 0x7f110636;
    public static final int wp_alert_telemedicine_ondemand = 0x7f110637;
    public static final int wp_alert_telemedicine_pt = 0x7f110638;
    public static final int wp_alert_telemedicine_pt_ondemand = 0x7f110639;
    public static final int wp_alert_telemedicine_pt_today = 0x7f11063a;
    public static final int wp_alert_telemedicine_today = 0x7f11063b;
    public static final int wp_alert_title_details_not_available = 0x7f11063c;
    /**
     * This name is mixed case, unlike its neighbours. Name lookups through getIdentifier are
     * case-sensitive, so the exact spelling "wp_alert_title_unsupportedFile" is needed to reach
     * this entry.
     */
    public static final int wp_alert_title_unsupportedFile = 0x7f11063d;
    public static final int wp_alert_update_notification_preferences = 0x7f11063e;
    public static final int wp_alert_visitsummary = 0x7f11063f;
    public static final int wp_alert_visitsummary_multiple = 0x7f110640;
    public static final int wp_alert_visitsummary_no_provider = 0x7f110641;
    public static final int wp_alert_visitsummary_pt = 0x7f110642;
    public static final int wp_alert_visitsummary_pt_multiple = 0x7f110643;
    public static final int wp_alert_visitsummary_pt_no_provider = 0x7f110644;
    public static final int wp_alert_webonly = 0x7f110645;
    public static final int wp_alert_webonly_jump = 0x7f110646;
    public static final int wp_alerts_newstatement_2010 = 0x7f110647;
    public static final int wp_alerts_newstatement_multiguarantor = 0x7f110648;
    public static final int wp_allergies_empty = 0x7f110649;
    public static final int wp_apple_handoff_long_name = 0x7f11064a;
    public static final int wp_apple_handoff_short_name = 0x7f11064b;
    public static final int wp_apple_watch_handoff_long_name = 0x7f11064c;
    public static final int wp_apple_watch_handoff_short_name = 0x7f11064d;
    public static final int wp_applewatch_handoff_onboarding_from_apple_watch = 0x7f11064e;
    public static final int wp_applewatch_handoff_onboarding_text_line_1 = 0x7f11064f;
    public static final int wp_applewatch_handoff_onboarding_text_line_2 = 0x7f110650;
    public static final int wp_applewatch_handoff_to_feed = 0x7f110651;
    public static final int wp_applewatch_use_passcode = 0x7f110652;
    public static final int wp_appointment_acc_appointment_cell_summary_barcode_ready = 0x7f110653;
    public static final int wp_appointment_acc_barcode_image = 0x7f110654;
    public static final int wp_appointment_acc_call_button_string = 0x7f110655;
    public static final int wp_appointment_acc_cancel_reschedule_appointment_button = 0x7f110656;
    public static final int wp_appointment_acc_composite_visit_part = 0x7f110657;
    public static final int wp_appointment_acc_data_h2g_incomplete = 0x7f110658;
    public static final int wp_appointment_acc_early_arrival_reason_button = 0x7f110659;
    public static final int wp_appointment_acc_fast_pass_new_offer = 0x7f11065a;
    public static final int wp_appointment_acc_linked_fast_pass_offer = 0x7f11065b;
    public static final int wp_appointment_acc_linked_fast_pass_offer_keep_button = 0x7f11065c;
    public static final int wp_appointment_acc_map_button_string = 0x7f11065d;
    public static final int wp_appointment_acc_reschedule_appointment_button = 0x7f11065e;
    public static final int wp_appointment_acc_shared_fast_pass_offer_accept_button = 0x7f11065f;
    public static final int wp_appointment_acc_standalone_fast_pass_offer_decline_button = 0x7f110660;
    public static final int wp_appointment_accept_standalone_wait_list_offer_message = 0x7f110661;
    public static final int wp_appointment_add_to_calendar_alert_title = 0x7f110662;
    public static final int wp_appointment_add_to_calendar_already_exists_alert_message = 0x7f110663;
    public static final int wp_appointment_add_to_calendar_exclude_details_action_title = 0x7f110664;
    public static final int wp_appointment_add_to_calendar_include_details_action_title = 0x7f110665;
    public static final int wp_appointment_admission_date_string = 0x7f110666;
    public static final int wp_appointment_alert_scheduling_failed_message = 0x7f110667;
    public static final int wp_appointment_alert_scheduling_failed_title = 0x7f110668;
    public static final int wp_appointment_arrival_accessibility_enable_button_bluetooth_missing = 0x7f110669;
    public static final int wp_appointment_arrival_accessibility_enable_button_location_bluetooth_missing = 0x7f11066a;
    public static final int wp_appointment_arrival_accessibility_enable_button_location_missing = 0x7f11066b;
    public static final int wp_appointment_arrival_alert_no = 0x7f11066c;
    public static final int wp_appointment_arrival_alert_subject_yes = 0x7f11066d;
    public static final int wp_appointment_arrival_alert_yes = 0x7f11066e;
    public static final int wp_appointment_arrival_banner_body = 0x7f11066f;
    public static final int wp_appointment_arrival_banner_body_proxy_subject = 0x7f110670;
    public static final int wp_appointment_arrival_banner_button = 0x7f110671;
    public static final int wp_appointment_arrival_banner_button_proxy_subject = 0x7f110672;
    public static final int wp_appointment_arrival_banner_title = 0x7f110673;
    public static final int wp_appointment_arrival_banner_title_checked_in = 0x7f110674;
    public static final int wp_appointment_arrival_banner_title_proxy_subject = 0x7f110675;
    public static final int wp_appointment_arrival_begin_button = 0x7f110676;
    public static final int wp_appointment_arrival_check_in_error = 0x7f110677;
    public static final int wp_appointment_arrival_check_in_error_title = 0x7f110678;
    public static final int wp_appointment_arrival_checkin_announcement = 0x7f110679;
    public static final int wp_appointment_arrival_correct_time_dwell_message_long = 0x7f11067a;
    public static final int wp_appointment_arrival_correct_time_dwell_message_long_no_time = 0x7f11067b;
    public static final int wp_appointment_arrival_correct_time_dwell_message_long_other = 0x7f11067c;
    public static final int wp_appointment_arrival_correct_time_dwell_message_long_other_no_time = 0x7f11067d;
    public static final int wp_appointment_arrival_decline_button = 0x7f11067e;
    public static final int wp_appointment_arrival_decline_reminder = 0x7f11067f;
    public static final int wp_appointment_arrival_dont_ask_button = 0x7f110680;
    public static final int wp_appointment_arrival_echeckin_yes = 0x7f110681;
    public static final int wp_appointment_arrival_enable_button = 0x7f110682;
    public static final int wp_appointment_arrival_is_user_initiated_arrival_allowed_alert = 0x7f110683;
    public static final int wp_appointment_arrival_next_step_echeckin_message = 0x7f110684;
    public static final int wp_appointment_arrival_next_step_extra_steps_title = 0x7f110685;
    public static final int wp_appointment_arrival_nextstep_checkedin_message = 0x7f110686;
    public static final int wp_appointment_arrival_nextstep_default_message = 0x7f110687;
    public static final int wp_appointment_arrival_nextstep_title = 0x7f110688;
    public static final int wp_appointment_arrival_notification_channel_description = 0x7f110689;
    public static final int wp_appointment_arrival_notification_channel_name = 0x7f11068a;
    public static final int wp_appointment_arrival_notification_content_text = 0x7f11068b;
    public static final int wp_appointment_arrival_notification_content_text_bluetooth = 0x7f11068c;
    public static final int wp_appointment_arrival_notification_content_title = 0x7f11068d;
    public static final int wp_appointment_arrival_notification_title = 0x7f11068e;
    public static final int wp_appointment_arrival_onboarding_activity_explanation = 0x7f11068f;
    public static final int wp_appointment_arrival_onboarding_activity_title = 0x7f110690;
    public static final int wp_appointment_arrival_onboarding_announcement = 0x7f110691;
    public static final int wp_appointment_arrival_permissions_activity_bluetooth_confirmation_android = 0x7f110692;
    public static final int wp_appointment_arrival_permissions_activity_bluetooth_instructions_ios = 0x7f110693;
    public static final int wp_appointment_arrival_permissions_activity_bluetooth_learnmore_p1 = 0x7f110694;
    public static final int wp_appointment_arrival_permissions_activity_bluetooth_learnmore_p2 = 0x7f110695;
    public static final int wp_appointment_arrival_permissions_activity_bluetooth_title = 0x7f110696;
    public static final int wp_appointment_arrival_permissions_activity_bluetooth_title_accessibility = 0x7f110697;
    public static final int wp_appointment_arrival_permissions_activity_instructions = 0x7f110698;
    public static final int wp_appointment_arrival_permissions_activity_learnmore_button = 0x7f110699;
    public static final int wp_appointment_arrival_permissions_activity_location_confirmation_android = 0x7f11069a;
    public static final int wp_appointment_arrival_permissions_activity_location_confirmation_android_always = 0x7f11069b;
    public static final int wp_appointment_arrival_permissions_activity_location_confirmation_ios = 0x7f11069c;
    public static final int wp_appointment_arrival_permissions_activity_location_confirmation_ios_precise = 0x7f11069d;
    public static final int wp_appointment_arrival_permissions_activity_location_error_android = 0x7f11069e;
    public static final int wp_appointment_arrival_permissions_activity_location_error_ios = 0x7f11069f;
    public static final int wp_appointment_arrival_permissions_activity_location_error_ios_precise = 0x7f1106a0;
    public static final int wp_appointment_arrival_permissions_activity_location_instructions_ios = 0x7f1106a1;
    public static final int wp_appointment_arrival_permissions_activity_location_instructions_ios_precise = 0x7f1106a2;
    public static final int wp_appointment_arrival_permissions_activity_location_learnmore_android_p1 = 0x7f1106a3;
    public static final int wp_appointment_arrival_permissions_activity_location_learnmore_android_p1_always = 0x7f1106a4;
    public static final int wp_appointment_arrival_permissions_activity_location_learnmore_ios_p1 = 0x7f1106a5;
    public static final int wp_appointment_arrival_permissions_activity_location_learnmore_ios_p1_precise = 0x7f1106a6;
    public static final int wp_appointment_arrival_permissions_activity_location_learnmore_p2 = 0x7f1106a7;
    public static final int wp_appointment_arrival_permissions_activity_location_permission_denied_warning_ios = 0x7f1106a8;
    public static final int wp_appointment_arrival_permissions_activity_location_permission_denied_warning_ios_precise = 0x7f1106a9;
    public static final int wp_appointment_arrival_permissions_activity_location_title_android = 0x7f1106aa;
    public static final int wp_appointment_arrival_permissions_activity_location_title_ios = 0x7f1106ab;
    public static final int wp_appointment_arrival_permissions_activity_location_warning_android = 0x7f1106ac;
    public static final int wp_appointment_arrival_permissions_activity_location_while_using_warning_ios = 0x7f1106ad;
    public static final int wp_appointment_arrival_permissions_activity_location_while_using_warning_ios_precise = 0x7f1106ae;
    public static final int wp_appointment_arrival_permissions_activity_precise_location_denied_warning_ios = 0x7f1106af;
    public static final int wp_appointment_arrival_permissions_activity_title = 0x7f1106b0;
    public static final int wp_appointment_arrival_permissions_activity_turn_on_bluetooth_button_android = 0x7f1106b1;
    public static final int wp_appointment_arrival_permissions_activity_turn_on_location_button_android = 0x7f1106b2;
    public static final int wp_appointment_arrival_permissions_activity_turn_on_location_button_android_always = 0x7f1106b3;
    public static final int wp_appointment_arrival_permissions_activity_turn_on_location_button_ios = 0x7f1106b4;
    public static final int wp_appointment_arrival_permissions_activity_turn_on_location_button_ios_precise = 0x7f1106b5;
    public static final int wp_appointment_arrival_remind_me_later_button = 0x7f1106b6;
    public static final int wp_appointment_arrival_setting_description = 0x7f1106b7;
    public static final int wp_appointment_arrival_setting_description_bluetooth = 0x7f1106b8;
    public static final int wp_appointment_arrival_setting_title = 0x7f1106b9;
    public static final int wp_appointment_barcode_section_collapsed_ax = 0x7f1106ba;
    public static final int wp_appointment_barcode_section_expanded_ax = 0x7f1106bb;
    public static final int wp_appointment_barcode_section_header_title = 0x7f1106bc;
    public static final int wp_appointment_barcode_section_title_echeckin_completed = 0x7f1106bd;
    public static final int wp_appointment_barcode_section_title_echeckin_uncompleted = 0x7f1106be;
    public static final int wp_appointment_barcode_section_title_help_text = 0x7f1106bf;
    public static final int wp_appointment_calendar_add_failure = 0x7f1106c0;
    public static final int wp_appointment_calendar_add_success = 0x7f1106c1;
    public static final int wp_appointment_calendar_add_this_appointment_alert_action_title = 0x7f1106c2;
    public static final int wp_appointment_calendar_appointment_time = 0x7f1106c3;
    public static final int wp_appointment_calendar_arrival_location = 0x7f1106c4;
    public static final int wp_appointment_calendar_no_add_alert_action_title = 0x7f1106c5;
    public static final int wp_appointment_calendar_notes_phone = 0x7f1106c6;
    public static final int wp_appointment_calendar_title = 0x7f1106c7;
    public static final int wp_appointment_calendar_title_for_inpatient_subject = 0x7f1106c8;
    public static final int wp_appointment_calendar_title_proxy = 0x7f1106c9;
    public static final int wp_appointment_cancel_phone_alert_message = 0x7f1106ca;
    public static final int wp_appointment_cancel_phone_alert_title = 0x7f1106cb;
    public static final int wp_appointment_cancel_request_subject = 0x7f1106cc;
    public static final int wp_appointment_canceling = 0x7f1106cd;
    public static final int wp_appointment_cancellation_comments_prompt_text = 0x7f1106ce;
    public static final int wp_appointment_cancellation_linked_appointments_table_header = 0x7f1106cf;
    public static final int wp_appointment_cancellation_request_prompt = 0x7f1106d0;
    public static final int wp_appointment_cancellation_request_sent_alert_message = 0x7f1106d1;
    public static final int wp_appointment_cancellation_request_sent_alert_title = 0x7f1106d2;
    public static final int wp_appointment_cancelled_request_popup_message = 0x7f1106d3;
    public static final int wp_appointment_cannot_join_video_visit_message = 0x7f1106d4;
    public static final int wp_appointment_change_appointment_cancel_alert_action_title = 0x7f1106d5;
    public static final int wp_appointment_change_appointment_reschedule_alert_action_title = 0x7f1106d6;
    public static final int wp_appointment_confirmation_item_confirmed_message = 0x7f1106d7;
    public static final int wp_appointment_confirmation_item_confirmed_message_panels = 0x7f1106d8;
    public static final int wp_appointment_confirmation_item_confirmed_title = 0x7f1106d9;
    public static final int wp_appointment_confirmation_multiple_item_confirmed_title = 0x7f1106da;
    public static final int wp_appointment_copay_ask_patient_alert_cancel_action_title = 0x7f1106db;
    public static final int wp_appointment_copay_ask_patient_alert_message = 0x7f1106dc;
    public static final int wp_appointment_copay_ask_patient_alert_pay_now_action_title = 0x7f1106dd;
    public static final int wp_appointment_copay_ask_patient_alert_title = 0x7f1106de;
    public static final int wp_appointment_copay_title_with_visit_title = 0x7f1106df;
    /**
     * Each of these four labels is a separate string with its own ID, and none falls back to
     * another. The caller picks the 12-hour or 24-hour form and the AM or PM form itself.
     */
    public static final int wp_appointment_date_label_fuzzy_12Hour_AM = 0x7f1106e0;
    public static final int wp_appointment_date_label_fuzzy_12Hour_PM = 0x7f1106e1;
    public static final int wp_appointment_date_label_fuzzy_24Hour_AM = 0x7f1106e2;
    public static final int wp_appointment_date_label_fuzzy_24Hour_PM = 0x7f1106e3;
    public static final int wp_appointment_date_time_zone_format = 0x7f1106e4;
    public static final int wp_appointment_decline_standalone_wait_list_offer_message = 0x7f1106e5;
    public static final int wp_appointment_default_calendar_event_title = 0x7f1106e6;
    public static final int wp_appointment_default_calendar_visit_type = 0x7f1106e7;
    public static final int wp_appointment_detailed_calendar_event_title = 0x7f1106e8;
    public static final int wp_appointment_details_unavailable_error_title = 0x7f1106e9;
    public static final int wp_appointment_details_unavailable_message = 0x7f1106ea;
    public static final int wp_appointment_details_unavailable_message_org = 0x7f1106eb;
    public static final int wp_appointment_details_unavailable_message_org_proxy = 0x7f1106ec;
    public static final int wp_appointment_details_unavailable_message_proxy = 0x7f1106ed;
    public static final int wp_appointment_device_no_camera = 0x7f1106ee;
    public static final int wp_appointment_device_no_mike = 0x7f1106ef;
    public static final int wp_appointment_device_no_mike_camera = 0x7f1106f0;
    public static final int wp_appointment_discharged_date_string = 0x7f1106f1;
    /**
     * This field lives in the string type, not the plurals type, so it is read with getString.
     * Passing it to getQuantityString looks in the plurals type and fails with
     * Resources.NotFoundException.
     */
    public static final int wp_appointment_duration_minutes = 0x7f1106f2;
}
