package ae.gov.jallanor.flagship;

/**
 * Holds one int constant per view id. Each value splits as 0xPPTTEEEE: package byte 0x7f, type
 * byte 0x09 shared by every entry here, then a 16-bit entry index. The values run without gaps,
 * one higher per line, so two names never share an id.
 */
public final class R$id {
  /**
   * The run starts at entry index 0x0866 (2150 decimal). For example, wp_advisory_title is
   * 0x7f09086a: package 0x7f, type 0x09, entry 0x086a, which is 2154.
   */
  public static final int wp_advisory_mark_complete_icon = 0x7f090866;
  public static final int wp_advisory_mark_complete_root = 0x7f090867;
  public static final int wp_advisory_overdue_status = 0x7f090868;
  public static final int wp_advisory_separator = 0x7f090869;
  public static final int wp_advisory_title = 0x7f09086a;
  public static final int wp_alert_when_time_zone_differs_label = 0x7f09086b;
  public static final int wp_alert_when_time_zone_differs_row = 0x7f09086c;
  public static final int wp_alert_when_time_zone_differs_switch = 0x7f09086d;
  public static final int wp_alert_when_time_zone_differs_switch_icon = 0x7f09086e;
  public static final int wp_alert_when_time_zone_differs_switch_loading_icon = 0x7f09086f;
  /**
   * The five card brand ids sit next to each other only because their names share a prefix and
   * sort together. Their values say nothing about which brands are accepted or in what order.
   */
  public static final int wp_allowedcardbrand_americanexpress = 0x7f090870;
  public static final int wp_allowedcardbrand_dinersclub = 0x7f090871;
  public static final int wp_allowedcardbrand_discover = 0x7f090872;
  public static final int wp_allowedcardbrand_mastercard = 0x7f090873;
  public static final int wp_allowedcardbrand_visa = 0x7f090874;
  /**
   * The short generic names here, such as wp_amount, wp_content and wp_count, each get one id for
   * the whole app. Every layout that uses the same name gets this same value, so a lookup only
   * tells views apart within the subtree it searches.
   */
  public static final int wp_amount = 0x7f090875;
  public static final int wp_app_icon = 0x7f090876;
  public static final int wp_appointment_arrival_location_label = 0x7f090877;
  public static final int wp_appointment_arrival_setting_description = 0x7f090878;
  public static final int wp_appointment_arrival_time_label = 0x7f090879;
  public static final int wp_appointment_cancel_icon_text_button = 0x7f09087a;
  public static final int wp_appointment_department_address_label = 0x7f09087b;
  public static final int wp_appointment_detail_item_container = 0x7f09087c;
  public static final int wp_appointment_details_recyclerview = 0x7f09087d;
  public static final int wp_appointment_discharge_date_label = 0x7f09087e;
  public static final int wp_appointment_duration_label = 0x7f09087f;
  public static final int wp_appointment_echeckin_icon_text_button = 0x7f090880;
  public static final int wp_appointment_icon_linear_layout = 0x7f090881;
  public static final int wp_appointment_info_linear_layout = 0x7f090882;
  public static final int wp_appointment_loading = 0x7f090883;
  public static final int wp_appointment_meds_item_container = 0x7f090884;
  public static final int wp_appointment_number_upcoming_procedures = 0x7f090885;
  public static final int wp_appointment_past_vitals_header = 0x7f090886;
  public static final int wp_appointment_schedule_bottom_button = 0x7f090887;
  public static final int wp_appointment_start_date_label = 0x7f090888;
  public static final int wp_appointment_start_time_label = 0x7f090889;
  public static final int wp_appointment_view_pager = 0x7f09088a;
  public static final int wp_appointment_visit_name_label = 0x7f09088b;
  public static final int wp_appointment_visit_title = 0x7f09088c;
  public static final int wp_apt_arrival_setting_container = 0x7f09088d;
  public static final int wp_apt_arrival_setting_switch = 0x7f09088e;
  public static final int wp_apt_arrival_setting_switch_icon = 0x7f09088f;
  public static final int wp_apt_monitoring_activity_container = 0x7f090890;
  public static final int wp_apt_monitoring_activity_emptystate = 0x7f090891;
  public static final int wp_apt_monitoring_activity_recyclerview = 0x7f090892;
  public static final int wp_arrival_info_container = 0x7f090893;
  public static final int wp_arrival_instructions_label = 0x7f090894;
  public static final int wp_arrival_instructions_showmorebutton = 0x7f090895;
  public static final int wp_arrival_location_label = 0x7f090896;
  public static final int wp_arrival_time_label = 0x7f090897;
  public static final int wp_arrive_time_label = 0x7f090898;
  public static final int wp_attachment_icon_view = 0x7f090899;
  public static final int wp_authenticate_code_button = 0x7f09089a;
  public static final int wp_avs_warning_message = 0x7f09089b;
  public static final int wp_back_button = 0x7f09089c;
  public static final int wp_banner_icon = 0x7f09089d;
  public static final int wp_banner_root = 0x7f09089e;
  public static final int wp_banner_subtext = 0x7f09089f;
  public static final int wp_banner_text = 0x7f0908a0;
  public static final int wp_banner_text_large_font = 0x7f0908a1;
  public static final int wp_banner_text_large_font_container = 0x7f0908a2;
  public static final int wp_banner_text_tap_for_detail = 0x7f0908a3;
  public static final int wp_banner_title = 0x7f0908a4;
  public static final int wp_bar_graph = 0x7f0908a5;
  public static final int wp_barcode_detail_label = 0x7f0908a6;
  public static final int wp_barcode_header_label = 0x7f0908a7;
  public static final int wp_barcode_holder = 0x7f0908a8;
  public static final int wp_barcode_image_view = 0x7f0908a9;
  public static final int wp_barcode_key_label = 0x7f0908aa;
  public static final int wp_barcode_root_view = 0x7f0908ab;
  public static final int wp_begin_enrollment_button = 0x7f0908ac;
  /**
   * The sort is by character code, not case-insensitive. Upper-case 'L' (0x4C) sorts before '_'
   * (0x5F), so wp_billingListItem_buttonicon (0x7f0908ad) comes before wp_billing_system
   * (0x7f0908ae). Renaming a single letter's case can move a name and shift the index of every
   * entry after it.
   */
  public static final int wp_billingListItem_buttonicon = 0x7f0908ad;
  public static final int wp_billing_system = 0x7f0908ae;
  public static final int wp_billingaccountdetails_accountnumber = 0x7f0908af;
  public static final int wp_billingaccountdetails_accounttype = 0x7f0908b0;
  public static final int wp_billingaccountdetails_container = 0x7f0908b1;
  public static final int wp_billingaccountdetails_outstandingamount = 0x7f0908b2;
  public static final int wp_billingaccountdetails_outstandingcard = 0x7f0908b3;
  public static final int wp_billingaccountdetails_outstandingtext = 0x7f0908b4;
  public static final int wp_billingaccountdetails_paperlesscard = 0x7f0908b5;
  public static final int wp_billingaccountdetails_pastpaymentamount = 0x7f0908b6;
  public static final int wp_billingaccountdetails_pastpaymentbuttonframe = 0x7f0908b7;
  public static final int wp_billingaccountdetails_pastpaymentbuttontext = 0x7f0908b8;
  public static final int wp_billingaccountdetails_pastpaymentcard = 0x7f0908b9;
  public static final int wp_billingaccountdetails_pastpaymenttext = 0x7f0908ba;
  public static final int wp_billingaccountdetails_payamount = 0x7f0908bb;
  public static final int wp_billingaccountdetails_paybuttonframe = 0x7f0908bc;
  public static final int wp_billingaccountdetails_paycard = 0x7f0908bd;
  public static final int wp_billingaccountdetails_paycontainer = 0x7f0908be;
  public static final int wp_billingaccountdetails_paytext = 0x7f0908bf;
  public static final int wp_billingaccountdetails_root = 0x7f0908c0;
  public static final int wp_billingaccountdetails_servicearea = 0x7f0908c1;
  public static final int wp_billingaccountdetails_statementamount = 0x7f0908c2;
  public static final int wp_billingaccountdetails_statementbuttonframe = 0x7f0908c3;
  public static final int wp_billingaccountdetails_statementcard = 0x7f0908c4;
  public static final int wp_billingaccountdetails_statementtext = 0x7f0908c5;
  public static final int wp_billingaccountdetails_title = 0x7f0908c6;
  public static final int wp_billpayment_accountnumber = 0x7f0908c7;
  public static final int wp_billpayment_accounttype = 0x7f0908c8;
  public static final int wp_billpayment_addnewcardbutton = 0x7f0908c9;
  public static final int wp_billpayment_amounttopaylabel = 0x7f0908ca;
  public static final int wp_billpayment_billingcard = 0x7f0908cb;
  public static final int wp_billpayment_cardsspinner = 0x7f0908cc;
  public static final int wp_billpayment_copayamount = 0x7f0908cd;
  public static final int wp_billpayment_copaycard = 0x7f0908ce;
  public static final int wp_billpayment_copaydepartment = 0x7f0908cf;
  public static final int wp_billpayment_copayprovider = 0x7f0908d0;
  public static final int wp_billpayment_copaytitle = 0x7f0908d1;
  public static final int wp_billpayment_creditcardcard = 0x7f0908d2;
  public static final int wp_billpayment_cvvcard = 0x7f0908d3;
  public static final int wp_billpayment_makepaymentbutton = 0x7f0908d4;
  public static final int wp_billpayment_meddescription = 0x7f0908d5;
  public static final int wp_billpayment_medtitle = 0x7f0908d6;
  public static final int wp_billpayment_paymentamountselection = 0x7f0908d7;
  public static final int wp_billpayment_refillamountdue = 0x7f0908d8;
  public static final int wp_billpayment_rootparent = 0x7f0908d9;
  public static final int wp_billpayment_scrollview = 0x7f0908da;
  public static final int wp_billpayment_sectioncontainer = 0x7f0908db;
  public static final int wp_billpayment_servicearea = 0x7f0908dc;
  public static final int wp_billpayment_title = 0x7f0908dd;
  public static final int wp_billpayment_txtcvv = 0x7f0908de;
  public static final int wp_billpayment_txtcvvlabel = 0x7f0908df;
  public static final int wp_billpayment_txtpaymentamount = 0x7f0908e0;
  public static final int wp_biometric_row = 0x7f0908e1;
  public static final int wp_biometric_toggle = 0x7f0908e2;
  public static final int wp_bluetooth_card = 0x7f0908e3;
  public static final int wp_bluetooth_confirmation_text_view = 0x7f0908e4;
  public static final int wp_bluetooth_confirmation_view = 0x7f0908e5;
  public static final int wp_bluetooth_image_view = 0x7f0908e6;
  public static final int wp_bluetooth_learn_more_button = 0x7f0908e7;
  public static final int wp_bluetooth_text_view = 0x7f0908e8;
  public static final int wp_blur_holder = 0x7f0908e9;
  public static final int wp_body_view = 0x7f0908ea;
  public static final int wp_bottom_button_barrier = 0x7f0908eb;
  public static final int wp_bottom_buttons_container = 0x7f0908ec;
  public static final int wp_bottom_entry = 0x7f0908ed;
  public static final int wp_bottom_label_group = 0x7f0908ee;
  public static final int wp_bottom_navigation = 0x7f0908ef;
  public static final int wp_bottom_spacer = 0x7f0908f0;
  public static final int wp_bottom_warning_textview = 0x7f0908f1;
  public static final int wp_button_icon = 0x7f0908f2;
  public static final int wp_button_spacer_middle = 0x7f0908f3;
  public static final int wp_button_text = 0x7f0908f4;
  public static final int wp_calendar_button = 0x7f0908f5;
  public static final int wp_call_button = 0x7f0908f6;
  public static final int wp_call_clinic = 0x7f0908f7;
  public static final int wp_campaign_detail_fragment = 0x7f0908f8;
  public static final int wp_campaign_info_loading = 0x7f0908f9;
  public static final int wp_campaign_info_root = 0x7f0908fa;
  /**
   * The mixed-case suffix scrollView still sorts below the lower-case text, because 'V' (0x56) is
   * less than 't' (0x74). That places it just before wp_campaign_info_text.
   */
  public static final int wp_campaign_info_scrollView = 0x7f0908fb;
  public static final int wp_campaign_info_text = 0x7f0908fc;
  public static final int wp_campaigncardlistitem_actionStatus = 0x7f0908fd;
  public static final int wp_campaigncardlistitem_actionStatusIcon = 0x7f0908fe;
  public static final int wp_campaigncardlistitem_actionStatusText = 0x7f0908ff;
  public static final int wp_campaigncardlistitem_action_link = 0x7f090900;
  public static final int wp_campaigncardlistitem_action_link_icon = 0x7f090901;
  public static final int wp_campaigncardlistitem_action_link_last_visited_text = 0x7f090902;
  public static final int wp_campaigncardlistitem_action_link_text = 0x7f090903;
  public static final int wp_campaigncardlistitem_action_separator = 0x7f090904;
  public static final int wp_campaigncardlistitem_dismiss = 0x7f090905;
  public static final int wp_campaigncardlistitem_image = 0x7f090906;
  public static final int wp_campaigncardlistitem_infoLink = 0x7f090907;
  public static final int wp_campaigncardlistitem_text = 0x7f090908;
  public static final int wp_campaigncardlistitem_title = 0x7f090909;
  public static final int wp_campaigns_card_view = 0x7f09090a;
  /**
   * The camel-case segment loadingDialog does not change where this name sorts. The name is first
   * decided by "cancelA", and 'A' (0x41) is below '_' (0x5F), so it comes before
   * wp_cancel_appt_reasons_chevron.
   */
  public static final int wp_cancelAppt_loadingDialog = 0x7f09090b;
  public static final int wp_cancel_appt_reasons_chevron = 0x7f09090c;
  public static final int wp_cancel_button = 0x7f09090d;
  public static final int wp_cancel_button_top_separator = 0x7f09090e;
  public static final int wp_cancel_label = 0x7f09090f;
  public static final int wp_cancel_root = 0x7f090910;
  public static final int wp_cancel_views = 0x7f090911;
  public static final int wp_card_content = 0x7f090912;
  public static final int wp_card_view = 0x7f090913;
  public static final int wp_careteam_filter_spinner = 0x7f090914;
  public static final int wp_careteam_filter_spinner_label = 0x7f090915;
  public static final int wp_careteam_h2g_banner = 0x7f090916;
  public static final int wp_careteam_hidden_providers_checkbox = 0x7f090917;
  public static final int wp_careteam_inactive_members_checkbox = 0x7f090918;
  public static final int wp_careteam_outpatient_providerdetail_fragment_cant_hide_provider = 0x7f090919;
  public static final int wp_careteam_outpatient_providerdetail_fragment_external_data_badge = 0x7f09091a;
  public static final int wp_careteam_outpatient_providerdetail_fragment_external_org_list = 0x7f09091b;
  public static final int wp_careteam_outpatient_providerdetail_fragment_hidebutton = 0x7f09091c;
  public static final int wp_careteam_outpatient_providerdetail_fragment_messagebutton = 0x7f09091d;
  public static final int wp_careteam_outpatient_providerdetail_fragment_name = 0x7f09091e;
  public static final int wp_careteam_outpatient_providerdetail_fragment_photo_group = 0x7f09091f;
  public static final int wp_careteam_outpatient_providerdetail_fragment_role = 0x7f090920;
  public static final int wp_careteam_outpatient_providerdetail_fragment_root = 0x7f090921;
  public static final int wp_careteam_outpatient_providerdetail_fragment_schedulebutton = 0x7f090922;
  public static final int wp_careteam_outpatient_providerdetail_fragment_specialty = 0x7f090923;
  public static final int wp_careteam_providerbio_header = 0x7f090924;
  public static final int wp_careteam_providerbio_header_featured_image = 0x7f090925;
  public static final int wp_careteam_providerbio_header_featured_text = 0x7f090926;
  public static final int wp_careteam_providerbio_header_featured_view = 0x7f090927;
  public static final int wp_careteam_providerbio_header_image = 0x7f090928;
  public static final int wp_careteam_providerbio_header_last_in_room_time_image = 0x7f090929;
  public static final int wp_careteam_providerbio_header_last_in_room_time_text = 0x7f09092a;
  public static final int wp_careteam_providerbio_header_last_in_room_time_view = 0x7f09092b;
  public static final int wp_careteam_providerbio_header_member_status = 0x7f09092c;
  public static final int wp_careteam_providerbio_header_name = 0x7f09092d;
  public static final int wp_careteam_providerbio_header_role = 0x7f09092e;
  public static final int wp_careteam_providerbio_header_separator = 0x7f09092f;
  public static final int wp_careteam_providerbio_header_title_view = 0x7f090930;
  public static final int wp_careteam_providerbio_loadingview = 0x7f090931;
  public static final int wp_careteam_providerbio_no_bio_text_view = 0x7f090932;
  public static final int wp_careteam_providerbio_question = 0x7f090933;
  public static final int wp_careteam_providerbio_question_answer = 0x7f090934;
  public static final int wp_careteam_providerbio_question_question = 0x7f090935;
  public static final int wp_careteam_providerbio_recyclerview = 0x7f090936;
  public static final int wp_careteam_providerlist_content_layout = 0x7f090937;
  public static final int wp_careteam_providerlist_emptylist_textview = 0x7f090938;
  public static final int wp_careteam_providerlist_filter_menu = 0x7f090939;
  public static final int wp_careteam_providerlist_filter_menu_showhidden_item = 0x7f09093a;
  public static final int wp_careteam_providerlist_filter_menu_showinactive_item = 0x7f09093b;
  public static final int wp_careteam_providerlist_filter_menu_sortby_group = 0x7f09093c;
  public static final int wp_careteam_providerlist_filter_menu_sortby_item = 0x7f09093d;
  public static final int wp_careteam_providerlist_filter_menu_sortby_most_recently_visited_item = 0x7f09093e;
  public static final int wp_careteam_providerlist_filter_menu_sortby_name_item = 0x7f09093f;
  public static final int wp_careteam_providerlist_filter_menu_sortby_recency_item = 0x7f090940;
  public static final int wp_careteam_providerlist_filter_menu_sortby_relevance_item = 0x7f090941;
  public static final int wp_careteam_providerlist_filter_menu_sortby_role_item = 0x7f090942;
  public static final int wp_careteam_providerlist_filter_menu_sortby_specialty_item = 0x7f090943;
  public static final int wp_careteam_providerlist_item_content_layout = 0x7f090944;
  public static final int wp_careteam_providerlist_item_hidden_provider_icon = 0x7f090945;
  public static final int wp_careteam_providerlist_item_icon = 0x7f090946;
  public static final int wp_careteam_providerlist_item_image = 0x7f090947;
  public static final int wp_careteam_providerlist_item_name = 0x7f090948;
  public static final int wp_careteam_providerlist_item_role_line1 = 0x7f090949;
  public static final int wp_careteam_providerlist_item_role_line2 = 0x7f09094a;
  public static final int wp_careteam_providerlist_learn_more_button = 0x7f09094b;
  public static final int wp_careteam_providerlist_learn_more_divider = 0x7f09094c;
  public static final int wp_careteam_providerlist_learn_more_layout = 0x7f09094d;
  public static final int wp_careteam_providerlist_loadingview = 0x7f09094e;
  public static final int wp_careteam_providerlist_menucontainerview = 0x7f09094f;
  public static final int wp_careteam_providerlist_recyclerview = 0x7f090950;
  public static final int wp_careteam_providerlist_switchercontainerview = 0x7f090951;
  public static final int wp_careteam_sectionheader_textview = 0x7f090952;
  public static final int wp_careteam_spinner_item_textview = 0x7f090953;
  public static final int wp_careteam_widget_encounter_errortext = 0x7f090954;
  public static final int wp_careteam_widget_encounter_linearlayout = 0x7f090955;
  public static final int wp_careteam_widget_encounter_loadingview = 0x7f090956;
  public static final int wp_careteam_widget_encounter_provider_item_icon = 0x7f090957;
  public static final int wp_careteam_widget_encounter_provider_item_image = 0x7f090958;
  public static final int wp_careteam_widget_encounter_provider_item_name = 0x7f090959;
  public static final int wp_careteam_widget_encounter_provider_item_role = 0x7f09095a;
  public static final int wp_careteam_widget_encounter_seeall_icon = 0x7f09095b;
  public static final int wp_careteam_widget_encounter_seeall_label = 0x7f09095c;
  public static final int wp_careteam_widget_encounter_seeall_separator = 0x7f09095d;
  public static final int wp_careteam_widget_encounter_seeall_view = 0x7f09095e;
  public static final int wp_careteam_widget_linearlayout = 0x7f09095f;
  public static final int wp_careteam_widget_manage_all_icon = 0x7f090960;
  public static final int wp_careteam_widget_manage_all_label = 0x7f090961;
  public static final int wp_careteam_widget_manage_all_separator = 0x7f090962;
  public static final int wp_careteam_widget_manage_all_view = 0x7f090963;
  public static final int wp_careteam_widget_no_member_label = 0x7f090964;
  public static final int wp_cell_separator = 0x7f090965;
  public static final int wp_change_modes = 0x7f090966;
  public static final int wp_change_password_icon = 0x7f090967;
  public static final int wp_change_password_textview = 0x7f090968;
  public static final int wp_change_shortcuts_button = 0x7f090969;
  public static final int wp_check_in_status_action_button = 0x7f09096a;
  public static final int wp_check_in_status_body = 0x7f09096b;
  public static final int wp_check_in_status_icon = 0x7f09096c;
  public static final int wp_check_in_status_root_linearlayout = 0x7f09096d;
  public static final int wp_check_in_status_title = 0x7f09096e;
  public static final int wp_checked_textview = 0x7f09096f;
  public static final int wp_chevron_icon = 0x7f090970;
  public static final int wp_circle_view = 0x7f090971;
  public static final int wp_close_button = 0x7f090972;
  public static final int wp_code_edit_text = 0x7f090973;
  public static final int wp_color_picker_view = 0x7f090974;
  public static final int wp_color_text_view = 0x7f090975;
  public static final int wp_community_datasource_error_indicator = 0x7f090976;
  public static final int wp_community_datasource_listroot = 0x7f090977;
  public static final int wp_community_datasource_logo = 0x7f090978;
  public static final int wp_community_datasource_name = 0x7f090979;
  public static final int wp_community_datasource_scroll = 0x7f09097a;
  public static final int wp_community_datasource_title = 0x7f09097b;
  public static final int wp_community_list_loading = 0x7f09097c;
  public static final int wp_community_manage_my_accounts_container = 0x7f09097d;
  public static final int wp_community_manage_my_accounts_row_subtitle = 0x7f09097e;
  public static final int wp_community_onboarding_activities_external_data_badge = 0x7f09097f;
  public static final int wp_community_onboarding_activities_item_container = 0x7f090980;
  public static final int wp_community_onboarding_activities_item_grid = 0x7f090981;
  public static final int wp_community_onboarding_activities_item_image = 0x7f090982;
  public static final int wp_community_onboarding_activities_item_label = 0x7f090983;
  public static final int wp_community_onboarding_container = 0x7f090984;
  public static final int wp_community_onboarding_introduction_image = 0x7f090985;
  public static final int wp_community_onboarding_subtitle = 0x7f090986;
  public static final int wp_community_onboarding_title = 0x7f090987;
  public static final int wp_component_frame = 0x7f090988;
  public static final int wp_component_popup_action_bar = 0x7f090989;
  public static final int wp_compose_attachmentloading = 0x7f09098a;
  public static final int wp_confirm_password_edittext = 0x7f09098b;
  public static final int wp_confirm_password_header = 0x7f09098c;
  public static final int wp_content = 0x7f09098d;
  public static final int wp_content_container = 0x7f09098e;
  public static final int wp_content_container_parent = 0x7f09098f;
  public static final int wp_content_container_view = 0x7f090990;
  public static final int wp_content_header = 0x7f090991;
  public static final int wp_content_layout = 0x7f090992;
  public static final int wp_continue_button = 0x7f090993;
  public static final int wp_core_onboarding_main_view = 0x7f090994;
  public static final int wp_count = 0x7f090995;
  /**
   * Under character-code order, wp_countryFlag and wp_countryLabel come before wp_coverage,
   * because 'u' is below 'v'.
   */
  public static final int wp_countryFlag = 0x7f090996;
  public static final int wp_countryLabel = 0x7f090997;
  public static final int wp_coverage = 0x7f090998;
  /**
   * The coverage group shows the byte order directly. wp_coverage is followed by
   * wp_coverageDetailsPager ('D'), then wp_coverageName ('N'), then wp_coveragesList ('s'), since
   * upper case sorts below lower case.
   */
  public static final int wp_coverageDetailsPager = 0x7f090999;
  public static final int wp_coverageName = 0x7f09099a;
  public static final int wp_coveragesList = 0x7f09099b;
  public static final int wp_covid_barcode_bottom_sheet_content = 0x7f09099c;
  public static final int wp_covid_barcode_bottom_sheet_hide_button = 0x7f09099d;
  public static final int wp_covid_barcode_card_image = 0x7f09099e;
  public static final int wp_covid_barcode_card_set_number = 0x7f09099f;
  public static final int wp_covid_qr_display_patient_name = 0x7f0909a0;
  public static final int wp_covid_qr_display_patient_photo = 0x7f0909a1;
  public static final int wp_covid_quick_access_circle = 0x7f0909a2;
  public static final int wp_covid_quick_access_header = 0x7f0909a3;
  public static final int wp_covid_quick_access_icon = 0x7f0909a4;
  public static final int wp_covid_quick_access_secondary_icon = 0x7f0909a5;
  public static final int wp_covid_resource_link_divider_line = 0x7f0909a6;
  public static final int wp_covid_resource_link_icon = 0x7f0909a7;
  public static final int wp_covid_resource_link_root = 0x7f0909a8;
  public static final int wp_covid_resource_link_textview = 0x7f0909a9;
  /**
   * This is the last entry shown, at 0x7f0909aa. From 0x0866 to 0x09aa inclusive is 0x145 entries,
   * which is 325. That matches one constant per line with no index skipped.
   */
  public static final int wp_covid_status_bottom_sheet_details = 0x7f0909aa;
}
