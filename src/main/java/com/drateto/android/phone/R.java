package com.drateto.android.phone;

public final class R {

    public static final class anim {
        public static final int phone_anim_bottom_in_300 = 2130968586;
        public static final int phone_anim_bottom_in_500 = 2130968587;
        public static final int phone_anim_bottom_out_300 = 2130968588;
        public static final int phone_anim_bottom_out_500 = 2130968589;
        public static final int phone_anim_fade_in_1000 = 2130968590;
        public static final int phone_anim_fade_in_500 = 2130968591;
        public static final int phone_anim_fade_out_1000 = 2130968592;
        public static final int phone_anim_fade_out_500 = 2130968593;
        public static final int phone_anim_grow_in_center_1 = 2130968594;
        public static final int phone_anim_grow_in_center_2 = 2130968595;
        public static final int phone_anim_left_in_300 = 2130968596;
        public static final int phone_anim_left_in_500 = 2130968597;
        public static final int phone_anim_left_out_300 = 2130968598;
        public static final int phone_anim_left_out_500 = 2130968599;
        public static final int phone_anim_right_in_300 = 2130968600;
        public static final int phone_anim_right_in_500 = 2130968601;
        public static final int phone_anim_right_out_300 = 2130968602;
        public static final int phone_anim_right_out_500 = 2130968603;
        public static final int phone_anim_shake_horizontal_1000 = 2130968604;
        public static final int phone_anim_shake_horizontal_500 = 2130968605;
        public static final int phone_dialog_enter_normal = 2130968606;
        public static final int phone_dialog_enter_slow = 2130968607;
        public static final int phone_dialog_exit = 2130968608;
        public static final int phone_i_anim_bottom_in_300 = 2130968609;
        public static final int phone_i_anim_bottom_out_300 = 2130968610;
        public static final int phone_i_anim_left_in_300 = 2130968611;
        public static final int phone_i_anim_left_out_300 = 2130968612;
        public static final int phone_i_anim_right_in_300 = 2130968613;
        public static final int phone_i_anim_right_out_300 = 2130968614;
        public static final int phone_interpolator_cycle_10 = 2130968615;
        public static final int phone_interpolator_cycle_5 = 2130968616;
        public static final int phone_interpolator_linear = 2130968617;
    }

    public static final class attr {
        public static final int endYear = 2130772129;
        public static final int startYear = 2130772128;
    }

    public static final class color {
        public static final int phone_color_Black = 2131427381;
        public static final int phone_color_Blue = 2131427382;
        public static final int phone_color_Coffee = 2131427383;
        public static final int phone_color_Gray = 2131427384;
        public static final int phone_color_White = 2131427385;
        public static final int phone_color_Yellow = 2131427386;
        public static final int phone_color_transparent_Bg = 2131427387;
        public static final int phone_tab_black_indicator_text = 2131427431;
    }

    public static final class dimen {
        public static final int phone_list_item_height_normal = 2131165264;
        public static final int phone_text_size_navbar_center_text = 2131165265;
    }

