/*
 * Holds integer resource IDs grouped by resource type in nested holder classes, which the binding
 * classes read to inflate layouts and find child views. A binding's inflate passes a layout value
 * to LayoutInflater. Its bind passes id values to ViewBindings.findChildViewById and, when a view
 * is absent, to Resources.getResourceName to build the error text.
 */
package com.dev.core;

/**
 * The outer class is final and has no members of its own; it only groups the nested holders, each
 * of which is also final. Every field is public static int without final, so none is a
 * compile-time constant. Each value is read at run time rather than inlined into callers, and no
 * field can be used as a case label in a switch.
 */
public final class AppResources {
    /**
     * Animation resource IDs; the in and out variants of a transition, such as slide_in_left and
     * slide_out_left, are separate entries, so code that pairs an enter and an exit animation must
     * reference one of each.
     */
    public static final class anim {
        public static int default_fade_in = 2130903066;
        public static int default_fade_out = 2130903067;
        public static int push_up_in = 2130903090;
        public static int push_up_out = 2130903091;
        public static int slide_in_left = 2130903092;
        public static int slide_in_right = 2130903093;
        public static int slide_out_left = 2130903094;
        public static int slide_out_right = 2130903095;
        public static int slide_to_top = 2130903096;
    }

    /**
     * Colour resource IDs whose names mix Pascal case, camel case and snake case; a reference must
     * match the identifier exactly, and near names differ in value, e.g. colorAccent is 2131034211
     * while colorAccentAlpha is 2131034212.
     */
    public static final class color {
        public static int ColorBlackNote = 2131034112;
        public static int ColorBlue = 2131034113;
        public static int ColorBlueNote = 2131034114;
        public static int ColorDarkBlack = 2131034115;
        public static int ColorDefaultNote = 2131034116;
        public static int ColorGray = 2131034117;
        public static int ColorGreenNote = 2131034118;
        public static int ColorLightBlack = 2131034119;
        public static int ColorOrangeNote = 2131034120;
        public static int ColorPurpleNote = 2131034121;
        public static int ColorText = 2131034122;
        public static int ColorWhiteNote = 2131034123;
        public static int ColorYellow = 2131034124;
        public static int ColorYellowNote = 2131034125;
        public static int Grey100 = 2131034126;
        public static int Grey15 = 2131034127;
        public static int Grey200 = 2131034128;
        public static int Grey25 = 2131034129;
        public static int Grey300 = 2131034130;
        public static int Grey400 = 2131034131;
        public static int Grey50 = 2131034132;
        public static int Grey500 = 2131034133;
        public static int Grey600 = 2131034134;
        public static int Grey700 = 2131034135;
        public static int Grey800 = 2131034136;
        public static int Grey900 = 2131034137;
        public static int actionButton = 2131034165;
        public static int amber1 = 2131034167;
        public static int amber2 = 2131034168;
        public static int amber3 = 2131034169;
        public static int amber4 = 2131034170;
        public static int amber5 = 2131034171;
        public static int amber6 = 2131034172;
        public static int bgAlphaAccent = 2131034179;
        public static int bg_gray = 2131034183;
        public static int black = 2131034185;
        public static int blue100 = 2131034186;
        public static int blue150 = 2131034187;
        public static int blue200 = 2131034188;
        public static int blue250 = 2131034189;
        public static int blue300 = 2131034190;
        public static int blue350 = 2131034191;
        public static int blue50 = 2131034192;
        public static int colorAccent = 2131034211;
        public static int colorAccentAlpha = 2131034212;
        public static int colorAds = 2131034213;
        public static int colorBgAds = 2131034214;
        public static int colorBlueLink = 2131034215;
        public static int colorDivide = 2131034216;
        public static int colorGrayAds = 2131034217;
        public static int colorLineGray = 2131034218;
        public static int colorPrimary = 2131034219;
        public static int colorPrimaryDark = 2131034220;
        public static int colorPrimaryHint = 2131034221;
        public static int colorSlideAct = 2131034222;
        public static int colorSlideInAct = 2131034223;
        public static int colorTransparent = 2131034224;
        public static int color_default = 2131034225;
        public static int color_gold_login = 2131034226;
        public static int color_gradient_red_1 = 2131034227;
        public static int color_gradient_red_2 = 2131034228;
        public static int color_gray_gradient_1 = 2131034229;
        public static int color_gray_gradient_2 = 2131034230;
        public static int color_gray_login = 2131034231;
        public static int color_gray_main = 2131034232;
        public static int color_login_gradient_1 = 2131034233;
        public static int color_login_gradient_2 = 2131034234;
        public static int color_tab = 2131034235;
        public static int color_text_header_policy = 2131034237;
        public static int gray_dark = 2131034297;
        public static int gray_dark2 = 2131034298;
        public static int green = 2131034299;
        public static int green_dark = 2131034300;
        public static int lightTransparent = 2131034303;
        public static int light_blue = 2131034304;
        public static int light_blue_1 = 2131034305;
        public static int light_blue_2 = 2131034306;
        public static int light_blue_3 = 2131034307;
        public static int light_blue_background = 2131034308;
        public static int lineDivider = 2131034309;
        public static int numberButton = 2131034966;
        public static int stockeCard = 2131034988;
        /**
         * transparent (2131035003) and colorTransparent (2131034224) are distinct IDs, so swapping
         * one for the other in code points at a different colour resource.
         */
        public static int transparent = 2131035003;
        public static int white = 2131035004;
        public static int yellow1 = 2131035006;
        public static int yellow2 = 2131035007;
        public static int yellow3 = 2131035008;
        public static int yellow4 = 2131035009;
        public static int yellow5 = 2131035010;
        public static int yellow6 = 2131035011;
        public static int yellow7 = 2131035012;
        public static int yellow8 = 2131035013;
        public static int yellow9 = 2131035014;
    }

