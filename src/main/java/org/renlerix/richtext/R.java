package org.renlerix.richtext;

public final class R {
    public static final class drawable {
        public static final int icon_close=0x7f0200d7;
    }
    public static final class id {
        public static final int image_close=0x7f100189;
        public static final int edit_imageView=0x7f100188;
        public static final int tv_title=0x7f10015d;
        public static final int et_title=0x7f10018a;
    }
    public static final class layout {
        public static final int edit_image=0x7f04005c;
        public static final int edit_parser_title=0x7f04005d;
        public static final int edit_title=0x7f04005e;
        public static final int rich_edittext=0x7f0400d0;
        public static final int rich_textview=0x7f0400d1;
    }
    public static final class string {
        public static final int app_name=0x7f09003e;
    }
}
