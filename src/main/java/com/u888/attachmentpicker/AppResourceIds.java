/*
 * Holds the integer handles that the view-binding classes pass to Android's resource APIs, grouped
 * into nested classes by kind: view ids, colors, dimensions, strings, drawables, styles, styleable
 * attribute tables, animations, layouts, attributes and an XML resource. The binders read layout
 * values in their inflate methods and id values in bind, and hand a failed id to
 * Resources.getResourceName for the error message. Every field is a plain static int or int array
 * rather than a final constant, so values are read at run time and cannot serve as switch case
 * labels. Nothing here is computed; each value only works if it matches the packaged resource it
 * names.
 */
package com.u888.attachmentpicker;

/**
 * Only nested classes sit here, so callers reach a value as AppResourceIds followed by the
 * resource kind and the entry name.
 */
public final class AppResourceIds {

    /**
     * View ids that the bind methods match against child views through
     * ViewBindings.findChildViewById. A lookup succeeds only when a child in the inflated layout
     * carries the same value, and the binder then casts the found view to a fixed widget class.
     * Changing which view holds an id can therefore turn a missing-view error into a
     * ClassCastException. Values in this group must also stay distinct, because a shared value
     * would make one lookup find another view.
     */
    public static final class id {
        /**
         * FragmentCameraBinding casts the view found under this id to AppCompatImageView, so the
         * camera layout must use that class or a subclass.
         */
        public static int switchCameraButton = 2131231225;
        public static int image_indicator = 2131230970;
        public static int item_file_browser_txtSubTitle = 2131230989;
        public static int item_file_browser_txtExtension = 2131230988;
        public static int video = 2131231300;
        public static int text_duration = 2131231251;
        public static int webView = 2131231314;
        public static int list_gallery_album = 2131231020;
        /**
         * Bound as a plain TextView by FragmentCameraBinding, so any TextView subclass in the
         * layout satisfies the cast.
         */
        public static int timerTextView = 2131231268;
        public static int imageViewPreview = 2131230966;
        public static int imageCheck = 2131230964;
        /**
         * FragmentCameraBinding looks this id up first, so when several camera views are absent,
         * this id is the one reported.
         */
        public static int backButton = 2131230809;
        public static int item_file_browser_root = 2131230987;
        public static int text_picked_order = 2131231258;
        public static int layout_container = 2131231009;
        public static int item_file_browser_chbSelected = 2131230984;
        public static int layoutFlash = 2131231002;
        public static int image_back = 2131230968;
        /**
         * FragmentFileBinding casts this view to AppCompatEditText, so the search field in the
         * file layout must be that class.
         */
        public static int inputSearch = 2131230980;
        public static int view_header = 2131231304;
        public static int text_title = 2131231260;
        public static int list_gallery_item = 2131231021;
        public static int layoutDetail = 2131231001;
        /**
         * Cast to CameraX's PreviewView by FragmentCameraBinding.
         */
        public static int previewView = 2131231146;
        public static int cameraView = 2131230831;
        public static int text_cancel = 2131231250;
        public static int image_camera = 2131230969;
        public static int checked = 2131230844;
        /**
         * FragmentFileBinding reads this id without any cast, so any view class may carry it.
         */
        public static int viewSpacing = 2131231303;
        public static int playButton = 2131231140;
        public static int touch_picking_status = 2131231280;
        public static int text_items_count = 2131231256;
        public static int text_ok = 2131231257;
        public static int layoutParent = 2131231004;
        public static int image_more_option = 2131230971;
        /**
         * Cast to AppCompatButton rather than an image button, unlike backButton.
         */
        public static int captureButton = 2131230833;
        public static int text_selected_album = 2131231259;
        public static int flashOption = 2131230932;
        public static int unchecked = 2131231293;
        /**
         * Bound by FragmentFileBinding to its imageMoreSearch field as an AppCompatImageView, and
         * looked up first in that binder.
         */
        public static int image_more_search = 2131230972;
        public static int tv_selected_attachments_count = 2131231292;
        /**
         * Cast to ConstraintLayout by FragmentFileBinding.
         */
        public static int layout_action_bar = 2131231007;
        public static int text_album_name = 2131231249;
        public static int image_thumbnail = 2131230974;
        public static int view_touch_album_drop_down = 2131231306;
        public static int tl_campaign_workflows = 2131231273;
        public static int image_picking_status = 2131230973;
        public static int image_album_drop_down = 2131230967;
        public static int img = 2131230975;
        /**
         * BottomSheetAttachmentPickerBinding never looks this id up; it treats the layout's root
         * FrameLayout itself as the attachment container.
         */
        public static int layout_attachment_container = 2131231008;
        public static int item_file_browser_divider = 2131230985;
        public static int item_file_browser_imgIcon = 2131230986;
        public static int item_file_browser_txtTitle = 2131230990;
        public static int layoutVideo = 2131231005;
        /**
         * Cast to RecyclerView by FragmentFileBinding.
         */
        public static int list_file_item = 2131231019;
        public static int text_guide = 2131231252;
        /**
         * Cast to VideoView and looked up last in FragmentCameraBinding, so it is reported only
         * when every other camera view was found.
         */
        public static int videoView = 2131231301;
        public static int viewFrame = 2131231302;