    /**
     * Drawable resource IDs; the web_ entries share words with the iv_ view IDs below, but nothing
     * in this class ties a drawable to a view.
     */
    public static final class drawable {
        public static int bg_background_none = 2131165323;
        public static int bg_background_white = 2131165324;
        public static int layer_progress = 2131165419;
        public static int ripple = 2131165498;
        public static int selector_bg_layout = 2131165499;
        public static int web_forward = 2131165516;
        public static int web_goback = 2131165517;
        public static int web_home = 2131165518;
        public static int web_refresh = 2131165519;
    }

    /**
     * View IDs for the two bindings. DialogActionUpdateBinding.bind looks up contentT, line,
     * textCancel, textProgress and titleT, and FragmentBaseWebviewBinding.bind looks up every
     * other entry except layoutMain. An ID absent from an inflated layout makes that bind throw,
     * naming the ID through getResourceName.
     */
    public static final class id {
        public static int contentT = 2131230860;
        public static int frameWebView = 2131230937;
        public static int imageM = 2131230965;
        public static int iv_forward = 2131230993;
        public static int iv_goback = 2131230994;
        public static int iv_home = 2131230995;
        public static int iv_refresh = 2131230996;
        public static int layoutDetail = 2131231001;
        /**
         * FragmentBaseWebviewBinding never looks this ID up; it casts the root view it is given
         * and stores that as layoutMain, so the root of fragment_base_webview must be a
         * RelativeLayout.
         */
        public static int layoutMain = 2131231003;
        public static int layoutWebView = 2131231006;
        public static int line = 2131231014;
        public static int progressBar = 2131231147;
        public static int textCancel = 2131231242;
        public static int textProgress = 2131231244;
        public static int titleT = 2131231271;
        /**
         * Snake-case ID whose binding field is vBottom; the iv_ IDs above map the same way to
         * ivForward, ivGoback, ivHome and ivRefresh.
         */
        public static int v_bottom = 2131231298;
        public static int webView = 2131231314;
    }

    /**
     * Layout resource IDs passed to LayoutInflater.inflate by the matching binding:
     * dialog_action_update by DialogActionUpdateBinding and fragment_base_webview by
     * FragmentBaseWebviewBinding.
     */
    public static final class layout {
        public static int dialog_action_update = 2131427377;
        public static int fragment_base_webview = 2131427381;
    }

    /**
     * String resource IDs; each field is only an int, so turning one into text needs a Resources
     * or Context lookup such as getString.
     */
    public static final class string {
        public static int content_update_app = 2131755076;
        public static int no = 2131755218;
        public static int notification = 2131755219;
        public static int smg_success_image = 2131755242;
        public static int sms_no_internet = 2131755244;
        public static int sms_out_session = 2131755245;
        public static int title_cancel = 2131755254;
        public static int title_continute = 2131755255;
        public static int title_update_app = 2131755261;
        public static int yes = 2131755264;
    }

    /**
     * Style resource IDs, held as ints like the other groups and resolved by the framework when
     * applied to a view or dialog.
     */
    public static final class style {
        public static int Color1SwitchStyle = 2131820838;
        public static int DialogAlert = 2131820840;
        public static int TransparentDialog = 2131821300;
        public static int Widget_BottomNavigationView = 2131821374;
    }
}
