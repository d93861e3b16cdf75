package com.yalantis.cameramodule;

public final class R {
	
	/**
	 * Attribute declarations.
	 * 
	 * <p>Included attributes:</p>
	 * <ul>
	 * 	<li>{@link #ButtonBarContainerTheme_metaButtonBarButtonStyle com.yalantis.cameramodule:metaButtonBarButtonStyle}</li>
	 * 	<li>{@link #ButtonBarContainerTheme_metaButtonBarStyle com.yalantis.cameramodule:metaButtonBarStyle}</li>
	 * 	<li>{@link #CropImageView_aspectRatioX com.yalantis.cameramodule:aspectRatioX}</li>
	 * 	<li>{@link #CropImageView_aspectRatioY com.yalantis.cameramodule:aspectRatioY}</li>
	 * 	<li>{@link #CropImageView_fixAspectRatio com.yalantis.cameramodule:fixAspectRatio}</li>
	 * 	<li>{@link #CropImageView_guidelines com.yalantis.cameramodule:guidelines}</li>
	 * 	<li>{@link #CropImageView_imageResource com.yalantis.cameramodule:imageResource}</li>
	 * </ul>
	 * @see #ButtonBarContainerTheme
	 * @see #CropImageView
	 */
public final static class styleable {

/**Attributes that can be used with a ButtonBarContainerTheme.
	 * 
	 * @see #ButtonBarContainerTheme_metaButtonBarButtonStyle
	 * @see #ButtonBarContainerTheme_metaButtonBarStyle
	 */
	public static final int[] ButtonBarContainerTheme = {
			2130772108, 2130772109
	};
	/**
	  * <p>This symbol is the offset where the {@link com.yalantis.cameramodule.R.attr#metaButtonBarButtonStyle}
	  * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
	  * 
	  * @attr name com.yalantis.cameramodule:metaButtonBarButtonStyle
	  */
	public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
	/**
	  * <p>This symbol is the offset where the {@link com.yalantis.cameramodule.R.attr#metaButtonBarStyle}
	  * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
	  * 
	  * @attr name com.yalantis.cameramodule:metaButtonBarStyle
	  */
	public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
			/**Attributes that can be used with a CropImageView.
	 * 
	 * @see #CropImageView_aspectRatioX
	 * @see #CropImageView_aspectRatioY
	 * @see #CropImageView_fixAspectRatio
	 * @see #CropImageView_guidelines
	 * @see #CropImageView_imageResource
	 */
	public static final int[] CropImageView = {
			2130772111, 2130772112, 2130772113, 2130772114,
			2130772115, 2130772116, 2130772117, 2130772118
	};
				/**
	  * <p>This symbol is the offset where the {@link com.yalantis.cameramodule.R.attr#aspectRatioX}
	  * attribute's value can be found in the {@link #CropImageView} array.
	  * 
	  * @attr name com.yalantis.cameramodule:aspectRatioX
	  */
	public static final int CropImageView_aspectRatioX = 2;
	/**
	  * <p>This symbol is the offset where the {@link com.yalantis.cameramodule.R.attr#aspectRatioY}
	  * attribute's value can be found in the {@link #CropImageView} array.
	  * 
	  * @attr name com.yalantis.cameramodule:aspectRatioY
	  */
	public static final int CropImageView_aspectRatioY = 3;
	/**
	  * <p>This symbol is the offset where the {@link com.yalantis.cameramodule.R.attr#fixAspectRatio}
	  * attribute's value can be found in the {@link #CropImageView} array.
	  * 
	  * @attr name com.yalantis.cameramodule:fixAspectRatio
	  */
	public static final int CropImageView_fixAspectRatio = 1;
	/**
	  * <p>This symbol is the offset where the {@link com.yalantis.cameramodule.R.attr#guidelines}
	  * attribute's value can be found in the {@link #CropImageView} array.
	  * 
	  * @attr name com.yalantis.cameramodule:guidelines
	  */
	public static final int CropImageView_guidelines = 0;
	/**
	  * <p>This symbol is the offset where the {@link com.yalantis.cameramodule.R.attr#imageResource}
	  * attribute's value can be found in the {@link #CropImageView} array.
	  * 
	  * @attr name com.yalantis.cameramodule:imageResource
	  */
	public static final int CropImageView_imageResource = 4;
	}
	
