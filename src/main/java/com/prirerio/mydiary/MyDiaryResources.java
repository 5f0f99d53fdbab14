/*
 * Holds int id constants in one nested static class, read directly by other code. No state changes
 * and no call order apply. Values are fixed literals, so any reader gets the same number on every
 * access.
 */
package com.prirerio.mydiary;

/**
 * Generated resource ids of the app.
 */
public final class MyDiaryResources {
    /**
     * Groups the view ids, read as MyDiaryResources.Id.name. Every field is a public static final
     * int with a literal initializer, so javac copies its value into each calling class at compile
     * time. If a value here changes, classes that read it keep the old number until they are
     * recompiled too.
     */
    public final static class Id {
        /**
         * First block: btnAdd 2131230760 through btnYesterday 2131230777 climb by exactly one per
         * field, eighteen consecutive values. If one of these drifted from the id the matching
         * layout view carries, a lookup by it would find no view.
         */
        public static final int btnAdd = 2131230760;
        
        public static final int btnBack = 2131230761;
        
        public static final int btnCancel = 2131230762;
        
        public static final int btnClose = 2131230763;
        
        public static final int btnContact = 2131230764;
        
        public static final int btnDeletePost = 2131230765;
        
        public static final int btnEdit = 2131230766;
        
        public static final int btnEditPost = 2131230767;
        
        public static final int btnForgotPassword = 2131230768;
        
        public static final int btnLogin = 2131230769;
        
        public static final int btnMenu = 2131230770;
        
        public static final int btnMore = 2131230771;
        
        public static final int btnPost = 2131230772;
        
        public static final int btnSave = 2131230773;
        
        public static final int btnSelectADay = 2131230774;
        
        public static final int btnSend = 2131230775;
        
        public static final int btnToday = 2131230776;
        
        public static final int btnYesterday = 2131230777;
        
        /**
         * drawerLayout jumps from 2131230777 to 2131230808, a gap of thirty values. That gap is
         * covered by the second block, from buttonPanel 2131230778 through disableHome 2131230807.
         */
        public static final int drawerLayout = 2131230808;
        
        /**
         * editInputEmail 2131230809 and editInputPassword 2131230810 are followed by
         * edtDiaryContent at 2131230812. The skipped 2131230811 is edit_query in the second block,
         * so the two blocks interleave rather than occupying separate ranges.
         */
        public static final int editInputEmail = 2131230809;
        
        public static final int editInputPassword = 2131230810;
        
        public static final int edtDiaryContent = 2131230812;
        
        /**
         * edtNewPassword 2131230813 and edtNewPasswordAgain 2131230814 sit in sequence.
         * edtOldPassword follows at 2131230815.
         */
        public static final int edtNewPassword = 2131230813;
        
        public static final int edtNewPasswordAgain = 2131230814;
        
        public static final int edtOldPassword = 2131230815;
        
        /**
         * feelingSelectionView jumps to 2131230823 from edtOldPassword 2131230815. Values
         * 2131230816 to 2131230822 belong to end, end_padder, enterAlways, enterAlwaysCollapsed,
         * exitUntilCollapsed, expand_activities_button and expanded_menu below.
         */
        public static final int feelingSelectionView = 2131230823;
        
        /**
         * flexboxLayout 2131230830 falls between flex_start 2131230829 and forever 2131230831. A
         * value added here by hand must avoid that whole run.
         */
        public static final int flexboxLayout = 2131230830;
        
        /**
         * imgDiary 2131230842 sits between image 2131230841 and info 2131230843 in the second
         * block.
         */
        public static final int imgDiary = 2131230842;
        
        /**
         * layoutBottom 2131230848 and layoutPost 2131230850 are one apart. layoutHeader 2131230849
         * from the second block lies between them, and layoutTop 2131230851 follows.
         */
        public static final int layoutBottom = 2131230848;
        
        public static final int layoutPost = 2131230850;
        
        /**
         * llNoTimelineItem 2131230859 is bracketed by list_item 2131230858 and masked 2131230860.
         * "li" sorts before "ll" by character code, matching the order of the two values.
         */
        public static final int llNoTimelineItem = 2131230859;
        