        public static int item_spacing = 2131230991;
    }

    /**
     * Color resource ids; none is read by the binding classes in this code.
     */
    public static final class color {
        public static int yellow = 2131035005;
        public static int bg_body = 2131034180;
        public static int bg_capture = 2131034182;
        public static int tab_attachments_content = 2131034996;
        public static int black = 2131034185;
        public static int text_sub = 2131035000;
        public static int bg_row_gallery_camera = 2131034184;
        public static int action_bar_divider = 2131034166;
        public static int color_text = 2131034236;
        public static int white = 2131035004;
        public static int tab_attachments = 2131034995;
        public static int text_normal = 2131034999;
        public static int divider = 2131034292;
        public static int bg_body_ = 2131034181;
        public static int color_transparent = 2131034238;
        public static int sfb_colorFileBrowserAllFileText = 2131034985;
        public static int sfb_colorFileBrowserItemSubTitle = 2131034986;
        public static int sfb_colorFileBrowserItemTitle = 2131034987;
        public static int tab_attachments_content_highlighted = 2131034997;
    }

    public static final class dimen {
        public static int radius_popup_normal = 2131100446;
        public static int space_10 = 2131100447;
        public static int space_5 = 2131100448;
        public static int elevation_popup_normal = 2131099794;
        public static int text_12 = 2131100449;
        public static int text_16 = 2131100450;
        public static int text_18 = 2131100451;
        public static int text_20 = 2131100452;
        public static int text_22 = 2131100453;
    }

    /**
     * String resource ids are handles for a Resources lookup, not the text itself, so
     * concatenating or formatting one of these ints directly yields the number rather than the
     * string.
     */
    public static final class string {
        public static int permission_guide_popup_ok_action = 2131755227;
        public static int message_limitted_pick_items_count_format = 2131755155;
        public static int title_require_permission = 2131755258;
        public static int title_require_camera = 2131755257;
        public static int title_require_storage = 2131755260;
        public static int goto_settings = 2131755109;
        public static int cancel = 2131755052;
        public static int ok = 2131755220;
        public static int camera_permission_popup_guide = 2131755051;
        public static int tab_item_gallery = 2131755251;
        public static int tab_item_file = 2131755250;
        public static int message_clicking_on_invalid_gallery_item = 2131755154;
        public static int tab_item_video = 2131755252;
        public static int download_folder = 2131755078;
        public static int download_folder_subTitle = 2131755079;
        public static int error_file_not_support = 2131755081;
        public static int external_storage = 2131755084;
        public static int external_storage_subTitle = 2131755085;
        public static int flash_off = 2131755093;
        public static int gallery_album_all = 2131755094;
        public static int gallery_album_all_videos = 2131755095;
        public static int gallery_album_camera = 2131755096;
        public static int gallery_album_download = 2131755097;
        public static int gallery_album_screen_recording = 2131755098;
        public static int gallery_album_screenshot = 2131755099;
        public static int gallery_inaccessible_camera_guide = 2131755100;
        public static int gallery_inaccessible_guide = 2131755101;
        public static int gallery_permission_popup_guide = 2131755102;
        public static int gallery_unpick_all_option = 2131755103;
        public static int home = 2131755111;
        public static int internal_storage = 2131755113;
        public static int internal_storage_subTitle = 2131755114;
        public static int permission_guide_popup_cancel_action = 2131755226;
        public static int recent = 2131755234;
        public static int search = 2131755235;
        public static int tab_item_audio = 2131755249;
        public static int time_default = 2131755253;
        public static int title_require_record = 2131755259;
    }