	public final static class style {
		/** Application theme. */
		public static final int AppTheme = 2131689481;
		public static final int AppBaseTheme = 2131689480;
		public static final int Button = 2131689733;
		public static final int Button_ActionDialog = 2131689734;
		public static final int CustomCheckboxTheme = 2131689743;
		public static final int FullscreenActionBarStyle = 2131689747;
		public static final int FullscreenTheme = 2131689748;
		public static final int LinearLayout = 2131689751;
		public static final int LinearLayout_ActionsDialog = 2131689752;
		public static final int RelativeLayout = 2131689774;
		public static final int RelativeLayout_SettingsItem = 2131689775;
		public static final int Spinner = 2131689794;
		public static final int Spinner_CameraParamsItem = 2131689795;
		public static final int Switch = 2131689796;
		public static final int Switch_SettingsItem = 2131689797;
		public static final int TextView = 2131689846;
		public static final int TextView_CameraSettingsItemTitle = 2131689847;
		public static final int TextView_SettingsItemTitle = 2131689848;
		public static final int TextView_SettingsItemValue = 2131689849;
		public static final int Theme_TranslucentNavigationBar = 2131689861;
		public static final int Theme_TransparentActionBar = 2131689862;
		public static final int Widget_ActionBar_Transparent = 2131689869;
	}
	
	public final static class dimen {
		public static final int small_margin = 2131427720;
		public static final int base_padding = 2131427570;
		public static final int medium_margin = 2131427694;
		public static final int albumitem_content_height = 2131427464;
		public static final int albumitem_height = 2131427465;
		public static final int albumitem_image_height = 2131427466;
		public static final int camera_screen_dialog_spinner_width = 2131427575;
		public static final int checkbox_height = 2131427576;
		public static final int collection_photo_toolbar_height = 2131427577;
		public static final int layout_title_content_heigh = 2131427684;
		public static final int layout_title_heigh = 2131427685;
		public static final int layout_title_mini_textsize = 2131427686;
		public static final int settings_item_padding = 2131427711;
		public static final int sticky_item_horizontalSpacing = 2131427722;
		public static final int sticky_item_verticalSpacing = 2131427723;
	}
	
	public final static class string {
		public static final int app_name = 2131165257;
		public static final int lbl_photo_crop = 2131165733;
		public static final int back = 2131165282;
		public static final int lbl_hdr = 2131165730;
		public static final int lbl_right = 2131165737;
		public static final int lbl_delete = 2131165728;
		public static final int lbl_string_apply = 2131165739;
		public static final int lbl_settings = 2131165738;
		public static final int compress = 2131165378;
		public static final int lbl_camera_unavailable;
		public static final int lbl_cancel = 2131165725;
		public static final int lbl_close = 2131165726;
		public static final int lbl_crop = 2131165727;
		public static final int lbl_focus_mode = 2131165729;
		public static final int lbl_left = 2131165731;
		public static final int lbl_open_photo_preview = 2131165732;
		public static final int lbl_photo_preview = 2131165734;
		public static final int lbl_quality = 2131165735;
		public static final int lbl_ratio = 2131165736;
		public static final int lbl_take_another;
		public static final int lbl_zoom_ratio_value;
		public static final int max_img_limit_reached = 2131165773;
		public static final int more_than_max = 2131165797;
		public static final int no_photo_selected;
		public static final int preview = 2131165946;
		public static final int recent_photos = 2131165965;
		public static final int select_photos = 2131166025;
		public static final int sure = 2131166087;
		public static final int taking_pictures = 2131166095;

