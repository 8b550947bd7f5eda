package com.bradaria.sdkplay;

public final class R {

    public static final class anim {
        public static final int dialog_center_enlarge_enter = 2130771968;
        public static final int dialog_center_shrink_exit = 2130771969;
        public static final int dialog_in_anim = 2130771970;
        public static final int dialog_out_anim = 2130771971;

        private anim() {
        }
    }

    public static final class color {
        public static final int edit_text_color = 2130903042;
        public static final int bradaria_black_userid_text = 2130903043;
        public static final int bradaria_color_btn_no = 2130903044;
        public static final int bradaria_color_btn_ok = 2130903045;
        public static final int bradaria_green_btn = 2130903046;
        public static final int input_color = 2130903047;
        public static final int loading_dialog_bg = 2130903048;
        public static final int main_bg_color = 2130903049;
        public static final int pay_cost_color = 2130903053;
        public static final int pay_price_color = 2130903054;
        public static final int pay_product_color = 2130903055;
        public static final int title_color = 2130903060;
        public static final int trans = 2130903061;
        public static final int ui_interface = 2130903062;
        public static final int ui_titlecolor = 2130903063;
        public static final int underline_color = 2130903064;
        public static final int version_color = 2130903065;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bradaria_account_img_height = 2130968583;
        public static final int bradaria_account_img_width = 2130968584;
        public static final int bradaria_agreement_check_height = 2130968585;
        public static final int bradaria_agreement_text_size = 2130968586;
        public static final int bradaria_bottom_login_icon_height = 2130968587;
        public static final int bradaria_bottom_login_text_size = 2130968588;
        public static final int bradaria_checkout_text_size = 2130968589;
        public static final int bradaria_input_edittext_size = 2130968590;
        public static final int bradaria_input_edtitext_height = 2130968591;
        public static final int bradaria_input_left_icon_padding = 2130968592;
        public static final int bradaria_main_btn_height = 2130968593;
        public static final int bradaria_main_btn_size = 2130968594;
        public static final int bradaria_pay_again_height = 2130968595;
        public static final int bradaria_pay_btn_height = 2130968596;
        public static final int bradaria_pay_btn_size = 2130968597;
        public static final int bradaria_pay_finish_btn_height = 2130968598;
        public static final int bradaria_title_close_height = 2130968599;
        public static final int bradaria_title_relative_height = 2130968600;
        public static final int bradaria_title_size = 2130968601;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bradaria_aa_btn_close = 2131034112;
        public static final int bradaria_aa_ui_shape = 2131034113;
        public static final int bradaria_account_switch_bind = 2131034114;
        public static final int bradaria_account_switch_checkout = 2131034115;
        public static final int bradaria_account_switch_modify = 2131034116;
        public static final int bradaria_alipay = 2131034117;
        public static final int bradaria_arrow_right = 2131034118;
        public static final int bradaria_back_btn = 2131034119;
        public static final int bradaria_checkbox = 2131034120;
        public static final int bradaria_checked_no = 2131034121;
        public static final int bradaria_checked_ok = 2131034122;
        public static final int bradaria_close_btn = 2131034123;
        public static final int bradaria_edittext_bg = 2131034124;
        public static final int bradaria_eye_close = 2131034125;
        public static final int bradaria_eye_open = 2131034126;
        public static final int bradaria_gain_reward_btn = 2131034127;
        public static final int bradaria_input_mail = 2131034128;
        public static final int bradaria_input_password = 2131034129;
        public static final int bradaria_input_phone = 2131034130;
        public static final int bradaria_input_user = 2131034131;
        public static final int bradaria_input_verify = 2131034132;
        public static final int bradaria_loading_dialog_bg = 2131034133;
        public static final int bradaria_login_normal = 2131034134;
        public static final int bradaria_login_phone = 2131034135;
        public static final int bradaria_login_qq = 2131034136;
        public static final int bradaria_login_user_checkout = 2131034137;
        public static final int bradaria_login_wechat = 2131034138;
        public static final int bradaria_new_reward_bg = 2131034139;
        public static final int bradaria_notice_bind_login_bg = 2131034140;
        public static final int bradaria_notice_bind_pay_bg = 2131034141;
        public static final int bradaria_pay_alipay = 2131034142;
        public static final int bradaria_pay_blue_btn = 2131034143;
        public static final int bradaria_pay_green_btn = 2131034144;
        public static final int bradaria_pay_qpay = 2131034145;
        public static final int bradaria_pay_wechat = 2131034146;
        public static final int bradaria_qq_login_btn = 2131034147;
        public static final int bradaria_select_account_delect = 2131034148;
        public static final int bradaria_shape_btn = 2131034149;
        public static final int bradaria_switch_btn = 2131034150;
        public static final int bradaria_ui_shape = 2131034151;
        public static final int bradaria_verify_code_btn = 2131034152;
        public static final int bradaria_wechat = 2131034153;
        public static final int bradaria_wechat_login = 2131034154;

