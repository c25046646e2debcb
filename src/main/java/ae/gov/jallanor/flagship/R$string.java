/*
 * Declares a table of named int constants and nothing else; each public static final field binds
 * one identifier to a hexadecimal value, and no method here computes, changes or reads any of
 * them. Every value lies between 0x7f1105c3 and 0x7f110e85, all below 0x7fffffff, so each is a
 * positive int and ordinary signed comparisons give the same order as the hex digits. The names
 * run in ascending character-code order, and the values rise with them from the first field to the
 * last, so sorting by name and sorting by value give the same sequence. There is no constructor
 * body, shared mutable state or required call order; other code only reads the fields by name.
 */
package ae.gov.jallanor.flagship;

/**
 * Being final, the class cannot be subclassed, and since no constructor is declared Java supplies
 * a public no-argument one; every field is static, though, so an instance would carry no state and
 * code reaches the fields through the class name, for example R$string.wp_passcode.
 */
public final class R$string {
    /**
     * Each field is a constant variable in the Java sense: static, final, primitive and set from a
     * constant expression. javac therefore copies the number into every class that reads the
     * field, so a new value here reaches callers only once they are recompiled too. The same
     * property lets the fields serve as switch case labels, and the values are all distinct, so
     * such a switch compiles without duplicate-label errors. These first eight fields lack the wp_
     * prefix and span 0x7f1105c3 to 0x7f1105cb.
     */
    public static final int welcome_to_dubai_health_n = 0x7f1105c3;
    public static final int whatsapp_channel = 0x7f1105c4;
    public static final int when_needed_mount_your_mobile_on_stand = 0x7f1105c5;
    public static final int white_card = 0x7f1105c6;
    public static final int white_card_description = 0x7f1105c7;
    public static final int whole_blood_donation = 0x7f1105c8;
    public static final int withdraw_from_volunteering = 0x7f1105ca;
    public static final int world_blood_doner_day = 0x7f1105cb;
    /**
     * The 24 fields starting with wp_account_settings_ span 0x7f1105cc to 0x7f1105ea and rise line
     * by line. The footer_text names end in change_org, change_user, default, need_ios14 and
     * org_lacks_feature; each ending is a separate constant with its own value, and nothing here
     * links one to another.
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
     * The order is by character code, so change_default_person_setting_title_account (0x7f1105d8)
     * comes before choose_default_person_setting_title_account (0x7f1105da), because 'a' sorts
     * before 'h' in the fifth letter.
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
    public static final int wp_account_settings_prelogincovid_row_text = 0x7f1105e6;
    /**
     * wp_account_settings_touchid_label is the 24th field of its group yet lies 0x7f1105ea −
     * 0x7f1105cc = 0x1e, or 30, above the first. In this group a field's value therefore cannot be
     * worked out from its position alone.
     */
    public static final int wp_account_settings_touchid_label = 0x7f1105ea;
    /**
     * These four fields, from wp_activity_preferences_alert_title_unsaved_changes to
     * wp_addpasscode_failed, take 0x7f1105eb to 0x7f1105ee, each one above the last.
     * wp_add_biometric_failed sorts before wp_addpasscode_failed because the underscore (0x5f) is
     * below 'p' (0x70).
     */
    public static final int wp_activity_preferences_alert_title_unsaved_changes = 0x7f1105eb;
    public static final int wp_activity_title_for_refusal_patient = 0x7f1105ec;
    public static final int wp_add_biometric_failed = 0x7f1105ed;
    public static final int wp_addpasscode_failed = 0x7f1105ee;
    /**
     * The 29 fields from wp_advisories_empty to wp_advisory_toast_marked_complete occupy
     * 0x7f1105ef to 0x7f11060b with no skipped value. For example, wp_advisory_status_unknown is
     * 0x7f11060a − 0x7f1105ef = 0x1b, or 27, steps in, which makes it the 28th field of the run.
     * The two wp_advisories_ fields come first because 'i' sorts before 'y'.
     */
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
    /**
     * The wp_advisory_status_ names come in pairs with and without the withdate suffix, such as
     * addressed at 0x7f1105fb and addressedwithdate at 0x7f1105fc. Each pair member is an
     * independent constant, so which one applies is decided wherever these fields are read.
     * duesoon and duesoonwithdate sit before duewithdate, since 's' sorts before 'w' after "due".
     */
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
    /**
     * wp_after_visit_summary stands alone at 0x7f11060c, between the advisory run and the alert
     * run, because "af" sorts after "ad" and before "al".
     */
    public static final int wp_after_visit_summary = 0x7f11060c;
    /**
     * The 58 fields whose names start with wp_alert_ run from 0x7f11060d to 0x7f110646, each one
     * above the previous. Several come in families whose members differ only in endings such as
     * _pt, _proxy, _org, _org_proxy, _multiple or _single. Every family member has a value of its
     * own, and nothing here groups them beyond adjacent placement.
     */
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
    /**
     * The message_ fields are ordered appt_details, then test_details, then wrong_password by
     * their first differing letter. Within each details family, the bare name comes before _org,
     * _org_proxy and _proxy, so the shorter name always takes the lower value.
     */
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
     * Java identifiers are case-sensitive, so a reference must use wp_alert_title_unsupportedFile
     * with its capital F exactly. A lowercase spelling would be a different, undeclared name and
     * would fail to compile.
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
    /**
     * The two fields here use the plural prefix wp_alerts_, at 0x7f110647 and 0x7f110648. A text
     * search for "wp_alert_" will not find them, because an 's' follows "wp_alert" instead of an
     * underscore. The digits in wp_alerts_newstatement_2010 are just part of the identifier.
     */
    public static final int wp_alerts_newstatement_2010 = 0x7f110647;
    public static final int wp_alerts_newstatement_multiguarantor = 0x7f110648;
    public static final int wp_allergies_empty = 0x7f110649;
    /**
     * These nine fields, from 0x7f11064a to 0x7f110652, mix the prefixes wp_apple_,
     * wp_apple_watch_ and wp_applewatch_. The wp_account_settings_apple_watch_ fields above also
     * use the spelling with an underscore. A search for either spelling alone therefore misses
     * part of the set, and wp_apple_ sorts before wp_applewatch_ because the underscore is below
     * 'w'.
     */
    public static final int wp_apple_handoff_long_name = 0x7f11064a;
    public static final int wp_apple_handoff_short_name = 0x7f11064b;
    public static final int wp_apple_watch_handoff_long_name = 0x7f11064c;
    public static final int wp_apple_watch_handoff_short_name = 0x7f11064d;
    public static final int wp_applewatch_handoff_onboarding_from_apple_watch = 0x7f11064e;
    public static final int wp_applewatch_handoff_onboarding_text_line_1 = 0x7f11064f;
    public static final int wp_applewatch_handoff_onboarding_text_line_2 = 0x7f110650;
    public static final int wp_applewatch_handoff_to_feed = 0x7f110651;
    public static final int wp_applewatch_use_passcode = 0x7f110652;
    /**
     * From here to the end of this first run, 160 fields start with wp_appointment_ and take every
     * value from 0x7f110653 to 0x7f1106f2. The first 14 share wp_appointment_acc_ and end at
     * 0x7f110660. wp_appointment_acc_ sorts before wp_appointment_accept_ because the underscore
     * is below 'e'.
     */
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
    /**
     * wp_appointment_accept_standalone_wait_list_offer_message (0x7f110661) and
     * wp_appointment_decline_standalone_wait_list_offer_message (0x7f1106e5) are not neighbours,
     * even though their names differ in one word. Order follows spelling, so 0x84, or 132, fields
     * lie between them.
     */
    public static final int wp_appointment_accept_standalone_wait_list_offer_message = 0x7f110661;
    public static final int wp_appointment_add_to_calendar_alert_title = 0x7f110662;
    public static final int wp_appointment_add_to_calendar_already_exists_alert_message = 0x7f110663;
    public static final int wp_appointment_add_to_calendar_exclude_details_action_title = 0x7f110664;
    public static final int wp_appointment_add_to_calendar_include_details_action_title = 0x7f110665;
    public static final int wp_appointment_admission_date_string = 0x7f110666;
    public static final int wp_appointment_alert_scheduling_failed_message = 0x7f110667;
    public static final int wp_appointment_alert_scheduling_failed_title = 0x7f110668;
    /**
     * The 81 fields starting with wp_appointment_arrival_ span 0x7f110669 to 0x7f1106b9 without a
     * skipped value. Names that differ only in a later word still sort by that word, so the three
     * accessibility_enable_button fields run bluetooth_missing, location_bluetooth_missing, then
     * location_missing.
     */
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
    /**
     * The permissions_activity names carry endings such as _android, _ios, _ios_precise and
     * _always, and each ending is a separate field with a separate value. Every variant sorts
     * directly after its shorter base name, for example location_confirmation_android at
     * 0x7f11069a and location_confirmation_android_always at 0x7f11069b.
     */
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
    /**
     * The six wp_appointment_barcode_section_ fields take 0x7f1106ba to 0x7f1106bf. The
     * collapsed_ax and expanded_ax names are a pair of their own, one value apart.
     */
    public static final int wp_appointment_barcode_section_collapsed_ax = 0x7f1106ba;
    public static final int wp_appointment_barcode_section_expanded_ax = 0x7f1106bb;
    public static final int wp_appointment_barcode_section_header_title = 0x7f1106bc;
    public static final int wp_appointment_barcode_section_title_echeckin_completed = 0x7f1106bd;
    public static final int wp_appointment_barcode_section_title_echeckin_uncompleted = 0x7f1106be;
    public static final int wp_appointment_barcode_section_title_help_text = 0x7f1106bf;
    /**
     * The ten wp_appointment_calendar_ fields take 0x7f1106c0 to 0x7f1106c9. calendar_title,
     * calendar_title_for_inpatient_subject and calendar_title_proxy sit together because each
     * longer name begins with the shorter one.
     */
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
    /**
     * The cancel, canceling, cancellation and cancelled names interleave by spelling.
     * cancel_phone_alert_* and cancel_request_subject come first because the underscore sorts
     * below 'i', 'l' and 'e'; cancellation_* then precedes cancelled because 'a' is below 'e'.
     */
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
     * These four fields, 0x7f1106e0 to 0x7f1106e3, contain digits and capitals inside the
     * identifier. Digits and uppercase letters sort below lowercase ones, and 12Hour comes before
     * 24Hour because '1' is below '2'. Any reference has to match this mixed case exactly.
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
    public static final int wp_appointment_duration_minutes = 0x7f1106f2;