		static {
			lbl_camera_unavailable = 2131165724;
			lbl_take_another = 2131165740;
			lbl_zoom_ratio_value = 2131165741;
			no_photo_selected = 2131165860;
		}
	}
	
	public final static class color {
		public static final int black_overlay = 2131361911;
		public static final int camera_background = 2131361930;
		public static final int camera_params_background = 2131361931;
		public static final int black_translucent = 2131361912;
		public static final int bg = 2131361902;
	}
	
	public final static class drawable {
		public static final int camera_capture = 2130837847;
		public static final int arrow = 2130837574;
		public static final int _arrow = 2130837504;
		public static final int bg_album_border = 2130837784;
		public static final int bg_back_arrow_white_selector = 2130837785;
		public static final int bg_dark = 2130837789;
		public static final int bg_dark_selector = 2130837790;
		public static final int bg_dark_translucent = 2130837791;
		public static final int bg_grey_dark = 2130837793;
		public static final int bg_title = 2130837797;
		public static final int bg_title_normal = 2130837798;
		public static final int bg_title_pressed = 2130837799;
		public static final int bg_transparent_clickable = 2130837800;
		public static final int btn_back_selector = 2130837823;
		public static final int btn_black_textcolor_selector = 2130837826;
		public static final int btn_camera_selector = 2130837827;
		public static final int btn_checkbox_selector = 2130837828;
		public static final int btn_green_selector_rectangle = 2130837835;
		public static final int cam_flash_auto_icn;
		public static final int cam_flash_fill_flash_icn;
		public static final int cam_flash_off_icn;
		public static final int checked = 2130837852;
		public static final int ic_back_arrow_white_normal = 2130837956;
		public static final int ic_back_arrow_white_pressed = 2130837957;
		public static final int ic_camera_capture = 2130837958;
		public static final int ic_camera_capture_pressed = 2130837959;
		public static final int ic_camera_normal = 2130837960;
		public static final int ic_camera_pressed = 2130837961;
		public static final int ic_camera_switch = 2130837962;
		public static final int ic_checkbox_normal = 2130837963;
		public static final int ic_checkbox_pressed = 2130837964;
		public static final int ic_choice_green = 2130837965;
		public static final int ic_launcher = 2130837972;
		public static final int ic_loading_white = 2130837975;
		public static final int ic_picture_loadfailed = 2130837978;
		public static final int ic_picture_loading = 2130837979;
		public static final int ic_spinner_white = 2130837986;
		public static final int ic_title_btn_back = 2130837988;
		public static final int input = 2130838004;
		public static final int no_image;
		public static final int not_checked = 2130838078;
		public static final int sheet_shadow = 2130838135;

		static {
			cam_flash_auto_icn = 2130837843;
			cam_flash_fill_flash_icn = 2130837844;
			cam_flash_off_icn = 2130837845;
			no_image = 2130838076;
		}
	}
	