    public static final class drawable {
        public static final int phone_blue_button_focus = 2130837687;
        public static final int phone_blue_button_normal = 2130837688;
        public static final int phone_blue_button_pressed = 2130837689;
        public static final int phone_blue_button_selector = 2130837690;
        public static final int phone_blue_light_button_focus = 2130837691;
        public static final int phone_blue_light_button_normal = 2130837692;
        public static final int phone_blue_light_button_pressed = 2130837693;
        public static final int phone_blue_light_button_selector = 2130837694;
        public static final int phone_btn_default_pressed = 2130837695;
        public static final int phone_btn_default_selected = 2130837696;
        public static final int phone_btn_default_transparent_normal = 2130837697;
        public static final int phone_btn_default_transparent_normal_light = 2130837698;
        public static final int phone_btn_selector_default_transparent = 2130837699;
        public static final int phone_btn_selector_default_transparent_light = 2130837700;
        public static final int phone_dialog_bg = 2130837701;
        public static final int phone_dialog_bg_standard = 2130837702;
        public static final int phone_dialog_divider_horizontal_light = 2130837703;
        public static final int phone_edit_text_selector = 2130837704;
        public static final int phone_edit_text_shap_focus = 2130837705;
        public static final int phone_edit_text_shap_normal = 2130837706;
        public static final int phone_edit_text_shap_pressed = 2130837707;
        public static final int phone_glass_button_black_focus = 2130837708;
        public static final int phone_glass_button_black_normal = 2130837709;
        public static final int phone_glass_button_black_pressed = 2130837710;
        public static final int phone_glass_button_black_selector = 2130837711;
        public static final int phone_glass_button_blue_dark_focus = 2130837712;
        public static final int phone_glass_button_blue_dark_normal = 2130837713;
        public static final int phone_glass_button_blue_dark_pressed = 2130837714;
        public static final int phone_glass_button_blue_dark_selector = 2130837715;
        public static final int phone_glass_button_blue_focus = 2130837716;
        public static final int phone_glass_button_blue_normal = 2130837717;
        public static final int phone_glass_button_blue_pressed = 2130837718;
        public static final int phone_glass_button_blue_selector = 2130837719;
        public static final int phone_glass_button_dark_gray_focus = 2130837720;
        public static final int phone_glass_button_dark_gray_normal = 2130837721;
        public static final int phone_glass_button_dark_gray_pressed = 2130837722;
        public static final int phone_glass_button_dark_gray_selector = 2130837723;
        public static final int phone_glass_button_gray_focus = 2130837724;
        public static final int phone_glass_button_gray_normal = 2130837725;
        public static final int phone_glass_button_gray_pressed = 2130837726;
        public static final int phone_glass_button_gray_selector = 2130837727;
        public static final int phone_glass_button_green_focus = 2130837728;
        public static final int phone_glass_button_green_normal = 2130837729;
        public static final int phone_glass_button_green_pressed = 2130837730;
        public static final int phone_glass_button_green_selector = 2130837731;
        public static final int phone_glass_button_orange_focus = 2130837732;
        public static final int phone_glass_button_orange_normal = 2130837733;
        public static final int phone_glass_button_orange_pressed = 2130837734;
        public static final int phone_glass_button_orange_selector = 2130837735;
        public static final int phone_glass_button_red_focus = 2130837736;
        public static final int phone_glass_button_red_normal = 2130837737;
        public static final int phone_glass_button_red_pressed = 2130837738;
        public static final int phone_glass_button_red_selector = 2130837739;
        public static final int phone_glass_button_white_focus = 2130837740;
        public static final int phone_glass_button_white_normal = 2130837741;
        public static final int phone_glass_button_white_pressed = 2130837742;
        public static final int phone_glass_button_white_selector = 2130837743;
        public static final int phone_green_button_focus = 2130837744;
        public static final int phone_green_button_normal = 2130837745;
        public static final int phone_green_button_pressed = 2130837746;
        public static final int phone_green_button_selector = 2130837747;
        public static final int phone_listview_divider_transparent = 2130837748;
        public static final int phone_progress_large = 2130837749;
        public static final int phone_progress_medium = 2130837750;
        public static final int phone_red_button_focus = 2130837751;
        public static final int phone_red_button_normal = 2130837752;
        public static final int phone_red_button_pressed = 2130837753;
        public static final int phone_red_button_selector = 2130837754;
        public static final int phone_red_rounded_box = 2130837755;
        public static final int phone_sectioned_adpter_section_bg = 2130837756;
        public static final int phone_separator_header_bg_black = 2130837757;
        public static final int phone_tab_black_indicator_bg = 2130837758;
        public static final int phone_tab_black_navbar_bg = 2130837759;
        public static final int phone_tab_black_tabwidget_bg = 2130837760;
        public static final int phone_tab_blue_navbar_bg = 2130837761;
        public static final int phone_tab_orange_navbar_bg = 2130837762;
        public static final int phone_textfield_selector = 2130837763;
        public static final int phone_zero_divider_horizontal_black = 2130837764;
        public static final int phone_zero_divider_horizontal_gray = 2130837765;
        public static final int tab_bottom_left = 2130837784;
        public static final int tab_bottom_right = 2130837785;
        public static final int tab_focus = 2130837786;
        public static final int tab_focus_bar_left = 2130837787;
        public static final int tab_focus_bar_right = 2130837788;
        public static final int tab_indicator = 2130837789;
        public static final int tab_press = 2130837790;
        public static final int tab_press_bar_left = 2130837791;
        public static final int tab_press_bar_right = 2130837792;
        public static final int tab_selected = 2130837793;
        public static final int tab_selected_bar_left = 2130837794;
        public static final int tab_selected_bar_right = 2130837795;
        public static final int tab_unselected = 2130837796;
        public static final int textfield_default = 2130837797;
        public static final int textfield_disabled = 2130837798;
        public static final int textfield_disabled_selected = 2130837799;
        public static final int textfield_pressed = 2130837800;
        public static final int textfield_selected = 2130837801;
        public static final int timepicker_down_btn = 2130837802;
        public static final int timepicker_down_disabled = 2130837803;
        public static final int timepicker_down_disabled_focused = 2130837804;
        public static final int timepicker_down_normal = 2130837805;
        public static final int timepicker_down_pressed = 2130837806;
        public static final int timepicker_down_selected = 2130837807;
        public static final int timepicker_input = 2130837808;
        public static final int timepicker_input_disabled = 2130837809;
        public static final int timepicker_input_normal = 2130837810;
        public static final int timepicker_input_pressed = 2130837811;
        public static final int timepicker_input_selected = 2130837812;
        public static final int timepicker_up_btn = 2130837813;
        public static final int timepicker_up_disabled = 2130837814;
        public static final int timepicker_up_disabled_focused = 2130837815;
        public static final int timepicker_up_normal = 2130837816;
        public static final int timepicker_up_pressed = 2130837817;
        public static final int timepicker_up_selected = 2130837818;
    }