  /**
   * From here on the layout changes, but the fields remain plain int constants. This second run
   * holds 331 fields whose values step by exactly one, from 0x7f110d3b to 0x7f110e85, so a field's
   * value equals 0x7f110d3b plus its position counted from zero. For example, wp_medications_title
   * is 124 places after wp_login_web_gotobrowser, and 0x7f110d3b + 0x7c gives its 0x7f110db7.
   */
  public static final int wp_login_web_gotobrowser = 0x7f110d3b;

  public static final int wp_login_web_no = 0x7f110d3c;

  public static final int wp_login_web_yes = 0x7f110d3d;

  public static final int wp_login_wrong_password_cannotresetpassword = 0x7f110d3e;

  /**
   * wp_login_wrong_password_cannotresetpassword (0x7f110d3e) comes before
   * wp_login_wrongpasscode_attempts_remaining (0x7f110d3f) because the underscore after "wrong" is
   * below 'p'. wp_loginitem_newapp follows for the same reason, since "wp_login_" sorts below
   * "wp_logini".
   */
  public static final int wp_login_wrongpasscode_attempts_remaining = 0x7f110d3f;

  public static final int wp_loginitem_newapp = 0x7f110d40;

  /**
   * The five wp_main_ fields take 0x7f110d41 to 0x7f110d45. wp_mainmenu_icon then follows at
   * 0x7f110d46 as a separate prefix, because "wp_main_" sorts below "wp_mainm".
   */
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

