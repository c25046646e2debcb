/*
 * Holds named int constants and nothing else: code elsewhere reads a field such as fab and gets
 * the fixed number written beside it. Every value shown lies between 0x7f0901ba and 0x7f090f02, so
 * all share the upper half 0x7f09 and differ only in their low sixteen bits. Some runs are written
 * in decimal and others in hexadecimal, but they form one numbering: the decimal 2131297523 is
 * 0x7f0904f3, and the next field in the text carries 0x7f0904f4. Within a run, values rise by one
 * per field as the names rise in character-code order, where uppercase letters come before the
 * underscore and the underscore comes before lowercase letters.
 */
package ae.gov.jallanor.flagship;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated from outside; its fields are read statically, as R$id.email. Each field is a static
 * final int with a literal initialiser, which makes it a compile-time constant. The Java compiler
 * copies that number into every class that reads it, so a changed value reaches callers only after
 * they are compiled again. The fields can also serve as switch case labels, and two equal values
 * under one switch would not compile.
 */
public final class R$id {
    /**
     * Decimal 2131297068 equals 0x7f09032c: subtracting the shared base 2131296256 (0x7f090000)
     * leaves 812, and 812 is 0x32c. The same subtraction turns any decimal field here into the
     * form used by the hexadecimal fields further down, so the two notations can be compared.
     */
    public static final int eid_edittext = 2131297068;
    public static final int eid_edittextInputLayout = 2131297069;
    /**
     * eid_no_value comes after eid_edittextInputLayout because, after the common prefix eid_, 'e'
     * sorts before 'n'. eid_edittext comes before eid_edittextInputLayout because a name that is a
     * prefix of another sorts first. That is why the three take 2131297068, 2131297069 and
     * 2131297070 in turn.
     */
    public static final int eid_no_value = 2131297070;
    public static final int eid_txt = 2131297071;
    public static final int eid_verify_button = 2131297072;
    /**
     * email is 2131297073, which is 0x7f090331 (817 past the base). It comes before emailEdittext
     * because it is a prefix of it. emailEdittext, whose next character is uppercase 'E' (code
     * 69), in turn comes before email_button, whose next character is the underscore (code 95).
     */
    public static final int email = 2131297073;
    public static final int emailEdittext = 2131297074;
    /**
     * emailTextView, at 2131297075, falls between emailEdittext and email_button because 'T' (84)
     * is above 'E' (69) but below '_' (95). The three therefore take the consecutive values
     * 2131297074, 2131297075 and 2131297076.
     */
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
    /**
     * empty_layout is 2131297088, which is 0x7f090340: 832 past the base, and 832 is 3×256 + 4×16.
     */
    public static final int empty_layout = 2131297088;
    public static final int empty_text = 2131297089;
    /**
     * The name emrirates_id_edittext is compared exactly as written, so it sorts after empty_text
     * ('p' comes before 'r' at the third letter) and takes 2131297090. It does not sit beside
     * emirates_id_txt, which holds 2131297087.
     */
    public static final int emrirates_id_edittext = 2131297090;
    public static final int encounterTitle = 2131297091;
    /**
     * end is 2131297092, or 0x7f090344. Because it is a prefix of endDateContainer and the other
     * end* names, it takes the lowest value of that group, and those names follow it one by one.
     */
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
    /**
     * The event_details_ names fill 41 consecutive values, from 2131297117 to 2131297157, with no
     * other field between them. Any new name with that prefix would fall somewhere inside this
     * block by character order.
     */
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
    /**
     * exitUntilCollapsed, at 2131297159, follows event_icon because "ev" sorts before "ex". The
     * comparison ignores word boundaries and camel case and looks only at characters in order.
     */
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
    /**
     * fab is 2131297177, which is 0x7f090399: 921 past the base, and 921 = 3×256 + 9×16 + 9.
     */
    public static final int fab = 2131297177;
    /**
     * facility__text, with two underscores, comes before facility_arrow. After facility_ the next
     * characters are '_' (95) and 'a' (97), so the doubled underscore gets the lower value,
     * 2131297178.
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
    /**
     * facilityspinner comes after every facility_ name and takes 2131297189, because 's' (115) is
     * above '_' (95) at the character where they differ.
     */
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
    public static final int firstName_edittext = 2131297218;
    public static final int firstName_edittextInputLayout = 2131297219;
    public static final int firstName_text = 2131297220;
    public static final int first_description_text = 2131297221;
    public static final int first_dose_text = 2131297222;
    /**
     * first_name (2131297223) and first_name_edittext (2131297224) are adjacent by the prefix
     * rule. firstName_edittext, by contrast, sits five lower at 2131297218, because uppercase 'N'
     * at that position sorts before '_'.
     */
    public static final int first_name = 2131297223;
    public static final int first_name_edittext = 2131297224;
    public static final int first_name_text = 2131297225;
    public static final int first_value_text = 2131297226;
    public static final int first_view = 2131297227;
    /**
     * fitBottomStart, at 2131297228, directly follows first_view (2131297227) because "fir" sorts
     * before "fit". All the fit* names then follow in character order.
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
    public static final int fragment_container_view_tag = 2131297257;
    public static final int frequencyDescription = 2131297258;
    public static final int full_name_value = 2131297259;
    public static final int fullname_text = 2131297260;
    public static final int futureTaskText = 2131297261;
    public static final int futureTasksContainer = 2131297262;
    /**
     * genderValueText is 2131297263, which is 0x7f0903ef: 1007 past the base, and 1007 = 3×256 +
     * 14×16 + 15.
     */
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
     * gone, at 2131297272, comes after go_to_login_layout because "go_" sorts before "gon": the
     * underscore (95) is below 'n' (110).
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
    /**
     * hBloodPressure takes 2131297283, the lowest of the h names. After 'h', both 'B' (66) and 'R'
     * (82) sort below every lowercase letter, so this field and hRLastUpdateTextView come before
     * hapiness_webview.
     */
    public static final int hBloodPressure = 2131297283;
    public static final int hRLastUpdateTextView = 2131297284;
    /**
     * hapiness_webview (2131297285) comes before happiness_button (2131297286) because at the
     * fourth character 'i' sorts before 'p'.
     */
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
    /**
     * healthCardExpirtyTextView is compared as spelled, so it and healthCardExpirtyValueTextView
     * come before healthCardExpiryLayout ('t' is below 'y' at the differing character). The three
     * take 2131297306, 2131297307 and 2131297308.
     */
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
    /**
     * health_card_text, at 2131297320, follows healthToolView (2131297319) because uppercase 'T'
     * sorts before '_' at the seventh character.
     */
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
    /**
     * hostpitalNameTextView, at 2131297339, follows hospital_layout because "hosp" sorts before
     * "host".
     */
    public static final int hostpitalNameTextView = 2131297339;
    public static final int hq_text = 2131297340;
    public static final int hybrid = 2131297341;
    /**
     * icon is 2131297342, which is 0x7f09043e: 1086 past the base, and 1086 = 4×256 + 3×16 + 14.
     */
    public static final int icon = 2131297342;
    public static final int iconImageView = 2131297343;
    public static final int icon_doc = 2131297344;
    public static final int icon_frame = 2131297345;
    public static final int icon_group = 2131297346;
    public static final int icon_image = 2131297347;
    public static final int icon_only = 2131297348;
    public static final int ifRoom = 2131297349;
    public static final int image = 2131297350;
    public static final int imageClock = 2131297351;
    public static final int imagePreviewPdf = 2131297352;
    public static final int imageView = 2131297353;
    /**
     * imageView7 follows imageView because imageView is its prefix. It comes before
     * imageViewItemPdfViewer because the digit '7' (55) is below 'I' (73).
     */
    public static final int imageView7 = 2131297354;
    public static final int imageViewItemPdfViewer = 2131297355;
    public static final int image_frame = 2131297356;
    public static final int image_header = 2131297357;
    public static final int image_layout = 2131297358;
    public static final int image_logo = 2131297359;
    public static final int image_text = 2131297360;
    public static final int image_text_profile = 2131297361;
    public static final int image_view = 2131297362;
    /**
     * imageview, with a lowercase v, takes 2131297363, one above image_view (2131297362), because
     * '_' (95) sorts below 'v' (118). imageView, with an uppercase V, sits ten lower at
     * 2131297353.
     */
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
    /**
     * intiailsTextview is compared as written and follows interests_text because "inte" sorts
     * before "inti".
     */
    public static final int intiailsTextview = 2131297376;
    public static final int invisible = 2131297377;
    public static final int issue_date_value = 2131297378;
    public static final int issued_text = 2131297379;
    public static final int italic = 2131297380;
    public static final int item_default_text = 2131297381;
    public static final int item_imageview = 2131297382;
    public static final int item_touch_helper_previous_elevation = 2131297383;
    public static final int items_layout = 2131297384;
    /**
     * jobTextLayout is 2131297385, which is 0x7f090469 (1129 past the base). It comes before
     * job_text because 'T' (84) sorts below '_' (95).
     */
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
    /**
     * lBloodPressure, at 2131297395, sorts first among the l names for the same reason as
     * hBloodPressure: uppercase 'B' is below any lowercase second letter.
     */
    public static final int lBloodPressure = 2131297395;
    public static final int labDateText = 2131297396;
    public static final int labeled = 2131297397;
    public static final int labresultRc = 2131297398;
    public static final int languages_layout = 2131297399;
    public static final int languages_text = 2131297400;
    public static final int largeLabel = 2131297401;
    /**
     * lastName_edittextInputLayout (2131297402) comes before lastOnlineTxt (2131297403) because
     * 'N' sorts before 'O'. Both come before last_name because uppercase letters are below '_'.
     */
    public static final int lastName_edittextInputLayout = 2131297402;
    public static final int lastOnlineTxt = 2131297403;
    public static final int last_name = 2131297404;
    public static final int last_name_edittext = 2131297405;
    public static final int last_name_edittextInputLayout = 2131297406;
    public static final int last_name_text = 2131297407;
    /**
     * lastname_edittext, at 2131297408, comes after last_name_text (2131297407): at the fifth
     * character '_' (95) is below 'n' (110).
     */
    public static final int lastname_edittext = 2131297408;
    public static final int lastname_text = 2131297409;
    public static final int latLongTextView = 2131297410;
    public static final int layout = 2131297411;
    public static final int layoutPDFParent = 2131297412;
    public static final int layoutPDFVisitActivity = 2131297413;
    public static final int layoutPdfPreview = 2131297414;
    public static final int layoutPrintPreview = 2131297415;
    public static final int layout_action = 2131297416;
    /**
     * left is 2131297417, which is 0x7f090489: 1161 past the base.
     */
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
    public static final int line1 = 2131297431;
    public static final int line12Layout = 2131297432;
    public static final int line12View = 2131297433;
    public static final int line14Layout = 2131297434;
    public static final int line14View = 2131297435;
    public static final int line20Layout = 2131297436;
    public static final int line20View = 2131297437;
    public static final int line26Layout = 2131297438;
    public static final int line26View = 2131297439;
    /**
     * line3 (2131297440) comes after line26View (2131297439) because names are compared character
     * by character, not as numbers: '2' sorts before '3' whatever follows. Likewise line1 precedes
     * line12Layout as its prefix.
     */
    public static final int line3 = 2131297440;
    public static final int line7View = 2131297441;
    /**
     * lineRecycleView follows line7View because '7' (55) is below 'R' (82). linearLayout, further
     * on, follows lineView because 'V' (86) is below 'a' (97).
     */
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
    /**
     * mUsedServiceList is 2131297476, which is 0x7f0904c4. It comes first among the m names
     * because 'U' (85) is below the 'a' (97) of mail_button.
     */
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
    /**
     * map is 2131297488, which is 0x7f0904d0: 1232 past the base, and 1232 = 4×256 + 13×16.
     */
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
     * The last decimal value of this run, 2131297523, is 0x7f0904f3 (1267 past the base). The
     * field after it continues the count in hexadecimal.
     */
    public static final int medicationrefill_paymentMethodLabel = 2131297523;