    public static final class drawable {
        public static int ic_latch_selected_attachment = 2131165389;
        public static int bg_unpicked_gallery_item = 2131165333;
        public static int ic_tab_gallery_inactivated = 2131165412;
        public static int ic_tab_video_inactivated = 2131165414;
        public static int bg_tab_attachments = 2131165332;
        public static int bg_picked_gallery_item = 2131165331;
        public static int ic_gallery = 2131165386;
        public static int ic_tab_audio_activated = 2131165407;
        public static int bg_bottom_sheet = 2131165325;
        public static int bg_circle = 2131165326;
        public static int bg_circle_button_capture = 2131165327;
        public static int bg_circle_capture = 2131165328;
        public static int bg_layout_black = 2131165329;
        public static int bg_picked_attachments_count = 2131165330;
        public static int button_selector = 2131165342;
        public static int check = 2131165343;
        public static int ic_android = 2131165370;
        public static int ic_audio = 2131165372;
        public static int ic_back = 2131165373;
        public static int ic_camera = 2131165380;
        public static int ic_camera_switch = 2131165381;
        public static int ic_drop_down = 2131165384;
        public static int ic_excel = 2131165385;
        public static int ic_image_placeholder = 2131165387;
        public static int ic_more_options = 2131165395;
        public static int ic_pause = 2131165400;
        public static int ic_pdf = 2131165401;
        public static int ic_permission_issue = 2131165402;
        public static int ic_play_arrow = 2131165403;
        public static int ic_power_point = 2131165404;
        public static int ic_tab_audio_inactivated = 2131165408;
        public static int ic_tab_file_activated = 2131165409;
        public static int ic_tab_file_inactivated = 2131165410;
        public static int ic_tab_gallery_activated = 2131165411;
        public static int ic_tab_video_activated = 2131165413;
        public static int ic_txt = 2131165415;
        public static int ic_unknown = 2131165416;
        public static int ic_word = 2131165417;
        public static int sfb_avd_check_to_uncheck = 2131165500;
        public static int sfb_avd_uncheck_to_check = 2131165501;
        public static int sfb_avd_uncheck_to_check_without_tick = 2131165502;
        public static int sfb_chech_box_unchecked = 2131165503;
        public static int sfb_check_box_checked = 2131165504;
        public static int sfb_check_box_drawable_with_tick = 2131165505;
        public static int sfb_ic_download_folder = 2131165506;
        public static int sfb_ic_folder_back_blue = 2131165507;
        public static int sfb_ic_search = 2131165508;
        public static int sfb_ic_storage = 2131165509;
        public static int text_color_selector = 2131165513;
    }

    public static final class style {
        public static int BottomSheetAnimationDefault = 2131820832;
        public static int BottomSheetStyleDefault = 2131820833;
        public static int BottomSheetThemeDefault = 2131820834;
        public static int DialogAnimationDefault = 2131820841;

        public static int ShapeableImageView = 2131820956;
        public static int ShapeableImageView_Rounded = 2131820957;
        public static int ShapeableImageView_Rounded_6 = 2131820958;
        public static int TextView = 2131821079;
    }