  /**
   * The 20 wp_medicationbody_ fields span 0x7f110d4b to 0x7f110d5e.
   * wp_medicationbody_1_refill_remaining is first because the digit '1' sorts below every letter.
   * wp_medicationbody_no_refills_remaining is 0x7f110d54 − 0x7f110d4b = 9 places in, making it the
   * tenth field.
   */
  public static final int wp_medicationbody_1_refill_remaining = 0x7f110d4b;

  public static final int wp_medicationbody_approved_by = 0x7f110d4c;

  public static final int wp_medicationbody_approved_on_date = 0x7f110d4d;

  public static final int wp_medicationbody_community_connection_failed_message = 0x7f110d4e;

  public static final int wp_medicationbody_community_possibleduplicate_warning = 0x7f110d4f;

  public static final int wp_medicationbody_documented_by = 0x7f110d50;

  public static final int wp_medicationbody_freetext_refills = 0x7f110d51;

  /**
   * Camel-case names such as wp_medicationbody_futureStartDateWarning and the pendAuthorization
   * ones keep their capitals, and those capitals decide order. pendAuthorizationStatus precedes
   * pendUpdateHelp because 'A' is below 'U'. wp_medicationbody_n_refills_remaining precedes
   * no_refills_remaining because the underscore is below 'o'.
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

  /**
   * The 48 wp_medicationrefill_ fields take 0x7f110d5f to 0x7f110d8e. For example,
   * wp_medicationrefill_title is 0x7f110d8d − 0x7f110d5f = 0x2e, or 46, places in, so it is the
   * 47th field and only userPharmacy follows it.
   */
  public static final int wp_medicationrefill_addCommentButtonLabel = 0x7f110d5f;

