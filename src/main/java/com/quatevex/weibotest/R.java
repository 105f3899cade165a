package com.quatevex.weibotest;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
    }
    public static final class string {
        public static final int action_settings = 0x7f0a0003;
        public static final int app_name = 0x7f0a0008;
        public static final int hello_world = 0x7f0a0064;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030001;
    }
    public static final class id {
        public static final int action_settings = 0x7f0801ec;
        public static final int cancel = 0x7f08004b;
        public static final int editText1 = 0x7f08004c;
        public static final int editText2 = 0x7f08004d;
        public static final int onlineSend = 0x7f08004f;
        public static final int oss = 0x7f08004a;
        public static final int send = 0x7f08004e;
        public static final int textSend = 0x7f080050;
        public static final int textView1 = 0x7f080049;
    }
    public static final class drawable {
        public static final int toast_bg = 0x7f02019f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
    }
}
