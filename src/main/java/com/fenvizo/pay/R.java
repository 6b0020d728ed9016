package com.fenvizo.pay;

public final class R {
	public static final class anim {
		public static final int city_base_loading_large_anim = 0x7f040000;
		public static final int city_base_loading_small_anim = 0x7f040001;
		public static final int city_title_update_anim = 0x7f040002;
		public static final int fade_ins = 0x7f040003;
		public static final int my_rotate_action = 0x7f040004;
		public static final int my_scale_action = 0x7f040005;
		public static final int my_scale_action_head = 0x7f040006;
		public static final int push_bottom_in_2 = 0x7f040007;
		public static final int shake = 0x7f040008;
		public static final int zoom_out_enter = 0x7f040009;
		public static final int zoom_out_exit = 0x7f04000a;
	}
	public static final class attr {
		/** 边框颜色值
         */
        public static final int roundColor=0x7f010000;
        /** 进度条颜色值
         */
        public static final int roundProgressColor=0x7f010001;
        /** 边框或进度条的宽度值
         */
        public static final int roundWidth=0x7f010002;
        /** 字体颜色值
         */
        public static final int textColor=0x7f010003;
        /** 字体大小值
         */
        public static final int textSize=0x7f010004;
        /** 最大进度 */
        public static final int max=0x7f010005;
        /** 进度显示类型
         */
        public static final int style=0x7f010007;
        /** 进度百分比是否显示
         */
        public static final int textIsDisplayable=0x7f010006;
	}
	public static final class color {
		public static final int actionbar_background_end=0x7f0900e1;
		public static final int actionbar_background_start=0x7f0900e0;
		public static final int actionbar_separator=0x7f0900df;
		public static final int actionsheet_blue=0x7f090003;
		public static final int actionsheet_gray=0x7f090005;
		public static final int actionsheet_red=0x7f090004;
		public static final int addr_hui=0x7f0900cf;
		/**
		 * alertdialog左右两边的线
		 */
		public static final int alertdialog_line=0x7f090002;
		public static final int aliceblue=0x7f09005e;
		public static final int antiquewhite=0x7f090054;
		public static final int aquamarine=0x7f090092;
		public static final int azure=0x7f09005c;
		/**
		 * 背景图色
		 */
		public static final int background=0x7f09000b;
		public static final int base_black=0x7f0900e2;
		/**
		 * 新基本项目的背景色
		 */
		public static final int base_main_bg_color=0x7f0900de;
		public static final int beige=0x7f090059;
		public static final int bg1=0x7f0900ce;
		public static final int bg_dark=0x7f090028;
		public static final int bg_light=0x7f090027;
		public static final int bg_pic_coach=0x7f09002c;
		public static final int bg_pic_prop=0x7f09002e;
		public static final int bg_pic_star=0x7f09002d;
		public static final int bg_pic_user=0x7f09002b;
		/**
		 * 顶部布局的背景色
		 */
		public static final int bg_top_bar=0x7f090000;
		public static final int bisque=0x7f09003f;
		public static final int biz_plugin_weather_text1=0x7f0900dd;
		public static final int black=0x7f0900ba;
		public static final int blanchedalmond=0x7f09003d;
		public static final int blue=0x7f0900b6;
		public static final int blue1=0x7f0900cd;
		public static final int blue2=0x7f0900c5;
		public static final int blueviolet=0x7f09008b;
		public static final int brown=0x7f090080;
		public static final int btn_blue_normal=0x7f0900db;
		public static final int btn_blue_pressed=0x7f0900dc;
		public static final int btn_color=0x7f0900bf;
		public static final int burlywood=0x7f090066;
		public static final int button_sns_text_color=0x7f09002f;
		public static final int cadetblue=0x7f09009d;
		public static final int chartreuse=0x7f090093;
		public static final int chocolate=0x7f090070;
		public static final int content_dark=0x7f090008;
		public static final int content_light=0x7f090009;
		public static final int content_light_light=0x7f09000a;
		public static final int contents_text=0x7f09000e;
		public static final int coral=0x7f090049;
		public static final int cornflowerblue=0x7f09009c;
		public static final int cornsilk=0x7f090039;
		public static final int crimson=0x7f090069;
		public static final int cyan=0x7f0900ac;
		public static final int darkblue=0x7f0900b8;
		public static final int darkcyan=0x7f0900b2;
		public static final int darkgoldenrod=0x7f090078;
		public static final int darkgray=0x7f09007f;
		public static final int darkgreen=0x7f0900b5;
		public static final int darkkhaki=0x7f090075;
		public static final int darkmagenta=0x7f090089;
		public static final int darkolivegreen=0x7f09009e;
		public static final int darkorange=0x7f090048;
		public static final int darkorchid=0x7f090082;
		public static final int darkred=0x7f09008a;
		public static final int darksalmon=0x7f090063;
		public static final int darkseagreen=0x7f090087;
		public static final int darkslateblue=0x7f0900a1;
		public static final int darkslategray=0x7f0900a6;
		public static final int darkturquoise=0x7f0900b0;
		public static final int darkviolet=0x7f090084;
		public static final int deeppink=0x7f09004d;
		public static final int deepskyblue=0x7f0900b1;
		public static final int default_bg=0x7f0900d2;
		/**
		 * drawble颜色R.color.defualt_blue_bg
		 */
		public static final int defualt_blue_bg=0x7f0900d9;
		public static final int defualt_gold_bg=0x7f0900da;
		/**
		 * drawble颜色R.color.defualt_red_bg
		 */
		public static final int defualt_red_bg=0x7f0900d8;
		public static final int dimgray=0x7f09009a;
		public static final int dodgerblue=0x7f0900aa;
		public static final int encode_view=0x7f09000f;
		public static final int fen=0x7f0900c7;
		public static final int firebrick=0x7f090079;
		public static final int floralwhite=0x7f090037;
		public static final int font_hui1=0x7f0900d0;
		public static final int font_hui2=0x7f0900d1;
		public static final int forestgreen=0x7f0900a8;
		public static final int fuchsia=0x7f09004e;
		public static final int gainsboro=0x7f090068;
		public static final int ghostwhite=0x7f090056;
		public static final int gold=0x7f090043;
		public static final int goldenrod=0x7f09006b;
		public static final int gray=0x7f09008e;
		public static final int green=0x7f0900b4;
		public static final int green1=0x7f0900cc;
		public static final int greenyellow=0x7f09007d;
		public static final int help_button_view=0x7f090010;
		public static final int help_view=0x7f090011;
		public static final int honeydew=0x7f09005d;
		/**
		 * 红包button底色
		 */
		public static final int hong_bao=0x7f0900d4;
		public static final int hotpink=0x7f09004a;
		public static final int indianred=0x7f090072;
		public static final int indigo=0x7f09009f;
		public static final int ivory=0x7f090033;
		public static final int khaki=0x7f09005f;
		public static final int lavender=0x7f090064;
		public static final int lavenderblush=0x7f09003b;
		public static final int lawngreen=0x7f090094;
		public static final int lemonchiffon=0x7f090038;
		public static final int lightblue=0x7f09007e;
		public static final int lightcoral=0x7f090060;
		public static final int lightcyan=0x7f090065;
		public static final int lightgoldenrodyellow=0x7f090052;
		public static final int lightgreen=0x7f090086;
		public static final int lightgrey=0x7f09006e;
		public static final int lightpink=0x7f090045;
		public static final int lightsalmon=0x7f090047;
		public static final int lightseagreen=0x7f0900a9;
		public static final int lightskyblue=0x7f09008c;
		public static final int lightslategray=0x7f090096;
		public static final int lightsteelblue=0x7f09007b;
		public static final int lightyellow=0x7f090034;
		public static final int lime=0x7f0900ae;
		public static final int limegreen=0x7f0900bb;
		public static final int line_color=0x7f09000c;
		public static final int line_color2=0x7f0900c0;
		public static final int linen=0x7f090053;
		public static final int list_item_press=0x7f0900d5;
		public static final int magenta=0x7f09004f;
		public static final int maroon=0x7f090091;
		public static final int mediumaquamarine=0x7f09009b;
		public static final int mediumblue=0x7f0900b7;
		public static final int mediumorchid=0x7f090077;
		public static final int mediumpurple=0x7f090085;
		public static final int mediumseagreen=0x7f0900a5;
		public static final int mediumslateblue=0x7f090095;
		public static final int mediumspringgreen=0x7f0900af;
		public static final int mediumturquoise=0x7f0900a0;
		public static final int mediumvioletred=0x7f090073;
		public static final int midnightblue=0x7f0900ab;
		public static final int mintcream=0x7f090057;
		public static final int mistyrose=0x7f09003e;
		public static final int moccasin=0x7f090040;
		public static final int navajowhite=0x7f090041;
		public static final int navy=0x7f0900b9;
		public static final int oldlace=0x7f090051;
		public static final int olive=0x7f09008f;
		public static final int olivedrab=0x7f090098;
		public static final int orange=0x7f090046;
		public static final int orange_fen=0x7f0900c8;
		public static final int orange_red=0x7f0900cb;
		public static final int orange_them=0x7f0900d3;
		public static final int orangered=0x7f09004c;
		public static final int orchid=0x7f09006c;
		public static final int palegoldenrod=0x7f090061;
		public static final int palegreen=0x7f090083;
		public static final int paleturquoise=0x7f09007c;
		public static final int palevioletred=0x7f09006a;
		public static final int papayawhip=0x7f09003c;
		public static final int peachpuff=0x7f090042;
		public static final int person_red_color=0x7f0900d6;
		public static final int person_red_color_false=0x7f0900d7;
		public static final int peru=0x7f090071;
		public static final int pink=0x7f090044;
		public static final int plum=0x7f090067;
		public static final int possible_result_points=0x7f090012;
		public static final int powderblue=0x7f09007a;
		public static final int purple=0x7f090090;
		public static final int qian_hui=0x7f0900bd;
		public static final int qian_hui2=0x7f0900be;
		public static final int qian_hui3=0x7f0900c1;
		public static final int qian_hui4=0x7f0900c2;
		public static final int qian_hui5=0x7f0900c3;
		/**
		 * qq字体颜色
		 */
		public static final int qq_blue=0x7f0900c4;
		public static final int red=0x7f090050;
		public static final int red1=0x7f0900c6;
		/**
		 * 注册背景色*
		 */
		public static final int register_back_color=0x7f090025;
		public static final int result_image_border=0x7f090013;
		public static final int result_minor_text=0x7f090014;
		public static final int result_points=0x7f090015;
		public static final int result_text=0x7f090016;
		public static final int result_view=0x7f090017;
		public static final int rosybrown=0x7f090076;
		public static final int royalblue=0x7f0900a3;
		public static final int saddlebrown=0x7f090088;
		public static final int salmon=0x7f090055;
		public static final int sandybrown=0x7f09005b;
		public static final int sbc_header_text=0x7f090018;
		public static final int sbc_header_view=0x7f090019;
		public static final int sbc_layout_view=0x7f09001b;
		public static final int sbc_list_item=0x7f09001a;
		public static final int sbc_page_number_text=0x7f09001c;
		public static final int sbc_snippet_text=0x7f09001d;
		public static final int seagreen=0x7f0900a7;
		public static final int seashell=0x7f09003a;
		public static final int share_text=0x7f09001e;
		public static final int share_view=0x7f09001f;
		public static final int sienna=0x7f090081;
		public static final int silver=0x7f090074;
		public static final int skyblue=0x7f09008d;
		public static final int slateblue=0x7f090099;
		public static final int slategray=0x7f090097;
		public static final int small_color=0x7f09000d;
		public static final int snow=0x7f090036;
		public static final int software_textColor_selected=0x7f090029;
		public static final int software_textColor_unselected=0x7f09002a;
		public static final int springgreen=0x7f0900ad;
		public static final int status_hint_text=0x7f090031;
		public static final int status_text=0x7f090021;
		public static final int status_view=0x7f090020;
		public static final int steelblue=0x7f0900a2;
		public static final int tan=0x7f09006f;
		public static final int tb_munion_item_force=0x7f0900e3;
		public static final int teal=0x7f0900b3;
		public static final int text_color_big_title=0x7f090006;
		public static final int text_color_item_info=0x7f090007;
		public static final int textcolor_selector=0x7f0900e4;
		public static final int them_green=0x7f0900c9;
		public static final int thistle=0x7f09006d;
		/**
		 * 标题色
		 */
		public static final int title=0x7f090026;
		/**
		 * Title底色R.color.title_color
		 */
		public static final int title_color=0x7f0900bc;
		public static final int title_them_color=0x7f0900ca;
		public static final int tomato=0x7f09004b;
		public static final int trans=0x7f090001;
		public static final int transparent=0x7f090030;
		public static final int turquoise=0x7f0900a4;
		public static final int viewfinder_frame=0x7f090022;
		public static final int viewfinder_laser=0x7f090023;
		public static final int viewfinder_mask=0x7f090024;
		public static final int violet=0x7f090062;
		public static final int wheat=0x7f09005a;
		public static final int white=0x7f090032;
		public static final int whitesmoke=0x7f090058;
		public static final int yellow=0x7f090035;
	}
	public static final class dimen {
		/**
		 * Default screen margins, per the Android Design guidelines.
		 */
		public static final int activity_horizontal_margin=0x7f050000;
		public static final int activity_vertical_margin=0x7f050001;
		public static final int biz_plugin_weather_selectcity_group_item_padding=0x7f050221;
		public static final int biz_plugin_weather_selectcity_item_textsize=0x7f050222;
		public static final int dp_1=0x7f0501fd;
		public static final int dp_10=0x7f050202;
		public static final int dp_12=0x7f050203;
		public static final int dp_14=0x7f050204;
		public static final int dp_144=0x7f050215;
		public static final int dp_16=0x7f050205;
		public static final int dp_18=0x7f050206;
		public static final int dp_2=0x7f0501fe;
		public static final int dp_20=0x7f050207;
		public static final int dp_24=0x7f050208;
		public static final int dp_26=0x7f050209;
		public static final int dp_32=0x7f05020a;
		public static final int dp_36=0x7f05020b;
		public static final int dp_4=0x7f0501ff;
		public static final int dp_40=0x7f05020c;
		public static final int dp_44=0x7f05020d;
		public static final int dp_48=0x7f05020e;
		public static final int dp_52=0x7f05020f;
		public static final int dp_56=0x7f050210;
		public static final int dp_6=0x7f050200;
		public static final int dp_64=0x7f050211;
		public static final int dp_72=0x7f050212;
		public static final int dp_8=0x7f050201;
		public static final int dp_80=0x7f050213;
		public static final int dp_96=0x7f050214;
		public static final int kaka_0_dip=0x7f050008;
		public static final int kaka_100_dip=0x7f05006c;
		public static final int kaka_101_dip=0x7f05006d;
		public static final int kaka_102_dip=0x7f05006e;
		public static final int kaka_103_dip=0x7f05006f;
		public static final int kaka_104_dip=0x7f050070;
		public static final int kaka_105_dip=0x7f050071;
		public static final int kaka_106_dip=0x7f050072;
		public static final int kaka_107_dip=0x7f050073;
		public static final int kaka_108_dip=0x7f050074;
		public static final int kaka_109_dip=0x7f050075;
		public static final int kaka_10_dip=0x7f050012;
		public static final int kaka_110_dip=0x7f050076;
		public static final int kaka_111_dip=0x7f050077;
		public static final int kaka_112_dip=0x7f050078;
		public static final int kaka_113_dip=0x7f050079;
		public static final int kaka_114_dip=0x7f05007a;
		public static final int kaka_115_dip=0x7f05007b;
		public static final int kaka_116_dip=0x7f05007c;
		public static final int kaka_117_dip=0x7f05007d;
		public static final int kaka_118_dip=0x7f05007e;
		public static final int kaka_119_dip=0x7f05007f;
		public static final int kaka_11_dip=0x7f050013;
		public static final int kaka_120_dip=0x7f050080;
		public static final int kaka_121_dip=0x7f050081;
		public static final int kaka_122_dip=0x7f050082;
		public static final int kaka_123_dip=0x7f050083;
		public static final int kaka_124_dip=0x7f050084;
		public static final int kaka_125_dip=0x7f050085;
		public static final int kaka_126_dip=0x7f050086;
		public static final int kaka_127_dip=0x7f050087;
		public static final int kaka_128_dip=0x7f050088;
		public static final int kaka_129_dip=0x7f050089;
		public static final int kaka_12_dip=0x7f050014;
		public static final int kaka_130_dip=0x7f05008a;
		public static final int kaka_131_dip=0x7f05008b;
		public static final int kaka_132_dip=0x7f05008c;
		public static final int kaka_133_dip=0x7f05008d;
		public static final int kaka_134_dip=0x7f05008e;
		public static final int kaka_135_dip=0x7f05008f;
		public static final int kaka_136_dip=0x7f050090;
		public static final int kaka_137_dip=0x7f050091;
		public static final int kaka_138_dip=0x7f050092;
		public static final int kaka_139_dip=0x7f050093;
		public static final int kaka_13_dip=0x7f050015;
		public static final int kaka_140_dip=0x7f050094;
		public static final int kaka_141_dip=0x7f050095;
		public static final int kaka_142_dip=0x7f050096;
		public static final int kaka_143_dip=0x7f050097;
		public static final int kaka_144_dip=0x7f050098;
		public static final int kaka_145_dip=0x7f050099;
		public static final int kaka_146_dip=0x7f05009a;
		public static final int kaka_147_dip=0x7f05009b;
		public static final int kaka_148_dip=0x7f05009c;
		public static final int kaka_149_dip=0x7f05009d;
		public static final int kaka_14_dip=0x7f050016;
		public static final int kaka_150_dip=0x7f05009e;
		public static final int kaka_151_dip=0x7f05009f;
		public static final int kaka_152_dip=0x7f0500a0;
		public static final int kaka_153_dip=0x7f0500a1;
		public static final int kaka_154_dip=0x7f0500a2;
		public static final int kaka_155_dip=0x7f0500a3;
		public static final int kaka_156_dip=0x7f0500a4;
		public static final int kaka_157_dip=0x7f0500a5;
		public static final int kaka_158_dip=0x7f0500a6;
		public static final int kaka_159_dip=0x7f0500a7;
		public static final int kaka_15_dip=0x7f050017;
		public static final int kaka_160_dip=0x7f0500a8;
		public static final int kaka_161_dip=0x7f0500a9;
		public static final int kaka_162_dip=0x7f0500aa;
		public static final int kaka_163_dip=0x7f0500ab;
		public static final int kaka_164_dip=0x7f0500ac;
		public static final int kaka_165_dip=0x7f0500ad;
		public static final int kaka_166_dip=0x7f0500ae;
		public static final int kaka_167_dip=0x7f0500af;
		public static final int kaka_168_dip=0x7f0500b0;
		public static final int kaka_169_dip=0x7f0500b1;
		public static final int kaka_16_dip=0x7f050018;
		public static final int kaka_170_dip=0x7f0500b2;
		public static final int kaka_171_dip=0x7f0500b3;
		public static final int kaka_172_dip=0x7f0500b4;
		public static final int kaka_173_dip=0x7f0500b5;
		public static final int kaka_174_dip=0x7f0500b6;
		public static final int kaka_175_dip=0x7f0500b7;
		public static final int kaka_176_dip=0x7f0500b8;
		public static final int kaka_177_dip=0x7f0500b9;
		public static final int kaka_178_dip=0x7f0500ba;
		public static final int kaka_179_dip=0x7f0500bb;
		public static final int kaka_17_dip=0x7f050019;
		public static final int kaka_180_dip=0x7f0500bc;
		public static final int kaka_181_dip=0x7f0500bd;
		public static final int kaka_182_dip=0x7f0500be;
		public static final int kaka_183_dip=0x7f0500bf;
		public static final int kaka_184_dip=0x7f0500c0;
		public static final int kaka_185_dip=0x7f0500c1;
		public static final int kaka_186_dip=0x7f0500c2;
		public static final int kaka_187_dip=0x7f0500c3;
		public static final int kaka_188_dip=0x7f0500c4;
		public static final int kaka_189_dip=0x7f0500c5;
		public static final int kaka_18_dip=0x7f05001a;
		public static final int kaka_190_dip=0x7f0500c6;
		public static final int kaka_191_dip=0x7f0500c7;
		public static final int kaka_192_dip=0x7f0500c8;
		public static final int kaka_193_dip=0x7f0500c9;
		public static final int kaka_194_dip=0x7f0500ca;
		public static final int kaka_195_dip=0x7f0500cb;
		public static final int kaka_196_dip=0x7f0500cc;
		public static final int kaka_197_dip=0x7f0500cd;
		public static final int kaka_198_dip=0x7f0500ce;
		public static final int kaka_199_dip=0x7f0500cf;
		public static final int kaka_19_dip=0x7f05001b;
		public static final int kaka_1_dip=0x7f050009;
		public static final int kaka_200_dip=0x7f0500d0;
		public static final int kaka_201_dip=0x7f0500d1;
		public static final int kaka_202_dip=0x7f0500d2;
		public static final int kaka_203_dip=0x7f0500d3;
		public static final int kaka_204_dip=0x7f0500d4;
		public static final int kaka_205_dip=0x7f0500d5;
		public static final int kaka_206_dip=0x7f0500d6;
		public static final int kaka_207_dip=0x7f0500d7;
		public static final int kaka_208_dip=0x7f0500d8;
		public static final int kaka_209_dip=0x7f0500d9;
		public static final int kaka_20_dip=0x7f05001c;
		public static final int kaka_210_dip=0x7f0500da;
		public static final int kaka_211_dip=0x7f0500db;
		public static final int kaka_212_dip=0x7f0500dc;
		public static final int kaka_213_dip=0x7f0500dd;
		public static final int kaka_214_dip=0x7f0500de;
		public static final int kaka_215_dip=0x7f0500df;
		public static final int kaka_216_dip=0x7f0500e0;
		public static final int kaka_217_dip=0x7f0500e1;
		public static final int kaka_218_dip=0x7f0500e2;
		public static final int kaka_219_dip=0x7f0500e3;
		public static final int kaka_21_dip=0x7f05001d;
		public static final int kaka_220_dip=0x7f0500e4;
		public static final int kaka_221_dip=0x7f0500e5;
		public static final int kaka_222_dip=0x7f0500e6;
		public static final int kaka_223_dip=0x7f0500e7;
		public static final int kaka_224_dip=0x7f0500e8;
		public static final int kaka_225_dip=0x7f0500e9;
		public static final int kaka_226_dip=0x7f0500ea;
		public static final int kaka_227_dip=0x7f0500eb;
		public static final int kaka_228_dip=0x7f0500ec;
		public static final int kaka_229_dip=0x7f0500ed;
		public static final int kaka_22_dip=0x7f05001e;
		public static final int kaka_230_dip=0x7f0500ee;
		public static final int kaka_231_dip=0x7f0500ef;
		public static final int kaka_232_dip=0x7f0500f0;
		public static final int kaka_233_dip=0x7f0500f1;
		public static final int kaka_234_dip=0x7f0500f2;
		public static final int kaka_235_dip=0x7f0500f3;
		public static final int kaka_236_dip=0x7f0500f4;
		public static final int kaka_237_dip=0x7f0500f5;
		public static final int kaka_238_dip=0x7f0500f6;
		public static final int kaka_239_dip=0x7f0500f7;
		public static final int kaka_23_dip=0x7f05001f;
		public static final int kaka_240_dip=0x7f0500f8;
		public static final int kaka_241_dip=0x7f0500f9;
		public static final int kaka_242_dip=0x7f0500fa;
		public static final int kaka_243_dip=0x7f0500fb;
		public static final int kaka_244_dip=0x7f0500fc;
		public static final int kaka_245_dip=0x7f0500fd;
		public static final int kaka_246_dip=0x7f0500fe;
		public static final int kaka_247_dip=0x7f0500ff;
		public static final int kaka_248_dip=0x7f050100;
		public static final int kaka_249_dip=0x7f050101;
		public static final int kaka_24_dip=0x7f050020;
		public static final int kaka_250_dip=0x7f050102;
		public static final int kaka_251_dip=0x7f050103;
		public static final int kaka_252_dip=0x7f050104;
		public static final int kaka_253_dip=0x7f050105;
		public static final int kaka_254_dip=0x7f050106;
		public static final int kaka_255_dip=0x7f050107;
		public static final int kaka_256_dip=0x7f050108;
		public static final int kaka_257_dip=0x7f050109;
		public static final int kaka_258_dip=0x7f05010a;
		public static final int kaka_259_dip=0x7f05010b;
		public static final int kaka_25_dip=0x7f050021;
		public static final int kaka_260_dip=0x7f05010c;
		public static final int kaka_261_dip=0x7f05010d;
		public static final int kaka_262_dip=0x7f05010e;
		public static final int kaka_263_dip=0x7f05010f;
		public static final int kaka_264_dip=0x7f050110;
		public static final int kaka_265_dip=0x7f050111;
		public static final int kaka_266_dip=0x7f050112;
		public static final int kaka_267_dip=0x7f050113;
		public static final int kaka_268_dip=0x7f050114;
		public static final int kaka_269_dip=0x7f050115;
		public static final int kaka_26_dip=0x7f050022;
		public static final int kaka_270_dip=0x7f050116;
		public static final int kaka_271_dip=0x7f050117;
		public static final int kaka_272_dip=0x7f050118;
		public static final int kaka_273_dip=0x7f050119;
		public static final int kaka_274_dip=0x7f05011a;
		public static final int kaka_275_dip=0x7f05011b;
		public static final int kaka_276_dip=0x7f05011c;
		public static final int kaka_277_dip=0x7f05011d;
		public static final int kaka_278_dip=0x7f05011e;
		public static final int kaka_279_dip=0x7f05011f;
		public static final int kaka_27_dip=0x7f050023;
		public static final int kaka_280_dip=0x7f050120;
		public static final int kaka_281_dip=0x7f050121;
		public static final int kaka_282_dip=0x7f050122;
		public static final int kaka_283_dip=0x7f050123;
		public static final int kaka_284_dip=0x7f050124;
		public static final int kaka_285_dip=0x7f050125;
		public static final int kaka_286_dip=0x7f050126;
		public static final int kaka_287_dip=0x7f050127;
		public static final int kaka_288_dip=0x7f050128;
	}
}