    /**
     * 0x7f0904f4 is 2131297524, exactly one above the previous field, so the change from decimal
     * to hexadecimal notation does not break the one-per-field numbering.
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
     * medicationrefilllist_container (0x7f09050a) follows medicationrefill_title (0x7f090509)
     * because at the character where they differ '_' (95) is below 'l' (108).
     */
    public static final int medicationrefilllist_container = 0x7f09050a;
    public static final int medicationrefilllist_empty = 0x7f09050b;
    public static final int medicationrefilllist_list = 0x7f09050c;
    public static final int medicationrefilllist_nextButton = 0x7f09050d;
    /**
     * The medicationrefillrow_ names, from 0x7f09050e, come after all the medicationrefilllist_
     * names because 'l' sorts before 'r' at that position.
     */
    public static final int medicationrefillrow_addCommentButton = 0x7f09050e;
    public static final int medicationrefillrow_detailedText = 0x7f09050f;
    public static final int medicationrefillrow_enteredCommentText = 0x7f090510;
    public static final int medicationrefillrow_refillsRemaining = 0x7f090511;
    public static final int medicationrefillrow_selectCheckBox = 0x7f090512;
    public static final int medicationrefillrow_text = 0x7f090513;
    public static final int medications_list_layout = 0x7f090514;
    /**
     * medname (0x7f090515) follows medications_list_layout (0x7f090514) because "medi" sorts
     * before "medn".
     */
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
    public static final int mobileEdittext = 0x7f090520;
    public static final int mobileTextView = 0x7f090521;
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
     * The mtrl_ names fill the 21 consecutive values from 0x7f090543 to 0x7f090557.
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
    /**
     * myc_postloginmenu_logout (0x7f09055c) follows my_chart_terms_text (0x7f09055b) because "my_"
     * sorts before "myc": the underscore is below 'c'.
     */
    public static final int myc_postloginmenu_logout = 0x7f09055c;
    public static final int myc_preferredprovidersmenu_add = 0x7f09055d;
    public static final int myc_preferredprovidersmenu_edit = 0x7f09055e;
    public static final int mychart_now_loading_view = 0x7f09055f;
    public static final int name = 0x7f090560;
    public static final int nameTextView = 0x7f090561;
    /**
     * nameValueTextView is 0x7f090563, two above nameTextView. The value between them, 0x7f090562,
     * belongs to nameValueText, written in decimal as 2131297634 near the end of the class. That
     * name fits between these two as well: 'T' sorts before 'V', and nameValueText is a prefix of
     * nameValueTextView.
     */
    public static final int nameValueTextView = 0x7f090563;
    public static final int name_facility_text = 0x7f090564;
    public static final int name_label = 0x7f090565;
    public static final int name_layout = 0x7f090566;
    public static final int name_professional_text = 0x7f090567;
    public static final int name_text = 0x7f090568;
    public static final int name_title_text = 0x7f090569;
    public static final int names_disclaimer_text = 0x7f09056a;
    public static final int names_layout = 0x7f09056b;
    /**
     * nametextView, at 0x7f09056c, follows names_layout because 's' sorts before 't' at the fifth
     * character.
     */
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
    public static final int nextBtn = 0x7f090580;
    public static final int next_button = 0x7f090581;
    /**
     * noDataTxt is 0x7f090583, two above next_button. 0x7f090582 is held by
     * nextscreenTitleTextView (decimal 2131297666, near the end), whose name falls between
     * next_button ('_' below 's') and noDataTxt ('e' below 'o').
     */
    public static final int noDataTxt = 0x7f090583;
    /**
     * noScroll is 0x7f090585. The skipped 0x7f090584 is noDependantsLayout (decimal 2131297668),
     * since "noDe" sorts between "noDa" and "noS".
     */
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
    public static final int off = 0x7f0905a5;
    /**
     * ok_button takes 0x7f0905a6, between off (0x7f0905a5) and on (0x7f0905a7), because 'f' < 'k'
     * < 'n' at the second letter.
     */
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
     * option0 through option4 take 0x7f0905b2 to 0x7f0905b6 in digit order. options_layout follows
     * at 0x7f0905b7 because every digit (codes 48 to 57) sorts below 's'.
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
    /**
     * passportTab_layout, at 0x7f0905c5, follows passcode_divider because "passc" sorts before
     * "passp".
     */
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
    /**
     * password_InputEditText (0x7f0905d1) comes after passwordUsername_InputEditText (0x7f0905d0)
     * because 'U' (85) sorts below '_' (95).
     */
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
    /**
     * patient_image is 0x7f0905dc, two above patienceServiceRC. The skipped 0x7f0905db is
     * patientServiceExemptionLayout (decimal 2131297755): "patience" sorts before "patientS" ('c'
     * below 't'), and "patientS" sorts before "patient_".
     */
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
    /**
     * The pct names fill the 30 values from 0x7f0905e7 to 0x7f090604. pctDetail* follows pctDelete
     * because "pctDel" sorts before "pctDet".
     */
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
    /**
     * pdf_page_number (0x7f090605) follows pctTitle (0x7f090604) because "pc" sorts before "pd".
     */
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
    /**
     * progress_circular is 0x7f090637. The skipped 0x7f090636 is progress_bar (decimal
     * 2131297846), which sorts after progressTitle ('T' below '_') and before progress_circular
     * ('b' below 'c').
     */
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
    /**
     * read_terms_checkbox is 0x7f090647. The skipped 0x7f090646 is readTermsCheckbox (decimal
     * 2131297862): the camel-case spelling sorts first because 'T' is below '_'.
     */
    public static final int read_terms_checkbox = 0x7f090647;
    public static final int readingLayout = 0x7f090648;
    public static final int reason_for_visit_text = 0x7f090649;
    public static final int reason_text = 0x7f09064a;
    public static final int reason_title = 0x7f09064b;
    /**
     * recycle_view is 0x7f09064d. The skipped 0x7f09064c is recycleView (decimal 2131297868),
     * because 'V' (86) sorts below '_' (95) after the shared "recycle".
     */
    public static final int recycle_view = 0x7f09064d;
    public static final int recycle_view_layout = 0x7f09064e;
    /**
     * recycler_view is 0x7f090650. The skipped 0x7f09064f is recyclerView (decimal 2131297871). It
     * sorts after recycle_view_layout because "recycle_" is below "recycler", and before
     * recycler_view because 'V' is below '_'.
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
    public static final int row_index_key = 0x7f09067e;
    public static final int row_reverse = 0x7f09067f;
    public static final int satellite = 0x7f090680;
    public static final int save_button = 0x7f090681;
    public static final int save_non_transition_alpha = 0x7f090682;
    public static final int save_overlay_view = 0x7f090683;
    public static final int scale = 0x7f090684;
    public static final int scope_of_practice_layout = 0x7f090685;
    public static final int scope_of_practice_text = 0x7f090686;
    public static final int screen = 0x7f090687;
    /**
     * scroll is 0x7f090689. The skipped 0x7f090688 is screenTitleTextView (decimal 2131297928),
     * which follows screen as its prefix extension and precedes scroll because 'e' sorts below
     * 'r'.
     */
    public static final int scroll = 0x7f090689;
    public static final int scrollIndicatorDown = 0x7f09068a;
    public static final int scrollIndicatorUp = 0x7f09068b;
    public static final int scrollView = 0x7f09068c;
    /**
     * scrollable is 0x7f09068e. The skipped 0x7f09068d is scroll_layout (decimal 2131297933),
     * which sits between scrollView ('V' below '_') and scrollable ('_' below 'a').
     */
    public static final int scrollable = 0x7f09068e;
    public static final int scrollview = 0x7f09068f;
    /**
     * search_badge is 0x7f090691. The skipped 0x7f090690 is searchEditText (decimal 2131297936),
     * because 'E' sorts below '_' after the shared "search".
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
    public static final int selectable_option_card_checkmark = 0x7f0906b0;
    public static final int selectable_option_card_icon = 0x7f0906b1;
    public static final int selectable_option_card_root = 0x7f0906b2;
    public static final int selectable_option_card_subtext = 0x7f0906b3;
    public static final int selectable_option_card_text_content = 0x7f0906b4;
    public static final int selectable_option_card_title = 0x7f0906b5;
    /**
     * selected, 0x7f0906b6, ends this hexadecimal run. From 0x7f0904f4 up to this value, the
     * eleven values skipped in the run are exactly the eleven decimal fields from nameValueText to
     * searchEditText near the end of the class. Together they give each value in that range to one
     * field only.
     */
    public static final int selected = 0x7f0906b6;