        private drawable() {
        }
    }

    public static final class id {
        public static final int agreement = 2131099687;
        public static final int agreement_checkbox = 2131099688;
        public static final int alipayBtn = 2131099689;
        public static final int back = 2131099692;
        public static final int bind_guest_user_content = 2131099693;
        public static final int bind_guest_user_title = 2131099694;
        public static final int btn_addiction_ensure = 2131099697;
        public static final int btn_exit_cancel = 2131099698;
        public static final int btn_exit_ensure = 2131099699;
        public static final int btn_modify_ensure = 2131099700;
        public static final int btn_next_step = 2131099701;
        public static final int btn_phone_binding = 2131099702;
        public static final int btn_phone_register = 2131099703;
        public static final int btn_phone_reset = 2131099704;
        public static final int btn_qq_login = 2131099705;
        public static final int btn_wechat_login = 2131099706;
        public static final int close = 2131099714;
        public static final int confirm = 2131099715;
        public static final int fast_register = 2131099719;
        public static final int feedback = 2131099720;
        public static final int fl_binding_container = 2131099724;
        public static final int forgetPassword = 2131099726;
        public static final int guest_agreement = 2131099728;
        public static final int guest_agreement_checkbox = 2131099729;
        public static final int guest_btn_phone_register = 2131099730;
        public static final int guest_go_bind = 2131099731;
        public static final int guest_messageClose = 2131099732;
        public static final int guest_tv_aa_msg = 2131099733;
        public static final int guest_tv_verification_code_timer = 2131099734;
        public static final int guest_uet_phone_account = 2131099735;
        public static final int guest_uet_phone_password = 2131099736;
        public static final int guest_uet_phone_password_ensure = 2131099737;
        public static final int bradaria_idnumber = 2131099738;
        public static final int bradaria_notice_bindfl = 2131099739;
        public static final int bradaria_notice_nobindone = 2131099740;
        public static final int bradaria_notice_nobindthree = 2131099741;
        public static final int bradaria_notice_nobindtwo = 2131099742;
        public static final int bradaria_realname = 2131099743;
        public static final int bradaria_switch_welcome = 2131099744;
        public static final int bradaria_toast = 2131099745;
        public static final int inputLayout = 2131099749;
        public static final int itemName = 2131099751;
        public static final int iv_account_checkout = 2131099752;
        public static final int iv_account_delete = 2131099753;
        public static final int iv_login_switch_btn = 2131099754;
        public static final int iv_user_head = 2131099755;
        public static final int loading_hint_text = 2131099759;
        public static final int login = 2131099760;
        public static final int loginTitle = 2131099761;
        public static final int login_name = 2131099762;
        public static final int login_password = 2131099763;
        public static final int lv_account_select = 2131099764;
        public static final int messageClose = 2131099766;
        public static final int oldphone = 2131099774;
        public static final int otherloginLayout = 2131099775;
        public static final int payAgainBtn = 2131099776;
        public static final int payFinishBtn = 2131099777;
        public static final int payFinishOKBtn = 2131099778;
        public static final int pay_cost = 2131099779;
        public static final int phone_bind = 2131099780;
        public static final int phone_register = 2131099781;
        public static final int privacy_policy_agreement = 2131099782;
        public static final int privacy_policy_agreement_checkbox = 2131099783;
        public static final int qpayBtn = 2131099785;
        public static final int qq_bind = 2131099786;
        public static final int realNameDec = 2131099787;
        public static final int relativeLayout2 = 2131099788;
        public static final int rl_binding_head = 2131099792;
        public static final int rl_reset_head = 2131099793;
        public static final int rl_switch_bind = 2131099794;
        public static final int rl_switch_checkout = 2131099795;
        public static final int rl_switch_modify = 2131099796;
        public static final int toast_layout_root = 2131099814;
        public static final int tourist_login = 2131099816;
        public static final int tv_aa_msg = 2131099817;
        public static final int tv_account_name = 2131099818;
        public static final int tv_binding_switch = 2131099819;
        public static final int tv_last_login_time = 2131099820;
        public static final int tv_login_switch_btn = 2131099821;
        public static final int tv_login_switch_username = 2131099822;
        public static final int tv_verification_code_timer = 2131099823;
        public static final int uet_phone_account = 2131099824;
        public static final int uet_phone_password = 2131099825;
        public static final int uet_phone_password_ensure = 2131099826;
        public static final int version_name = 2131099841;
        public static final int wechatBtn = 2131099844;
        public static final int wechat_bind = 2131099845;
        public static final int wv_syxy = 2131099846;

