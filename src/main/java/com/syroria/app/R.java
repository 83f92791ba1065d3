package com.syroria.app;

public final class R {
   private R() {}

   public static final class color {
      public static int accent = 2131034137;
      public static int bg = 2131034146;
      public static int black = 2131034147;
      public static int card = 2131034158;
      public static int divider = 2131034205;
      public static int green = 2131034210;
      public static int ic_launcher_background = 2131034213;
      public static int primary = 2131034870;
      public static int primary_dark = 2131034871;
      public static int primary_light = 2131034874;
      public static int red = 2131034881;
      public static int text_muted = 2131034894;
      public static int text_primary = 2131034895;
      public static int white = 2131034898;

      private color() {}
   }

   public static final class drawable {
      public static int day_dot_off = 2131165313;
      public static int day_dot_on = 2131165314;
      public static int ic_launcher_foreground = 2131165330;
      public static int ic_logo_foreground = 2131165331;
      public static int rb_logo = 2131165413;

      private drawable() {}
   }

   public static final class id {
      public static int action_ai = 2131230771;
      public static int action_import = 2131230783;
      public static int bottom_nav = 2131230816;
      public static int btn_all = 2131230821;
      public static int btn_birthdays = 2131230822;
      public static int btn_delete = 2131230823;
      public static int btn_edit = 2131230824;
      public static int btn_everyday = 2131230825;
      public static int btn_menu = 2131230826;
      public static int btn_play = 2131230827;
      public static int btn_save = 2131230828;
      public static int btn_save_sounds = 2131230829;
      public static int btn_set_current = 2131230830;
      public static int btn_sound = 2131230831;
      public static int c_body = 2131230833;
      public static int c_subtitle = 2131230834;
      public static int c_title = 2131230835;
      public static int current_schedule = 2131230871;
      public static int day_dots = 2131230876;
      public static int desc_input = 2131230883;
      public static int device_model = 2131230889;
      public static int empty_view = 2131230916;
      public static int entry_days = 2131230921;
      public static int entry_desc = 2131230922;
      public static int entry_sound = 2131230923;
      public static int entry_time = 2131230924;
      public static int entry_zone = 2131230925;
      public static int fab_add = 2131230930;
      public static int fab_add_sound = 2131230931;
      public static int fragment_container = 2131230946;
      public static int gong_group = 2131230953;
      public static int gong_input = 2131230954;
      public static int gong_save = 2131230955;
      public static int header = 2131230961;
      public static int inst_address = 2131230979;
      public static int inst_code = 2131230980;
      public static int inst_name = 2131230981;
      public static int list = 2131230997;
      public static int login_btn = 2131231000;
      public static int more_inst = 2131231036;
      public static int n_delete = 2131231062;
      public static int n_edit = 2131231063;
      public static int n_message = 2131231064;
      public static int n_meta = 2131231065;
      public static int nav_dashboard = 2131231066;
      public static int nav_more = 2131231067;
      public static int nav_schedule = 2131231068;
      public static int nav_sounds = 2131231069;
      public static int p_meta = 2131231108;
      public static int p_name = 2131231109;
      public static int p_play = 2131231110;
      public static int password = 2131231117;
      public static int progress = 2131231128;
      public static int recycler = 2131231134;
      public static int row_ainews = 2131231142;
      public static int row_aiwisdom = 2131231143;
      public static int row_apikey = 2131231144;
      public static int row_logout = 2131231146;
      public static int row_noticeboard = 2131231147;
      public static int row_prayers = 2131231148;
      public static int row_remotescreen = 2131231149;
      public static int row_server = 2131231150;
      public static int row_setapikey = 2131231151;
      public static int row_spokenai = 2131231152;
      public static int row_students = 2131231153;
      public static int row_tts = 2131231154;
      public static int rs_img = 2131231155;
      public static int rs_refresh = 2131231156;
      public static int rs_spinner = 2131231157;
      public static int rs_status = 2131231158;
      public static int s_delete = 2131231159;
      public static int s_meta = 2131231160;
      public static int s_name = 2131231161;
      public static int s_play = 2131231162;
      public static int s_rename = 2131231163;
      public static int s_replace = 2131231164;
      public static int search = 2131231175;
      public static int search_layout = 2131231182;
      public static int selected_summary = 2131231189;
      public static int sheet_title = 2131231193;
      public static int sound_check = 2131231206;
      public static int sound_list = 2131231207;
      public static int sound_meta = 2131231208;
      public static int sound_name = 2131231209;
      public static int sound_order = 2131231210;
      public static int sound_picker_group = 2131231211;
      public static int sound_preview = 2131231212;
      public static int sound_search = 2131231213;
      public static int st_delete = 2131231226;
      public static int st_edit = 2131231227;
      public static int st_meta = 2131231228;
      public static int st_name = 2131231229;
      public static int swipe = 2131231242;
      public static int sync_btn = 2131231243;
      public static int sync_status = 2131231244;
      public static int time_text = 2131231276;
      public static int timetable_spinner = 2131231277;
      public static int toggle = 2131231281;
      public static int toolbar = 2131231282;
      public static int weekday_chips = 2131231311;
      public static int zone_a = 2131231321;
      public static int zone_ab = 2131231322;
      public static int zone_b = 2131231323;
      public static int zone_section = 2131231324;
      public static int zone_toggle = 2131231325;

      private id() {}
   }

   public static final class layout {
      public static int activity_assign_sound = 2131427356;
      public static int activity_login = 2131427357;
      public static int activity_main = 2131427358;
      public static int activity_noticeboard = 2131427359;
      public static int activity_prayers = 2131427360;
      public static int activity_remote_screen = 2131427361;
      public static int activity_simple_list = 2131427362;
      public static int activity_students = 2131427363;
      public static int fragment_dashboard = 2131427380;
      public static int fragment_more = 2131427381;
      public static int fragment_schedule = 2131427382;
      public static int fragment_sounds = 2131427383;
      public static int item_card = 2131427386;
      public static int item_notice = 2131427387;
      public static int item_prayer = 2131427388;
      public static int item_schedule_entry = 2131427389;
      public static int item_sound = 2131427390;
      public static int item_sound_pick = 2131427391;
      public static int item_student = 2131427392;
      public static int sheet_edit_entry = 2131427453;

      private layout() {}
   }

   public static final class menu {
      public static int assign_menu = 2131558400;
      public static int bottom_nav = 2131558401;
      public static int students_menu = 2131558402;

      private menu() {}
   }

   public static final class mipmap {
      public static int ic_launcher = 2131623936;
      public static int ic_launcher_round = 2131623937;

      private mipmap() {}
   }

   public static final class string {
      public static int app_name = 2131755036;
      public static int nav_dashboard = 2131755163;
      public static int nav_more = 2131755164;
      public static int nav_schedule = 2131755165;
      public static int nav_sounds = 2131755166;

      private string() {}
   }

   public static final class style {
      public static int MoreRow = 2131820854;
      public static int Theme_SyroRia = 2131821173;

      private style() {}
   }

   public static final class xml {
      public static int network_security_config = 2131951616;

      private xml() {}
   }
}
