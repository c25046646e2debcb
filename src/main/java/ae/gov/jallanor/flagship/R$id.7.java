package ae.gov.jallanor.flagship;

/**
 * Holds the integer view identifiers used to find views in inflated layouts, such as with
 * findViewById. Every field is a static final int initialised with a literal, so Java treats it as
 * a compile-time constant. Code that reads these fields gets the number copied into its own class
 * file rather than reading it here at run time. If a value here changes, every class that uses it
 * must be recompiled, or it will keep looking for the old number and find the wrong view or none.
 */
public final class R$id {
    /**
     * Each value follows the Android resource id layout 0xPPTTEEEE: package byte, type byte, then
     * a 16-bit entry index. Here 2131296698 is 0x7F0901BA, so package 0x7F, type 0x09 and entry
     * 0x01BA (442). Every field in this class shares the upper half 0x7F09, so fields differ only
     * in the low 16 bits.
     */
    public static final int availabilityDotView = 2131296698;
    /**
     * Values rise in the same order as the field names sorted by character code. Adding or
     * removing a name therefore shifts the numbers of the names that sort after it. Ids should not
     * be persisted or compared across builds, only within one build of the app.
     */
    public static final int calendar_linear_layout = 2131296752;
    public static final int dependentValueText = 2131296977;
    /**
     * Uppercase letters sort before '_' by character code (0x56 'V' against 0x5F '_'), which is
     * why this name gets a lower number than dob_text.
     */
    public static final int dobValueText = 2131297017;
    /**
     * This is a separate id from dobValueText. A lookup with one will not find a view tagged with
     * the other, even though the names differ only in case and separators.
     */
    public static final int dob_text = 2131297019;
    public static final int filtersCategoriesLayout = 2131297206;
    public static final int genderValueText = 2131297263;
    public static final int hcValueText = 2131297287;
    public static final int headerImageView = 2131297297;
    public static final int latLongTextView = 2131297410;
    public static final int nameValueText = 2131297634;
    public static final int nextscreenTitleTextView = 2131297666;
    public static final int noDependantsLayout = 2131297668;
    public static final int patientServiceExemptionLayout = 2131297755;
    public static final int progress_bar = 2131297846;
    public static final int readTermsCheckbox = 2131297862;
    /**
     * recycleView and recyclerView are two distinct ids. A layout that declares one cannot be
     * found through the other, so callers must use exactly the spelling the layout uses.
     */
    public static final int recycleView = 2131297868;
    /**
     * Sorts after recycleView because 'V' (0x56) is below 'r' (0x72), which gives it the higher
     * number.
     */
    public static final int recyclerView = 2131297871;
    public static final int screenTitleTextView = 2131297928;
    public static final int scroll_layout = 2131297933;
    public static final int searchEditText = 2131297936;
    public static final int shadow_view = 2131297983;
    public static final int sosButtonLayout = 2131298016;
    /**
     * submitButton and submit_button are two distinct ids that differ only in spelling style. Each
     * must match the name declared in the layout that is searched.
     */
    public static final int submitButton = 2131298065;
    public static final int submit_button = 2131298067;
    public static final int successLayout = 2131298070;
    public static final int titleText = 2131298145;
    public static final int txt_date = 2131298208;
    public static final int txt_month = 2131298209;
    public static final int viewPagerConstraint = 2131298273;
    /**
     * The step from the previous value (2131298273) to this one (2131299773) is 1500. Numbers need
     * not be consecutive across the whole class, so no code should compute one id from another by
     * adding an offset.
     */
    public static final int wp_separator_for_viewers = 2131299773;
    public static final int wp_service_area_icon = 2131299774;
    public static final int wp_service_area_name = 2131299775;
    public static final int wp_setting_loading = 2131299776;
    public static final int wp_share_everywhere_alert_edittext = 2131299777;
    public static final int wp_share_everywhere_container = 2131299778;
    public static final int wp_share_everywhere_description = 2131299779;
    public static final int wp_share_everywhere_description_text = 2131299780;
    public static final int wp_share_everywhere_description_title = 2131299781;
    public static final int wp_share_everywhere_dismiss_token_button = 2131299782;
    public static final int wp_share_everywhere_dismiss_token_button_icon = 2131299783;
    public static final int wp_share_everywhere_dismiss_token_button_title = 2131299784;
    public static final int wp_share_everywhere_feature_columns = 2131299785;
    public static final int wp_share_everywhere_logo = 2131299786;
    public static final int wp_share_everywhere_request_token_button = 2131299787;
    public static final int wp_share_everywhere_scroll_view = 2131299788;
    public static final int wp_share_everywhere_scroll_view_content = 2131299789;
    public static final int wp_share_everywhere_share_token = 2131299790;
    public static final int wp_share_everywhere_share_token_expiration = 2131299791;
    public static final int wp_share_everywhere_token_fragment_container = 2131299792;
    public static final int wp_share_everywhere_token_instructions = 2131299793;
    public static final int wp_share_everywhere_token_title = 2131299794;
    public static final int wp_show_password = 2131299795;
    public static final int wp_simplewebviewhost_webview = 2131299796;
    public static final int wp_skip_button = 2131299797;
    public static final int wp_skip_enrollment_button = 2131299798;
    /**
     * A name with '_' before "horizontal" sorts ahead of the names without it, because '_' (0x5F)
     * is below 'h' (0x68). That is why this id is lower than the wp_slotdatehorizonta... entries
     * below.
     */
    public static final int wp_slotdate_horizontal_dateinmonth = 2131299799;
    public static final int wp_slotdate_horizontal_indicator = 2131299800;
    /**
     * This name is spelled "horizonta_" and sorts before "horizontal_" because '_' (0x5F) is below
     * 'l' (0x6C). It is a different id from the wp_slotdatehorizontal_* fields, and lookups must
     * use this exact spelling.
     */
    public static final int wp_slotdatehorizonta_dayofweek = 2131299801;
    public static final int wp_slotdatehorizontal_container = 2131299802;
    public static final int wp_slotdatehorizontal_dateLayout = 2131299803;
    public static final int wp_slotdatehorizontal_progressView = 2131299804;
    public static final int wp_splash_screen = 2131299805;
    public static final int wp_splash_screen_selection = 2131299806;
    public static final int wp_spr_non_prd_warning = 2131299807;
    public static final int wp_springboard_alert = 2131299808;
    public static final int wp_springboard_header = 2131299809;
    public static final int wp_standard_cell_details = 2131299810;
    public static final int wp_standard_cell_title = 2131299811;
    public static final int wp_start_time_label = 2131299812;
    public static final int wp_start_video = 2131299813;
    public static final int wp_start_video_button = 2131299814;
    public static final int wp_starts_at = 2131299815;
    public static final int wp_starts_at_container = 2131299816;
    public static final int wp_status_view = 2131299817;
    public static final int wp_step_one_badge = 2131299818;
    public static final int wp_step_one_text_view = 2131299819;
    public static final int wp_step_three_badge = 2131299820;
    public static final int wp_step_three_text_view = 2131299821;
    public static final int wp_step_two_badge = 2131299822;
    public static final int wp_step_two_text_view = 2131299823;
    public static final int wp_subject_view = 2131299824;
    public static final int wp_subtitle_label = 2131299825;
    public static final int wp_subtitle_text_view = 2131299826;
    public static final int wp_subtitle_view = 2131299827;
    public static final int wp_subway_circle_stop_view = 2131299828;
    public static final int wp_subway_line_view = 2131299829;
    public static final int wp_switch_organizations_onboarding_root = 2131299830;
    public static final int wp_switcher_layout = 2131299831;
    public static final int wp_switchorganization_button = 2131299832;
    public static final int wp_switchorganization_button_for_onboarding = 2131299833;
    public static final int wp_tab_bar = 2131299834;
    public static final int wp_tap_target_proxy = 2131299835;
    public static final int wp_task_appointment_background = 2131299836;
    public static final int wp_task_appt_container = 2131299837;
    public static final int wp_task_appt_text = 2131299838;
    public static final int wp_task_edu_container = 2131299839;
    public static final int wp_task_edu_text = 2131299840;
    public static final int wp_task_flowsheet_container = 2131299841;
    public static final int wp_task_flowsheet_text = 2131299842;
    public static final int wp_task_genpat_container = 2131299843;
    public static final int wp_task_genpat_text = 2131299844;
    public static final int wp_task_icon_view = 2131299845;
    public static final int wp_task_med_container = 2131299846;
    public static final int wp_task_med_text = 2131299847;
    public static final int wp_task_quest_container = 2131299848;
    public static final int wp_task_quest_text = 2131299849;
    public static final int wp_tertiary_icon = 2131299850;
    public static final int wp_tertiary_text = 2131299851;
    public static final int wp_testdetail_abnormal_icon = 2131299852;
    public static final int wp_testdetail_action_button = 2131299853;
    public static final int wp_testdetail_base_card_view = 2131299854;
    public static final int wp_testdetail_body = 2131299855;
    public static final int wp_testdetail_collection_info = 2131299856;
    public static final int wp_testdetail_commentscontainer = 2131299857;
    public static final int wp_testdetail_component_graph = 2131299858;
    public static final int wp_testdetail_component_name_units = 2131299859;
    public static final int wp_testdetail_component_stdrange = 2131299860;
    public static final int wp_testdetail_component_stdrange_label = 2131299861;
    public static final int wp_testdetail_component_value = 2131299862;
    public static final int wp_testdetail_component_value_label = 2131299863;
    public static final int wp_testdetail_container = 2131299864;
    public static final int wp_testdetail_content_linearlayout = 2131299865;
    public static final int wp_testdetail_dxr_received_from = 2131299866;
    public static final int wp_testdetail_dxr_warning = 2131299867;
    public static final int wp_testdetail_footer = 2131299868;
    public static final int wp_testdetail_header = 2131299869;
    public static final int wp_testdetail_info = 2131299870;
    public static final int wp_testdetail_inlineeducation = 2131299871;
    public static final int wp_testdetail_name = 2131299872;
    public static final int wp_testdetail_name_container = 2131299873;
    public static final int wp_testdetail_ordered_by = 2131299874;
    public static final int wp_testdetail_pretext = 2131299875;
    public static final int wp_testdetail_pretext_container = 2131299876;
    public static final int wp_testdetail_pretext_showmorebutton = 2131299877;
    public static final int wp_testdetail_provider_image = 2131299878;
    public static final int wp_testdetail_received_from = 2131299879;
    public static final int wp_testdetail_resulted_on = 2131299880;
    public static final int wp_testdetail_root = 2131299881;
    public static final int wp_testdetail_row_linearlayout = 2131299882;
    public static final int wp_testdetail_scrollview = 2131299883;
    public static final int wp_testdetail_section_name = 2131299884;
    public static final int wp_testdetail_section_units = 2131299885;
    public static final int wp_testdetail_status = 2131299886;
    public static final int wp_testdetail_stdrange_container = 2131299887;
    public static final int wp_testdetail_stickyheader = 2131299888;
    public static final int wp_testdetail_value_container = 2131299889;
    public static final int wp_testresult_scan_image = 2131299890;
    public static final int wp_testresult_scan_image_arrow = 2131299891;
    public static final int wp_testresult_scan_image_root = 2131299892;
    public static final int wp_testresult_scan_image_separator = 2131299893;
    public static final int wp_testresult_scan_on = 2131299894;
    public static final int wp_testresults_empty_view = 2131299895;
    public static final int wp_testresults_h2g_error_banner = 2131299896;
    public static final int wp_testresults_h2g_error_banner_container = 2131299897;
    public static final int wp_testresults_h2g_error_icon = 2131299898;
    public static final int wp_testresults_loading = 2131299899;
    public static final int wp_testresults_parent = 2131299900;
    public static final int wp_testresults_parent_fragment_content_layout = 2131299901;
    public static final int wp_testresults_parent_fragment_switcher_layout = 2131299902;
    public static final int wp_testresults_posttext = 2131299903;
    public static final int wp_testresults_posttext_view = 2131299904;
    public static final int wp_testresults_pretext = 2131299905;
    public static final int wp_testresults_pretext_container = 2131299906;
    public static final int wp_testresults_pretext_showmorebutton = 2131299907;
    public static final int wp_testresults_pretext_view = 2131299908;
    public static final int wp_testresults_results_list = 2131299909;
    public static final int wp_testresults_root = 2131299910;
    public static final int wp_testresultslistitem_abnormal = 2131299911;
    public static final int wp_testresultslistitem_abnormal_indicator = 2131299912;
    public static final int wp_testresultslistitem_content = 2131299913;
    public static final int wp_testresultslistitem_date = 2131299914;
    public static final int wp_testresultslistitem_indicator_group = 2131299915;
    public static final int wp_testresultslistitem_label_group = 2131299916;
    public static final int wp_testresultslistitem_photo = 2131299917;
    public static final int wp_testresultslistitem_previewbody = 2131299918;
    public static final int wp_testresultslistitem_read = 2131299919;
    public static final int wp_testresultslistitem_separator = 2131299920;
    public static final int wp_testresultslistitem_subtitle = 2131299921;
    public static final int wp_testresultslistitem_title = 2131299922;
    public static final int wp_testresultslistitem_unread_indicator = 2131299923;
    /**
     * Lookups must use this spelling exactly as written. It is a distinct id from the
     * wp_testresults_* fields above it.
     */
    public static final int wp_testreults_recyclerview = 2131299924;
    public static final int wp_text = 2131299925;
    public static final int wp_text_bubble_control = 2131299926;
    public static final int wp_thumbs_up = 2131299927;
    public static final int wp_time_view = 2131299928;
    public static final int wp_time_zone_checkmark_imageView = 2131299929;
    public static final int wp_time_zone_city_name_textview = 2131299930;
    public static final int wp_time_zone_emptyView = 2131299931;
    public static final int wp_time_zone_info = 2131299932;
    public static final int wp_time_zone_list = 2131299933;
    public static final int wp_time_zone_list_container = 2131299934;
    public static final int wp_time_zone_list_loading = 2131299935;
    public static final int wp_time_zone_offset_textview = 2131299936;
    public static final int wp_time_zone_row_header = 2131299937;
    public static final int wp_time_zone_searchbox = 2131299938;
    public static final int wp_time_zone_standard_name_textview = 2131299939;
    public static final int wp_timepickerdialog_timepicker = 2131299940;
    public static final int wp_title_container = 2131299941;
    public static final int wp_title_label = 2131299942;
    public static final int wp_title_screening = 2131299943;
    public static final int wp_title_text_view = 2131299944;
    public static final int wp_title_view = 2131299945;
    public static final int wp_tmh_last_reading = 2131299946;
    public static final int wp_tmh_last_reading2 = 2131299947;
    public static final int wp_tmh_last_reading_date = 2131299948;
    public static final int wp_tmh_last_reading_root = 2131299949;
    public static final int wp_tmh_last_reading_unit = 2131299950;
    public static final int wp_tmh_left_empty = 2131299951;
    public static final int wp_tmh_right_empty = 2131299952;
    public static final int wp_tmh_save_readings = 2131299953;
    public static final int wp_tmh_slash = 2131299954;
    public static final int wp_todo_added_tasks_container = 2131299955;
    public static final int wp_todo_added_tasks_text = 2131299956;
    public static final int wp_todo_bottom_sheet = 2131299957;
    public static final int wp_todo_bottom_sheet_recycler_view = 2131299958;
    public static final int wp_todo_bottom_sheet_scrim = 2131299959;
    public static final int wp_todo_bottomsheet_item_header_text = 2131299960;
    public static final int wp_todo_bottomsheet_item_helper_text = 2131299961;
    public static final int wp_todo_bottomsheet_item_icon = 2131299962;
    public static final int wp_todo_bottomsheet_link_arrow_icon = 2131299963;
    public static final int wp_todo_bottomsheet_switch = 2131299964;
    public static final int wp_todo_care_team_contacted_text = 2131299965;
    public static final int wp_todo_change_container = 2131299966;
    public static final int wp_todo_change_detail_message_sent = 2131299967;
    public static final int wp_todo_change_detail_message_sent_container = 2131299968;
    public static final int wp_todo_change_detail_message_sent_recipient = 2131299969;
    public static final int wp_todo_change_detail_message_sent_recipient_frame = 2131299970;
    public static final int wp_todo_change_detail_task_container = 2131299971;
    public static final int wp_todo_change_detail_tasks = 2131299972;
    public static final int wp_todo_change_detail_why_the_change_details = 2131299973;
    public static final int wp_todo_change_details = 2131299974;
    public static final int wp_todo_change_details_fragment_layout = 2131299975;
    public static final int wp_todo_change_icon = 2131299976;
    public static final int wp_todo_change_name = 2131299977;
    public static final int wp_todo_change_next_steps = 2131299978;
    public static final int wp_todo_change_why_change = 2131299979;
    public static final int wp_todo_changes_fragment = 2131299980;
    public static final int wp_todo_changes_info_header = 2131299981;
    public static final int wp_todo_changes_recycler_view = 2131299982;
    public static final int wp_todo_clinician_contacted_container = 2131299983;
    public static final int wp_todo_container = 2131299984;
    public static final int wp_todo_empty_all_set_text_view = 2131299985;
    public static final int wp_todo_empty_create_task_text_view = 2131299986;
    public static final int wp_todo_empty_no_tasks_text_view = 2131299987;
    public static final int wp_todo_empty_view = 2131299988;
    public static final int wp_todo_empty_wand_icon = 2131299989;
    public static final int wp_todo_fragment = 2131299990;
    public static final int wp_todo_future_recycler_view = 2131299991;
    public static final int wp_todo_loadingView = 2131299992;
    public static final int wp_todo_medbucket_details_fragment = 2131299993;
    public static final int wp_todo_message_button = 2131299994;
    public static final int wp_todo_overdue_recycler_view = 2131299995;
    public static final int wp_todo_progress = 2131299996;
    public static final int wp_todo_progress_bar_checkmark = 2131299997;
    public static final int wp_todo_progress_category_watermark_image = 2131299998;
    public static final int wp_todo_progress_cell_due_today = 2131299999;
    /**
     * The entry index keeps counting past the decimal rollover from 2131299999 to 2131300000. In
     * hex these are 0x7F090A9F and 0x7F090AA0, consecutive entries within the same type.
     */
    public static final int wp_todo_progress_cell_progress_bar = 2131300000;
    public static final int wp_todo_progress_fraction_text = 2131300001;
    public static final int wp_todo_progress_fragment = 2131300002;
    public static final int wp_todo_progress_header_arc = 2131300003;
    public static final int wp_todo_progress_header_container = 2131300004;
    public static final int wp_todo_progress_progress_bar = 2131300005;
    public static final int wp_todo_progress_recycler_view = 2131300006;
    public static final int wp_todo_progress_title_category = 2131300007;
    public static final int wp_todo_questionnaires_list_chevron_icon = 2131300008;
    public static final int wp_todo_questionnaires_list_empty_text = 2131300009;
    public static final int wp_todo_questionnaires_list_recycler_view = 2131300010;
    public static final int wp_todo_questionnaires_list_task_title_text = 2131300011;
    public static final int wp_todo_recycler_container = 2131300012;
    public static final int wp_todo_recycler_view = 2131300013;
    public static final int wp_todo_reload_button = 2131300014;
    public static final int wp_todo_summary_card = 2131300015;
    public static final int wp_todo_summary_card_item_list = 2131300016;
    public static final int wp_todo_summary_card_layout = 2131300017;
    public static final int wp_todo_summary_progress_arc = 2131300018;
    public static final int wp_todo_summary_task_layout = 2131300019;
    public static final int wp_todo_toggle_alertwhentimezonediffers_footer = 2131300020;
    public static final int wp_toggle_details_button = 2131300021;
    public static final int wp_toggle_details_button_container = 2131300022;
    public static final int wp_toolbarfooter = 2131300023;
    public static final int wp_top_entry = 2131300024;
    public static final int wp_top_heading = 2131300025;
    public static final int wp_top_label_group = 2131300026;
    public static final int wp_tr_h2g_error_banner = 2131300027;
    public static final int wp_tr_h2g_error_banner_container = 2131300028;
    public static final int wp_tr_h2g_error_icon = 2131300029;
    public static final int wp_trust_device_switch = 2131300030;
    public static final int wp_trust_device_switch_container = 2131300031;
    public static final int wp_trust_device_text_view = 2131300032;
    public static final int wp_turn_on_bluetooth_button = 2131300033;
    public static final int wp_turn_on_location_button = 2131300034;
    public static final int wp_two_factor_onboarding_button = 2131300035;
    public static final int wp_two_factor_opt_in_setting_container = 2131300036;
    public static final int wp_two_factor_opt_in_setting_description = 2131300037;
    public static final int wp_two_factor_opt_in_setting_switch = 2131300038;
    public static final int wp_unread_accessibility_view = 2131300039;
    public static final int wp_unread_view = 2131300040;
    public static final int wp_upcoming_appointment_item_date_view = 2131300041;
    public static final int wp_upcoming_appointment_item_evisit_icon = 2131300042;
    public static final int wp_upcoming_appointment_item_group = 2131300043;
    public static final int wp_update_container = 2131300044;
    public static final int wp_update_email_and_phone_preview = 2131300045;
    public static final int wp_update_textview = 2131300046;
    public static final int wp_upper_view = 2131300047;
    public static final int wp_user_initiated_arrival_group = 2131300048;
    public static final int wp_username = 2131300049;
    public static final int wp_username_hint = 2131300050;
    public static final int wp_username_password = 2131300051;
    public static final int wp_video_card_container = 2131300052;
    public static final int wp_video_card_view = 2131300053;
    public static final int wp_video_chevron = 2131300054;
    public static final int wp_video_close_button = 2131300055;
    public static final int wp_video_collapse_row = 2131300056;
    public static final int wp_video_collapse_text = 2131300057;
    public static final int wp_video_connecting_view = 2131300058;
    public static final int wp_video_container = 2131300059;
    public static final int wp_video_description = 2131300060;
    public static final int wp_video_icon_image = 2131300061;
    public static final int wp_video_thumbnail = 2131300062;
    public static final int wp_video_title = 2131300063;
    public static final int wp_video_view = 2131300064;
    public static final int wp_video_view_container = 2131300065;
    public static final int wp_video_visit_indicator_label = 2131300066;
    public static final int wp_view_attachments_label = 2131300067;
    public static final int wp_view_attachments_thumbnail = 2131300068;
    public static final int wp_visit_guide_view_main_label = 2131300069;
    public static final int wp_visit_title_label = 2131300070;
    public static final int wp_wait_list_detail_view = 2131300071;
    public static final int wp_wait_list_offer_prompt_label = 2131300072;
    public static final int wp_warning_image = 2131300073;
    public static final int wp_warningview = 2131300074;
    public static final int wp_watermark = 2131300075;
    public static final int wp_web_view_container = 2131300076;
    public static final int wp_webserversearch_searchbox = 2131300077;
    public static final int wp_webview = 2131300078;
    public static final int wp_webview_back = 2131300079;
    public static final int wp_webview_close = 2131300080;
    public static final int wp_webview_finishlater = 2131300081;
    public static final int wp_webview_help = 2131300082;
    public static final int wp_webview_home = 2131300083;
    public static final int wp_webview_overlay = 2131300084;
    /**
     * wrap, wrap_content and wrap_reverse are plain view id constants like the others in this
     * class. Their names match no layout parameter here and carry no sizing meaning.
     */
    public static final int wrap = 2131300085;
    public static final int wrap_content = 2131300086;
    public static final int wrap_reverse = 2131300087;
    public static final int year_text = 2131300088;
    public static final int yes_button = 2131300089;
    public static final int yob_mrn_txt = 2131300090;
    public static final int yob_mrn_valueInputLayout = 2131300091;
    public static final int yob_mrn_value_txt = 2131300092;
    public static final int yob_txt = 2131300093;
    public static final int yob_valueInputLayout = 2131300094;
    public static final int yob_value_txt = 2131300095;
    public static final int you_can_manage_text = 2131300096;
    public static final int youtube_image = 2131300097;
    /**
     * This is the highest value shown, 2131300098, which is 0x7F090F02, entry index 3842. The
     * entry index stays well within the 16 bits (at most 65535) that the id layout allows per
     * type.
     */
    public static final int zero_corner_chip = 2131300098;

    /**
     * The private constructor blocks instantiation. The class is only a namespace for the
     * constants, and every member is static.
     */
    private R$id() {
    }
}