        private id() {
        }
    }

    public static final class layout {
        public static final int bradaria_account_switch_act = 2131230721;
        public static final int bradaria_agreement_act = 2131230722;
        public static final int bradaria_bind_act = 2131230723;
        public static final int bradaria_bind_guest_message_dialog = 2131230724;
        public static final int bradaria_bind_guest_user_act = 2131230725;
        public static final int bradaria_bind_phone_frag = 2131230726;
        public static final int bradaria_custom_toast = 2131230727;
        public static final int bradaria_exit_act = 2131230728;
        public static final int bradaria_loading_dialog = 2131230729;
        public static final int bradaria_login_act = 2131230730;
        public static final int bradaria_message_dialog = 2131230731;
        public static final int bradaria_modify_bind_newphone = 2131230732;
        public static final int bradaria_modify_bind_oldphone = 2131230733;
        public static final int bradaria_notice_bind = 2131230734;
        public static final int bradaria_pay_act = 2131230735;
        public static final int bradaria_pay_finish_act = 2131230736;
        public static final int bradaria_pay_result_act = 2131230737;
        public static final int bradaria_phone_register_act = 2131230738;
        public static final int bradaria_phone_register_guest_act = 2131230739;
        public static final int bradaria_realname_act = 2131230740;
        public static final int bradaria_reset_act = 2131230741;
        public static final int bradaria_reset_phone_frag = 2131230742;
        public static final int bradaria_select_account_dialog = 2131230743;
        public static final int bradaria_select_account_item = 2131230744;
        public static final int bradaria_switch_dialog = 2131230745;
        public static final int bradaria_title_info = 2131230746;

        private layout() {
        }
    }

