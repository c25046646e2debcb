package ae.gov.jallanor.flagship;

/**
 * Holds view id constants, one per id name, all in one shared namespace. Each value is a
 * compile-time constant, so Java copies the number into every class that reads it; if a value here
 * changes, every class that uses it must be recompiled, or it keeps the old number.
 */
public final class R$id {
    /**
     * An Android resource id packs three fields as 0xPPTTEEEE: package byte, type byte, then a
     * 16-bit entry index. Here 0x7f0904f4 splits into package 0x7f, type 0x09 and entry 0x04f4,
     * which is 1268. Every value in this class shares the 0x7f09 prefix, so only the entry index
     * tells two ids apart.
     */
    public static final int medicationrefill_paymentMethodName = 0x7f0904f4;
    public static final int medicationrefill_pharmaciesEmpty = 0x7f0904f5;
    public static final int medicationrefill_pharmacyLabel = 0x7f0904f6;
    public static final int medicationrefill_pharmacyName = 0x7f0904f7;
    public static final int medicationrefill_refillDeliveryMethod = 0x7f0904f8;
    public static final int medicationrefill_refillDeliveryMethodLabel = 0x7f0904f9;
    public static final int medicationrefill_refillPickupTime = 0x7f0904fa;
    public static final int medicationrefill_refillPickupTimeLabel = 0x7f0904fb;
    public static final int medicationrefill_requestButton = 0x7f0904fc;
    public static final int medicationrefill_requestView = 0x7f0904fd;
    public static final int medicationrefill_rowSeparatorDeliveryMethod = 0x7f0904fe;
    public static final int medicationrefill_rowSeparatorMeds = 0x7f0904ff;
    /**
     * The index carries from 0x04ff to 0x0500 (1280) with no gap. The index is a plain 16-bit
     * counter, so a change in the third byte does not mean a new type or package.
     */
    public static final int medicationrefill_rowSeparatorPaymentAmount = 0x7f090500;
    public static final int medicationrefill_rowSeparatorPaymentMethod = 0x7f090501;
    public static final int medicationrefill_rowSeparatorPharmacy = 0x7f090502;
    public static final int medicationrefill_rowSeparatorPickupTime = 0x7f090503;
    public static final int medicationrefill_selectDeliveryMethod = 0x7f090504;
    public static final int medicationrefill_selectMeds = 0x7f090505;
    public static final int medicationrefill_selectPaymentMethod = 0x7f090506;
    public static final int medicationrefill_selectPharmacy = 0x7f090507;
    public static final int medicationrefill_selectPickupTime = 0x7f090508;
    public static final int medicationrefill_title = 0x7f090509;
    /**
     * A new name prefix does not restart the numbering. The index keeps rising by one across the
     * whole class, ordered by name rather than by screen or feature.
     */
    public static final int medicationrefilllist_container = 0x7f09050a;
    public static final int medicationrefilllist_empty = 0x7f09050b;
    public static final int medicationrefilllist_list = 0x7f09050c;
    public static final int medicationrefilllist_nextButton = 0x7f09050d;
    public static final int medicationrefillrow_addCommentButton = 0x7f09050e;
    public static final int medicationrefillrow_detailedText = 0x7f09050f;
    public static final int medicationrefillrow_enteredCommentText = 0x7f090510;
    public static final int medicationrefillrow_refillsRemaining = 0x7f090511;
    public static final int medicationrefillrow_selectCheckBox = 0x7f090512;
    public static final int medicationrefillrow_text = 0x7f090513;
    public static final int medications_list_layout = 0x7f090514;
    public static final int medname = 0x7f090515;
    public static final int mednamewithprice = 0x7f090516;
    public static final int medprice = 0x7f090517;
    public static final int menu_frame_layout = 0x7f090518;
    public static final int message = 0x7f090519;
    public static final int message_edittext = 0x7f09051a;
    public static final int message_text = 0x7f09051b;
    public static final int microphone_privacy = 0x7f09051c;
    public static final int middle = 0x7f09051d;
    public static final int mini = 0x7f09051e;
    public static final int mobile = 0x7f09051f;
    /**
     * Names are ordered by character code, not case-insensitively. Uppercase 'E' (0x45) sorts
     * before '_' (0x5f), so mobileEdittext (0x7f090520) comes before mobile_edittext (0x7f090522)
     * and mobile_edittextInputLayout. Adding a name re-sorts the list and can shift the numbers of
     * every later entry.
     */
    public static final int mobileEdittext = 0x7f090520;
    public static final int mobileTextView = 0x7f090521;
    /**
     * This is a separate id from mobileEdittext two lines above, with a different number. A layout
     * that declares one of them cannot be looked up with the other. findViewById returns null when
     * no view in the hierarchy carries the requested id.
     */
    public static final int mobile_edittext = 0x7f090522;
    public static final int mobile_edittextInputLayout = 0x7f090523;
    public static final int mobile_layout = 0x7f090524;
    public static final int mobile_radio_button = 0x7f090525;
    public static final int mobile_text = 0x7f090526;
    public static final int mobile_value = 0x7f090527;
    public static final int mode_card_view = 0x7f090528;
    public static final int month_grid = 0x7f090529;
    public static final int month_navigation_bar = 0x7f09052a;
    public static final int month_navigation_fragment_toggle = 0x7f09052b;
    public static final int month_navigation_next = 0x7f09052c;
    public static final int month_navigation_previous = 0x7f09052d;
    public static final int month_text = 0x7f09052e;
    public static final int month_title = 0x7f09052f;
    public static final int months_layout = 0x7f090530;
    public static final int months_text = 0x7f090531;
    public static final int more_apps_card = 0x7f090532;
    public static final int more_button = 0x7f090533;
    public static final int more_buttons_layout = 0x7f090534;
    public static final int more_text = 0x7f090535;
    public static final int morning_arrow = 0x7f090536;
    public static final int morning_available_slots = 0x7f090537;
    public static final int morning_layout = 0x7f090538;
    public static final int morning_slots_layout = 0x7f090539;
    public static final int morning_title = 0x7f09053a;
    public static final int mostUsedServiceTextView = 0x7f09053b;
    public static final int mrnTab_layout = 0x7f09053c;
    public static final int mrn_content_layout = 0x7f09053d;
    public static final int mrn_edittext = 0x7f09053e;
    public static final int mrn_edittextInputLayout = 0x7f09053f;
    public static final int mrn_txt = 0x7f090540;
    public static final int mrn_value = 0x7f090541;
    public static final int mrn_verify_button = 0x7f090542;
    /**
     * The mtrl_ entries sit in the same 0x7f09 range as the other ids and are numbered in the same
     * alphabetical sequence. The prefix does not give them a separate block.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f090543;
    public static final int mtrl_calendar_days_of_week = 0x7f090544;
    public static final int mtrl_calendar_frame = 0x7f090545;
    public static final int mtrl_calendar_main_pane = 0x7f090546;
    public static final int mtrl_calendar_months = 0x7f090547;
    public static final int mtrl_calendar_selection_frame = 0x7f090548;
    public static final int mtrl_calendar_text_input_frame = 0x7f090549;
    public static final int mtrl_calendar_year_selector_frame = 0x7f09054a;
    public static final int mtrl_card_checked_layer_id = 0x7f09054b;
    public static final int mtrl_child_content_container = 0x7f09054c;
    public static final int mtrl_internal_children_alpha_tag = 0x7f09054d;
    public static final int mtrl_motion_snapshot_view = 0x7f09054e;
    public static final int mtrl_picker_fullscreen = 0x7f09054f;
    public static final int mtrl_picker_header = 0x7f090550;
    public static final int mtrl_picker_header_selection_text = 0x7f090551;
    public static final int mtrl_picker_header_title_and_selection = 0x7f090552;
    public static final int mtrl_picker_header_toggle = 0x7f090553;
    public static final int mtrl_picker_text_input_date = 0x7f090554;
    public static final int mtrl_picker_text_input_range_end = 0x7f090555;
    public static final int mtrl_picker_text_input_range_start = 0x7f090556;
    public static final int mtrl_picker_title_text = 0x7f090557;
    public static final int multiple_cetificates = 0x7f090558;
    public static final int multiply = 0x7f090559;
    public static final int myPaymentLayout = 0x7f09055a;
    public static final int my_chart_terms_text = 0x7f09055b;
    public static final int myc_postloginmenu_logout = 0x7f09055c;
    public static final int myc_preferredprovidersmenu_add = 0x7f09055d;
    public static final int myc_preferredprovidersmenu_edit = 0x7f09055e;
    public static final int mychart_now_loading_view = 0x7f09055f;
    /**
     * Short generic names such as name, message, radio, result and row are single ids. Any number
     * of layouts may reuse the same id. findViewById searches only the hierarchy it is called on
     * and returns the first match, so the same constant can resolve to different views on
     * different screens.
     */
    public static final int name = 0x7f090560;
    public static final int nameTextView = 0x7f090561;
    public static final int nameValueText;
    public static final int nameValueTextView = 0x7f090563;
    public static final int name_facility_text = 0x7f090564;
    public static final int name_label = 0x7f090565;
    public static final int name_layout = 0x7f090566;
    public static final int name_professional_text = 0x7f090567;
    public static final int name_text = 0x7f090568;
    public static final int name_title_text = 0x7f090569;
    public static final int names_disclaimer_text = 0x7f09056a;
    public static final int names_layout = 0x7f09056b;
    public static final int nametextView = 0x7f09056c;
    public static final int nametitle_text = 0x7f09056d;
    public static final int nationalityTextView = 0x7f09056e;
    public static final int nationalityValueTextView = 0x7f09056f;
    public static final int nationality_edittext = 0x7f090570;
    public static final int nationality_edittextInputLayout = 0x7f090571;
    public static final int nationality_layout = 0x7f090572;
    public static final int nationality_text = 0x7f090573;
    public static final int nav_bar_layout = 0x7f090574;
    public static final int navigation_header_container = 0x7f090575;
    /**
     * negative, neutral and positive are three distinct ids. They are ordered here only by name,
     * not by their meaning or position on screen.
     */
    public static final int negative = 0x7f090576;
    public static final int neutral = 0x7f090577;
    public static final int never = 0x7f090578;
    public static final int new_email_text = 0x7f090579;
    public static final int new_expiry_date_value = 0x7f09057a;
    public static final int new_expiry_remaining_value = 0x7f09057b;
    public static final int new_password_text = 0x7f09057c;
    public static final int news_button = 0x7f09057d;
    public static final int news_item_imageview = 0x7f09057e;
    public static final int news_pagerview = 0x7f09057f;
    /**
     * nextBtn and next_button are different ids (0x7f090580 and 0x7f090581). Code has to use the
     * one the inflated layout declares; the other finds nothing in that layout.
     */
    public static final int nextBtn = 0x7f090580;
    public static final int next_button = 0x7f090581;
    public static final int nextscreenTitleTextView;
    public static final int noDataTxt = 0x7f090583;
    public static final int noDependantsLayout;
    public static final int noScroll = 0x7f090585;
    public static final int no_apps_layout = 0x7f090586;
    public static final int no_button = 0x7f090587;
    public static final int no_certificate_available_text = 0x7f090588;
    public static final int no_certificates_layout = 0x7f090589;
    public static final int no_fines_icon = 0x7f09058a;
    public static final int no_fines_layout = 0x7f09058b;
    public static final int no_fines_text_view = 0x7f09058c;
    public static final int no_result_text = 0x7f09058d;
    public static final int no_text = 0x7f09058e;
    public static final int non_loginHealthCard = 0x7f09058f;
    public static final int none = 0x7f090590;
    public static final int normal = 0x7f090591;
    public static final int not_active_layout = 0x7f090592;
    public static final int not_active_pending_date = 0x7f090593;
    public static final int not_active_pending_value = 0x7f090594;
    public static final int not_active_points_text = 0x7f090595;
    public static final int not_active_total_value = 0x7f090596;
    public static final int note_arabic = 0x7f090597;
    public static final int note_english = 0x7f090598;
    public static final int notice_description_text = 0x7f090599;
    public static final int notif_badge = 0x7f09059a;
    public static final int notification_background = 0x7f09059b;
    public static final int notification_main_column = 0x7f09059c;
    public static final int notification_main_column_container = 0x7f09059d;
    public static final int nowHeaderImage = 0x7f09059e;
    public static final int nowHeaderProfileImage = 0x7f09059f;
    public static final int nowrap = 0x7f0905a0;
    public static final int number_four_text = 0x7f0905a1;
    public static final int number_one_text = 0x7f0905a2;
    public static final int number_three_text = 0x7f0905a3;
    public static final int number_two_text = 0x7f0905a4;
    /**
     * off and on are ordinary ids like the rest. The constant carries no boolean meaning, and its
     * number gives no ordering beyond the alphabetical one.
     */
    public static final int off = 0x7f0905a5;
    public static final int ok_button = 0x7f0905a6;
    public static final int on = 0x7f0905a7;
    public static final int onboardingLabel = 0x7f0905a8;
    public static final int one_certificate_layout = 0x7f0905a9;
    public static final int open_pdf_button = 0x7f0905aa;
    public static final int open_pdf_five_button = 0x7f0905ab;
    public static final int open_pdf_four_button = 0x7f0905ac;
    public static final int open_pdf_one_button = 0x7f0905ad;
    public static final int open_pdf_three_button = 0x7f0905ae;
    public static final int open_pdf_two_button = 0x7f0905af;
    public static final int open_status_text = 0x7f0905b0;
    public static final int operation_hours_text = 0x7f0905b1;
    /**
     * option0 through option4 are consecutive (0x7f0905b2 to 0x7f0905b6) only because their names
     * sort together. Stepping from one to the next by adding 1 to the id depends on that sort
     * order, and breaks if a name is added between them.
     */
    public static final int option0 = 0x7f0905b2;
    public static final int option1 = 0x7f0905b3;
    public static final int option2 = 0x7f0905b4;
    public static final int option3 = 0x7f0905b5;
    public static final int option4 = 0x7f0905b6;
    public static final int options_layout = 0x7f0905b7;
    public static final int other_button = 0x7f0905b8;
    public static final int other_dha_apps_text = 0x7f0905b9;
    public static final int outline = 0x7f0905ba;
    public static final int outside_phone_button = 0x7f0905bb;
    public static final int packed = 0x7f0905bc;
    public static final int page_count_layout = 0x7f0905bd;
    public static final int pager_view = 0x7f0905be;
    public static final int parallax = 0x7f0905bf;
    public static final int parent = 0x7f0905c0;
    public static final int parentLayoutId = 0x7f0905c1;
    public static final int parentPanel = 0x7f0905c2;
    public static final int parent_matrix = 0x7f0905c3;
    public static final int passcode_divider = 0x7f0905c4;
    public static final int passportTab_layout = 0x7f0905c5;
    public static final int passport_content_layout = 0x7f0905c6;
    public static final int passport_edittext = 0x7f0905c7;
    public static final int passport_edittextInputLayout = 0x7f0905c8;
    public static final int passport_txt = 0x7f0905c9;
    public static final int passport_verify_button = 0x7f0905ca;
    public static final int passwordEmail_InputEditText = 0x7f0905cb;
    public static final int passwordEmail_edittextInputLayout = 0x7f0905cc;
    public static final int passwordEmail_text = 0x7f0905cd;
    public static final int passwordTab_layout = 0x7f0905ce;
    public static final int passwordUsernameInputLayout = 0x7f0905cf;
    public static final int passwordUsername_InputEditText = 0x7f0905d0;
    public static final int password_InputEditText = 0x7f0905d1;
    public static final int password_InputLayout = 0x7f0905d2;
    public static final int password_disclaimer_text = 0x7f0905d3;
    public static final int password_edittext = 0x7f0905d4;
    public static final int password_loading = 0x7f0905d5;
    public static final int password_text = 0x7f0905d6;
    public static final int password_toggle = 0x7f0905d7;
    public static final int past_appt_buttons_layout = 0x7f0905d8;
    public static final int past_button = 0x7f0905d9;
    public static final int patienceServiceRC = 0x7f0905da;
    public static final int patientServiceExemptionLayout;
    public static final int patient_image = 0x7f0905dc;
    public static final int patient_instruction_text = 0x7f0905dd;
    public static final int patient_name_value = 0x7f0905de;
    public static final int patient_service_layout = 0x7f0905df;
    public static final int patient_subtitle_text = 0x7f0905e0;
    public static final int patient_text = 0x7f0905e1;
    public static final int patientreminderRC = 0x7f0905e2;
    public static final int pay_button = 0x7f0905e3;
    public static final int payee_details = 0x7f0905e4;
    public static final int payment_method_text = 0x7f0905e5;
    public static final int payment_type = 0x7f0905e6;
    public static final int pctCellContainer = 0x7f0905e7;
    public static final int pctDate = 0x7f0905e8;
    public static final int pctDelete = 0x7f0905e9;
    public static final int pctDescription = 0x7f0905ea;
    public static final int pctDetailDate = 0x7f0905eb;
    public static final int pctDetailDateContainer = 0x7f0905ec;
    public static final int pctDetailDateSummary = 0x7f0905ed;
    public static final int pctDetailDescription = 0x7f0905ee;
    public static final int pctDetailEnterDescription = 0x7f0905ef;
    public static final int pctDetailEnterName = 0x7f0905f0;
    public static final int pctDetailHowOften = 0x7f0905f1;
    public static final int pctDetailName = 0x7f0905f2;
    public static final int pctDetailNumberSpinner = 0x7f0905f3;
    public static final int pctDetailRepeat = 0x7f0905f4;
    public static final int pctDetailRepeatContainer = 0x7f0905f5;
    public static final int pctDetailRepeatSummary = 0x7f0905f6;
    public static final int pctDetailSavingStub = 0x7f0905f7;
    public static final int pctDetailScrollView = 0x7f0905f8;
    public static final int pctDetailTime = 0x7f0905f9;
    public static final int pctDetailTimeContainer = 0x7f0905fa;
    public static final int pctDetailTimeSummary = 0x7f0905fb;
    public static final int pctDetailUnitSpinner = 0x7f0905fc;
    public static final int pctDetailViewChild = 0x7f0905fd;
    public static final int pctDetailWhen = 0x7f0905fe;
    public static final int pctEdit = 0x7f0905ff;
    public static final int pctIconContainer = 0x7f090600;
    public static final int pctRepetition = 0x7f090601;
    public static final int pctTextContainer = 0x7f090602;
    public static final int pctTime = 0x7f090603;
    public static final int pctTitle = 0x7f090604;
    public static final int pdf_page_number = 0x7f090605;
    public static final int pdf_view = 0x7f090606;
    public static final int peekHeight = 0x7f090607;
    public static final int pending_date = 0x7f090608;
    public static final int pending_value = 0x7f090609;
    public static final int percent = 0x7f09060a;
    public static final int percent_completion_label = 0x7f09060b;
    public static final int pharmacy_edittext = 0x7f09060c;
    public static final int phone_button = 0x7f09060d;
    public static final int phone_text = 0x7f09060e;
    public static final int picked_up_text = 0x7f09060f;
    public static final int pin = 0x7f090610;
    public static final int pin_layout = 0x7f090611;
    public static final int pin_text = 0x7f090612;
    public static final int play_button = 0x7f090613;
    public static final int positive = 0x7f090614;
    public static final int powerSpinner_preference = 0x7f090615;
    public static final int preference_title = 0x7f090616;
    public static final int prescribed_date = 0x7f090617;
    public static final int prescribed_text = 0x7f090618;
    /**
     * previousButton and previous_button are two separate ids. Because of character-code order,
     * the camel-case name lands first (0x7f090619, then 0x7f09061a).
     */
    public static final int previousButton = 0x7f090619;
    public static final int previous_button = 0x7f09061a;
    public static final int primaryProblemLabel = 0x7f09061b;
    public static final int primary_health_layout = 0x7f09061c;
    public static final int print_button = 0x7f09061d;
    public static final int print_layout = 0x7f09061e;
    public static final int privacy_card = 0x7f09061f;
    public static final int privacy_text = 0x7f090620;
    public static final int problemButton = 0x7f090621;
    public static final int problemContainer = 0x7f090622;
    public static final int proceed_button = 0x7f090623;
    public static final int proceed_uae_pass_button = 0x7f090624;
    public static final int professionalLayout = 0x7f090625;
    public static final int professional_button = 0x7f090626;
    public static final int professional_layout = 0x7f090627;
    public static final int professional_license_layout = 0x7f090628;
    public static final int professional_text = 0x7f090629;
    public static final int profile_info_layout = 0x7f09062a;
    public static final int profile_layout = 0x7f09062b;
    public static final int profile_tab = 0x7f09062c;
    public static final int profile_tab_image = 0x7f09062d;
    public static final int progressArc = 0x7f09062e;
    public static final int progressBar = 0x7f09062f;
    public static final int progressBarErrorOverlay = 0x7f090630;
    public static final int progressBarHolder = 0x7f090631;
    public static final int progressBarHolderShadow = 0x7f090632;
    public static final int progressContainer = 0x7f090633;
    public static final int progressText = 0x7f090634;
    public static final int progressTitle = 0x7f090635;
    public static final int progress_bar;
    public static final int progress_circular = 0x7f090637;
    public static final int progress_horizontal = 0x7f090638;
    public static final int progress_view = 0x7f090639;
    public static final int provider_title = 0x7f09063a;
    public static final int provider_url_edittext = 0x7f09063b;
    public static final int qr_image_view = 0x7f09063c;
    public static final int questionDescription = 0x7f09063d;
    public static final int questionTitle = 0x7f09063e;
    public static final int question_layout = 0x7f09063f;
    public static final int question_number_text = 0x7f090640;
    public static final int question_text = 0x7f090641;
    public static final int radio = 0x7f090642;
    public static final int radio_button = 0x7f090643;
    public static final int radio_group = 0x7f090644;
    public static final int rcList = 0x7f090645;
    public static final int readTermsCheckbox;
    public static final int read_terms_checkbox = 0x7f090647;
    public static final int readingLayout = 0x7f090648;
    public static final int reason_for_visit_text = 0x7f090649;
    public static final int reason_text = 0x7f09064a;
    public static final int reason_title = 0x7f09064b;
    public static final int recycleView;
    public static final int recycle_view = 0x7f09064d;
    public static final int recycle_view_layout = 0x7f09064e;
    public static final int recyclerView;
    /**
     * recycler_view (0x7f090650) and recycle_view (0x7f09064d) differ by one letter but are
     * unrelated ids. Swapping them compiles, and then the view lookup comes back empty at run
     * time.
     */
    public static final int recycler_view = 0x7f090650;
    public static final int reference_edittext = 0x7f090651;
    public static final int reference_text = 0x7f090652;
    public static final int refill_button = 0x7f090653;
    public static final int refilled_text = 0x7f090654;
    public static final int refilled_value = 0x7f090655;
    public static final int register_button = 0x7f090656;
    public static final int register_uae_pass_info = 0x7f090657;
    public static final int releaseLayout = 0x7f090658;
    public static final int released_one = 0x7f090659;
    public static final int released_three = 0x7f09065a;
    public static final int released_two = 0x7f09065b;
    public static final int remember_checkbox = 0x7f09065c;
    public static final int reminderRC = 0x7f09065d;
    public static final int renew_button = 0x7f09065e;
    public static final int renew_for_friend_text = 0x7f09065f;
    /**
     * renewmedsrow is one id, not a composed name. Nothing in this class splits names into parts,
     * and each constant stands alone.
     */
    public static final int renewmedsrow = 0x7f090660;
    public static final int request_button = 0x7f090661;
    public static final int request_reference_number = 0x7f090662;
    public static final int required_date = 0x7f090663;
    public static final int required_value = 0x7f090664;
    public static final int reschedule_button = 0x7f090665;
    public static final int reschedule_button_two = 0x7f090666;
    public static final int resend_button = 0x7f090667;
    public static final int reset_password = 0x7f090668;
    public static final int responses_layout = 0x7f090669;
    public static final int result = 0x7f09066a;
    public static final int resultSuggestion = 0x7f09066b;
    public static final int resultSummary = 0x7f09066c;
    public static final int resultTextView = 0x7f09066d;
    public static final int result_range_text = 0x7f09066e;
    public static final int result_range_value = 0x7f09066f;
    public static final int result_text = 0x7f090670;
    public static final int result_value = 0x7f090671;
    public static final int results_list_layout = 0x7f090672;
    public static final int retrieve_button = 0x7f090673;
    public static final int retrieve_password_button = 0x7f090674;
    public static final int rgsc_text = 0x7f090675;
    public static final int rgsc_value = 0x7f090676;
    public static final int right = 0x7f090677;
    public static final int right_calendar_button = 0x7f090678;
    public static final int right_icon = 0x7f090679;
    public static final int right_side = 0x7f09067a;
    public static final int rootView = 0x7f09067b;
    public static final int rounded = 0x7f09067c;
    public static final int row = 0x7f09067d;
    /**
     * row_index_key is an int like every other entry here. Its name alone gives it no behaviour
     * different from the view ids around it.
     */
    public static final int row_index_key = 0x7f09067e;
    public static final int row_reverse = 0x7f09067f;
    /**
     * From here the ids continue in the same sequence. satellite, scale, screen and similar words
     * are id names like any other, unrelated to the constants around them apart from sort order.
     */
    public static final int satellite = 0x7f090680;
    public static final int save_button = 0x7f090681;
    public static final int save_non_transition_alpha = 0x7f090682;
    public static final int save_overlay_view = 0x7f090683;
    public static final int scale = 0x7f090684;
    public static final int scope_of_practice_layout = 0x7f090685;
    public static final int scope_of_practice_text = 0x7f090686;
    public static final int screen = 0x7f090687;
    public static final int screenTitleTextView;
    public static final int scroll = 0x7f090689;
    public static final int scrollIndicatorDown = 0x7f09068a;
    public static final int scrollIndicatorUp = 0x7f09068b;
    public static final int scrollView = 0x7f09068c;
    public static final int scroll_layout;
    public static final int scrollable = 0x7f09068e;
    public static final int scrollview = 0x7f09068f;
    public static final int searchEditText;
    /**
     * Each search_ entry is its own id. Related names are not grouped into any structure; they
     * only sit next to each other because they sort together.
     */
    public static final int search_badge = 0x7f090691;
    public static final int search_bar = 0x7f090692;
    public static final int search_button = 0x7f090693;
    public static final int search_close_btn = 0x7f090694;
    public static final int search_edit_frame = 0x7f090695;
    public static final int search_edittext = 0x7f090696;
    public static final int search_go_btn = 0x7f090697;
    public static final int search_layout = 0x7f090698;
    public static final int search_mag_icon = 0x7f090699;
    public static final int search_plate = 0x7f09069a;
    public static final int search_src_text = 0x7f09069b;
    public static final int search_voice_btn = 0x7f09069c;
    public static final int secondActionButton = 0x7f09069d;
    public static final int secondActionLabel = 0x7f09069e;
    public static final int secondText = 0x7f09069f;
    public static final int secondTextImage = 0x7f0906a0;
    public static final int second_description_text = 0x7f0906a1;
    public static final int second_dose_text = 0x7f0906a2;
    public static final int second_title_text = 0x7f0906a3;
    public static final int second_value_text = 0x7f0906a4;
    public static final int second_view = 0x7f0906a5;
    public static final int secondaryProblemLabel = 0x7f0906a6;
    public static final int section_header_label = 0x7f0906a7;
    public static final int section_layout = 0x7f0906a8;
    public static final int section_text = 0x7f0906a9;
    public static final int see_all_button = 0x7f0906aa;
    public static final int see_all_text = 0x7f0906ab;
    public static final int seekbar = 0x7f0906ac;
    public static final int seekbar_value = 0x7f0906ad;
    public static final int select_dialog_listview = 0x7f0906ae;
    public static final int select_doctor_text = 0x7f0906af;
    /**
     * The selectable_option_card_ ids run consecutively from 0x7f0906b0 to 0x7f0906b5 only because
     * their shared prefix sorts them together. No code may rely on their offsets from each other.
     */
    public static final int selectable_option_card_checkmark = 0x7f0906b0;
    public static final int selectable_option_card_icon = 0x7f0906b1;
    public static final int selectable_option_card_root = 0x7f0906b2;
    public static final int selectable_option_card_subtext = 0x7f0906b3;
    public static final int selectable_option_card_text_content = 0x7f0906b4;
    public static final int selectable_option_card_title = 0x7f0906b5;
    /**
     * This is the highest index in the class: 0x06b6 is 1718. The ids shown here span 1268 to
     * 1718, well inside the 0xffff limit a 16-bit entry index allows.
     */
    public static final int selected = 0x7f0906b6;
}