  public static final int wp_medicationrefill_addCommentPopupAcceptButtonLabel = 0x7f110d60;

  public static final int wp_medicationrefill_addCommentPopupDismissButtonLabel = 0x7f110d61;

  public static final int wp_medicationrefill_addCommentPopupTitle = 0x7f110d62;

  public static final int wp_medicationrefill_alert_date_positive = 0x7f110d63;

  /**
   * wp_medicationrefill_commentText (0x7f110d64) precedes wp_medicationrefill_comments
   * (0x7f110d65) because uppercase 'T' (0x54) is below lowercase 's' (0x73). The order is by
   * character code, not by a case-insensitive comparison.
   */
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

  /**
   * The 41 wp_medications_ fields span 0x7f110d8f to 0x7f110db7. This prefix sorts after both
   * wp_medicationbody_ and wp_medicationrefill_, because after "wp_medication" the letters 'b',
   * 'r' and 's' come in that order.
   */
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

  /**
   * wp_medications_refillMessageAdmitted (0x7f110daf) sits before wp_medications_refill_error
   * (0x7f110db0), since 'M' (0x4d) is below the underscore (0x5f).
   * wp_medications_refillbuttondescription comes after the refill_ names, since the underscore is
   * below 'b'.
   */
  public static final int wp_medications_refillMessageAdmitted = 0x7f110daf;

  public static final int wp_medications_refill_error = 0x7f110db0;

  public static final int wp_medications_refill_network_error = 0x7f110db1;

  public static final int wp_medications_refill_success_message = 0x7f110db2;

  public static final int wp_medications_refillbuttondescription = 0x7f110db3;

  public static final int wp_medications_refillbuttondescriptionsingle = 0x7f110db4;

  public static final int wp_medications_subtext_commonname = 0x7f110db5;

  public static final int wp_medications_subtext_commonnamewithdosage = 0x7f110db6;

  public static final int wp_medications_title = 0x7f110db7;

  /**
   * wp_menu_about, wp_menu_home and wp_menu_preferences take 0x7f110db8 to 0x7f110dba.
   * wp_menuabout_text follows at 0x7f110dbb because "wp_menu_" sorts below "wp_menua".
   */
  public static final int wp_menu_about = 0x7f110db8;

  public static final int wp_menu_home = 0x7f110db9;

  public static final int wp_menu_preferences = 0x7f110dba;

  public static final int wp_menuabout_text = 0x7f110dbb;

  /**
   * The 35 wp_message_ fields span 0x7f110dbc to 0x7f110dde. wp_message_delete_text and
   * wp_message_delete_text_details come before the wp_message_deleted names because the underscore
   * after "delete" is below 'd'.
   */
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

  /**
   * The 17 wp_messagebody_ fields take 0x7f110ddf to 0x7f110def. They come after every wp_message_
   * field because "wp_message_" sorts below "wp_messageb". The cannotReply names order by their
   * capitalised next word, with Maintenance before MarkedNoReply because 'i' is below 'r'.
   */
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

  /**
   * The eight wp_messages_ fields take 0x7f110df1 to 0x7f110df8, and the four wp_messagesmenu_
   * fields follow at 0x7f110df9 to 0x7f110dfc. The menu prefixes wp_messagebodymenu_ and
   * wp_messagesmenu_ are distinct, so each needs its own search.
   */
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