    public static final class string {
        public static final int bradaria_bind_guest_user_title = 2131361795;
        public static final int bradaria_btn_bind = 2131361796;
        public static final int bradaria_btn_find_password = 2131361797;
        public static final int bradaria_btn_gift_exchange = 2131361798;
        public static final int bradaria_btn_login_normal = 2131361799;
        public static final int bradaria_btn_login_tourist = 2131361800;
        public static final int bradaria_btn_modify = 2131361801;
        public static final int bradaria_btn_notice_known = 2131361802;
        public static final int bradaria_btn_notice_update = 2131361803;
        public static final int bradaria_btn_pay_alipay = 2131361804;
        public static final int bradaria_btn_pay_wechat = 2131361805;
        public static final int bradaria_btn_privacy_policy = 2131361806;
        public static final int bradaria_btn_register = 2131361807;
        public static final int bradaria_btn_reset_password = 2131361808;
        public static final int bradaria_btn_reward_gain = 2131361809;
        public static final int bradaria_btn_update_cancel = 2131361810;
        public static final int bradaria_button_pay_again = 2131361811;
        public static final int bradaria_button_pay_finish = 2131361812;
        public static final int bradaria_button_pay_finish_ok = 2131361813;
        public static final int bradaria_email_allow_word = 2131361814;
        public static final int bradaria_error_check_order = 2131361815;
        public static final int bradaria_error_name_password = 2131361816;
        public static final int bradaria_gain_reward_success = 2131361817;
        public static final int bradaria_get_verify_code = 2131361818;
        public static final int bradaria_hint_alipay_pay = 2131361819;
        public static final int bradaria_hint_click_checkout = 2131361820;
        public static final int bradaria_hint_login_loading = 2131361821;
        public static final int bradaria_hint_pay_finish = 2131361822;
        public static final int bradaria_hint_pay_order_check = 2131361823;
        public static final int bradaria_hint_qpay_pay = 2131361824;
        public static final int bradaria_hint_qq_login = 2131361825;
        public static final int bradaria_hint_tourist_login = 2131361826;
        public static final int bradaria_hint_wechat_login = 2131361827;
        public static final int bradaria_hint_wechat_pay = 2131361828;
        public static final int bradaria_input_edittext_email = 2131361829;
        public static final int bradaria_input_edittext_mail_fast = 2131361830;
        public static final int bradaria_input_edittext_name = 2131361831;
        public static final int bradaria_input_edittext_oldpas = 2131361832;
        public static final int bradaria_input_edittext_pas = 2131361833;
        public static final int bradaria_input_edittext_phone = 2131361834;
        public static final int bradaria_input_gift_code = 2131361835;
        public static final int bradaria_input_login_name = 2131361836;
        public static final int bradaria_input_login_password = 2131361837;
        public static final int bradaria_input_modify_nickname = 2131361838;
        public static final int bradaria_last_login_time = 2131361839;
        public static final int bradaria_modify_bind_newphone = 2131361840;
        public static final int bradaria_name_allow_word = 2131361841;
        public static final int bradaria_network_unavailable = 2131361842;
        public static final int bradaria_notice_nobindone = 2131361843;
        public static final int bradaria_notice_nobindthree = 2131361844;
        public static final int bradaria_notice_nobindtwo = 2131361845;
        public static final int bradaria_null_name_password = 2131361846;
        public static final int bradaria_please_waiting_request = 2131361847;
        public static final int bradaria_prompt_app_not_allow = 2131361848;
        public static final int bradaria_prompt_bind_success = 2131361849;
        public static final int bradaria_prompt_email_error = 2131361850;
        public static final int bradaria_prompt_email_null = 2131361851;
        public static final int bradaria_prompt_email_used = 2131361852;
        public static final int bradaria_prompt_get_verifycode_fail = 2131361853;
        public static final int bradaria_prompt_login_cancel = 2131361854;
        public static final int bradaria_prompt_login_fail = 2131361855;
        public static final int bradaria_prompt_login_success = 2131361856;
        public static final int bradaria_prompt_name_error = 2131361857;
        public static final int bradaria_prompt_net_not_connect = 2131361858;
        public static final int bradaria_prompt_nickname_null = 2131361859;
        public static final int bradaria_prompt_no_qq_app = 2131361860;
        public static final int bradaria_prompt_no_wechat_app = 2131361861;
        public static final int bradaria_prompt_not_support_qpay = 2131361862;
        public static final int bradaria_prompt_password_different = 2131361863;
        public static final int bradaria_prompt_password_error = 2131361864;
        public static final int bradaria_prompt_password_null = 2131361865;
        public static final int bradaria_prompt_phone_error = 2131361866;
        public static final int bradaria_prompt_phone_illegal = 2131361867;
        public static final int bradaria_prompt_phone_null = 2131361868;
        public static final int bradaria_prompt_phone_used = 2131361869;
        public static final int bradaria_prompt_phone_verifycode = 2131361870;
        public static final int bradaria_prompt_verifycode_error = 2131361871;
        public static final int bradaria_prompt_verifycode_null = 2131361872;
        public static final int bradaria_sdk_not_init = 2131361873;
        public static final int bradaria_send_mail_success = 2131361874;
        public static final int bradaria_switch_welcome = 2131361875;
        public static final int bradaria_text_agreement_1 = 2131361876;
        public static final int bradaria_text_agreement_2 = 2131361877;
        public static final int bradaria_text_checkout_account = 2131361878;
        public static final int bradaria_text_email_bind = 2131361879;
        public static final int bradaria_text_email_reset = 2131361880;
        public static final int bradaria_text_forget_pas = 2131361881;
        public static final int bradaria_text_input_unnecessary = 2131361882;
        public static final int bradaria_text_login_qq = 2131361883;
        public static final int bradaria_text_login_wechat = 2131361884;
        public static final int bradaria_text_new_reward_detail = 2131361885;
        public static final int bradaria_text_pay_head = 2131361886;
        public static final int bradaria_text_phone_bind = 2131361887;
        public static final int bradaria_text_phone_reset = 2131361888;
        public static final int bradaria_text_privacy_policy = 2131361889;
        public static final int bradaria_text_tourist_login = 2131361890;
        public static final int bradaria_text_verify_code = 2131361891;
        public static final int bradaria_text_version = 2131361892;
        public static final int bradaria_title_account_bind = 2131361893;
        public static final int bradaria_title_game_notice = 2131361894;
        public static final int bradaria_title_gift_exchange = 2131361895;
        public static final int bradaria_title_login = 2131361896;
        public static final int bradaria_title_modify_nickname = 2131361897;
        public static final int bradaria_title_modify_password = 2131361898;
        public static final int bradaria_title_pay = 2131361899;
        public static final int bradaria_title_pay_finish = 2131361900;
        public static final int bradaria_title_pay_result = 2131361901;
        public static final int bradaria_title_phone_register = 2131361902;
        public static final int bradaria_title_register_normal = 2131361903;
        public static final int bradaria_title_reset_password = 2131361904;
        public static final int bradaria_title_reward = 2131361905;
        public static final int bradaria_title_user_agreement = 2131361906;
        public static final int bradaria_unknown_error = 2131361907;
        public static final int bradaria_user_not_login = 2131361908;

        private string() {
        }
    }

    public static final class style {
        public static final int AccountSelectDialog = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int CustomLoadingDialog = 2131427330;
        public static final int DialogActivityStyle = 2131427331;
        public static final int DialogLandActivityStyle = 2131427332;
        public static final int DialogOutAndInStyle = 2131427333;
        public static final int DialogPayStyle = 2131427334;
        public static final int BradariaAaActivityTheme = 2131427335;
        public static final int BradariaAaDialog = 2131427336;
        public static final int BradariaAaTitleTextStyle = 2131427337;
        public static final int MyDialogAnimation = 2131427338;
        public static final int MyDialogStyle = 2131427339;
        public static final int MyEditText = 2131427340;
        public static final int NewRewardDialog = 2131427341;
        public static final int NoticeBindDialog = 2131427342;
        public static final int NoticeBindDialogAnimation = 2131427343;
        public static final int TitleTextStyle = 2131427355;
        public static final int loginTheme = 2131427359;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131558400;

        private xml() {
        }
    }

    private R() {
    }
}
