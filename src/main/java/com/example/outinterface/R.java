package com.example.outinterface;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090018;
        public static final int activity_vertical_margin=0x7f09005d;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0202ac;
    }
    public static final class id {
        public static final int action_settings=0x7f0f09d8;
    }
    public static final class layout {
        public static final int activity_main=0x7f040049;
    }
    public static final class menu {
        public static final int main=0x7f11000a;
    }
    public static final class string {
        public static final int action_settings=0x7f0800c8;
        public static final int app_name=0x7f0800d1;
        public static final int hello_world=0x7f080156;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a000c;
        public static final int AppTheme=0x7f0a000d;
    }
}
