package com.sylalio.banca06;

public final class R {
    static public final class anim {
        static public int push_up_in = 2130903090;
        static public int push_up_out = 2130903091;
    }
    static public final class color {
        static public int black = 2131034185;
        static public int colorBlueLink = 2131034215;
        static public int colorDivide = 2131034216;
        static public int colorTransparent = 2131034224;
        static public int color_default = 2131034225;
        static public int teal_700 = 2131034998;
        static public int transparent = 2131035003;
        static public int white = 2131035004;
    }
    static public final class drawable {
        static public int arrow_left = 2131165319;
        static public int back = 2131165322;
        static public int bg_background_none = 2131165323;
        static public int bg_background_white = 2131165324;
        static public int ic_launcher_background = 2131165390;
        static public int ic_launcher_foreground = 2131165391;
        static public int ic_spinner = 2131165406;
        static public int layer_progress = 2131165419;
        static public int ripple = 2131165498;
        static public int selector_bg_layout = 2131165499;
        static public int start_page = 2131165510;
        static public int start_page_old = 2131165511;
        static public int web_forward = 2131165516;
        static public int web_goback = 2131165517;
        static public int web_home = 2131165518;
        static public int web_refresh = 2131165519;
    }
    static public final class id {
        static public int contentT = 2131230860;
        static public int imageM = 2131230965;
        static public int iv_forward = 2131230993;
        static public int iv_goback = 2131230994;
        static public int iv_home = 2131230995;
        static public int iv_refresh = 2131230996;
        static public int layoutDetail = 2131231001;
        static public int layoutParent = 2131231004;
        static public int layout_container = 2131231009;
        static public int line = 2131231014;
        static public int progressBar = 2131231147;
        static public int progressBarHorizontal = 2131231148;
        static public int progress_bar = 2131231149;
        static public int progress_text = 2131231152;
        static public int textCancel = 2131231242;
        static public int textProgress = 2131231244;
        static public int titleT = 2131231271;
        static public int v_bottom = 2131231298;
        static public int webView = 2131231314;
        static public int webView1 = 2131231315;
    }
    static public final class layout {
        static public int activity_main = 2131427356;
        static public int activity_main_app = 2131427357;
        static public int dialog_action_update = 2131427377;
        static public int dialog_progress_download = 2131427378;
        static public int dialog_progressbar_waiting = 2131427379;
        static public int fragment_mwebview = 2131427385;
    }
    static public final class mipmap {
        static public int ic_launcher = 2131558400;
        static public int ic_launcher_foreground = 2131558401;
        static public int ic_launcher_round = 2131558402;
    }
    static public final class string {
        static public int app_name = 2131755036;
        static public int com_google_firebase_crashlytics_mapping_file_id = 2131755057;
        static public int content_update_app = 2131755076;
        static public int firebase_database_url = 2131755092;
        static public int gcm_defaultSenderId = 2131755104;
        static public int google_api_key = 2131755105;
        static public int google_app_id = 2131755106;
        static public int google_crash_reporting_api_key = 2131755107;
        static public int google_storage_bucket = 2131755108;
        static public int no = 2131755218;
        static public int notification = 2131755219;
        static public int project_id = 2131755233;
        static public int smg_success_image = 2131755242;
        static public int sms_all_link_error = 2131755243;
        static public int sms_no_internet = 2131755244;
        static public int sms_out_session = 2131755245;
        static public int str_error_save_image = 2131755247;
        static public int str_success_save_image = 2131755248;
        static public int title_cancel = 2131755254;
        static public int title_continute = 2131755255;
        static public int title_error_out_of_memory = 2131755256;
        static public int title_update_app = 2131755261;
        static public int vpn = 2131755262;
        static public int vpn_ = 2131755263;
        static public int yes = 2131755264;
    }
    static public final class style {
        static public int Base_Theme_Fishing06 = 2131820633;
        static public int Color1SwitchStyle = 2131820838;
        static public int DialogAlert = 2131820840;
        static public int Theme_Fishing06 = 2131821108;
        static public int TransparentDialog = 2131821300;
        static public int Widget_BottomNavigationView = 2131821374;
    }
    static public final class xml {
        static public int backup_rules = 2131951616;
        static public int data_extraction_rules = 2131951617;
        static public int file_paths = 2131951618;
    }
}