        /**
         * progressBar 2131230887 lies between pin 2131230886 and progress_circular 2131230888,
         * again in step with character-code order of the names.
         */
        public static final int progressBar = 2131230887;
        
        /**
         * recyclerView 2131230891 sits between radio 2131230890 and repeat 2131230892.
         */
        public static final int recyclerView = 2131230891;
        
        /**
         * viewCircleFeeling 2131230988 starts a run through viewPager 2131230992.
         * viewLineHorizontal 2131230990 from the second block fills the slot between viewLine and
         * viewOverlay.
         */
        public static final int viewCircleFeeling = 2131230988;
        
        public static final int viewLine = 2131230989;
        
        public static final int viewOverlay = 2131230991;
        
        /**
         * viewPager 2131230992 is the highest value in the first block. viewTopLine 2131230993 and
         * the fields after it continue from there in the second block.
         */
        public static final int viewPager = 2131230992;
        
        /**
         * tabLayout 2131230943 is listed after viewPager 2131230992 but holds a lower value, so
         * source order here does not track value order. Lookups depend only on the number, not on
         * where the field appears.
         */
        public static final int tabLayout = 2131230943;
        
        /**
         * navigationView 2131230871 falls between navigationHeader 2131230870 and
         * navigation_header_container 2131230872. An uppercase 'H' and 'V' sort before '_' by
         * character code, matching the values.
         */
        public static final int navigationView = 2131230871;
        
        /**
         * tvAppVersion 2131230966 through tvTitle 2131230982 are seventeen consecutive values.
         * They are bracketed by tvAddPhoto 2131230965 and txtDescription 2131230983 in the second
         * block.
         */
        public static final int tvAppVersion = 2131230966;
        
        public static final int tvBlessed = 2131230967;
        
        public static final int tvChangePassword = 2131230968;
        
        public static final int tvCreatedDate = 2131230969;
        
        public static final int tvDate = 2131230970;
        
        /**
         * tvDescription 2131230971 and txtDescription 2131230983 are separate fields with
         * different values. Referencing one in place of the other targets a different id.
         */
        public static final int tvDescription = 2131230971;
        
        public static final int tvDiaryContent = 2131230972;
        
        public static final int tvEmail = 2131230973;
        
        public static final int tvExcited = 2131230974;
        
        /**
         * tvFeeling 2131230975 sits inside the tv run, between tvExcited 2131230974 and tvHappy
         * 2131230976.
         */
        public static final int tvFeeling = 2131230975;
        
        public static final int tvHappy = 2131230976;
        
        public static final int tvLoved = 2131230977;
        
        public static final int tvMonth = 2131230978;
        
        public static final int tvNumOfPhoto = 2131230979;
        
        public static final int tvSad = 2131230980;
        
        public static final int tvTired = 2131230981;
        
        /**
         * tvTitle 2131230982 ends the first block's last consecutive run. txtDescription
         * 2131230983 continues the sequence below.
         */
        public static final int tvTitle = 2131230982;
        
        
        /**
         * Second block starts at ALT 2131230720, the lowest value in the class. ALT, CTRL,
         * FUNCTION, META, SHIFT, SYM and TAG_ID take 2131230720 to 2131230726, ahead of the
         * lowercase names because uppercase letters have lower character codes.
         */
        public static final int ALT = 2131230720;
        
        public static final int CTRL = 2131230721;
        
        public static final int FUNCTION = 2131230722;
        
        public static final int META = 2131230723;
        
        public static final int SHIFT = 2131230724;
        
        public static final int SYM = 2131230725;
        
        public static final int TAG_ID = 2131230726;
        
        /**
         * action0 2131230727 follows TAG_ID 2131230726 directly. The digit '0' after "action"
         * sorts before '_', so action0 precedes action_bar 2131230728.
         */
        public static final int action0 = 2131230727;
        
        public static final int action_bar = 2131230728;
        
        public static final int action_bar_activity_content = 2131230729;
        
        public static final int action_bar_container = 2131230730;
        
        public static final int action_bar_root = 2131230731;
        
        public static final int action_bar_spinner = 2131230732;
        
        public static final int action_bar_subtitle = 2131230733;
        
        public static final int action_bar_title = 2131230734;
        
        public static final int action_container = 2131230735;
        
        public static final int action_context_bar = 2131230736;
        