  /**
   * 0x7f090866 is 2131298406 in decimal (2150 past the base). From here the hexadecimal values
   * rise by one per field, without a skip, up to wp_separator_for_topic at 0x7f090dbc.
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
   * The five wp_allowedcardbrand_ fields take 0x7f090870 to 0x7f090874 in name order. dinersclub
   * comes before discover because 'n' sorts below 's' at the third letter.
   */
  public static final int wp_allowedcardbrand_americanexpress = 0x7f090870;
  public static final int wp_allowedcardbrand_dinersclub = 0x7f090871;
  public static final int wp_allowedcardbrand_discover = 0x7f090872;
  public static final int wp_allowedcardbrand_mastercard = 0x7f090873;
  public static final int wp_allowedcardbrand_visa = 0x7f090874;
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
  /**
   * wp_bar_graph (0x7f0908a5) comes before every wp_barcode_ name because "wp_bar_" sorts below
   * "wp_barc": the underscore is below 'c'.
   */
  public static final int wp_bar_graph = 0x7f0908a5;
  public static final int wp_barcode_detail_label = 0x7f0908a6;
  public static final int wp_barcode_header_label = 0x7f0908a7;
  public static final int wp_barcode_holder = 0x7f0908a8;
  public static final int wp_barcode_image_view = 0x7f0908a9;
  public static final int wp_barcode_key_label = 0x7f0908aa;
  public static final int wp_barcode_root_view = 0x7f0908ab;
  public static final int wp_begin_enrollment_button = 0x7f0908ac;
  /**
   * wp_billingListItem_buttonicon (0x7f0908ad) precedes wp_billing_system (0x7f0908ae) because 'L'
   * sorts below '_'. wp_billingaccountdetails_ names follow from 0x7f0908af, since '_' is below
   * 'a'.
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
  /**
   * The wp_billpayment_ names start at 0x7f0908c7, after every wp_billingaccountdetails_ name,
   * because "billi" sorts below "billp".
   */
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
   * wp_cancelAppt_loadingDialog (0x7f09090b) comes before wp_cancel_appt_reasons_chevron
   * (0x7f09090c) because uppercase 'A' sorts below '_'.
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
   * wp_countryFlag (0x7f090996) and wp_countryLabel (0x7f090997) come before wp_coverage
   * (0x7f090998) because 'u' is below 'v'. wp_coverageDetailsPager and wp_coverageName then follow
   * in order, ahead of wp_coveragesList, because 'D' and 'N' are below 's'.
   */
  public static final int wp_countryFlag = 0x7f090996;
  public static final int wp_countryLabel = 0x7f090997;
  public static final int wp_coverage = 0x7f090998;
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
  public static final int wp_covid_status_bottom_sheet_details = 0x7f0909aa;