	public final static class id {
		public static final int close;
		public static final int relativeHdr;
		public static final int rotate_left = 2131559416;
		public static final int zoom_ratio;
		public static final int switchHDR;
		public static final int ratios;
		public static final int capture;
		public static final int CropOverlayView = 2131559187;
		public static final int ImageView_image = 2131559186;
		public static final int apply = 2131559413;
		public static final int btn_back_app = 2131558934;
		public static final int btn_right_lh = 2131558942;
		public static final int bv_back_lh = 2131558938;
		public static final int camera_preview;
		public static final int camera_settings;
		public static final int cancel = 2131559414;
		public static final int cb_compress = 2131558951;
		public static final int cb_photo_lpsi = 2131559310;
		public static final int controls_layout;
		public static final int crop = 2131559418;
		public static final int delete = 2131559415;
		public static final int flash_mode;
		public static final int focus_modes;
		public static final int fragment_content;
		public static final int gv_photos_ar = 2131558945;
		public static final int hl_head_ar = 2131558937;
		public static final int iv_album_la = 2131559305;
		public static final int iv_back_vb = 2131558939;
		public static final int iv_content_vpp = 2131559376;
		public static final int iv_index_la = 2131559308;
		public static final int iv_photo_lpsi = 2131559309;
		public static final int layout = 2131559374;
		public static final int layout_album_ar = 2131558946;
		public static final int layout_left_la = 2131559304;
		public static final int layout_toolbar_ar = 2131558944;
		public static final int layout_top_app = 2131558933;
		public static final int lv_ablum_ar = 2131558947;
		public static final int off = 2131558458;
		public static final int on = 2131558459;
		public static final int onTouch = 2131558460;
		public static final int open_recent;
		public static final int pb_loading_vpp = 2131559375;
		public static final int photo;
		public static final int progress;
		public static final int qualities;
		public static final int reverse1;
		public static final int rotate_right = 2131559417;
		public static final int title;
		public static final int tv_album_ar = 2131558948;
		public static final int tv_camera_vc = 2131559373;
		public static final int tv_count_la = 2131559307;
		public static final int tv_line_apu = 2131558935;
		public static final int tv_line_ar = 2131558949;
		public static final int tv_name_la = 2131559306;
		public static final int tv_number = 2131558943;
		public static final int tv_percent_app = 2131558936;
		public static final int tv_preview_ar = 2131558950;
		public static final int tv_title_lh = 2131558941;
		public static final int tv_title_vb = 2131558940;
		public static final int vp_base_app = 2131558932;

		static {
			camera_preview = 2131559224;
			camera_settings = 2131559232;
			capture = 2131559230;
			close = 2131559196;
			controls_layout = 2131559225;
			flash_mode = 2131559228;
			focus_modes = 2131559193;
			fragment_content = 2131559012;
			open_recent = 2131559227;
			photo = 2131559006;
			progress = 2131559231;
			qualities = 2131559191;
			ratios = 2131559192;
			relativeHdr = 2131559194;
			reverse1 = 2131559229;
			switchHDR = 2131559195;
			title = 2131558546;
			zoom_ratio = 2131559226;
		}
	}
	
	public final static class menu {
        public static final int photo_crop_options;
        public static final int photo_preview_options;

        static {
            photo_crop_options = 2131755013;
            photo_preview_options = 2131755014;
        }
	}
	
	public final static class anim {
		public static final int translate_up     = 2130968619;
		public static final int translate_down   = 2130968617;
		public static final int translate_up_current = 2130968620;
		public static final int translate_down_current = 2130968618;
		public static final int activity_alpha_action_in = 2130968582;
		public static final int pb_default = 2130968602;
	}
	
	public final static class layout {
		public static final int fragment_camera1;
		public static final int view_camera = 2130903338;
		public static final int activity_photo;
		public static final int crop_image_view = 2130903234;
		public static final int dialog_camera_params;
		public static final int fragment_photo_crop;

        public static final int layout_album = 2130903295;
		public static final int activity_photopreview = 2130903129;
		public static final int activity_photoselector = 2130903130;
		public static final int activity_with_fragment;
		public static final int fragment_no_camera = 2130903264;
		public static final int fragment_photo_preview;
		public static final int layout_photoitem = 2130903296;
		public static final int object_to_string_dropdown_list_item;
		public static final int object_to_string_list_item;
		public static final int view_photopreview = 2130903339;

		static {
			activity_photo = 2130903125;
			activity_with_fragment = 2130903145;
			dialog_camera_params = 2130903237;
			fragment_camera1 = 2130903250;
			fragment_photo_crop = 2130903265;
			fragment_photo_preview = 2130903266;
			object_to_string_dropdown_list_item = 2130903313;
			object_to_string_list_item = 2130903314;
		}
	}
	
	public final static class attr {
		public static final int aspectRatioX = 2130772113;
		public static final int aspectRatioY = 2130772114;
		public static final int fixAspectRatio = 2130772112;
		public static final int guidelines = 2130772111;
		public static final int imageResource = 2130772115;
		public static final int metaButtonBarButtonStyle = 2130772109;
		public static final int metaButtonBarStyle = 2130772108;
	}
}
