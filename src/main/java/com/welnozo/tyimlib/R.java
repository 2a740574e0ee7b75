package com.welnozo.tyimlib;

public final class R {
    public static final class string {
        public static final int app_name = 2131296318;

        public static final int laywer_setting_no = 2131296445;
    }

    public static final class id {
        public static final int hierarchy = 2131755024;

        public static final int isexpand = 2131755026;
    }

    public static final class drawable {
        public static final int fragmentation_ic_expandable = 2130837697;

        public static final int fragmentation_ic_right = 2130837698;

        public static final int fragmentation_ic_stack = 2130837699;

        public static final int shadow_bottom = 2130837877;

        public static final int shadow_left = 2130837878;

        public static final int shadow_right = 2130837879;
    }

    public static final class anim {
        public static final int h_fragment_enter = 2131034138;

        public static final int h_fragment_exit = 2131034139;

        public static final int h_fragment_pop_enter = 2131034140;

        public static final int h_fragment_pop_exit = 2131034141;

        public static final int no_anim = 2131034144;

        public static final int pop_exit_no_anim = 2131034145;

        public static final int v_fragment_enter = 2131034163;

        public static final int v_fragment_exit = 2131034164;

        public static final int v_fragment_pop_enter = 2131034165;

        public static final int v_fragment_pop_exit = 2131034166;
    }

}