    public static final class id {
        public static final int content = 2131493193;
        public static final int day = 2131493191;
        public static final int decrement = 2131493217;
        public static final int increment = 2131493215;
        public static final int message = 2131493194;
        public static final int month = 2131493190;
        public static final int negativeButton = 2131493196;
        public static final int parent = 2131493189;
        public static final int phone_dialog_button_01 = 2131493208;
        public static final int phone_dialog_button_02 = 2131493209;
        public static final int phone_dialog_button_03 = 2131493210;
        public static final int phone_dialog_content_datePicker = 2131493197;
        public static final int phone_dialog_content_editText = 2131493199;
        public static final int phone_dialog_content_inputMessageTextView = 2131493200;
        public static final int phone_dialog_content_messageTextView = 2131493198;
        public static final int phone_dialog_content_three_phone_number_picker_hundredsDigit = 2131493202;
        public static final int phone_dialog_content_three_phone_number_picker_parent = 2131493201;
        public static final int phone_dialog_content_three_phone_number_picker_tenDigit = 2131493203;
        public static final int phone_dialog_content_three_phone_number_picker_unitsDigit = 2131493204;
        public static final int phone_dialog_line_01 = 2131493206;
        public static final int phone_dialog_line_02 = 2131493207;
        public static final int phone_dialog_title = 2131493205;
        public static final int phone_progress = 2131493218;
        public static final int phone_sectioned_adpter_sectionTextView = 2131493219;
        public static final int phone_tab_indicator_icon = 2131493220;
        public static final int phone_tab_indicator_text = 2131493221;
        public static final int phone_tab_navbar = 2131493222;
        public static final int phone_tab_navbar_center_text = 2131493212;
        public static final int phone_tab_navbar_left_button = 2131493211;
        public static final int phone_tab_navbar_right_button = 2131493213;
        public static final int phone_tab_navbar_right_icon = 2131493214;
        public static final int positiveButton = 2131493195;
        public static final int timepicker_input = 2131493216;
        public static final int title = 2131492917;
        public static final int year = 2131493192;
    }

    public static final class layout {
        public static final int phone_date_picker = 2130903109;
        public static final int phone_dialog = 2130903110;
        public static final int phone_dialog_content_date_picker = 2130903111;
        public static final int phone_dialog_content_one_edittext = 2130903112;
        public static final int phone_dialog_content_one_edittext_one_input_message = 2130903113;
        public static final int phone_dialog_content_progress_bar = 2130903114;
        public static final int phone_dialog_content_three_number_picker = 2130903115;
        public static final int phone_dialog_content_two_number_picker = 2130903116;
        public static final int phone_dialog_standard = 2130903117;
        public static final int phone_navbar_content = 2130903118;
        public static final int phone_number_picker = 2130903119;
        public static final int phone_progress_center = 2130903120;
        public static final int phone_progress_full = 2130903121;
        public static final int phone_sectioned_header_back = 2130903122;
        public static final int phone_sectioned_header_default = 2130903123;
        public static final int phone_tab_black = 2130903124;
        public static final int phone_tab_black_indicator = 2130903125;
        public static final int phone_tab_black_navbar = 2130903126;
        public static final int phone_tab_blue_navbar = 2130903127;
        public static final int phone_tab_orange_navbar = 2130903128;
        public static final int phone_zero_divider_horizontal_black = 2130903129;
        public static final int phone_zero_divider_horizontal_gray = 2130903130;
        public static final int tab_indicator = 2130903138;
    }

    public static final class style {
        public static final int PhoneDialog = 2131230919;
        public static final int phone_Animation_Dialog_BottomIn300 = 2131231065;
        public static final int phone_Animation_Dialog_Pop = 2131231066;
        public static final int phone_DialogText = 2131231067;
        public static final int phone_DialogText_Title = 2131231068;
        public static final int phone_GlassButton = 2131231069;
        public static final int phone_GlassButtonBlack = 2131231070;
        public static final int phone_GlassButtonBlue = 2131231071;
        public static final int phone_GlassButtonBlueDark = 2131231072;
        public static final int phone_GlassButtonDarkGray = 2131231073;
        public static final int phone_GlassButtonGray = 2131231074;
        public static final int phone_GlassButtonGreen = 2131231075;
        public static final int phone_GlassButtonOrange = 2131231076;
        public static final int phone_GlassButtonRed = 2131231077;
        public static final int phone_GlassButtonWhite = 2131231078;
        public static final int phone_NavigationBar_Button = 2131231079;
        public static final int phone_NavigationBar_CenterText = 2131231080;
        public static final int phone_PhoneEditText = 2131231081;
        public static final int phone_Theme_Dialog_FullSize = 2131231082;
    }

    public static final class styleable {
        public static final int[] DatePicker = {R.attr.startYear, R.attr.endYear};
        public static final int DatePicker_endYear = 1;
        public static final int DatePicker_startYear = 0;
        public static final int[] TabWidget = {16843049, 16843451, 16843452, 16843453};
        public static final int TabWidget_android_divider = 0;
        public static final int TabWidget_android_tabStripEnabled = 3;
        public static final int TabWidget_android_tabStripLeft = 1;
        public static final int TabWidget_android_tabStripRight = 2;
    }
}