        public static final int action_divider = 2131230737;
        
        public static final int action_image = 2131230738;
        
        public static final int action_menu_divider = 2131230739;
        
        public static final int action_menu_presenter = 2131230740;
        
        public static final int action_mode_bar = 2131230741;
        
        public static final int action_mode_bar_stub = 2131230742;
        
        public static final int action_mode_close_button = 2131230743;
        
        public static final int action_text = 2131230744;
        
        public static final int actions = 2131230745;
        
        public static final int activity_chooser_view_content = 2131230746;
        
        public static final int add = 2131230747;
        
        public static final int adjust_height = 2131230748;
        
        public static final int adjust_width = 2131230749;
        
        public static final int alertTitle = 2131230750;
        
        public static final int all = 2131230751;
        
        public static final int always = 2131230752;
        
        public static final int async = 2131230753;
        
        public static final int auto = 2131230754;
        
        public static final int barrier = 2131230755;
        
        public static final int baseline = 2131230756;
        
        public static final int beginning = 2131230757;
        
        public static final int blocking = 2131230758;
        
        /**
         * bottom 2131230759 is directly below btnAdd 2131230760 from the first block. "bo" sorts
         * before "bt", matching the values.
         */
        public static final int bottom = 2131230759;
        
        /**
         * buttonPanel 2131230778 picks up right after btnYesterday 2131230777, opening the
         * thirty-value stretch that ends at disableHome 2131230807.
         */
        public static final int buttonPanel = 2131230778;
        
        public static final int cancel_action = 2131230779;
        
        public static final int center = 2131230780;
        
        public static final int center_horizontal = 2131230781;
        
        public static final int center_vertical = 2131230782;
        
        public static final int chains = 2131230783;
        
        public static final int checkbox = 2131230784;
        
        public static final int chronometer = 2131230785;
        
        public static final int clamp = 2131230786;
        
        public static final int clip_horizontal = 2131230787;
        
        public static final int clip_vertical = 2131230788;
        
        public static final int collapseActionView = 2131230789;
        
        public static final int column = 2131230790;
        
        public static final int column_reverse = 2131230791;
        
        public static final int container = 2131230792;
        
        public static final int contentPanel = 2131230793;
        
        public static final int coordinator = 2131230794;
        
        public static final int custom = 2131230795;
        
        public static final int customPanel = 2131230796;
        
        public static final int dark = 2131230797;
        
        public static final int decor_content_parent = 2131230798;
        
        public static final int default_activity_button = 2131230799;
        
        public static final int design_bottom_sheet = 2131230800;
        
        public static final int design_menu_item_action_area = 2131230801;
        
        public static final int design_menu_item_action_area_stub = 2131230802;
        
        public static final int design_menu_item_text = 2131230803;
        
        public static final int design_navigation_view = 2131230804;
        
        public static final int dimensions = 2131230805;
        
        public static final int direct = 2131230806;
        
        /**
         * disableHome 2131230807 is directly below drawerLayout 2131230808 in the first block,
         * closing that gap.
         */
        public static final int disableHome = 2131230807;
        
        /**
         * edit_query 2131230811 fills the hole between editInputPassword 2131230810 and
         * edtDiaryContent 2131230812. '_' sorts after 'I' and before 't', in step with the values.
         */
        public static final int edit_query = 2131230811;
        
        public static final int end = 2131230816;
        
        public static final int end_padder = 2131230817;
        
        public static final int enterAlways = 2131230818;
        
        public static final int enterAlwaysCollapsed = 2131230819;
        
        public static final int exitUntilCollapsed = 2131230820;
        
        public static final int expand_activities_button = 2131230821;
        
        public static final int expanded_menu = 2131230822;
        
        public static final int fill = 2131230824;
        
        public static final int fill_horizontal = 2131230825;
        
        public static final int fill_vertical = 2131230826;
        
        public static final int fixed = 2131230827;
        
        public static final int flex_end = 2131230828;
        
        public static final int flex_start = 2131230829;
        
        public static final int forever = 2131230831;
        
        public static final int ghost_view = 2131230832;
        
        public static final int gone = 2131230833;
        
        public static final int groups = 2131230834;
        
        public static final int home = 2131230835;
        
        public static final int homeAsUp = 2131230836;
        