    /**
     * 0x7f0909ab continues directly from the 0x7f0909aa of wp_covid_status_bottom_sheet_details,
     * so this field is the next value in the same run.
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
     * The wp_cpn_ fields, from 0x7f090a11, follow every wp_covid_ field because "co" sorts below
     * "cp".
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
    public static final int wp_email_edit_text = 0x7f090a60;
    public static final int wp_email_edittext = 0x7f090a61;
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
     * wp_flowsheet_list_Loading (0x7f090ab9) comes before wp_flowsheet_list_empty (0x7f090aba)
     * because uppercase 'L' (76) sorts below lowercase 'e' (101).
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
    /**
     * The four wp_fragment_add_geofence_ fields take 0x7f090adb to 0x7f090ade in name order:
     * default_coordinate, latitude, longitude, time.
     */
    public static final int wp_fragment_add_geofence_default_coordinate = 0x7f090adb;
    public static final int wp_fragment_add_geofence_latitude = 0x7f090adc;
    public static final int wp_fragment_add_geofence_longitude = 0x7f090add;
    public static final int wp_fragment_add_geofence_time = 0x7f090ade;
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
    public static final int wp_fragment_personalize_container = 0x7f090af5;


    /**
     * 0x7f090af6 is one above the 0x7f090af5 of wp_fragment_personalize_container, so the run
     * continues without a skip here.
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
    public static final int wp_fragment_view = 0x7f090b21;
    /**
     * wp_fragment_wp_fragment_main_bar_item_container takes 0x7f090b22, right after
     * wp_fragment_view (0x7f090b21), because after "wp_fragment_" the letter 'v' sorts below 'w'.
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
    public static final int wp_header_view = 0x7f090b76;
    public static final int wp_health_advisories_root = 0x7f090b77;
    public static final int wp_health_summary_container = 0x7f090b78;
    public static final int wp_health_summary_icon = 0x7f090b79;
    public static final int wp_healthadvisories_loading = 0x7f090b7a;
    /**
     * wp_healthsumamry_tabbar_icon is compared as spelled. It takes 0x7f090b7b, between
     * wp_healthadvisories_loading (0x7f090b7a) and wp_healthsummary_loading (0x7f090b7d), because
     * "healthsuma" sorts below "healthsumm".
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
     * wp_hmp_expre_more_item_title (0x7f090b86) comes after the wp_hmp_explore_more_ fields
     * because "expl" sorts below "expr".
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
     * wp_idCard (0x7f090b9a) and wp_idCard_no_card (0x7f090b9b) come before wp_image (0x7f090b9c)
     * because "wp_id" sorts below "wp_im".
     */
    public static final int wp_idCard = 0x7f090b9a;
    public static final int wp_idCard_no_card = 0x7f090b9b;
    public static final int wp_image = 0x7f090b9c;
    public static final int wp_image_container_view = 0x7f090b9d;
    public static final int wp_image_frame_view = 0x7f090b9e;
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
     * wp_insuranceRoot (0x7f090bab) precedes wp_insurance_container (0x7f090bac) because 'R' sorts
     * below '_'.
     */
    public static final int wp_insuranceRoot = 0x7f090bab;
    public static final int wp_insurance_container = 0x7f090bac;
    public static final int wp_invoice = 0x7f090bad;
    public static final int wp_item_image = 0x7f090bae;
    public static final int wp_key_tag_alert = 0x7f090baf;
    public static final int wp_key_tag_button = 0x7f090bb0;
    public static final int wp_key_tag_colorindex = 0x7f090bb1;
    public static final int wp_key_tag_device = 0x7f090bb2;
    public static final int wp_key_tag_deviceid = 0x7f090bb3;
    public static final int wp_key_tag_patient = 0x7f090bb4;
    public static final int wp_key_tag_patientindex = 0x7f090bb5;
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
     * wp_medicationBody_pharmacydirection takes 0x7f090bee: after wp_media_image (0x7f090bed),
     * since "media" sorts below "medic", and before wp_medication_cell_inlineeducation, since 'B'
     * sorts below '_'.
     */
    public static final int wp_medicationBody_pharmacydirection = 0x7f090bee;
    public static final int wp_medication_cell_inlineeducation = 0x7f090bef;
    public static final int wp_medication_cell_name_container = 0x7f090bf0;
    public static final int wp_medication_confidential_med_container = 0x7f090bf1;
    public static final int wp_medication_confidential_med_info_icon = 0x7f090bf2;
    public static final int wp_medication_confidential_med_info_text = 0x7f090bf3;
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
    /**
     * wp_memberNumber (0x7f090c24) follows wp_meds_bucket_recyclerview (0x7f090c23) because
     * "wp_med" sorts below "wp_mem".
     */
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
     * wp_messages_Loading (0x7f090c4a) comes before wp_messages_bottom_navigation_layout
     * (0x7f090c4b) because uppercase 'L' sorts below lowercase 'b'.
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
    public static final int wp_mychart_now_activities_header = 0x7f090c5a;