  public static final int wp_msgs_viewers_others_with_access = 0x7f110dff;

  /**
   * The eight wp_mychart_ fields take 0x7f110e00 to 0x7f110e07. The custom_feature_external_launch
   * names come before the feature_to_browser names, and yes_always follows yes directly because it
   * extends that name.
   */
  public static final int wp_mychart_custom_feature_external_launch_no = 0x7f110e00;

  public static final int wp_mychart_custom_feature_external_launch_title = 0x7f110e01;

  public static final int wp_mychart_custom_feature_external_launch_yes = 0x7f110e02;

  public static final int wp_mychart_feature_to_browser_message = 0x7f110e03;

  public static final int wp_mychart_feature_to_browser_no = 0x7f110e04;

  public static final int wp_mychart_feature_to_browser_title = 0x7f110e05;

  public static final int wp_mychart_feature_to_browser_yes = 0x7f110e06;

  public static final int wp_mychart_feature_to_browser_yes_always = 0x7f110e07;

  /**
   * The five wp_mydocuments_ fields take 0x7f110e08 to 0x7f110e0c. tutorial_overview_2 and
   * tutorial_overview_2_proxy sit between tutorial_overview and tutorial_overview_3, since the
   * digits order them.
   */
  public static final int wp_mydocuments_activity_title = 0x7f110e08;

  public static final int wp_mydocuments_tutorial_overview = 0x7f110e09;

  public static final int wp_mydocuments_tutorial_overview_2 = 0x7f110e0a;

  public static final int wp_mydocuments_tutorial_overview_2_proxy = 0x7f110e0b;

  public static final int wp_mydocuments_tutorial_overview_3 = 0x7f110e0c;

  public static final int wp_next_month_label = 0x7f110e0d;

  public static final int wp_no_attachment_allowed_error = 0x7f110e0e;

  public static final int wp_no_coverages = 0x7f110e0f;

  public static final int wp_no_time_label = 0x7f110e10;

  /**
   * wp_notification_ (six fields, 0x7f110e11 to 0x7f110e16) and wp_notificationpreferences_ (five
   * fields, 0x7f110e17 to 0x7f110e1b) are separate prefixes with similar tails, such as _email and
   * _phone. wp_notification_preferences_email and wp_notificationpreferences_email are different
   * constants with different values.
   */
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

  /**
   * The 59 wp_now_ fields take every value from 0x7f110e1c to 0x7f110e56. For example,
   * wp_now_tab_acc_label is 0x7f110e44 − 0x7f110e1c = 0x28, or 40, places in, so it is the 41st.
   * Families such as _proxy and _proxy_no_name are separate fields placed right after their base
   * names.
   */
  public static final int wp_now_activity_button_acc_label_classic = 0x7f110e1c;

  public static final int wp_now_activity_button_unread_acc_label = 0x7f110e1d;

  public static final int wp_now_activity_name_care_team = 0x7f110e1e;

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

  /**
   * wp_now_problem_label_one_problem_name_proxy (0x7f110e41) precedes
   * wp_now_problem_label_one_problem_nonprincipal_name (0x7f110e42) because "name" sorts below
   * "nonprincipal" at the second letter.
   */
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

  /**
   * The ten wp_offercell_ fields take 0x7f110e57 to 0x7f110e60. Each status name is paired with a
   * _nouser form one value above it, for example accepted at 0x7f110e5c and accepted_nouser at
   * 0x7f110e5d.
   */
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

  /**
   * The 23 wp_paperlessbilling_ fields span 0x7f110e63 to 0x7f110e79. Similar pairs such as
   * cancel_button and cancelbuttontitle, or signup_button and signupbuttontitle, are distinct
   * constants, and the underscore form always sorts first.
   */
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

  /**
   * The final 12 fields start with wp_passcode and take 0x7f110e7a to 0x7f110e85. The bare
   * wp_passcode comes first because a name sorts before any longer name it begins. For example,
   * wp_passcode_remove_message is 0x7f110e84 − 0x7f110e7a = 10 places in, making it the 11th.
   */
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
   * This last field holds 0x7f110e85, the largest value in the class, and
   * wp_passcode_remove_message directly above it is one lower.
   */
  public static final int wp_passcode_remove_messagenegbutton = 0x7f110e85;
}
