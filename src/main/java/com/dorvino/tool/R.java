package com.dorvino.tool;

public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static int fragment_container = 2131230954;
        public static int bottom_navigation = 2131230814;
        public static int nav_tools = 2131231063;
        public static int nav_utility = 2131231064;
        public static int nav_reference = 2131231062;
        public static int nav_about = 2131231061;
        public static int grid_view = 2131230963;
        public static int tv_header = 2131231243;
        public static int tv_content = 2131231239;
        public static int icon_bg = 2131230974;
        public static int tv_icon = 2131231244;
        public static int tv_item_title = 2131231246;
        public static int tv_item_category = 2131231245;
        public static int tv_title = 2131231251;
        public static int btn_back = 2131230821;
        public static int list_view = 2131231000;
        public static int et_search = 2131230935;
        public static int tv_name = 2131231249;
        public static int tv_category = 2131231238;
        public static int tv_desc = 2131231241;
        public static int calc_name = 2131230838;
        public static int calc_desc = 2131230832;
        public static int calc_formula = 2131230833;
        public static int calc_ref = 2131230839;
        public static int calc_inputs = 2131230835;
        public static int btn_calc_do = 2131230822;
        public static int calc_result = 2131230840;
        public static int calc_input_panel = 2131230834;
        public static int calc_list_panel = 2131230837;
        public static int btn_share = 2131230829;
        public static int calc_list = 2131230836;
        public static int et_calc_search = 2131230923;
        public static int tv_license = 2131231247;
        public static int et_code = 2131230924;
        public static int btn_activate = 2131230819;
        public static int tv_device_id = 2131231242;
        public static int btn_copy = 2131230823;
        public static int tv_version = 2131231253;
        public static int btn_copy_url = 2131230824;
        public static int btn_copy_wechat = 2131230825;
        public static int btn_prev = 2131230828;
        public static int btn_next = 2131230827;
        public static int tv_month = 2131231248;
        public static int et_name = 2131230931;
        public static int et_age = 2131230919;
        public static int et_phone = 2131230934;
        public static int et_diagnosis = 2131230929;
        public static int et_department = 2131230928;
        public static int et_date = 2131230926;
        public static int tv_param_label = 2131231250;
        public static int et_param_value = 2131230933;
        public static int tv_count = 2131231240;
        public static int tv_total = 2131231252;
        public static int btn_add = 2131230820;
        public static int et_note = 2131230932;
        public static int btn_export = 2131230826;
        public static int et_month = 2131230930;
        public static int et_base = 2131230921;
        public static int et_bonus = 2131230922;
        public static int et_allowance = 2131230920;
        public static int et_deduction = 2131230927;
        public static int et_content = 2131230925;
        public static int et_title = 2131230936;
    }
    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427361;
        public static int fragment_function_list = 2131427385;
        public static int item_function = 2131427389;
        public static int item_main_func = 2131427390;
        public static int item_section_header = 2131427392;
        public static int item_func = 2131427388;
        public static int item_calc_input = 2131427386;
        public static int activity_simple_list = 2131427363;
        public static int activity_data_list = 2131427360;
        public static int activity_data_detail = 2131427359;
        public static int activity_calculator = 2131427358;
        public static int activity_about = 2131427356;
        public static int item_data = 2131427387;
        public static int activity_activation = 2131427357;
        public static int dialog_patient = 2131427383;
        public static int activity_schedule = 2131427362;
        public static int item_schedule = 2131427391;
        public static int dialog_salary = 2131427384;
        public static int dialog_memo = 2131427382;
        public static int dialog_contact = 2131427380;
        public static int dialog_followup = 2131427381;
    }
    public static final class menu {
        private menu() {}
        public static int bottom_nav_menu = 2131558400;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 2131165322;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }
    public static final class color {
        private color() {}
        public static int bottom_nav_color = 2131034147;
        public static int primary = 2131034861;
        public static int primary_dark = 2131034862;
        public static int black = 2131034146;
        public static int white = 2131034885;
        public static int accent = 2131034137;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131755036;
    }
    public static final class style {
        private style() {}
        public static int Theme_ClinicTool = 2131821089;
    }
}