  /**
   * 0x7f090c5b is one above the 0x7f090c5a of wp_mychart_now_activities_header, so the
   * one-per-field run carries on here.
   */
  public static final int wp_mychart_now_activity_grid = 0x7f090c5b;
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
  public static final int wp_noCoveragesView = 0x7f090c8a;
  public static final int wp_no_results_image = 0x7f090c8b;
  public static final int wp_no_results_paragraph_1 = 0x7f090c8c;
  public static final int wp_no_results_paragraph_2 = 0x7f090c8d;
  public static final int wp_no_results_textview = 0x7f090c8e;
  public static final int wp_no_results_view = 0x7f090c8f;
  public static final int wp_no_tasks_text = 0x7f090c90;
  public static final int wp_no_todo_changes = 0x7f090c91;
  public static final int wp_notificationGroupsContainer = 0x7f090c92;
  public static final int wp_notification_savebutton = 0x7f090c93;
  /**
   * Each notification task type has its fields in the order label, loading_icon, row, toggle,
   * watermark, because 'l' < 'r' < 't' < 'w'. For the appointment task these are 0x7f090c94 to
   * 0x7f090c98.
   */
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
   * wp_pctSubmitButton (0x7f090d1e) comes before wp_pct_create_button (0x7f090d1f) because 'S'
   * sorts below '_'.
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
  public static final int wp_recyclerview = 0x7f090d81;
  public static final int wp_refusal_message_text_view = 0x7f090d82;
  /**
   * wp_regionmonitor_CSN_value (0x7f090d83) is first of the wp_regionmonitor_ fields because
   * uppercase 'C' sorts below the lowercase 'f' of firstidentifier.
   */
  public static final int wp_regionmonitor_CSN_value = 0x7f090d83;
  public static final int wp_regionmonitor_firstidentifier_label = 0x7f090d84;
  public static final int wp_regionmonitor_firstidentifier_value = 0x7f090d85;
  public static final int wp_regionmonitor_orgid_value = 0x7f090d86;
  public static final int wp_regionmonitor_regiontypeicon = 0x7f090d87;
  public static final int wp_regionmonitor_secondidentifier_label = 0x7f090d88;
  public static final int wp_regionmonitor_secondidentifier_value = 0x7f090d89;
  public static final int wp_regionmonitor_thirdidentifier_label = 0x7f090d8a;
  public static final int wp_regionmonitor_thirdidentifier_value = 0x7f090d8b;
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
   * 0x7f090dbc is 2131299772 in decimal (3516 past the base). It is the last hexadecimal value,
   * and the decimal run that continues the wp_ names carries on from the next integer.
   */
  public static final int wp_separator_for_topic = 0x7f090dbc;