    /**
     * Each int[] lists attribute values for one custom view, and the matching int fields are
     * indexes into that array, so the index fields must follow the array order.
     */
    public static final class styleable {
        /**
         * The entries equal attr.cornerRadius, attr.reverseMask and attr.roundedCorners, in that
         * order. They rise in value, which is the sorted order that Android's
         * obtainStyledAttributes expects for an attribute array.
         */
        public static int[] RoundedImageView = {
                2130772308,
                2130772901,
                2130772906
        };
        /**
         * Index 0 reads the first entry, 2130772308, which is the same value as attr.cornerRadius.
         */
        public static int RoundedImageView_cornerRadius = 0;
        /**
         * Index 1 reads 2130772901, the same value as attr.reverseMask.
         */
        public static int RoundedImageView_reverseMask = 1;
        /**
         * Index 2 reads 2130772906, the same value as attr.roundedCorners; reordering the array
         * without renumbering these indexes would read the wrong attribute.
         */
        public static int RoundedImageView_roundedCorners = 2;

        // SquaredFrameLayout styleable
        public static int[] SquaredFrameLayout = {2130772971};
        /**
         * Index 0 is the only slot, and it holds 2130772971, the same value as attr.squaredBy.
         */
        public static int SquaredFrameLayout_squaredBy = 0;

        // SquaredImageView styleable
        public static int[] SquaredImageView = {2130772971};
        /**
         * This array repeats the single squaredBy value used by SquaredFrameLayout, so index 0
         * again reads attr.squaredBy.
         */
        public static int SquaredImageView_squaredBy = 0;

        // SquaredLinearLayout styleable
        public static int[] SquaredLinearLayout = {2130772971};
        /**
         * Same single-entry table as the other two squared views; all three index fields are 0.
         */
        public static int SquaredLinearLayout_squaredBy = 0;
    }

    public static final class anim {
        public static int dialog_enter = 2130903072;
        public static int bottom_sheet_enter = 2130903052;
        public static int dialog_exit = 2130903073;
        public static int bottom_sheet_exit = 2130903053;
    }

    /**
     * Layout ids handed to LayoutInflater.inflate by the binders; bottom_sheet_attachment_picker,
     * fragment_audio, fragment_camera and fragment_file are the ones used in this code.
     */
    public static final class layout {
        public static int tab_attachments = 2131427464;
        public static int row_gallery_accessible_camera = 2131427454;
        public static int popup_permission_guide = 2131427452;
        public static int row_gallery_invalid = 2131427458;
        /**
         * FragmentCameraBinding.bind casts the inflated root of this layout to RelativeLayout.
         */
        public static int fragment_camera = 2131427382;
        /**
         * BottomSheetAttachmentPickerBinding.bind casts the inflated root of this layout to
         * FrameLayout.
         */
        public static int bottom_sheet_attachment_picker = 2131427358;
        /**
         * FragmentAudioBinding.bind casts the inflated root of this layout to ConstraintLayout.
         */
        public static int fragment_audio = 2131427380;
        /**
         * FragmentFileBinding.bind casts the inflated root of this layout to ConstraintLayout.
         */
        public static int fragment_file = 2131427383;
        public static int fragment_gallery = 2131427384;
        public static int fragment_review_item = 2131427386;
        public static int item_file_browser_layout = 2131427389;
        public static int item_load_more = 2131427390;
        public static int popup_gallery_album_filter = 2131427450;
        public static int popup_gallery_more_options = 2131427451;
        public static int row_gallery = 2131427453;
        public static int row_gallery_album_filter = 2131427455;
        public static int row_gallery_inaccessible = 2131427456;
        public static int row_gallery_inaccessible_camera = 2131427457;
        public static int tab_attachment_item = 2131427463;
        public static int view_latch_picked_attachments = 2131427465;

    }

    /**
     * Attribute ids whose values the styleable arrays repeat as literal numbers rather than
     * references, so changing a value here does not update those arrays.
     */
    public static final class attr {
        public static int reverseMask = 2130772901;
        public static int squaredBy = 2130772971;
        public static int cornerRadius = 2130772308;
        public static int roundedCorners = 2130772906;

    }

    public static final class xml {
        public static int file_provider_paths = 2131951619;
    }
}
