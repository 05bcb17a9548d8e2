package com.veldania.juli;

public final class R {
    public static final class color {
        public static final int white = 0x7f0d01a7;
        public static final int green_refresh = 0x7f0d00dd;
        public static final int red_refresh = 0x7f0d0165;
        public static final int yellow_refresh = 0x7f0d01b5;
        public static final int blue_refresh = 0x7f0d0030;

    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07001b;
        public static final int activity_vertical_margin = 0x7f07001d;
        public static final int banner_height = 0x7f070026;

    }


    public static final class string {

        public static final int app_name = 0x7f090099;
        public static final int action_settings = 0x7f09007c;
        public static final int hello_world = 0x7f0901d1;

        public static final int generic_error = 0x7f0901b0;

        public static final int no_internet = 0x7f090362;
        public static final int json_error = 0x7f09023d;
        public static final int no_data = 0x7f090361;
        public static final int loading = 0x7f0902f8;
        public static final int generic_server_down = 0x7f0901b1;

        public static final int request_time_out = 0x7f0903d2;
        public static final int no_limitbuy_data = 0x7f090363;
    }

    public static final class style {

        public static final int Dialog_Fullscreen = 0x7f0a0026;
        public static final int Dialog_transparent = 0x7f0a0029;
    }

    public static final class layout {
        public static final int juliwebview = 0x7f0401a5;
        public static final int activity_juli_web_view = 0x7f0400a3;



    }

    public static final class id {
        public static final int juliwebview = 0x7f0e06a7;
        public static final int progress_bar = 0x7f0e00f8;


    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0203dd;
        public static final int close = 0x7f0201d8;
        public static final int close_win = 0x7f0201db;
    }

    public static final class array {

        public static final int refresh_color = 0x7f0b0029;

    }

}
