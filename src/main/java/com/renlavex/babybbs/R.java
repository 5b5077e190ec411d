package com.renlavex.babybbs;

/**
 * 存放和资源相关的类
 * 
 */
public final class R {
    public static final class anim {
        public static final int imageview_rotate=0x7f040000;
        public static final int imageviw_scale=0x7f040001;
        public static final int in_left_to_right=0x7f040002;
        public static final int in_left_to_right_tt=0x7f040003;
        public static final int in_right_to_left=0x7f040004;
        public static final int in_right_to_left_tt=0x7f040005;
        /**
         * 向上推动动画
         */
        public static final int push_up_in_1=0x7f040006;
        public static final int push_up_out_1=0x7f040007;
        public static final int slide_in_from_bottom=0x7f040008;
        /**
         * 由顶部滑入
         */
        public static final int slide_in_from_top=0x7f040009;
        public static final int slide_out_to_bottom=0x7f04000a;
        /**
         * 上拉消失
         */
        public static final int slide_out_to_top=0x7f04000b;
        public static final int umeng_share_popup_enter=0x7f04000c;
        public static final int umeng_share_popup_exit=0x7f04000d;
        public static final int umeng_xp_fade_in=0x7f04000e;
        public static final int umeng_xp_fade_out=0x7f04000f;
        public static final int umeng_xp_large_gallery_in=0x7f040010;
        public static final int umeng_xp_progressbar=0x7f040011;
        public static final int umeng_xp_push_down_out=0x7f040012;
        public static final int umeng_xp_push_up_in=0x7f040013;
        public static final int umeng_xp_push_up_out=0x7f040014;
        public static final int umeng_xp_slide_in_from_bottom=0x7f040015;
        public static final int umeng_xp_slide_in_from_left=0x7f040016;
        public static final int umeng_xp_slide_in_from_right=0x7f040017;
        public static final int umeng_xp_slide_in_from_top=0x7f040018;
        public static final int umeng_xp_slide_out_from_bottom=0x7f040019;
        public static final int umeng_xp_slide_out_from_left=0x7f04001a;
        public static final int umeng_xp_slide_out_from_right=0x7f04001b;
        public static final int umeng_xp_slide_out_from_top=0x7f04001c;
        public static final int umeng_xp_zoom_in=0x7f04001d;
        public static final int umeng_xp_zoom_out=0x7f04001e;
    }
    public static final class array {
        public static final int UMageList=0x7f0b0000;
        public static final int UMgenderList=0x7f0b0001;
        /**
         * 婴儿身高列表
         */
        public static final int array_boy_height=0x7f0b0003;
        /**
         * 婴儿体重列表
         */
        public static final int array_boy_weight=0x7f0b0002;
        /**
         * 婴儿身高列表女
         */
        public static final int array_girl_height=0x7f0b0005;
        /**
         * 婴儿体重列表 女
         */
        public static final int array_girl_weight=0x7f0b0004;
    }
    public static final class attr {
        /**
         * 列表的背景颜色
         */
        public static final int ptrAdapterViewBackground=0x7f010000;
        /**
         * 头的背景颜色
         */
        public static final int ptrHeaderBackground=0x7f010001;
        /**
         * 内容的颜色
         */
        public static final int ptrHeaderTextColor=0x7f010002;
        /**
         * 头部副标题
         */
        public static final int ptrHeaderSubTextColor=0x7f010003;
        /**
         * 模式
         */
        public static final int ptrMode=0x7f010004;
        /**
         * 指标
         */
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrDrawable=0x7f010006;
    }
    public static final class color {
        public static final int Noteback=0x7f080013;
        public static final int Text=0x7f080011;
        public static final int ToDayText=0x7f080012;
        /**
         * 微博列表 昵称.时间
         */
        public static final int bbs_topiclist_nicename_time=0x7f080000;
        public static final int br0=0x7f080010;
        public static final int calendar_background=0x7f080002;
        public static final int calendar_zhe_day=0x7f080004;
        public static final int event_center=0x7f080005;
        public static final int forecast_point=0x7f08000f;
        public static final int frame=0x7f08000e;
        public static final int noMonth=0x7f080006;
        public static final int purple=0x7f08000d;
        public static final int selection=0x7f080003;
        public static final int tempColor=0x7f08000b;
        public static final int text_6=0x7f080009;
        public static final int text_7=0x7f08000a;
        public static final int title_text_6=0x7f080007;
        public static final int title_text_7=0x7f080008;
        public static final int tran=0x7f08000c;
        public static final int white=0x7f080001;
        public static final int zj_color=0x7f080014;
    }
    public static final class dimen {
        public static final int height_title=0x7f0a0007;
        public static final int indicator_corner_radius=0x7f0a0001;
        /**
         * 内边框填充距离
         */
        public static final int indicator_internal_padding=0x7f0a0002;
        public static final int indicator_right_padding=0x7f0a0000;
        public static final int padding_huge=0x7f0a0006;
        /**
         * 大边距
         */
        public static final int padding_large=0x7f0a0005;
        /**
         * 中距
         */
        public static final int padding_medium=0x7f0a0004;
        /**
         * 小边距
         */
        public static final int padding_small=0x7f0a0003;
    }
    public static final class drawable {
        public static final int arrow_down=0x7f020000;
        public static final int arrow_up=0x7f020001;
        public static final int ba=0x7f020002;
        public static final int baby=0x7f020003;
        public static final int baby_birth=0x7f020004;
        public static final int baby_father=0x7f020005;
        public static final int baby_father_default=0x7f020006;
        public static final int baby_info=0x7f020007;
        public static final int baby_man=0x7f020008;
        public static final int baby_man_default=0x7f020009;
        public static final int baby_mother=0x7f02000a;
        public static final int baby_mother_default=0x7f02000b;
        public static final int baby_name=0x7f02000c;
        public static final int baby_other=0x7f02000d;
        public static final int baby_other_default=0x7f02000e;
        public static final int baby_relation_father=0x7f02000f;
        public static final int baby_relation_mother=0x7f020010;
        public static final int baby_relation_other=0x7f020011;
        public static final int baby_sex=0x7f020012;
        public static final int baby_sex_man=0x7f020013;
        public static final int baby_sex_women=0x7f020014;
        public static final int baby_women=0x7f020015;
        public static final int baby_women_default=0x7f020016;
        public static final int bbs_bg=0x7f020017;
        public static final int bbs_cancel=0x7f020018;
        public static final int bbs_comment_state=0x7f020019;
        public static final int bbs_forumslist_hand_1=0x7f02001a;
        public static final int bbs_forumslist_hand_2=0x7f02001b;
        public static final int bbs_forumslist_hand_3=0x7f02001c;
        public static final int bbs_forumslist_hand_4=0x7f02001d;
        public static final int bbs_forumslist_hand_5=0x7f02001e;
        public static final int bbs_forumslist_item_bg=0x7f02001f;
        public static final int bbs_l_forumslist_item_bg=0x7f020020;
        public static final int bbs_new=0x7f020021;
        public static final int bbs_post=0x7f020022;
        public static final int bbs_posttopic_br=0x7f020023;
        public static final int bbs_r_forumslist_item_bg=0x7f020024;
        public static final int bbs_top=0x7f020025;
        public static final int bbs_topic_bottom_bg=0x7f020026;
        public static final int bbs_topic_bottom_forward=0x7f020027;
        public static final int bbs_topic_bottom_like=0x7f020028;
        public static final int bbs_topic_bottom_post_comment=0x7f020029;
        public static final int bbs_topic_comment_icon=0x7f02002a;
        public static final int bbs_topiclist_icon=0x7f02002b;
        public static final int bbs_topiclist_toright=0x7f02002c;
        public static final int bg_gradient_grey_blue_box=0x7f02002d;
        public static final int birth_background=0x7f02002e;
        public static final int birth_cancel=0x7f02002f;
        public static final int birth_ok=0x7f020030;
        public static final int btn_iphone_back=0x7f020031;
        public static final int btn_iphone_back_focused=0x7f020032;
        public static final int btn_iphone_back_pressed=0x7f020033;
        /**
         * 日历的背景
         */
        public static final int calendar_bg=0x7f020034;
        public static final int common_problem=0x7f020035;
        /**
         * 默认图像
         */
        public static final int default_avatar=0x7f020036;
        public static final int default_ptr_drawable=0x7f020037;
        public static final int diary_back=0x7f020038;
        /**
         * 日记底部背景
         */
        public static final int diary_bottom_bg=0x7f020039;
        public static final int diary_bottom_left_off=0x7f02003a;
        public static final int diary_bottom_left_on=0x7f02003b;
        public static final int diary_bottom_new=0x7f02003c;
        public static final int diary_bottom_new_other=0x7f02003d;
        public static final int diary_bottom_option=0x7f02003e;
        public static final int diary_bottom_option_off=0x7f02003f;
        public static final int diary_bottom_option_on=0x7f020040;
        public static final int diary_bottom_play=0x7f020041;
        public static final int diary_bottom_play_off=0x7f020042;
        public static final int diary_bottom_play_on=0x7f020043;
        public static final int diary_bottom_print=0x7f020044;
        public static final int diary_bottom_right_off=0x7f020045;
        public static final int diary_bottom_right_on=0x7f020046;
        public static final int diary_btn_check_off_disable=0x7f020047;
        public static final int diary_btn_check_on_disable=0x7f020048;
        public static final int diary_cancel=0x7f020049;
        public static final int diary_confirm=0x7f02004a;
        public static final int diary_date_dark=0x7f02004b;
        public static final int diary_date_light=0x7f02004c;
        public static final int diary_delete=0x7f02004d;
        public static final int diary_download_babyplan=0x7f02004e;
        /**
         * 左右的icon
         */
        public static final int diary_height_weight_l=0x7f02004f;
        public static final int diary_height_weight_r=0x7f020050;
        public static final int diary_icon=0x7f020051;
        public static final int diary_image_text_add=0x7f020052;
        public static final int diary_kg_add=0x7f020053;
        public static final int diary_left_to_right=0x7f020054;
        public static final int diary_listphoto_cloud=0x7f020055;
        public static final int diary_listphoto_frame=0x7f020056;
        public static final int diary_main_bg=0x7f020057;
        public static final int diary_modechange_diary_dark=0x7f020058;
        public static final int diary_modechange_diary_light=0x7f020059;
        public static final int diary_modechange_kg_dark=0x7f02005a;
        public static final int diary_modechange_kg_light=0x7f02005b;
        public static final int diary_modechange_symptom_dark=0x7f02005c;
        public static final int diary_modechange_symptom_light=0x7f02005d;
        public static final int diary_multi_edit=0x7f02005e;
        public static final int diary_multi_import=0x7f02005f;
        public static final int diary_multi_paper=0x7f020060;
        public static final int diary_photo=0x7f020061;
        public static final int diary_playmode_back=0x7f020062;
        public static final int diary_playmode_forward=0x7f020063;
        public static final int diary_right_to_left=0x7f020064;
        public static final int diary_selectpic_paper=0x7f020065;
        public static final int diary_symptom=0x7f020066;
        public static final int diary_symptom_add=0x7f020067;
        public static final int diary_symptom_edit_b=0x7f020068;
        public static final int diary_symptom_edit_tl=0x7f020069;
        public static final int diary_symptom_edit_tr=0x7f02006a;
        public static final int diary_title_background=0x7f02006b;
        public static final int diary_top_bbs=0x7f02006c;
        public static final int diary_top_bbs_or_diary=0x7f02006d;
        public static final int diary_top_diary=0x7f02006e;
        public static final int diary_transmit=0x7f02006f;
        public static final int diary_welcom_letsbegin=0x7f020070;
        public static final int diary_welcome_newuser=0x7f020071;
        public static final int diary_welcome_olduser=0x7f020072;
        public static final int exoneration_clause=0x7f020073;
        public static final int ic_action_search=0x7f020074;
        public static final int ic_launcher=0x7f020075;
        public static final int icon=0x7f020076;
        public static final int indicator_bg_bottom=0x7f020077;
        public static final int indicator_bg_top=0x7f020078;
        public static final int log_off=0x7f020079;
        public static final int login_out=0x7f02007a;
        public static final int login_registered=0x7f02007b;
        public static final int my_name=0x7f02007c;
        public static final int my_occasionally=0x7f02007d;
        public static final int my_reviews=0x7f02007e;
        public static final int my_theme=0x7f02007f;
        public static final int my_who=0x7f020080;
        public static final int option_download=0x7f020081;
        public static final int option_upload=0x7f020082;
        public static final int phone_binding=0x7f020083;
        public static final int photo_frame=0x7f020084;
        public static final int pic_bg=0x7f020085;
        public static final int pic_btn_check_off_disable=0x7f020086;
        public static final int pic_btn_check_on_disable=0x7f020087;
        public static final int pic_cancel=0x7f020088;
        public static final int pic_confirm=0x7f020089;
        public static final int pic_folder=0x7f02008a;
        public static final int pic_top=0x7f02008b;
        public static final int recommendation=0x7f02008c;
        public static final int refer_a_friend=0x7f02008d;
        public static final int selector_iphone_back_btn=0x7f02008e;
        public static final int share_finish=0x7f02008f;
        public static final int share_renren=0x7f020090;
        public static final int share_sina=0x7f020091;
        public static final int share_tentxun=0x7f020092;
        public static final int sina_weibo=0x7f020093;
        public static final int tencent_weibo=0x7f020094;
        public static final int umeng_fb_bar_bg=0x7f020095;
        public static final int umeng_fb_blank_selector=0x7f020096;
        public static final int umeng_fb_bottom_banner=0x7f020097;
        public static final int umeng_fb_dev_bubble=0x7f020098;
        public static final int umeng_fb_gradient_green=0x7f020099;
        public static final int umeng_fb_gradient_orange=0x7f02009a;
        public static final int umeng_fb_gray_frame=0x7f02009b;
        public static final int umeng_fb_list_item=0x7f02009c;
        public static final int umeng_fb_list_item_pressed=0x7f02009d;
        public static final int umeng_fb_list_item_selector=0x7f02009e;
        public static final int umeng_fb_point_new=0x7f02009f;
        public static final int umeng_fb_point_normal=0x7f0200a0;
        public static final int umeng_fb_see_list_normal=0x7f0200a1;
        public static final int umeng_fb_see_list_pressed=0x7f0200a2;
        public static final int umeng_fb_see_list_selector=0x7f0200a3;
        public static final int umeng_fb_statusbar_icon=0x7f0200a4;
        public static final int umeng_fb_submit_selector=0x7f0200a5;
        public static final int umeng_fb_top_banner=0x7f0200a6;
        public static final int umeng_fb_user_bubble=0x7f0200a7;
        public static final int umeng_fb_write_normal=0x7f0200a8;
        public static final int umeng_fb_write_pressed=0x7f0200a9;
        public static final int umeng_fb_write_selector=0x7f0200aa;
        public static final int umeng_share_bg_gridview=0x7f0200ab;
        public static final int umeng_share_bg_shareitem=0x7f0200ac;
        public static final int umeng_share_bg_shareitem_nor=0x7f0200ad;
        public static final int umeng_share_bg_shareitem_sel=0x7f0200ae;
        public static final int umeng_share_bg_shareto=0x7f0200af;
        public static final int umeng_share_face_01=0x7f0200b0;
        public static final int umeng_share_face_02=0x7f0200b1;
        public static final int umeng_share_face_03=0x7f0200b2;
        public static final int umeng_share_face_04=0x7f0200b3;
        public static final int umeng_share_face_05=0x7f0200b4;
        public static final int umeng_share_face_06=0x7f0200b5;
        public static final int umeng_share_face_07=0x7f0200b6;
        public static final int umeng_share_face_08=0x7f0200b7;
        public static final int umeng_share_face_09=0x7f0200b8;
        public static final int umeng_share_face_10=0x7f0200b9;
        public static final int umeng_share_face_11=0x7f0200ba;
        public static final int umeng_share_face_12=0x7f0200bb;
        public static final int umeng_share_gridview_item=0x7f0200bc;
        public static final int umeng_share_gridview_item_sel=0x7f0200bd;
        public static final int umeng_share_logo_renren=0x7f0200be;
        public static final int umeng_share_logo_sina=0x7f0200bf;
        public static final int umeng_share_logo_tenc=0x7f0200c0;
        public static final int umeng_share_send=0x7f0200c1;
        public static final int umeng_share_send_button_nor=0x7f0200c2;
        public static final int umeng_share_send_button_sel=0x7f0200c3;
        public static final int umeng_share_shareto_stroke=0x7f0200c4;
        public static final int umeng_share_shareto_title=0x7f0200c5;
        public static final int umeng_share_update_bottom=0x7f0200c6;
        public static final int umeng_share_update_button=0x7f0200c7;
        public static final int umeng_share_update_button_nor=0x7f0200c8;
        public static final int umeng_share_update_button_sel=0x7f0200c9;
        public static final int umeng_share_update_main=0x7f0200ca;
        public static final int umeng_xp_ad_action_bg=0x7f0200cb;
        public static final int umeng_xp_ad_action_bg_clicked=0x7f0200cc;
        public static final int umeng_xp_ad_action_bg_selector=0x7f0200cd;
        public static final int umeng_xp_ad_action_browse=0x7f0200ce;
        public static final int umeng_xp_ad_action_browse_clicked=0x7f0200cf;
        public static final int umeng_xp_ad_action_browse_selector=0x7f0200d0;
        public static final int umeng_xp_ad_action_download=0x7f0200d1;
        public static final int umeng_xp_ad_action_download_clicked=0x7f0200d2;
        public static final int umeng_xp_ad_action_download_selector=0x7f0200d3;
        public static final int umeng_xp_ad_action_open=0x7f0200d4;
        public static final int umeng_xp_ad_action_open_clicked=0x7f0200d5;
        public static final int umeng_xp_ad_action_open_selector=0x7f0200d6;
        public static final int umeng_xp_ad_action_phone=0x7f0200d7;
        public static final int umeng_xp_ad_action_phone_clicked=0x7f0200d8;
        public static final int umeng_xp_ad_action_phone_selector=0x7f0200d9;
        public static final int umeng_xp_back=0x7f0200da;
        public static final int umeng_xp_back_button=0x7f0200db;
        public static final int umeng_xp_back_button_normal=0x7f0200dc;
        public static final int umeng_xp_back_button_selected=0x7f0200dd;
        public static final int umeng_xp_back_click=0x7f0200de;
        public static final int umeng_xp_banner_grey=0x7f0200df;
        public static final int umeng_xp_btn_gradient_dark_grey=0x7f0200e0;
        public static final int umeng_xp_btn_gradient_grey=0x7f0200e1;
        public static final int umeng_xp_button_cancel=0x7f0200e2;
        public static final int umeng_xp_button_cancel_click=0x7f0200e3;
        public static final int umeng_xp_button_cancel_selector=0x7f0200e4;
        public static final int umeng_xp_button_download=0x7f0200e5;
        public static final int umeng_xp_button_download_click=0x7f0200e6;
        public static final int umeng_xp_button_download_selector=0x7f0200e7;
        public static final int umeng_xp_container_banner_background_selector=0x7f0200e8;
        public static final int umeng_xp_darkbg=0x7f0200e9;
        public static final int umeng_xp_detail=0x7f0200ea;
        public static final int umeng_xp_detail365=0x7f0200eb;
        public static final int umeng_xp_detail_bg=0x7f0200ec;
        public static final int umeng_xp_download_dialog_bg=0x7f0200ed;
        public static final int umeng_xp_download_dialog_close=0x7f0200ee;
        public static final int umeng_xp_download_dialog_close_clicked=0x7f0200ef;
        public static final int umeng_xp_download_dialog_close_selector=0x7f0200f0;
        public static final int umeng_xp_download_gradient_grey=0x7f0200f1;
        public static final int umeng_xp_gradient_grey=0x7f0200f2;
        public static final int umeng_xp_gradient_grey1=0x7f0200f3;
        public static final int umeng_xp_gradient_grey2=0x7f0200f4;
        public static final int umeng_xp_handler_rc=0x7f0200f5;
        public static final int umeng_xp_highlight_banner_background_selector=0x7f0200f6;
        public static final int umeng_xp_highlight_banner_bg=0x7f0200f7;
        public static final int umeng_xp_highlight_footview_dashed_line=0x7f0200f8;
        public static final int umeng_xp_highlight_footview_loading=0x7f0200f9;
        public static final int umeng_xp_highlight_item_bg=0x7f0200fa;
        public static final int umeng_xp_highlight_item_bg_clicked=0x7f0200fb;
        public static final int umeng_xp_highlight_item_bg_selector=0x7f0200fc;
        public static final int umeng_xp_horizontal_divider=0x7f0200fd;
        public static final int umeng_xp_icon_background=0x7f0200fe;
        public static final int umeng_xp_icon_background_clicked=0x7f0200ff;
        public static final int umeng_xp_icon_background_selector=0x7f020100;
        public static final int umeng_xp_kaijuan_bg=0x7f020101;
        public static final int umeng_xp_large_gallery_failed=0x7f020102;
        public static final int umeng_xp_large_gallery_item_bg=0x7f020103;
        public static final int umeng_xp_link_radius_shape=0x7f020104;
        public static final int umeng_xp_list_item_text_selector=0x7f020105;
        public static final int umeng_xp_loading=0x7f020106;
        public static final int umeng_xp_loading_seek=0x7f020107;
        public static final int umeng_xp_more_bottom=0x7f020108;
        public static final int umeng_xp_more_top=0x7f020109;
        public static final int umeng_xp_new_tip=0x7f02010a;
        public static final int umeng_xp_new_tip_bg=0x7f02010b;
        public static final int umeng_xp_new_tip_button=0x7f02010c;
        public static final int umeng_xp_normal_banner_background_selector=0x7f02010d;
        public static final int umeng_xp_point_normal=0x7f02010e;
        public static final int umeng_xp_point_selected=0x7f02010f;
        public static final int umeng_xp_progressbar=0x7f020110;
        public static final int umeng_xp_radius_shape=0x7f020111;
        public static final int umeng_xp_recommend_titile_bg=0x7f020112;
        public static final int umeng_xp_recoright=0x7f020113;
        public static final int umeng_xp_seek=0x7f020114;
        public static final int umeng_xp_seek_bg=0x7f020115;
        public static final int umeng_xp_selector_back=0x7f020116;
        public static final int umeng_xp_selector_cancel=0x7f020117;
        public static final int umeng_xp_selector_download=0x7f020118;
        public static final int umeng_xp_shape_gradient_blue=0x7f020119;
        public static final int umeng_xp_shape_gradient_blue_container=0x7f02011a;
        public static final int umeng_xp_shape_gradient_blue_v2=0x7f02011b;
        public static final int umeng_xp_shape_gradient_gray_stroke=0x7f02011c;
        public static final int umeng_xp_shape_gradient_grey_0=0x7f02011d;
        public static final int umeng_xp_shape_gradient_grey_1=0x7f02011e;
        public static final int umeng_xp_shape_gradient_grey_2=0x7f02011f;
        public static final int umeng_xp_shape_gradient_grey_3=0x7f020120;
        public static final int umeng_xp_shape_gradient_grey_4=0x7f020121;
        public static final int umeng_xp_shape_gradient_grey_5=0x7f020122;
        public static final int umeng_xp_shape_gradient_grey_7=0x7f020123;
        public static final int umeng_xp_shape_gradient_grey_list=0x7f020124;
        public static final int umeng_xp_shape_grey=0x7f020125;
        public static final int umeng_xp_standalone_bg=0x7f020126;
        public static final int umeng_xp_strock_bg_1=0x7f020127;
        public static final int umeng_xp_vertical_divider=0x7f020128;
        public static final int umeng_xp_x_button=0x7f020129;
        public static final int umeng_xp_x_button_clicked=0x7f02012a;
        public static final int umeng_xp_x_button_selector=0x7f02012b;
        public static final int umeng_xp_zhanwei=0x7f02012c;
        public static final int user_info=0x7f02012d;
        public static final int user_version=0x7f02012e;
        public static final int wheel_bg=0x7f02012f;
        public static final int wheel_val=0x7f020130;
    }
    public static final class id {
        public static final int HorizontalScrollView01=0x7f09016e;
        public static final int background=0x7f090124;
        /**
         * 按纽：取消
         */
        public static final int bbs_cancel=0x7f090015;
        public static final int bbs_category_list=0x7f090008;
        public static final int bbs_loaded_text=0x7f090013;
        public static final int bbs_loading_probar=0x7f090011;
        public static final int bbs_loading_relativelayout=0x7f090010;
        public static final int bbs_loading_text=0x7f090012;
        /**
         * 按纽：发送
         */
        public static final int bbs_post=0x7f090016;
        /**
         * 输入框
         */
        public static final int bbs_postEdit=0x7f090017;
        public static final int bbs_postcomment_relativelayout=0x7f090014;
        public static final int bbs_post_toptitle=0x7f090007;
        public static final int bbs_posttopic=0x7f090018;
        public static final int bbs_posttopic_br=0x7f09001d;
        public static final int bbs_posttopic_cancel=0x7f09001a;
        public static final int bbs_posttopic_comment=0x7f09001e;
        public static final int bbs_posttopic_post=0x7f09001b;
        public static final int bbs_posttopic_title=0x7f09001c;
        public static final int bbs_posttopic_toptitle=0x7f090019;
        public static final int bbs_pull_down_view=0x7f09003a;
        public static final int bbs_sending_probar=0x7f09001f;
        public static final int bbs_sending_text=0x7f090020;
        public static final int bbs_top=0x7f090005;
        public static final int bbs_topic_bottom_bg=0x7f090028;
        public static final int bbs_topic_bottom_forward=0x7f09002a;
        public static final int bbs_topic_bottom_like=0x7f09002c;
        public static final int bbs_topic_bottom_postcomment=0x7f09002b;
        public static final int bbs_topic_br=0x7f090026;
        public static final int bbs_topic_commentList=0x7f090029;
        public static final int bbs_topic_commentNum=0x7f090031;
        public static final int bbs_topic_comment_comment=0x7f090036;
        /**
         * 评论布局
         */
        public static final int bbs_topic_comment_comment_layout=0x7f090032;
        public static final int bbs_topic_comment_content_layout=0x7f09002d;
        /**
         * 评论时间
         */
        public static final int bbs_topic_comment_createat=0x7f090035;
        /**
         * 评论头像
         */
        public static final int bbs_topic_comment_head=0x7f090033;
        /**
         * 评论图片
         */
        public static final int bbs_topic_comment_icon=0x7f090037;
        /**
         * 评论昵称
         */
        public static final int bbs_topic_comment_nicename=0x7f090034;
        public static final int bbs_topic_comment_state=0x7f09002f;
        /**
         * 放文本
         */
        public static final int bbs_topic_content=0x7f09002e;
        /**
         * 微博创建时间.最新回复时间
         */
        public static final int bbs_topic_create_at=0x7f090025;
        /**
         * 微博头像
         */
        public static final int bbs_topic_head=0x7f090023;
        public static final int bbs_topic_likeNum=0x7f090030;
        public static final int bbs_topic_nickname=0x7f090024;
        public static final int bbs_topic_parent=0x7f090021;
        public static final int bbs_topic_rl=0x7f090022;
        public static final int bbs_topic_title=0x7f090027;
        public static final int bbs_topiclist_head=0x7f09003c;
        public static final int bbs_topiclist_newTopic=0x7f090039;
        public static final int bbs_topiclist_nicename_time=0x7f09003e;
        public static final int bbs_topiclist_num=0x7f09003f;
        public static final int bbs_topiclist_rl=0x7f09003b;
        public static final int bbs_topiclist_title=0x7f09003d;
        public static final int bbs_topiclist_toptitle=0x7f090038;
        public static final int bbs_topiclist_toright=0x7f090041;
        /**
         * 微博列表图片
         */
        public static final int bbs_topliclist_icon=0x7f090040;
        public static final int both=0x7f090002;
        public static final int bottom=0x7f090129;
        public static final int btn=0x7f09011e;
        public static final int btnFaces=0x7f09012d;
        public static final int btnFrom=0x7f09012f;
        /**
         * 按钮-发送微博
         */
        public static final int btnSend=0x7f090130;
        /**
         * 按钮-人人
         */
        public static final int btnToRenR=0x7f090122;
        /**
         * 按钮-新浪
         */
        public static final int btnToSina=0x7f090120;
        /**
         * 按钮-腾讯
         */
        public static final int btnToTenc=0x7f09011d;
        /**
         * 按钮-话题
         */
        public static final int btnTopic=0x7f09012e;
        public static final int chart=0x7f09009d;
        public static final int clock_back=0x7f090044;
        public static final int clock_finish=0x7f090046;
        public static final int common_edt_reset=0x7f090053;
        public static final int common_reset_text=0x7f090052;
        public static final int dialog_regist=0x7f09004c;
        public static final int dialog_reset=0x7f090050;
        /**
         * 底部，整个
         */
        public static final int diary_bottom_bg=0x7f090009;
        public static final int diary_bottom_download=0x7f09000a;
        public static final int diary_bottom_new=0x7f09009a;
        public static final int diary_bottom_option=0x7f09000b;
        public static final int diary_bottom_play=0x7f09009b;
        public static final int diary_bottom_print=0x7f090099;
        public static final int diary_bottom_view=0x7f090098;
        /**
         * 主内容
         */
        public static final int diary_center=0x7f09005e;
        public static final int diary_date_change_layout=0x7f090042;
        public static final int diary_display_image_after=0x7f090058;
        public static final int diary_display_image_before=0x7f090056;
        public static final int diary_display_image_current=0x7f090057;
        public static final int diary_display_image_layout=0x7f090054;
        public static final int diary_display_image_switch=0x7f090055;
        public static final int diary_height=0x7f09005d;
        public static final int diary_height_weight_back=0x7f090064;
        public static final int diary_height_weight_confirm=0x7f09005a;
        public static final int diary_height_weight_delete=0x7f09005b;
        public static final int diary_height_weight_finish=0x7f090066;
        /**
         * iv小云朵图标
         */
        public static final int diary_height_weight_iv_cloud=0x7f090062;
        /**
         * 日期时间
         */
        public static final int diary_height_weight_note_time=0x7f09005c;
        /**
         * 日期时间（透明）
         */
        public static final int diary_height_weight_note_time_light=0x7f090060;
        public static final int diary_hw_detail_top=0x7f090059;
        public static final int diary_list=0x7f09006a;
        public static final int diary_list_selectpic_rl=0x7f09007a;
        /**
         * iv小云朵图标
         */
        public static final int diary_listphoto_iv_cloud=0x7f090070;
        public static final int diary_listphoto_iv_frame=0x7f09006e;
        /**
         * iv拍摄照片
         */
        public static final int diary_listphoto_iv_photo=0x7f09006f;
        /**
         * iv显示照片背景
         */
        public static final int diary_listphoto_iv_show=0x7f09006c;
        /**
         * 拍照日期
         */
        public static final int diary_listphoto_tv_date=0x7f09006b;
        /**
         * tv照片描述
         */
        public static final int diary_listphoto_tv_text=0x7f09006d;
        public static final int diary_play_t1=0x7f090081;
        public static final int diary_selectpic_confirm=0x7f090072;
        public static final int diary_selectpic_detail_confirm=0x7f090076;
        public static final int diary_selectpic_detail_delete=0x7f090075;
        public static final int diary_selectpic_detail_et_text=0x7f090077;
        public static final int diary_selectpic_detail_title=0x7f090074;
        /**
         * 编辑日期
         */
        public static final int diary_selectpic_detail_tv_date=0x7f090078;
        /**
         * 编辑照片数量
         */
        public static final int diary_selectpic_detail_tv_photo=0x7f090079;
        public static final int diary_selectpic_list=0x7f090073;
        public static final int diary_selectpic_title=0x7f090071;
        /**
         * 某天照片数量
         */
        public static final int diary_selectpic_tv_date=0x7f09007c;
        /**
         * 照片数量 单位：张
         */
        public static final int diary_selectpic_tv_paper=0x7f09007b;
        public static final int diary_selectpic_tv_photo=0x7f09007d;
        public static final int diary_symptomDetail=0x7f090087;
        public static final int diary_symptom_01=0x7f090086;
        public static final int diary_symptom_02=0x7f090088;
        public static final int diary_symptom_back=0x7f09008f;
        public static final int diary_symptom_confirm=0x7f090084;
        public static final int diary_symptom_delete=0x7f090083;
        public static final int diary_symptom_finish=0x7f090090;
        /**
         * iv背景图
         */
        public static final int diary_symptom_iv_bg=0x7f09008a;
        /**
         * iv小云朵图标
         */
        public static final int diary_symptom_iv_cloud=0x7f09008e;
        /**
         * 窗口时间
         */
        public static final int diary_symptom_note_time=0x7f090085;
        /**
         * 日期
         */
        public static final int diary_symptom_tv_date=0x7f090089;
        /**
         * 详细描述
         */
        public static final int diary_symptom_tv_details=0x7f09008d;
        /**
         * 不适症状
         */
        public static final int diary_symptom_tv_symptom=0x7f09008b;
        /**
         * 体温
         */
        public static final int diary_symptom_tv_temperature=0x7f09008c;
        /**
         * 顶部，整个
         */
        public static final int diary_symptomdietail_top=0x7f090082;
        public static final int diary_tabhost_title=0x7f090093;
        public static final int diary_top_bbs_or_diary=0x7f090006;
        public static final int diary_weight=0x7f09005f;
        public static final int divider=0x7f090142;
        public static final int dlCon=0x7f09014e;
        public static final int edit=0x7f09012a;
        public static final int edt_regist_password=0x7f09004f;
        public static final int edt_regist_pwd=0x7f09004e;
        public static final int edt_regist_user=0x7f09004d;
        public static final int enter_baby_age=0x7f090045;
        public static final int enter_baby_height_weight=0x7f090065;
        public static final int et_baby_name=0x7f0900a5;
        public static final int gridView=0x7f09012c;
        public static final int gride=0x7f0900ea;
        public static final int gridview=0x7f090003;
        public static final int horizontalScrolView_list_id=0x7f09016f;
        public static final int image=0x7f0900eb;
        public static final int imageView2=0x7f090061;
        public static final int image_folder=0x7f0900ec;
        public static final int image_folder_name=0x7f0900ed;
        public static final int image_folder_num=0x7f0900ee;
        /**
         * 按钮-退出登录
         */
        public static final int img_btn_login_out=0x7f0900f6;
        /**
         * 按钮-人人
         */
        public static final int img_btn_renren=0x7f0900f5;
        /**
         * 按钮-新浪
         */
        public static final int img_btn_sina=0x7f0900f3;
        /**
         * 按钮-腾讯
         */
        public static final int img_btn_tengxun=0x7f0900f4;
        public static final int imview01=0x7f09007f;
        public static final int info_baby_avatar=0x7f0900a3;
        public static final int info_baby_birth=0x7f0900a6;
        /**
         * sp取值：birthday
         */
        public static final int info_baby_et_baby_birth=0x7f0900a7;
        /**
         * sp取值：relationship
         */
        public static final int info_baby_father=0x7f0900e3;
        public static final int info_baby_frame=0x7f0900a2;
        /**
         * sp取值：relationship
         */
        public static final int info_baby_mother=0x7f0900e4;
        public static final int info_baby_name=0x7f0900a4;
        /**
         * sp取值：relationship
         */
        public static final int info_baby_other=0x7f0900e5;
        public static final int info_baby_relativelayout=0x7f09009e;
        public static final int info_baby_save=0x7f0900a0;
        public static final int info_baby_sex=0x7f0900a8;
        public static final int info_baby_top=0x7f09009f;
        public static final int info_baby_toptitle=0x7f0900a1;
        public static final int info_cancel=0x7f0900d0;
        public static final int info_center_baby_info=0x7f0900b1;
        public static final int info_center_back=0x7f0900ad;
        public static final int info_center_common_problem=0x7f0900ba;
        public static final int info_center_diary_download=0x7f0900b3;
        public static final int info_center_diary_upload=0x7f0900b2;
        public static final int info_center_et_password=0x7f09004b;
        public static final int info_center_et_username=0x7f09004a;
        public static final int info_center_exoneration_clause=0x7f0900bc;
        public static final int info_center_img_version=0x7f0900bd;
        public static final int info_center_login_regist=0x7f0900af;
        public static final int info_center_my_letter=0x7f0900b6;
        public static final int info_center_my_theme=0x7f0900b4;
        public static final int info_center_password=0x7f0900bf;
        public static final int info_center_recommendation=0x7f0900b9;
        public static final int info_center_refer_a_friend=0x7f0900bb;
        public static final int info_center_reviews=0x7f0900b5;
        public static final int info_center_sina_weibo=0x7f0900b7;
        public static final int info_center_tencent_weibo=0x7f0900b8;
        public static final int info_center_top=0x7f0900ac;
        public static final int info_center_toptitle=0x7f0900ae;
        /**
         * 按钮-用户信息
         */
        public static final int info_center_user_info=0x7f0900b0;
        public static final int info_center_username=0x7f0900be;
        public static final int info_comment_comment=0x7f0900c3;
        public static final int info_comment_createat=0x7f0900c2;
        public static final int info_comment_head=0x7f0900c0;
        public static final int info_comment_icon=0x7f0900c4;
        public static final int info_comment_title=0x7f0900c1;
        public static final int info_message_content=0x7f0900cd;
        public static final int info_message_createat=0x7f0900cc;
        public static final int info_message_head=0x7f0900ca;
        public static final int info_message_nicename=0x7f0900cb;
        public static final int info_postEdit=0x7f0900d2;
        public static final int info_post_toptitle=0x7f0900cf;
        public static final int info_postmessage=0x7f0900d1;
        public static final int info_postmessage_relativelayout=0x7f0900ce;
        public static final int info_top=0x7f0900c5;
        public static final int info_topiclist=0x7f0900c9;
        public static final int info_topiclist_nicename_time=0x7f0900d5;
        public static final int info_topiclist_num=0x7f0900d6;
        public static final int info_topiclist_rl=0x7f0900d3;
        public static final int info_topiclist_title=0x7f0900d4;
        public static final int info_topiclist_toptitle=0x7f0900c8;
        public static final int info_topiclist_toright=0x7f0900d8;
        public static final int info_topliclist_icon=0x7f0900d7;
        public static final int info_user_avatar=0x7f0900de;
        public static final int info_user_et_name=0x7f0900e0;
        public static final int info_user_et_phone=0x7f0900e7;
        public static final int info_user_frame=0x7f0900dd;
        public static final int info_user_name=0x7f0900df;
        public static final int info_user_phone=0x7f0900e6;
        public static final int info_user_relativelayout=0x7f0900d9;
        public static final int info_user_rg_group=0x7f0900e2;
        public static final int info_user_save=0x7f0900db;
        public static final int info_user_sex=0x7f0900e1;
        public static final int info_user_top=0x7f0900da;
        public static final int info_user_toptitle=0x7f0900dc;
        public static final int info_userinfo_list=0x7f0900c7;
        public static final int info_userinfo_toptitle=0x7f0900c6;
        public static final int iv_list_bg=0x7f09000d;
        public static final int iv_list_hand=0x7f09000c;
        public static final int main=0x7f090128;
        public static final int my_clock=0x7f090043;
        public static final int my_height_weight=0x7f090063;
        public static final int my_wheel_day=0x7f090049;
        public static final int my_wheel_height=0x7f090067;
        public static final int my_wheel_month=0x7f090048;
        public static final int my_wheel_symptom=0x7f090091;
        public static final int my_wheel_temperature=0x7f090092;
        public static final int my_wheel_weight=0x7f090068;
        public static final int my_wheel_year=0x7f090047;
        public static final int mywebview=0x7f0900e8;
        public static final int nickName=0x7f09012b;
        public static final int pic_cancel=0x7f0900ef;
        public static final int pic_confirm=0x7f0900f0;
        public static final int pic_pic_image=0x7f0900f1;
        public static final int pic_pic_image_confirm=0x7f0900f2;
        public static final int pic_top=0x7f0900e9;
        public static final int pullDownFromTop=0x7f090000;
        public static final int pullUpFromBottom=0x7f090001;
        public static final int pull_to_refresh_image=0x7f0900f9;
        public static final int pull_to_refresh_sub_text=0x7f0900f8;
        public static final int pull_to_refresh_text=0x7f0900f7;
        /**
         * 按钮-男
         */
        public static final int rb_baby_man=0x7f0900aa;
        /**
         * 按钮-女
         */
        public static final int rb_baby_women=0x7f0900ab;
        /**
         * 按钮-性别
         */
        public static final int rg_baby=0x7f0900a9;
        public static final int rl=0x7f09007e;
        public static final int shareto=0x7f09011b;
        public static final int shareto_top=0x7f09011c;
        public static final int tab_diary_image_text_list=0x7f090095;
        public static final int tab_diary_kg_list=0x7f090096;
        public static final int tab_diary_symptom_list=0x7f090097;
        public static final int tabs_all_diary_list=0x7f090094;
        public static final int test=0x7f090069;
        public static final int title=0x7f090126;
        public static final int title_bar=0x7f090125;
        public static final int top_ban=0x7f090137;
        public static final int tv_title=0x7f09000e;
        public static final int tv_todaynum=0x7f09000f;
        public static final int tvrenr=0x7f090123;
        public static final int tvsina=0x7f090121;
        public static final int tvtenc=0x7f09011f;
        public static final int txt=0x7f090080;
        public static final int txt_reset=0x7f090051;
        public static final int umeng_common_app=0x7f0900fa;
        public static final int umeng_common_appIcon=0x7f0900fb;
        public static final int umeng_common_description=0x7f0900ff;
        public static final int umeng_common_notification=0x7f0900fd;
        public static final int umeng_common_progress_bar=0x7f090100;
        public static final int umeng_common_progress_text=0x7f0900fc;
        public static final int umeng_common_title=0x7f0900fe;
        public static final int umeng_fb_age_spinner=0x7f090118;
        public static final int umeng_fb_atomLinearLayout=0x7f090101;
        public static final int umeng_fb_atom_left_margin=0x7f090102;
        public static final int umeng_fb_atom_right_margin=0x7f090106;
        public static final int umeng_fb_atomtxt=0x7f090104;
        public static final int umeng_fb_bottom_sub=0x7f090108;
        public static final int umeng_fb_btnSendFb=0x7f09010a;
        public static final int umeng_fb_bubble=0x7f090103;
        public static final int umeng_fb_content=0x7f090117;
        public static final int umeng_fb_conversation_title=0x7f090107;
        public static final int umeng_fb_dev_reply=0x7f09010e;
        public static final int umeng_fb_editTxtFb=0x7f090109;
        public static final int umeng_fb_exitBtn=0x7f090112;
        public static final int umeng_fb_feedbackpreview=0x7f09010d;
        public static final int umeng_fb_gender_spinner=0x7f090119;
        public static final int umeng_fb_goback_btn=0x7f090115;
        public static final int umeng_fb_imgBtn_submitFb=0x7f09010b;
        public static final int umeng_fb_new_dev_reply_box=0x7f090111;
        public static final int umeng_fb_new_reply_alert_title=0x7f090110;
        public static final int umeng_fb_new_reply_notifier=0x7f09010c;
        public static final int umeng_fb_rootId=0x7f090114;
        public static final int umeng_fb_see_detail_btn=0x7f090113;
        public static final int umeng_fb_see_list_btn=0x7f090116;
        public static final int umeng_fb_state_or_date=0x7f09010f;
        public static final int umeng_fb_stateOrTime=0x7f090105;
        public static final int umeng_fb_submit=0x7f09011a;
        public static final int umeng_xp_ScrollView=0x7f09014c;
        public static final int umeng_xp_actionBar=0x7f090139;
        public static final int umeng_xp_ad_action_btn=0x7f090155;
        public static final int umeng_xp_appIcon0=0x7f090134;
        public static final int umeng_xp_appname=0x7f09014a;
        public static final int umeng_xp_back=0x7f090140;
        public static final int umeng_xp_banner=0x7f090147;
        public static final int umeng_xp_banner_bg=0x7f090133;
        public static final int umeng_xp_banner_more_txt=0x7f090157;
        public static final int umeng_xp_bottom=0x7f09013f;
        public static final int umeng_xp_cancel=0x7f09013a;
        public static final int umeng_xp_content=0x7f090156;
        public static final int umeng_xp_content0=0x7f090146;
        public static final int umeng_xp_des=0x7f090154;
        public static final int umeng_xp_des0=0x7f09014d;
        public static final int umeng_xp_detail0=0x7f090148;
        public static final int umeng_xp_dev=0x7f09014b;
        public static final int umeng_xp_display_first=0x7f090132;
        public static final int umeng_xp_display_second=0x7f090136;
        public static final int umeng_xp_display_switch=0x7f090131;
        public static final int umeng_xp_dlCon=0x7f09015a;
        public static final int umeng_xp_download=0x7f090149;
        public static final int umeng_xp_download_popup_title=0x7f09015e;
        public static final int umeng_xp_flipper=0x7f090135;
        public static final int umeng_xp_float_dialog_close=0x7f090160;
        public static final int umeng_xp_float_dialog_root=0x7f09015f;
        public static final int umeng_xp_footer=0x7f090163;
        public static final int umeng_xp_gallery=0x7f090166;
        public static final int umeng_xp_gallery_entity=0x7f090165;
        public static final int umeng_xp_gallery_errorpage=0x7f090169;
        public static final int umeng_xp_gallery_pointer=0x7f090167;
        public static final int umeng_xp_gallery_progress=0x7f090168;
        public static final int umeng_xp_icon=0x7f090151;
        public static final int umeng_xp_icon_area=0x7f090150;
        public static final int umeng_xp_large_gallery_item_imv=0x7f09016a;
        public static final int umeng_xp_large_gallery_item_progressbar=0x7f09016b;
        public static final int umeng_xp_list=0x7f090162;
        public static final int umeng_xp_loading=0x7f09013d;
        public static final int umeng_xp_loading_progress=0x7f09013e;
        public static final int umeng_xp_loading_view=0x7f09013c;
        public static final int umeng_xp_message=0x7f090159;
        public static final int umeng_xp_more=0x7f090141;
        public static final int umeng_xp_name=0x7f090153;
        public static final int umeng_xp_name0=0x7f090144;
        public static final int umeng_xp_new_tip=0x7f090152;
        public static final int umeng_xp_ok=0x7f09015d;
        public static final int umeng_xp_open_type=0x7f090164;
        public static final int umeng_xp_panelHeight=0x7f090158;
        public static final int umeng_xp_pb=0x7f09014f;
        public static final int umeng_xp_photo=0x7f09015b;
        public static final int umeng_xp_recom=0x7f09016d;
        public static final int umeng_xp_rootId=0x7f090161;
        public static final int umeng_xp_scroll_view_item_id=0x7f09016c;
        public static final int umeng_xp_size=0x7f09015c;
        public static final int umeng_xp_size0=0x7f090145;
        public static final int umeng_xp_titleContainer=0x7f090143;
        public static final int umeng_xp_web_main=0x7f090138;
        public static final int umeng_xp_webview=0x7f090170;
        public static final int webView=0x7f09013b;
        public static final int webview=0x7f090004;
        public static final int wordCount=0x7f090127;
        public static final int wv=0x7f09009c;
    }
    public static final class layout {
        public static final int bbs_category_list=0x7f030000;
        public static final int bbs_category_list_item=0x7f030001;
        public static final int bbs_loading=0x7f030002;
        public static final int bbs_postcomment=0x7f030003;
        public static final int bbs_posttopic=0x7f030004;
        public static final int bbs_sending=0x7f030005;
        public static final int bbs_topic=0x7f030006;
        public static final int bbs_topic_commentlist_item=0x7f030007;
        public static final int bbs_topic_list=0x7f030008;
        public static final int bbs_topic_list_item=0x7f030009;
        public static final int common_date_change=0x7f03000a;
        public static final int common_login=0x7f03000b;
        public static final int common_register=0x7f03000c;
        public static final int common_reset=0x7f03000d;
        public static final int diary_display_image=0x7f03000e;
        public static final int diary_height_weight_detail=0x7f03000f;
        public static final int diary_height_weight_item=0x7f030010;
        public static final int diary_height_weight_whell=0x7f030011;
        public static final int diary_list=0x7f030012;
        public static final int diary_list_photo_item=0x7f030013;
        public static final int diary_list_selectpic=0x7f030014;
        public static final int diary_list_selectpic_detail=0x7f030015;
        public static final int diary_list_selectpic_item=0x7f030016;
        public static final int diary_play_activity=0x7f030017;
        public static final int diary_symptom_detail=0x7f030018;
        public static final int diary_symptom_item=0x7f030019;
        public static final int diary_symptom_whell=0x7f03001a;
        public static final int diary_tabhost_activity=0x7f03001b;
        public static final int diary_webview=0x7f03001c;
        public static final int embeddedchart=0x7f03001d;
        public static final int info_baby=0x7f03001e;
        public static final int info_center=0x7f03001f;
        public static final int info_center_login=0x7f030020;
        public static final int info_commentlist_item=0x7f030021;
        public static final int info_infolist=0x7f030022;
        public static final int info_list=0x7f030023;
        public static final int info_messagelist_item=0x7f030024;
        public static final int info_postmessage=0x7f030025;
        public static final int info_topiclist_item=0x7f030026;
        public static final int info_user=0x7f030027;
        public static final int main=0x7f030028;
        public static final int normal_problem=0x7f030029;
        public static final int picture_folder_gridview=0x7f03002a;
        public static final int picture_folder_item=0x7f03002b;
        public static final int picture_pic_gridview=0x7f03002c;
        public static final int picture_pic_item=0x7f03002d;
        public static final int pop_share=0x7f03002e;
        public static final int pull_to_refresh_header=0x7f03002f;
        public static final int umeng_common_download_notification=0x7f030030;
        public static final int umeng_fb_atom=0x7f030031;
        public static final int umeng_fb_conversation=0x7f030032;
        public static final int umeng_fb_conversation_item=0x7f030033;
        public static final int umeng_fb_conversations=0x7f030034;
        public static final int umeng_fb_conversations_item=0x7f030035;
        public static final int umeng_fb_list_item=0x7f030036;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030037;
        public static final int umeng_fb_send_feedback=0x7f030038;
        public static final int umeng_share_shareto=0x7f030039;
        public static final int umeng_share_update=0x7f03003a;
        public static final int umeng_xp_banner=0x7f03003b;
        public static final int umeng_xp_clould_dialog=0x7f03003c;
        public static final int umeng_xp_component_back_bottom=0x7f03003d;
        public static final int umeng_xp_component_back_top=0x7f03003e;
        public static final int umeng_xp_component_flipper_content=0x7f03003f;
        public static final int umeng_xp_component_focus_banner=0x7f030040;
        public static final int umeng_xp_component_foucused_app=0x7f030041;
        public static final int umeng_xp_container_banner=0x7f030042;
        public static final int umeng_xp_container_banner_more=0x7f030043;
        public static final int umeng_xp_download_dialog=0x7f030044;
        public static final int umeng_xp_download_dialog_landscape=0x7f030045;
        public static final int umeng_xp_floatdialog_content=0x7f030046;
        public static final int umeng_xp_full_screen_focus=0x7f030047;
        public static final int umeng_xp_full_screen_list=0x7f030048;
        public static final int umeng_xp_highlight_banner=0x7f030049;
        public static final int umeng_xp_highlight_banner_more=0x7f03004a;
        public static final int umeng_xp_large_gallery=0x7f03004b;
        public static final int umeng_xp_large_gallery_item=0x7f03004c;
        public static final int umeng_xp_normal_banner=0x7f03004d;
        public static final int umeng_xp_partners_banner=0x7f03004e;
        public static final int umeng_xp_partners_banner_grid_item=0x7f03004f;
        public static final int umeng_xp_recom_header=0x7f030050;
        public static final int umeng_xp_scroll_view_list=0x7f030051;
        public static final int umeng_xp_webview_landing_page=0x7f030052;
    }
    public static final class raw {
        public static final int ladysleep=0x7f050000;
    }
    public static final class string {
        public static final int Fri=0x7f060055;
        public static final int Mon=0x7f060051;
        public static final int Sat=0x7f060056;
        public static final int Sun=0x7f060057;
        public static final int Thu=0x7f060054;
        public static final int Tue=0x7f060052;
        public static final int UMAppUpdate=0x7f0600d7;
        public static final int UMBreak_Network=0x7f0600d2;
        public static final int UMContentTooLong=0x7f0600b7;
        public static final int UMDeleteFeedback=0x7f0600cc;
        public static final int UMDeleteMsg=0x7f0600ce;
        public static final int UMDeleteThread=0x7f0600ca;
        public static final int UMDialog_InstallAPK=0x7f0600da;
        public static final int UMEmptyFbNotAllowed=0x7f0600b6;
        public static final int UMFbList_ListItem_State_Fail=0x7f0600ba;
        public static final int UMFbList_ListItem_State_ReSend=0x7f0600b8;
        public static final int UMFbList_ListItem_State_Resending=0x7f0600be;
        public static final int UMFbList_ListItem_State_Sending=0x7f0600b9;
        public static final int UMFb_Atom_State_Fail=0x7f0600bb;
        public static final int UMFb_Atom_State_Resend=0x7f0600bd;
        public static final int UMFb_Atom_State_Sending=0x7f0600bc;
        public static final int UMFeedbackContent=0x7f0600c3;
        public static final int UMFeedbackConversationTitle=0x7f0600c1;
        public static final int UMFeedbackGoBack=0x7f0600c5;
        public static final int UMFeedbackGotIt=0x7f0600c6;
        public static final int UMFeedbackListTitle=0x7f0600c0;
        public static final int UMFeedbackSeeDetail=0x7f0600c7;
        public static final int UMFeedbackSummit=0x7f0600c4;
        public static final int UMFeedbackTitle=0x7f0600c2;
        public static final int UMFeedbackUmengTitle=0x7f0600bf;
        public static final int UMGprsCondition=0x7f0600d5;
        public static final int UMNewReplyAlertTitle=0x7f0600c9;
        public static final int UMNewReplyFlick=0x7f0600cf;
        public static final int UMNewReplyHint=0x7f0600d1;
        public static final int UMNewReplyTitle=0x7f0600d0;
        public static final int UMNewVersion=0x7f0600d4;
        public static final int UMNotNow=0x7f0600d8;
        public static final int UMResendFeedback=0x7f0600cd;
        public static final int UMToast_IsUpdating=0x7f0600d9;
        public static final int UMUpdateNow=0x7f0600d6;
        public static final int UMUpdateTitle=0x7f0600d3;
        public static final int UMViewFeedback=0x7f0600cb;
        public static final int UMViewThread=0x7f0600c8;
        public static final int Wed=0x7f060053;
        public static final int app_name=0x7f060001;
        public static final int baby_age=0x7f060021;
        public static final int baby_info=0x7f06001d;
        public static final int baby_name=0x7f060020;
        public static final int click_symptom=0x7f0600a1;
        public static final int confirm=0x7f060062;
        public static final int dailyRecipe=0x7f060030;
        public static final int diary_baby_age=0x7f060009;
        public static final int diary_baby_name=0x7f06000a;
        public static final int diary_browse=0x7f060065;
        public static final int diary_cancel_play=0x7f060006;
        public static final int diary_day=0x7f060008;
        public static final int diary_grow_play=0x7f060003;
        public static final int diary_height=0x7f060058;
        public static final int diary_height_weight=0x7f06005a;
        public static final int diary_hint_input=0x7f06000d;
        public static final int diary_hint_text=0x7f06000c;
        public static final int diary_login_edt_pwd=0x7f06005c;
        public static final int diary_login_edt_rpwd=0x7f06005d;
        public static final int diary_login_edt_user=0x7f06005b;
        public static final int diary_login_in=0x7f06005f;
        public static final int diary_login_in_success=0x7f060060;
        public static final int diary_login_title=0x7f06005e;
        public static final int diary_no_account=0x7f060061;
        public static final int diary_play_problem1=0x7f060063;
        public static final int diary_play_problem2=0x7f060064;
        public static final int diary_playing=0x7f060007;
        public static final int diary_pure_word_text=0x7f06000b;
        public static final int diary_random_play=0x7f060005;
        public static final int diary_reset_pwd=0x7f060066;
        public static final int diary_reset_txt=0x7f060067;
        public static final int diary_review_play=0x7f060004;
        public static final int diary_tv_height=0x7f0600b4;
        public static final int diary_tv_weight=0x7f0600b5;
        public static final int diary_weight=0x7f060059;
        public static final int enter_baby_age=0x7f06007e;
        public static final int enter_baby_height_weight=0x7f0600a0;
        public static final int enter_baby_symptom=0x7f06009f;
        public static final int enter_height=0x7f0600b1;
        public static final int enter_weight=0x7f0600b2;
        public static final int erwu_sanliu=0x7f060042;
        public static final int foren_edt_hint=0x7f060044;
        public static final int foren_reply_fa=0x7f060048;
        public static final int foren_reply_succ=0x7f060047;
        public static final int foren_report_fa=0x7f06004a;
        public static final int foren_report_succ=0x7f060049;
        public static final int foren_title_comment=0x7f060045;
        public static final int foren_title_reply=0x7f060046;
        public static final int fou_six=0x7f06003e;
        public static final int hello=0x7f060000;
        public static final int hint_add_to_favs_failed=0x7f06002a;
        public static final int hint_add_to_favs_succeeded=0x7f060029;
        public static final int hint_delete_body_status_record_failed=0x7f06007c;
        public static final int hint_delete_body_status_record_succeeded=0x7f06007b;
        public static final int hint_enter_height=0x7f060071;
        public static final int hint_enter_weight=0x7f060072;
        public static final int hint_loading_dailyrecipe=0x7f060011;
        public static final int hint_loading_games=0x7f06000f;
        public static final int hint_loading_guide=0x7f060012;
        public static final int hint_loading_recipe=0x7f060010;
        public static final int hint_loading_stories=0x7f06000e;
        public static final int hint_long_press_to_delete=0x7f06007a;
        public static final int hint_please_enter_data=0x7f060079;
        public static final int hint_server_unavailable=0x7f06002c;
        public static final int hint_test_server_available=0x7f06002b;
        public static final int import_many_pic_diarys=0x7f0600b3;
        public static final int label_add_body_status_record_title=0x7f060075;
        public static final int label_back=0x7f060025;
        public static final int label_body_status_record=0x7f06006a;
        public static final int label_cancel=0x7f060073;
        public static final int label_confirm=0x7f06004d;
        public static final int label_cooking_method=0x7f060032;
        public static final int label_delete_body_status_record=0x7f06007d;
        public static final int label_error=0x7f06002d;
        public static final int label_fav=0x7f060027;
        public static final int label_game_benifits=0x7f06002f;
        public static final int label_game_description=0x7f06002e;
        public static final int label_height=0x7f060077;
        public static final int label_height_graph_x_title=0x7f06006f;
        public static final int label_height_graph_y_title=0x7f060070;
        public static final int label_height_unit=0x7f060068;
        public static final int label_internet=0x7f060023;
        public static final int label_law=0x7f06004b;
        public static final int label_local_stories=0x7f060022;
        public static final int label_measure_date=0x7f060076;
        public static final int label_profile_title=0x7f060028;
        public static final int label_recipe_benifits=0x7f060039;
        public static final int label_save=0x7f060074;
        public static final int label_share_to=0x7f060050;
        public static final int label_stories=0x7f060024;
        public static final int label_weight=0x7f060078;
        public static final int label_weight_graph_x_title=0x7f06006d;
        public static final int label_weight_graph_y_title=0x7f06006e;
        public static final int label_weight_unit=0x7f060069;
        public static final int news_calendar=0x7f060014;
        public static final int news_day=0x7f060017;
        public static final int news_detail_load=0x7f06001f;
        public static final int news_detail_more=0x7f06001e;
        public static final int news_listen=0x7f060018;
        public static final int news_month=0x7f060016;
        public static final int news_play=0x7f060019;
        public static final int news_private_letter=0x7f06001a;
        public static final int news_return=0x7f060013;
        public static final int news_year=0x7f060015;
        public static final int one_thr=0x7f06003d;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f06009c;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f06009e;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f06009d;
        public static final int pull_to_refresh_pull_label=0x7f060099;
        public static final int pull_to_refresh_refreshing_label=0x7f06009b;
        public static final int pull_to_refresh_release_label=0x7f06009a;
        public static final int recipeplan1=0x7f060033;
        public static final int recipeplan2=0x7f060034;
        public static final int recipeplan3=0x7f060035;
        public static final int recipeplan4=0x7f060036;
        public static final int recipeplan5=0x7f060037;
        public static final int recipeplan6=0x7f060038;
        public static final int sansui_liusui=0x7f060043;
        public static final int selected_daily_Recipe=0x7f060031;
        public static final int sev_ni=0x7f06003f;
        public static final int shisan_ersi=0x7f060041;
        public static final int ss=0x7f060002;
        public static final int str_text01=0x7f0600a9;
        public static final int str_text02=0x7f0600aa;
        public static final int str_text03=0x7f0600ab;
        public static final int str_text04=0x7f0600ac;
        public static final int str_text05=0x7f0600ad;
        public static final int str_text06=0x7f0600ae;
        public static final int str_text07=0x7f0600af;
        public static final int str_text08=0x7f0600b0;
        public static final int str_text1=0x7f0600a3;
        public static final int str_text2=0x7f0600a4;
        public static final int str_text3=0x7f0600a5;
        public static final int str_text4=0x7f0600a6;
        public static final int str_text5=0x7f0600a7;
        public static final int str_text6=0x7f0600a8;
        public static final int tab_tag_age_one=0x7f06003b;
        public static final int tab_tag_age_two_to_six=0x7f06003c;
        public static final int tab_tag_age_zero=0x7f06003a;
        public static final int tab_tag_stories=0x7f060026;
        public static final int ten_twi=0x7f060040;
        public static final int test_date=0x7f0600a2;
        public static final int text_graph_legend_boy=0x7f06006b;
        public static final int text_graph_legend_girl=0x7f06006c;
        public static final int text_law=0x7f06004c;
        public static final int text_share=0x7f06004e;
        public static final int text_share_subject=0x7f06004f;
        public static final int umeng_share_oauth_linkserver=0x7f060091;
        public static final int umeng_share_renr=0x7f060096;
        public static final int umeng_share_shareto_renr=0x7f060080;
        public static final int umeng_share_shareto_sina=0x7f060081;
        public static final int umeng_share_shareto_tenc=0x7f060082;
        public static final int umeng_share_shareto_top=0x7f06007f;
        public static final int umeng_share_sina=0x7f060097;
        public static final int umeng_share_snsservice_linkServer=0x7f060092;
        public static final int umeng_share_snsservice_noNetwork=0x7f060095;
        public static final int umeng_share_snsservice_oauthFailed=0x7f060094;
        public static final int umeng_share_snsservice_oauthSuccessed=0x7f060093;
        public static final int umeng_share_tenc=0x7f060098;
        public static final int umeng_share_update_appBlocked=0x7f060090;
        public static final int umeng_share_update_contentEmpty=0x7f060086;
        public static final int umeng_share_update_edittext_hint=0x7f060083;
        public static final int umeng_share_update_extendsSendLimit=0x7f06008e;
        public static final int umeng_share_update_fileNotExist=0x7f06008b;
        public static final int umeng_share_update_fileToLarge=0x7f06008a;
        public static final int umeng_share_update_imgLoadFailed=0x7f060085;
        public static final int umeng_share_update_msgLengthExtendsLimit=0x7f06008c;
        public static final int umeng_share_update_networkUnavailable=0x7f06008d;
        public static final int umeng_share_update_repeated=0x7f060089;
        public static final int umeng_share_update_send=0x7f060084;
        public static final int umeng_share_update_uidNotExist=0x7f06008f;
        public static final int umeng_share_update_uneditTopic=0x7f060087;
        public static final int umeng_share_update_updated=0x7f060088;
        public static final int umeng_xp_action_browse=0x7f0600dd;
        public static final int umeng_xp_action_callphone=0x7f0600e8;
        public static final int umeng_xp_action_download=0x7f0600de;
        public static final int umeng_xp_action_open=0x7f0600dc;
        public static final int umeng_xp_back=0x7f0600e2;
        public static final int umeng_xp_back_to_top=0x7f0600e0;
        public static final int umeng_xp_dowloadOrNot=0x7f0600e6;
        public static final int umeng_xp_dowload_dialog_cinfo=0x7f0600e5;
        public static final int umeng_xp_dowload_dialog_dinfo=0x7f0600e4;
        public static final int umeng_xp_failed_loading=0x7f0600e7;
        public static final int umeng_xp_more=0x7f0600e1;
        public static final int umeng_xp_network_break_alert=0x7f0600df;
        public static final int umeng_xp_no_browser_tips=0x7f0600e9;
        public static final int umeng_xp_size=0x7f0600db;
        public static final int umeng_xp_title_info=0x7f0600e3;
        public static final int user_center=0x7f06001b;
        public static final int user_info=0x7f06001c;
    }
    public static final class style {
        public static final int AppTheme=0x7f070028;
        public static final int ColumnText=0x7f07000f;
        public static final int ColumnText_Big=0x7f070010;
        public static final int ColumnText_Big_White=0x7f070011;
        public static final int ColumnText_Bold=0x7f070012;
        public static final int ColumnTitle=0x7f07000d;
        public static final int ColumnTitle_Black=0x7f07000e;
        public static final int Content=0x7f070030;
        public static final int Content_Large=0x7f070031;
        public static final int Content_Large_White=0x7f070035;
        public static final int Content_Medium=0x7f070032;
        public static final int Content_Medium_White=0x7f070036;
        public static final int Content_Small=0x7f070033;
        public static final int Content_Small_White=0x7f070037;
        public static final int Content_Tiny=0x7f070034;
        public static final int Content_Tiny_White=0x7f070038;
        public static final int IPhoneButton=0x7f07001f;
        public static final int IPhoneButton_Add=0x7f070024;
        public static final int IPhoneButton_Back=0x7f070020;
        public static final int InfoPopAnimation=0x7f070025;
        public static final int MainTheme=0x7f07000b;
        public static final int MoreImgColumn=0x7f070015;
        public static final int MoreTextColumn=0x7f070014;
        public static final int NewDiaryTitleBarTabs=0x7f070027;
        public static final int ParentalGuideColumnText=0x7f070016;
        public static final int SingleLineInput=0x7f070013;
        public static final int Theme_Foo=0x7f070021;
        public static final int Theme_IOSched=0x7f070026;
        public static final int Theme_Light=0x7f070022;
        public static final int Theme_Pic=0x7f070000;
        public static final int Theme_babybg=0x7f070039;
        public static final int Title=0x7f070029;
        public static final int TitleBar=0x7f07001b;
        public static final int TitleBarTabs=0x7f07000c;
        public static final int TitleBarTabs1=0x7f07001d;
        public static final int TitleBarTabs2=0x7f07001c;
        public static final int Title_Large=0x7f07002a;
        public static final int Title_Large_White=0x7f07002e;
        public static final int Title_Medium=0x7f07002b;
        public static final int Title_Medium_White=0x7f07002d;
        public static final int Title_Small=0x7f07002c;
        public static final int Title_Small_White=0x7f07002f;
        public static final int bbs_content_fontsize=0x7f070003;
        public static final int bbs_content_fontsize_black=0x7f070004;
        public static final int bbs_content_fontsize_white=0x7f070005;
        public static final int bbs_title_fontsize=0x7f070001;
        public static final int bbs_title_fontsize_black=0x7f070002;
        public static final int bbs_topic_num_fontsize=0x7f070006;
        public static final int bbs_topic_num_fontsize_black=0x7f070008;
        public static final int bbs_topic_num_fontsize_color=0x7f070007;
        public static final int bbs_toptitle_fontsize=0x7f070009;
        public static final int main_tab_bottom=0x7f07000a;
        public static final int mainframe_radiobutton_style=0x7f07001e;
        public static final int mystyle=0x7f070023;
        public static final int title_layout_btn=0x7f07001a;
        public static final int title_layout_style=0x7f070019;
        public static final int title_layout_style_lifediary=0x7f070018;
        public static final int umeng_xp_dialog_animations=0x7f070041;
        public static final int umeng_xp_dialog_but=0x7f07003d;
        public static final int umeng_xp_dialog_cancel=0x7f07003f;
        public static final int umeng_xp_dialog_download=0x7f07003e;
        public static final int umeng_xp_dialog_download_window=0x7f070040;
        public static final int umeng_xp_download_but=0x7f07003b;
        public static final int umeng_xp_grad_but=0x7f07003a;
        public static final int umeng_xp_more_but=0x7f07003c;
        public static final int wheel_anim=0x7f070017;
    }
    public static final class styleable {
        public static final int[] PullToRefresh={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006};
        public static final int PullToRefresh_ptrAdapterViewBackground=0;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrShowIndicator=5;
    }
}
