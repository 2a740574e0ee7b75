package com.sensetime.stlivenesslibrary;

public final class R {
	public static final class attr {
		public static final int circle_color = 0x7f010108;
		public static final int circle_width = 0x7f010107;
		public static final int max_time = 0x7f010109;
		public static final int redus_color = 0x7f01010c;
		public static final int text_color = 0x7f01010b;
		public static final int text_redus = 0x7f01010d;
		public static final int text_size = 0x7f01010a;
	}
	public static final class color {
		public static final int actionsheet_blue = 0x7f0e000c;
		public static final int alertdialog_line = 0x7f0e000d;
		public static final int black = 0x7f0e0020;
		public static final int darkGray = 0x7f0e0084;
		public static final int darkgray = 0x7f0e0086;
		public static final int gray_background = 0x7f0e00a5;
		public static final int lightGray = 0x7f0e00b1;
		public static final int lightGreen = 0x7f0e00b2;
		public static final int lightYellow = 0x7f0e00b3;
		public static final int lightgray = 0x7f0e00b5;
		public static final int orange = 0x7f0e00d7;
		public static final int orange2 = 0x7f0e00d8;
		public static final int text_color = 0x7f0e0112;
		public static final int title_bar_background = 0x7f0e0131;
		public static final int white = 0x7f0e0159;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a0018;
		public static final int activity_vertical_margin = 0x7f0a0060;
		public static final int linkface_dialog_notice_dimen = 0x7f0a01eb;
		public static final int linkface_note_title = 0x7f0a01ec;
		public static final int notice_size = 0x7f0a0214;
	}
	public static final class drawable {
		public static final int linkface_alertdialog_left_selector = 0x7f0200f8;
		public static final int linkface_alertdialog_right_selector = 0x7f0200f9;
		public static final int linkface_alertdialog_single_selector = 0x7f0200fa;
		public static final int linkface_alert_bg = 0x7f0200f4;
		public static final int linkface_alert_btn_left_pressed = 0x7f0200f5;
		public static final int linkface_alert_btn_right_pressed = 0x7f0200f6;
		public static final int linkface_alert_btn_single_pressed = 0x7f0200f7;
		public static final int linkface_blink = 0x7f0200fb;
		public static final int linkface_blink1 = 0x7f0200fc;
		public static final int linkface_blink2 = 0x7f0200fd;
		public static final int linkface_dialog_icon_glasses = 0x7f0200fe;
		public static final int linkface_dialog_icon_light = 0x7f0200ff;
		public static final int linkface_dialog_icon_phone = 0x7f020100;
		public static final int linkface_dialog_icon_time = 0x7f020101;
		public static final int linkface_icon_novoice = 0x7f020102;
		public static final int linkface_icon_return = 0x7f020103;
		public static final int linkface_icon_voice = 0x7f020104;
		public static final int linkface_main_bg = 0x7f020105;
		public static final int linkface_mask_background = 0x7f020106;
		public static final int linkface_mouth = 0x7f020107;
		public static final int linkface_mouth1 = 0x7f020108;
		public static final int linkface_mouth2 = 0x7f020109;
		public static final int linkface_nod = 0x7f02010a;
		public static final int linkface_nod1 = 0x7f02010b;
		public static final int linkface_nod2 = 0x7f02010c;
		public static final int linkface_nod3 = 0x7f02010d;
		public static final int linkface_nod4 = 0x7f02010e;
		public static final int linkface_nod5 = 0x7f02010f;
		public static final int linkface_notice_bg = 0x7f020110;
		public static final int linkface_pic_five = 0x7f020111;
		public static final int linkface_pic_fivesolid = 0x7f020112;
		public static final int linkface_pic_four = 0x7f020113;
		public static final int linkface_pic_foursolid = 0x7f020114;
		public static final int linkface_pic_one = 0x7f020115;
		public static final int linkface_pic_onesolid = 0x7f020116;
		public static final int linkface_pic_three = 0x7f020117;
		public static final int linkface_pic_threesolid = 0x7f020118;
		public static final int linkface_pic_two = 0x7f020119;
		public static final int linkface_pic_twosolid = 0x7f02011a;
		public static final int linkface_round_button = 0x7f02011b;
		public static final int linkface_round_shape = 0x7f02011c;
		public static final int linkface_trans_bg = 0x7f02011d;
		public static final int linkface_yaw = 0x7f02011e;
		public static final int linkface_yaw1 = 0x7f02011f;
		public static final int linkface_yaw2 = 0x7f020120;
		public static final int linkface_yaw3 = 0x7f020121;
		public static final int linkface_yaw4 = 0x7f020122;
		public static final int linkface_yaw5 = 0x7f020123;
	}
	public static final class id {
		public static final int anim_frame = 0x7f1002bf;
		public static final int btn_neg = 0x7f1002d6;
		public static final int btn_pos = 0x7f1002d7;
		public static final int dialog_cancel = 0x7f1002cb;
		public static final int dialog_content = 0x7f1002c7;
		public static final int dialog_ok = 0x7f1002c9;
		public static final int dialog_title = 0x7f1002c6;
		public static final int image = 0x7f10009f;
		public static final int image_mask = 0x7f1002bb;
		public static final int img_line = 0x7f1002ca;
		public static final int lLayout_bg = 0x7f1002c4;
		public static final int linkface_dialog_btn = 0x7f1002c8;
		public static final int linkface_dialog_content = 0x7f1002c5;
		public static final int linkface_return_btn = 0x7f1002bd;
		public static final int linkface_sound_play_btn = 0x7f1002be;
		public static final int notNoteCheckbox = 0x7f1002ce;
		public static final int noteText = 0x7f1002c0;
		public static final int noteText1 = 0x7f1002d3;
		public static final int noticeLinearLayout = 0x7f1002bc;
		public static final int noticeView = 0x7f1002d2;
		public static final int note_line1 = 0x7f1002cc;
		public static final int note_line3 = 0x7f1002cd;
		public static final int overlapFragment = 0x7f1002ba;
		public static final int start_button = 0x7f1002cf;
		public static final int surfaceViewCamera = 0x7f1002d0;
		public static final int surfaceViewOverlap = 0x7f1002d1;
		public static final int time_view = 0x7f1002c2;
		public static final int txt_msg = 0x7f1002d5;
		public static final int txt_title = 0x7f1002d4;
		public static final int viewGroup = 0x7f1002c1;
		public static final int wait_time_notice = 0x7f1002c3;
	}
	public static final class integer {
		public static final int animation_action_time = 0x7f0d0003;
		public static final int linkface_max_time = 0x7f0d0009;
	}
	public static final class layout {
		public static final int linkface_activity_liveness = 0x7f0400b8;
		public static final int linkface_activity_liveness_dialog = 0x7f0400b9;
		public static final int linkface_activity_liveness_note = 0x7f0400ba;
		public static final int linkface_fragment_camera_overlap = 0x7f0400bb;
		public static final int linkface_layout_open_mouth_anim = 0x7f0400bc;
		public static final int linkface_view_alertdialog = 0x7f0400bd;
	}
	public static final class string {
		public static final int blink = 0x7f090051;
		public static final int cancel = 0x7f090058;
		public static final int linkface_cancel_text = 0x7f0900c7;
		public static final int linkface_failure_dialog_glasses_notice = 0x7f0900c8;
		public static final int linkface_failure_dialog_light_notice = 0x7f0900c9;
		public static final int linkface_failure_dialog_phone_notice = 0x7f0900ca;
		public static final int linkface_failure_dialog_time_notice = 0x7f0900cb;
		public static final int linkface_failure_dialog_title = 0x7f0900cc;
		public static final int linkface_note_main_text = 0x7f0900cd;
		public static final int linkface_note_noglasses_text = 0x7f0900ce;
		public static final int linkface_note_nohat_text = 0x7f0900cf;
		public static final int linkface_note_not_note_next = 0x7f0900d0;
		public static final int linkface_note_start_detect = 0x7f0900d1;
		public static final int linkface_note_toodark_text = 0x7f0900d2;
		public static final int linkface_ok_text = 0x7f0900d3;
		public static final int liveDetect = 0x7f0900d4;
		public static final int liveface = 0x7f0900d5;
		public static final int mouth = 0x7f090107;
		public static final int multiImg = 0x7f090108;
		public static final int nod = 0x7f090115;
		public static final int note_01 = 0x7f090117;
		public static final int note_blink = 0x7f090118;
		public static final int note_cancel = 0x7f090119;
		public static final int note_done_detect = 0x7f09011a;
		public static final int note_mouth = 0x7f09011b;
		public static final int note_nod = 0x7f09011c;
		public static final int note_yaw = 0x7f09011d;
		public static final int restart_preview = 0x7f09014e;
		public static final int result_note = 0x7f09014f;
		public static final int sensetime_app_name = 0x7f090157;
		public static final int singleImg = 0x7f09016d;
		public static final int start_button = 0x7f090176;
		public static final int start_note = 0x7f090179;
		public static final int time_out_dialog_msg = 0x7f09019f;
		public static final int time_out_dialog_title = 0x7f0901a0;
		public static final int track_missed_dialog_msg = 0x7f0901ae;
		public static final int track_missed_dialog_title = 0x7f0901af;
		public static final int yaw = 0x7f0901f7;
	}
	public static final class style {
		public static final int AlertDialogStyle = 0x7f0b00a7;
	}
	public static final class styleable {
		public static final int[] CircleTimeView = { 0x7f010107, 0x7f010108, 0x7f010109, 0x7f01010a, 0x7f01010b, 0x7f01010c, 0x7f01010d };
		public static final int CircleTimeView_circle_color = 1;
		public static final int CircleTimeView_circle_width = 0;
		public static final int CircleTimeView_max_time = 2;
		public static final int CircleTimeView_redus_color = 5;
		public static final int CircleTimeView_text_color = 4;
		public static final int CircleTimeView_text_redus = 6;
		public static final int CircleTimeView_text_size = 3;
	}
}