    /**
     * availabilityDotView is 2131296698, or 0x7f0901ba (442 past the base), the lowest value in
     * the class. The fields from here to viewPagerConstraint rise in both value and name order
     * among themselves, and by name each one belongs between fields of the other runs.
     */
    public static final int availabilityDotView = 2131296698;
    /**
     * calendar_linear_layout is 2131296752, which is 0x7f0901f0 (496 past the base).
     */
    public static final int calendar_linear_layout = 2131296752;
    /**
     * dependentValueText is 2131296977, which is 0x7f0902d1 (721 past the base).
     */
    public static final int dependentValueText = 2131296977;
    /**
     * dobValueText is 0x7f0902f9 and dob_text is 0x7f0902fb, two apart. Here too the camel-case
     * spelling gets the lower value, because 'V' sorts below '_'.
     */
    public static final int dobValueText = 2131297017;
    public static final int dob_text = 2131297019;
    /**
     * 2131297634 is 0x7f090562, the single value between nameTextView (0x7f090561) and
     * nameValueTextView (0x7f090563).
     */
    public static final int nameValueText = 2131297634;
    /**
     * 2131297666 is 0x7f090582, between next_button (0x7f090581) and noDataTxt (0x7f090583).
     */
    public static final int nextscreenTitleTextView = 2131297666;
    /**
     * 2131297668 is 0x7f090584, between noDataTxt (0x7f090583) and noScroll (0x7f090585).
     */
    public static final int noDependantsLayout = 2131297668;
    /**
     * 2131297755 is 0x7f0905db (1499 past the base), between patienceServiceRC (0x7f0905da) and
     * patient_image (0x7f0905dc).
     */
    public static final int patientServiceExemptionLayout = 2131297755;
    /**
     * 2131297846 is 0x7f090636 (1590 past the base), between progressTitle (0x7f090635) and
     * progress_circular (0x7f090637).
     */
    public static final int progress_bar = 2131297846;
    /**
     * 2131297862 is 0x7f090646, between rcList (0x7f090645) and read_terms_checkbox (0x7f090647).
     */
    public static final int readTermsCheckbox = 2131297862;
    /**
     * recycleView (0x7f09064c) and recyclerView (0x7f09064f) are three apart because recycle_view
     * and recycle_view_layout sort between them: "recycle_" is below "recycler", since '_' (95) is
     * below 'r' (114).
     */
    public static final int recycleView = 2131297868;
    public static final int recyclerView = 2131297871;
    /**
     * 2131297928 is 0x7f090688 (1672 past the base), between screen (0x7f090687) and scroll
     * (0x7f090689).
     */
    public static final int screenTitleTextView = 2131297928;
    /**
     * 2131297933 is 0x7f09068d, between scrollView (0x7f09068c) and scrollable (0x7f09068e).
     */
    public static final int scroll_layout = 2131297933;
    /**
     * 2131297936 is 0x7f090690, between scrollview (0x7f09068f) and search_badge (0x7f090691).
     */
    public static final int searchEditText = 2131297936;
    /**
     * shadow_view is 2131297983, which is 0x7f0906bf (1727 past the base), nine above the
     * 0x7f0906b6 of selected.
     */
    public static final int shadow_view = 2131297983;
    public static final int sosButtonLayout = 2131298016;
    /**
     * submitButton is 0x7f090711 and submit_button is 0x7f090713, two apart. Their order again
     * follows 'B' sorting below '_'.
     */
    public static final int submitButton = 2131298065;
    public static final int submit_button = 2131298067;
    public static final int successLayout = 2131298070;
    public static final int titleText = 2131298145;
    /**
     * txt_date (0x7f0907a0) and txt_month (0x7f0907a1) are adjacent because 'd' sorts below 'm'
     * and no other field name falls between them.
     */
    public static final int txt_date = 2131298208;
    public static final int txt_month = 2131298209;
    /**
     * viewPagerConstraint is 2131298273, which is 0x7f0907e1 (2017 past the base).
     */
    public static final int viewPagerConstraint = 2131298273;
    /**
     * 2131299773 is 0x7f090dbd, one above wp_separator_for_topic (0x7f090dbc), so the hexadecimal
     * wp_ run and this decimal run join with no skip. The name order agrees, since "topic" sorts
     * below "viewers".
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
    public static final int wp_slotdate_horizontal_dateinmonth = 2131299799;
    public static final int wp_slotdate_horizontal_indicator = 2131299800;
    /**
     * wp_slotdatehorizonta_dayofweek is compared as spelled. It takes 2131299801, after the two
     * wp_slotdate_horizontal_ fields ('_' below 'h') and before wp_slotdatehorizontal_container
     * ('_' below 'l').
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
    /**
     * The step fields follow spelled-out order, not numeric order: one (2131299818, 2131299819),
     * then three (2131299820, 2131299821), then two (2131299822, 2131299823), because 'o' < 'th' <
     * 'tw'.
     */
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
     * wp_testreults_recyclerview is compared as spelled. It takes 2131299924, after every
     * wp_testresults field, because "testres" sorts below "testreu".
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
     * 2131300000 is 0x7f090ea0 (3744 past the base). Its round decimal form comes only from where
     * it falls in the count.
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
     * wrap, wrap_content and wrap_reverse take 2131300085 to 2131300087: wrap first as the shared
     * prefix, then content before reverse because 'c' sorts below 'r'.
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
     * 2131300098 is 0x7f090f02 (3842 past the base), the highest value in the class.
     */
    public static final int zero_corner_chip = 2131300098;

    /**
     * The empty private constructor can be called only from inside this class, and nothing here
     * calls it, so no instance of R$id is created.
     */
    private R$id() {
    }
}
