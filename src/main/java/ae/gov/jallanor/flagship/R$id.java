package ae.gov.jallanor.flagship;

/**
 * Integer handles for the view and layout ids this package refers to, one constant per id name.
 * Each field is a static final int with a literal value, so Java treats it as a compile-time
 * constant. Classes that read it get the number copied in, and it can be used as a case label in a
 * switch. Changing a value here has no effect on a class compiled earlier against the old value
 * until that class is compiled again.
 */
public final class R$id {
    /**
     * The values in this block run without gaps from 2131297068 up to 2131297523, rising by one
     * per field. No two fields share a value. 2131297068 is 0x7f09032c in hex; the top byte is
     * 0x7f, and every value below keeps that top byte. 2131297523 is 0x7f0904f3.
     */
    public static final int eid_edittext = 2131297068;
    public static final int eid_edittextInputLayout = 2131297069;
    public static final int eid_no_value = 2131297070;
    public static final int eid_txt = 2131297071;
    public static final int eid_verify_button = 2131297072;
    /**
     * The fields sort by character code, not case-blind alphabet. Uppercase letters come before
     * '_', which comes before lowercase letters. That is why email, emailEdittext and
     * emailTextView (2131297073 to 2131297075) come before email_button (2131297076).
     */
    public static final int email = 2131297073;
    public static final int emailEdittext = 2131297074;
    public static final int emailTextView = 2131297075;
    public static final int email_button = 2131297076;
    public static final int email_call_center = 2131297077;
    public static final int email_edittext = 2131297078;
    public static final int email_enaya = 2131297079;
    public static final int email_mobile_text = 2131297080;
    public static final int email_radio_button = 2131297081;
    public static final int email_regulation = 2131297082;
    public static final int email_text = 2131297083;
    public static final int email_value_text = 2131297084;
    public static final int email_wassel_sotak = 2131297085;
    public static final int emirates_idInputLayout = 2131297086;
    public static final int emirates_id_txt = 2131297087;
    public static final int empty_layout = 2131297088;
    public static final int empty_text = 2131297089;
    /**
     * The field name is the lookup key and must match the id name exactly, letter for letter. A
     * spelling that differs from a similar field elsewhere still names its own, separate id.
     * Renaming it means changing every place that refers to it in the same step.
     */
    public static final int emrirates_id_edittext = 2131297090;
    public static final int encounterTitle = 2131297091;
    public static final int end = 2131297092;
    public static final int endDateContainer = 2131297093;
    public static final int endDateImage = 2131297094;
    public static final int endDateLabel = 2131297095;
    public static final int endDateLabelSpace = 2131297096;
    public static final int endDateSpace = 2131297097;
    public static final int endHeaderLabel = 2131297098;
    public static final int end_padder = 2131297099;
    public static final int english_radio_button = 2131297100;
    public static final int english_view = 2131297101;
    public static final int enrolLayout = 2131297102;
    public static final int enrollButton = 2131297103;
    /**
     * enterAlways, enterAlwaysCollapsed and exitUntilCollapsed hold resource ids like every other
     * entry here. A layout attribute value with the same name stores a different flag number.
     * These ints must not be passed where that flag value is expected.
     */
    public static final int enterAlways = 2131297104;
    public static final int enterAlwaysCollapsed = 2131297105;
    public static final int enter_digits_text = 2131297106;
    public static final int entity_edittext = 2131297107;
    public static final int entity_idInputLayout = 2131297108;
    public static final int entity_txt = 2131297109;
    public static final int error_subtitle_text = 2131297110;
    public static final int error_text = 2131297111;
    public static final int evening_arrow = 2131297112;
    public static final int evening_available_slots = 2131297113;
    public static final int evening_layout = 2131297114;
    public static final int evening_slots_layout = 2131297115;
    public static final int evening_title = 2131297116;
    public static final int event_details_appointment_container = 2131297117;
    public static final int event_details_appointment_procedure_inlineeducation = 2131297118;
    public static final int event_details_appointment_procedure_name = 2131297119;
    public static final int event_details_appointment_provider_chevron = 2131297120;
    public static final int event_details_appointment_provider_image = 2131297121;
    public static final int event_details_appointment_provider_name = 2131297122;
    public static final int event_details_day_label = 2131297123;
    public static final int event_details_header_view_container = 2131297124;
    public static final int event_details_header_view_holder = 2131297125;
    public static final int event_details_hidden_medications_icon = 2131297126;
    public static final int event_details_hidden_medications_info_button = 2131297127;
    public static final int event_details_hidden_medications_label = 2131297128;
    public static final int event_details_hidden_medications_section = 2131297129;
    public static final int event_details_med_admin_container = 2131297130;
    public static final int event_details_med_admin_divider_line = 2131297131;
    public static final int event_details_med_admin_dose_route_frequency = 2131297132;
    public static final int event_details_med_admin_info_button = 2131297133;
    public static final int event_details_med_admin_med_name = 2131297134;
    public static final int event_details_med_admin_ordering_provider_chevron = 2131297135;
    public static final int event_details_med_admin_ordering_provider_container = 2131297136;
    public static final int event_details_med_admin_ordering_provider_image = 2131297137;
    public static final int event_details_med_admin_ordering_provider_name = 2131297138;
    public static final int event_details_med_admin_section_header_text = 2131297139;
    public static final int event_details_med_admin_status_icon = 2131297140;
    public static final int event_details_med_admin_status_provider = 2131297141;
    public static final int event_details_med_admin_status_provider_chevron = 2131297142;
    public static final int event_details_med_admin_status_text = 2131297143;
    public static final int event_details_med_admin_status_text_stack = 2131297144;
    public static final int event_details_med_info_container = 2131297145;
    public static final int event_details_med_provider_divider = 2131297146;
    public static final int event_details_task_frequency = 2131297147;
    public static final int event_details_task_label = 2131297148;
    public static final int event_details_task_status_icon = 2131297149;
    public static final int event_details_task_status_provider = 2131297150;
    public static final int event_details_task_status_provider_chevron = 2131297151;
    public static final int event_details_task_status_text = 2131297152;
    public static final int event_details_task_status_text_stack = 2131297153;
    public static final int event_details_time_label = 2131297154;
    public static final int event_details_title_label = 2131297155;
    public static final int event_details_user_event_body_text = 2131297156;
    public static final int event_details_user_event_details_header = 2131297157;
    public static final int event_icon = 2131297158;
    public static final int exitUntilCollapsed = 2131297159;
    public static final int expand_activities_button = 2131297160;
    public static final int expanded_menu = 2131297161;
    public static final int experience_layout = 2131297162;
    public static final int experience_text = 2131297163;
    public static final int expire_number_text = 2131297164;
    public static final int expire_text = 2131297165;
    public static final int expired_icon = 2131297166;
    public static final int expires_date_text = 2131297167;
    public static final int expiry_badge = 2131297168;
    public static final int expiry_date_value = 2131297169;
    public static final int expiry_layout = 2131297170;
    public static final int expiry_remaining_value = 2131297171;
    public static final int expiry_text = 2131297172;
    public static final int expiry_title_text = 2131297173;
    public static final int extension_button = 2131297174;
    public static final int extension_edittext = 2131297175;
    public static final int extension_flag = 2131297176;
    public static final int fab = 2131297177;
    /**
     * facility__text has two underscores. It sorts before facility_arrow because '_' (code 95) is
     * lower than 'a' (code 97). It is a separate id from facility_text (2131297188), and looking
     * up one will not find a view tagged with the other.
     */
    public static final int facility__text = 2131297178;
    public static final int facility_arrow = 2131297179;
    public static final int facility_button = 2131297180;
    public static final int facility_button1 = 2131297181;
    public static final int facility_description_text = 2131297182;
    public static final int facility_image = 2131297183;
    public static final int facility_job_text = 2131297184;
    public static final int facility_layout = 2131297185;
    public static final int facility_name = 2131297186;
    public static final int facility_name_value = 2131297187;
    public static final int facility_text = 2131297188;
    public static final int facilityspinner = 2131297189;
    public static final int fade = 2131297190;
    public static final int fail_layout = 2131297191;
    public static final int familyTextView = 2131297192;
    public static final int faq_child_arrow = 2131297193;
    public static final int faq_group_arrow = 2131297194;
    public static final int faq_recycle_view = 2131297195;
    public static final int fb_image = 2131297196;
    public static final int fee_value = 2131297197;
    public static final int feverTextView = 2131297198;
    public static final int fifthText = 2131297199;
    public static final int fill = 2131297200;
    public static final int fillView = 2131297201;
    public static final int fill_horizontal = 2131297202;
    public static final int fill_vertical = 2131297203;
    public static final int filled = 2131297204;
    public static final int filter_button = 2131297205;
    public static final int filtersCategoriesLayout = 2131297206;
    public static final int findADoctorLayout = 2131297207;
    public static final int find_my_mrn_button = 2131297208;
    public static final int fingerprint_card = 2131297209;
    public static final int fingerprint_container = 2131297210;
    public static final int fingerprint_description = 2131297211;
    public static final int fingerprint_icon = 2131297212;
    public static final int fingerprint_status = 2131297213;
    public static final int fingerprint_switch = 2131297214;
    public static final int finishButton = 2131297215;
    public static final int firstActionButton = 2131297216;
    public static final int firstActionLabel = 2131297217;
    /**
     * firstName_edittext (2131297218), first_name_edittext (2131297224) and first_name
     * (2131297223) are three unrelated ids. A lookup by one of them returns only a view declared
     * with that exact id. If no view in the searched hierarchy carries that id, the lookup returns
     * null.
     */
    public static final int firstName_edittext = 2131297218;
    public static final int firstName_edittextInputLayout = 2131297219;
    public static final int firstName_text = 2131297220;
    public static final int first_description_text = 2131297221;
    public static final int first_dose_text = 2131297222;
    public static final int first_name = 2131297223;
    public static final int first_name_edittext = 2131297224;
    public static final int first_name_text = 2131297225;
    public static final int first_value_text = 2131297226;
    public static final int first_view = 2131297227;
    /**
     * fitBottomStart, fitCenter, fitEnd, fitStart and fitXY are id values here. They are not the
     * scale-type values an image view stores, so comparing a view's scale type against these ints
     * never matches.
     */
    public static final int fitBottomStart = 2131297228;
    public static final int fitCenter = 2131297229;
    public static final int fitEnd = 2131297230;
    public static final int fitStart = 2131297231;
    public static final int fitToContents = 2131297232;
    public static final int fitXY = 2131297233;
    public static final int fixed = 2131297234;
    public static final int fixed_contact_layout = 2131297235;
    public static final int fixed_location_button = 2131297236;
    public static final int fixed_mail_button = 2131297237;
    public static final int fixed_phone_button = 2131297238;
    public static final int fixed_website_button = 2131297239;
    public static final int flex_end = 2131297240;
    public static final int flex_start = 2131297241;
    public static final int floating = 2131297242;
    public static final int focusCrop = 2131297243;
    public static final int follow_instruction_text = 2131297244;
    public static final int footerFeatureAnimation = 2131297245;
    public static final int footerImage = 2131297246;
    public static final int footerImageLeft = 2131297247;
    public static final int footerImageRight = 2131297248;
    public static final int footerProgressImage = 2131297249;
    public static final int footer_layout = 2131297250;
    public static final int forever = 2131297251;
    public static final int forget_password_content_layout = 2131297252;
    public static final int forget_username_content_layout = 2131297253;
    public static final int forgot_button = 2131297254;
    public static final int founded_text = 2131297255;
    public static final int fourthText = 2131297256;
    /**
     * A key passed to View.setTag(int, Object) must be an id from the application's resources. The
     * platform rejects keys whose top byte is below 0x02. Values from this class all carry top
     * byte 0x7f and meet that rule, while a small hand-picked int such as 1 would not.
     */
    public static final int fragment_container_view_tag = 2131297257;
    public static final int frequencyDescription = 2131297258;
    public static final int full_name_value = 2131297259;
    public static final int fullname_text = 2131297260;
    public static final int futureTaskText = 2131297261;
    public static final int futureTasksContainer = 2131297262;
    public static final int genderValueText = 2131297263;
    public static final int gender_button = 2131297264;
    public static final int ghost_view = 2131297265;
    public static final int ghost_view_holder = 2131297266;
    public static final int give_us_a_review_landmine_button = 2131297267;
    public static final int give_us_a_review_landmine_main_layout = 2131297268;
    public static final int give_us_a_review_landmine_text_1 = 2131297269;
    public static final int give_us_a_review_landmine_text_2 = 2131297270;
    public static final int go_to_login_layout = 2131297271;
    /**
     * gone, invisible and horizontal (2131297272, 2131297377, 2131297336) are id values. They are
     * not the visibility or orientation numbers the view APIs take, so setting visibility to one
     * of these ints does not hide the view.
     */
    public static final int gone = 2131297272;
    public static final int gov_logo = 2131297273;
    public static final int greetingLabel = 2131297274;
    public static final int greetingtextView = 2131297275;
    public static final int group_divider = 2131297276;
    public static final int groups = 2131297277;
    public static final int guest_mode_text = 2131297278;
    public static final int guideline = 2131297279;
    public static final int guideline1 = 2131297280;
    public static final int guidelineDescription = 2131297281;
    public static final int guidelineTextView = 2131297282;
    public static final int hBloodPressure = 2131297283;
    public static final int hRLastUpdateTextView = 2131297284;
    public static final int hapiness_webview = 2131297285;
    public static final int happiness_button = 2131297286;
    public static final int hcValueText = 2131297287;
    public static final int hc_number_text = 2131297288;
    public static final int headerActionBarSpacer = 2131297289;
    public static final int headerBackgroundAnimation = 2131297290;
    public static final int headerBackgroundImagePlaceholder = 2131297291;
    public static final int headerBaseAnimation = 2131297292;
    public static final int headerCard = 2131297293;
    public static final int headerDHA = 2131297294;
    public static final int headerEndImagePlaceholder = 2131297295;
    public static final int headerFeatureAnimation = 2131297296;
    public static final int headerImageView = 2131297297;
    public static final int headerLayout = 2131297298;
    public static final int headerProgressBaseAnimation = 2131297299;
    public static final int headerRevealAnimation = 2131297300;
    public static final int headerStartImagePlaceholder = 2131297301;
    public static final int header_fragment_holder = 2131297302;
    public static final int header_layout = 2131297303;
    public static final int header_text = 2131297304;
    public static final int header_text1 = 2131297305;
    public static final int healthCardExpirtyTextView = 2131297306;
    public static final int healthCardExpirtyValueTextView = 2131297307;
    public static final int healthCardExpiryLayout = 2131297308;
    public static final int healthCardInvalid = 2131297309;
    public static final int healthCardLayout = 2131297310;
    public static final int healthCardNumberTextView = 2131297311;
    public static final int healthCardText = 2131297312;
    public static final int healthCardTextView = 2131297313;
    public static final int healthCardTitleText = 2131297314;
    public static final int healthCardValidDate = 2131297315;
    public static final int healthCardValueTextView = 2131297316;
    public static final int healthNameTxt = 2131297317;
    public static final int healthSummaryCard = 2131297318;
    public static final int healthToolView = 2131297319;
    public static final int health_card_text = 2131297320;
    public static final int health_card_txt = 2131297321;
    public static final int health_card_value_txt = 2131297322;
    public static final int health_center_name = 2131297323;
    public static final int healthcard_layout = 2131297324;
    public static final int heartRateLastUpateTextView = 2131297325;
    public static final int heartRateTextView = 2131297326;
    public static final int heightEdittext = 2131297327;
    public static final int heightTextView = 2131297328;
    public static final int heightcmTextView = 2131297329;
    public static final int hideable = 2131297330;
    public static final int holderLayout = 2131297331;
    public static final int home = 2131297332;
    public static final int homeAsUp = 2131297333;
    public static final int home_tab = 2131297334;
    public static final int home_tab_image = 2131297335;
    public static final int horizontal = 2131297336;
    public static final int horizontal_separator = 2131297337;
    public static final int hospital_layout = 2131297338;
    public static final int hostpitalNameTextView = 2131297339;
    public static final int hq_text = 2131297340;
    public static final int hybrid = 2131297341;
    public static final int icon = 2131297342;
    public static final int iconImageView = 2131297343;
    public static final int icon_doc = 2131297344;
    public static final int icon_frame = 2131297345;
    public static final int icon_group = 2131297346;
    public static final int icon_image = 2131297347;
    public static final int icon_only = 2131297348;
    public static final int ifRoom = 2131297349;
    /**
     * Short generic names such as image, icon, layout and line can be reused across many layouts.
     * A lookup by one of them returns the first matching view in the searched hierarchy, so the
     * search should start from the container that holds the intended view.
     */
    public static final int image = 2131297350;
    public static final int imageClock = 2131297351;
    public static final int imagePreviewPdf = 2131297352;
    public static final int imageView = 2131297353;
    public static final int imageView7 = 2131297354;
    public static final int imageViewItemPdfViewer = 2131297355;
    public static final int image_frame = 2131297356;
    public static final int image_header = 2131297357;
    public static final int image_layout = 2131297358;
    public static final int image_logo = 2131297359;
    public static final int image_text = 2131297360;
    public static final int image_text_profile = 2131297361;
    public static final int image_view = 2131297362;
    public static final int imageview = 2131297363;
    public static final int info = 2131297364;
    public static final int infoImage = 2131297365;
    public static final int infoLayout = 2131297366;
    public static final int innerLayout = 2131297367;
    public static final int innovation_fee_value = 2131297368;
    public static final int instagram_image = 2131297369;
    public static final int instruction_refund_text = 2131297370;
    public static final int instructions_text = 2131297371;
    public static final int insurance_text = 2131297372;
    public static final int insurance_title_text = 2131297373;
    public static final int insurance_view = 2131297374;
    public static final int interests_text = 2131297375;
    public static final int intiailsTextview = 2131297376;
    public static final int invisible = 2131297377;
    public static final int issue_date_value = 2131297378;
    public static final int issued_text = 2131297379;
    public static final int italic = 2131297380;
    public static final int item_default_text = 2131297381;
    public static final int item_imageview = 2131297382;
    public static final int item_touch_helper_previous_elevation = 2131297383;
    public static final int items_layout = 2131297384;
    public static final int jobTextLayout = 2131297385;
    public static final int job_text = 2131297386;
    public static final int job_title_text = 2131297387;
    public static final int kclValueTextView = 2131297388;
    public static final int kmText = 2131297389;
    public static final int kmTextView = 2131297390;
    public static final int km_valueText = 2131297391;
    public static final int knowledge_fee_text = 2131297392;
    public static final int knowledge_fee_value = 2131297393;
    public static final int knowledge_value = 2131297394;
    public static final int lBloodPressure = 2131297395;
    public static final int labDateText = 2131297396;
    public static final int labeled = 2131297397;
    public static final int labresultRc = 2131297398;
    public static final int languages_layout = 2131297399;
    public static final int languages_text = 2131297400;
    public static final int largeLabel = 2131297401;
    public static final int lastName_edittextInputLayout = 2131297402;
    public static final int lastOnlineTxt = 2131297403;
    public static final int last_name = 2131297404;
    public static final int last_name_edittext = 2131297405;
    public static final int last_name_edittextInputLayout = 2131297406;
    public static final int last_name_text = 2131297407;
    public static final int lastname_edittext = 2131297408;
    public static final int lastname_text = 2131297409;
    public static final int latLongTextView = 2131297410;
    public static final int layout = 2131297411;
    public static final int layoutPDFParent = 2131297412;
    public static final int layoutPDFVisitActivity = 2131297413;
    public static final int layoutPdfPreview = 2131297414;
    public static final int layoutPrintPreview = 2131297415;
    public static final int layout_action = 2131297416;
    public static final int left = 2131297417;
    public static final int left_calendar_button = 2131297418;
    public static final int letter_date_txt = 2131297419;
    public static final int letter_name_txt = 2131297420;
    public static final int licence_valid_text = 2131297421;
    public static final int licenced_layout = 2131297422;
    public static final int license_claiming_against_value = 2131297423;
    public static final int license_number_value = 2131297424;
    public static final int license_status_value = 2131297425;
    public static final int license_text = 2131297426;
    public static final int light = 2131297427;
    public static final int line = 2131297428;
    public static final int line0Layout = 2131297429;
    public static final int line0View = 2131297430;
    /**
     * line0Layout through line26View pair a layout id with a view id at the same number. The
     * numbers skip from 0 to 12, 14, 20 and 26, with line7View on its own and no line7Layout
     * entry. Code that builds these pairs from a counter must use only the suffixes listed here.
     */
    public static final int line1 = 2131297431;
    public static final int line12Layout = 2131297432;
    public static final int line12View = 2131297433;
    public static final int line14Layout = 2131297434;
    public static final int line14View = 2131297435;
    public static final int line20Layout = 2131297436;
    public static final int line20View = 2131297437;
    public static final int line26Layout = 2131297438;
    public static final int line26View = 2131297439;
    public static final int line3 = 2131297440;
    public static final int line7View = 2131297441;
    public static final int lineRecycleView = 2131297442;
    public static final int lineView = 2131297443;
    public static final int linearLayout = 2131297444;
    public static final int linearLayout2 = 2131297445;
    public static final int linearLayout3 = 2131297446;
    public static final int linkImage = 2131297447;
    public static final int linkTitle = 2131297448;
    public static final int link_description_text = 2131297449;
    public static final int link_mc = 2131297450;
    public static final int link_my_hc_button = 2131297451;
    public static final int link_my_mrn_button = 2131297452;
    public static final int link_value_text = 2131297453;
    public static final int links_header_text = 2131297454;
    public static final int listMode = 2131297455;
    public static final int list_button = 2131297456;
    public static final int list_item = 2131297457;
    public static final int list_map_button = 2131297458;
    public static final int live_card = 2131297459;
    public static final int live_layout = 2131297460;
    public static final int live_title = 2131297461;
    public static final int location_button = 2131297462;
    public static final int location_text = 2131297463;
    public static final int locations_tab = 2131297464;
    public static final int locations_tab_image = 2131297465;
    public static final int log_in_to_your_account_text = 2131297466;
    public static final int login_button = 2131297467;
    public static final int login_card_layout = 2131297468;
    public static final int login_layout = 2131297469;
    public static final int login_loginHealthCard = 2131297470;
    public static final int login_with_text = 2131297471;
    public static final int logo_image = 2131297472;
    public static final int logos_image = 2131297473;
    public static final int logout_button = 2131297474;
    public static final int logout_layout = 2131297475;
    public static final int mUsedServiceList = 2131297476;
    public static final int mail_button = 2131297477;
    public static final int mail_edittext = 2131297478;
    public static final int mail_edittextInputLayout = 2131297479;
    public static final int mail_list_layout = 2131297480;
    public static final int mail_text = 2131297481;
    public static final int mail_value = 2131297482;
    public static final int mainLayout1 = 2131297483;
    public static final int mainText = 2131297484;
    public static final int main_card = 2131297485;
    public static final int main_description_text = 2131297486;
    public static final int main_view = 2131297487;
    public static final int map = 2131297488;
    public static final int mapLocation = 2131297489;
    public static final int map_button = 2131297490;
    public static final int map_layout = 2131297491;
    public static final int map_relative_layout = 2131297492;
    public static final int masked = 2131297493;
    public static final int medcomment = 2131297494;
    public static final int medcommonname = 2131297495;
    public static final int medcommonnamecontainer = 2131297496;
    public static final int medfirstrow = 2131297497;
    public static final int media_actions = 2131297498;
    public static final int media_item_imageview = 2131297499;
    public static final int media_layout = 2131297500;
    public static final int media_tab = 2131297501;
    public static final int media_tab_image = 2131297502;
    public static final int medical_fitness_layout = 2131297503;
    public static final int medical_frame = 2131297504;
    public static final int medicationRefillRoot = 2131297505;
    public static final int medicationpharmacyfreetextrow_text = 2131297506;
    public static final int medicationpharmacylist_list = 2131297507;
    public static final int medicationpharmacyrow_detailedText = 2131297508;
    public static final int medicationpharmacyrow_hours = 2131297509;
    public static final int medicationpharmacyrow_selectRadioButton = 2131297510;
    public static final int medicationpharmacyrow_text = 2131297511;
    public static final int medicationrefill_body = 2131297512;
    public static final int medicationrefill_commententry = 2131297513;
    public static final int medicationrefill_comments = 2131297514;
    public static final int medicationrefill_loading = 2131297515;
    public static final int medicationrefill_medsLabel = 2131297516;
    public static final int medicationrefill_medsTable = 2131297517;
    public static final int medicationrefill_medsheader = 2131297518;
    public static final int medicationrefill_optionsheader = 2131297519;
    public static final int medicationrefill_paymentAmount = 2131297520;
    public static final int medicationrefill_paymentAmountLabel = 2131297521;
    public static final int medicationrefill_paymentAmountLayout = 2131297522;
    /**
     * Last entry of the block, at 2131297523, which is 455 above the first value, 2131297068.
     * Since each field adds one, that gives 456 fields in all.
     */
    public static final int medicationrefill_paymentMethodLabel = 2131297523;
}