        public static final int icon = 2131230837;
        
        public static final int icon_group = 2131230838;
        
        public static final int icon_only = 2131230839;
        
        public static final int ifRoom = 2131230840;
        
        public static final int image = 2131230841;
        
        public static final int info = 2131230843;
        
        public static final int invisible = 2131230844;
        
        public static final int italic = 2131230845;
        
        public static final int item_touch_helper_previous_elevation = 2131230846;
        
        /**
         * largeLabel 2131230847 is followed by layoutHeader 2131230849, skipping layoutBottom
         * 2131230848 from the first block.
         */
        public static final int largeLabel = 2131230847;
        
        public static final int layoutHeader = 2131230849;
        
        public static final int layoutTop = 2131230851;
        
        public static final int layoutWeekTitle = 2131230852;
        
        public static final int left = 2131230853;
        
        public static final int light = 2131230854;
        
        public static final int line1 = 2131230855;
        
        public static final int line3 = 2131230856;
        
        public static final int listMode = 2131230857;
        
        public static final int list_item = 2131230858;
        
        public static final int masked = 2131230860;
        
        public static final int media_actions = 2131230861;
        
        public static final int message = 2131230862;
        
        public static final int middle = 2131230863;
        
        public static final int mini = 2131230864;
        
        public static final int mirror = 2131230865;
        
        public static final int multiply = 2131230866;
        
        public static final int navContactForHelp = 2131230867;
        
        public static final int navReviewApp = 2131230868;
        
        public static final int navSettings = 2131230869;
        
        /**
         * navigationHeader 2131230870 and navigation_header_container 2131230872 are kept apart by
         * navigationView 2131230871 in the first block.
         */
        public static final int navigationHeader = 2131230870;
        
        public static final int navigation_header_container = 2131230872;
        
        public static final int never = 2131230873;
        
        public static final int none = 2131230874;
        
        public static final int normal = 2131230875;
        
        public static final int notification_background = 2131230876;
        
        public static final int notification_main_column = 2131230877;
        
        public static final int notification_main_column_container = 2131230878;
        
        public static final int nowrap = 2131230879;
        
        public static final int packed = 2131230880;
        
        public static final int parallax = 2131230881;
        
        public static final int parent = 2131230882;
        
        public static final int parentPanel = 2131230883;
        
        public static final int parent_matrix = 2131230884;
        
        public static final int percent = 2131230885;
        
        public static final int pin = 2131230886;
        
        public static final int progress_circular = 2131230888;
        
        public static final int progress_horizontal = 2131230889;
        
        public static final int radio = 2131230890;
        
        public static final int repeat = 2131230892;
        
        public static final int right = 2131230893;
        
        public static final int right_icon = 2131230894;
        
        public static final int right_side = 2131230895;
        
        public static final int rootView = 2131230896;
        
        public static final int row = 2131230897;
        
        public static final int row_reverse = 2131230898;
        
        public static final int save_image_matrix = 2131230899;
        
        public static final int save_non_transition_alpha = 2131230900;
        
        public static final int save_scale_type = 2131230901;
        
        public static final int screen = 2131230902;
        
        public static final int scroll = 2131230903;
        
        public static final int scrollIndicatorDown = 2131230904;
        
        public static final int scrollIndicatorUp = 2131230905;
        
        public static final int scrollView = 2131230906;
        
        public static final int scrollable = 2131230907;
        
        public static final int search_badge = 2131230908;
        
        public static final int search_bar = 2131230909;
        
        public static final int search_button = 2131230910;
        
        public static final int search_close_btn = 2131230911;
        
        public static final int search_edit_frame = 2131230912;
        
        public static final int search_go_btn = 2131230913;
        
        public static final int search_mag_icon = 2131230914;
        
        public static final int search_plate = 2131230915;
        
        public static final int search_src_text = 2131230916;
        
        public static final int search_voice_btn = 2131230917;
        
        public static final int select_dialog_listview = 2131230918;
        
        public static final int shortcut = 2131230919;
        
        public static final int showCustom = 2131230920;
        
        public static final int showHome = 2131230921;
        
        public static final int showTitle = 2131230922;
        
        public static final int smallLabel = 2131230923;
        
        public static final int snackbar_action = 2131230924;
        
        public static final int snackbar_text = 2131230925;
        
        public static final int snap = 2131230926;
        
        public static final int space_around = 2131230927;
        
        public static final int space_between = 2131230928;
        
        public static final int space_evenly = 2131230929;
        
        public static final int spacer = 2131230930;
        
        public static final int split_action_bar = 2131230931;
        
        public static final int spread = 2131230932;
        
        public static final int spread_inside = 2131230933;
        
        public static final int src_atop = 2131230934;
        
        public static final int src_in = 2131230935;
        
        public static final int src_over = 2131230936;
        
        public static final int standard = 2131230937;
        
        public static final int start = 2131230938;
        
        public static final int status_bar_latest_event_content = 2131230939;
        
        public static final int stretch = 2131230940;
        
        public static final int submenuarrow = 2131230941;
        
        public static final int submit_area = 2131230942;
        
        /**
         * tabMode 2131230944 is one above tabLayout 2131230943. 'L' sorts before 'M', matching the
         * order of the two values.
         */
        public static final int tabMode = 2131230944;
        
        public static final int tag_transition_group = 2131230945;
        
        /**
         * text 2131230946, text2 2131230947 and textSpacerNoButtons 2131230948 ascend with name
         * order: the shorter name comes first, then '2', then 'S'.
         */
        public static final int text = 2131230946;
        
        public static final int text2 = 2131230947;
        
        public static final int textSpacerNoButtons = 2131230948;
        
        public static final int textSpacerNoTitle = 2131230949;
        
        /**
         * text_input_password_toggle 2131230950 precedes textinput_counter 2131230951. '_' has a
         * lower character code than 'i', so the underscore name takes the smaller value.
         */
        public static final int text_input_password_toggle = 2131230950;
        
        public static final int textinput_counter = 2131230951;
        
        public static final int textinput_error = 2131230952;
        
        public static final int time = 2131230953;
        
        public static final int title = 2131230954;
        
        public static final int titleDividerNoCustom = 2131230955;
        
        public static final int title_template = 2131230956;
        
        public static final int top = 2131230957;
        
        public static final int topPanel = 2131230958;
        
        public static final int touch_outside = 2131230959;
        
        public static final int transition_current_scene = 2131230960;
        
        public static final int transition_layout_save = 2131230961;
        
        public static final int transition_position = 2131230962;
        
        public static final int transition_scene_layoutid_cache = 2131230963;
        
        public static final int transition_transform = 2131230964;
        
        /**
         * tvAddPhoto 2131230965 sits immediately below tvAppVersion 2131230966, the start of the
         * tv run in the first block.
         */
        public static final int tvAddPhoto = 2131230965;
        
        /**
         * txtDescription 2131230983 and txtDescription1 2131230984 are distinct ids despite the
         * shared prefix. Both follow tvTitle 2131230982.
         */
        public static final int txtDescription = 2131230983;
        
        public static final int txtDescription1 = 2131230984;
        
        public static final int uniform = 2131230985;
        
        public static final int up = 2131230986;
        
        public static final int useLogo = 2131230987;
        
        /**
         * viewLineHorizontal 2131230990 sits between viewLine 2131230989 and viewOverlay
         * 2131230991 from the first block.
         */
        public static final int viewLineHorizontal = 2131230990;
        
        /**
         * viewTopLine 2131230993 and the numbered variants through viewTopLine2 2131230996
         * continue after viewPager 2131230992. view_offset_helper 2131230997 follows because 'T'
         * sorts before '_'.
         */
        public static final int viewTopLine = 2131230993;
        
        public static final int viewTopLine0 = 2131230994;
        
        public static final int viewTopLine1 = 2131230995;
        
        public static final int viewTopLine2 = 2131230996;
        
        public static final int view_offset_helper = 2131230997;
        
        public static final int visible = 2131230998;
        
        public static final int wide = 2131230999;
        
        public static final int withText = 2131231000;
        
        public static final int wrap = 2131231001;
        
        public static final int wrap_content = 2131231002;
        
        /**
         * wrap_reverse 2131231003 is the highest value in the class. The whole class spans
         * 2131230720 to 2131231003, so any new id must avoid every number in that range.
         */
        public static final int wrap_reverse = 2131231003;
    }
}
