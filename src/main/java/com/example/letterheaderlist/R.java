package com.example.letterheaderlist;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b005a;
        public static final int activity_vertical_margin=0x7f0b007e;
    }
    public static final class id {
        public static final int item_row_letter=0x7f0d0381;
        public static final int item_row_root=0x7f0d0380;
    }
    public static final class layout {
        public static final int item_row=0x7f0300fa;
    }
    public static final class string {
        public static final int action_settings=0x7f07001a;
        public static final int app_name=0x7f070049;
        public static final int hello_world=0x7f0701ee;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0f0008;
        public static final int AppTheme=0x7f0f0009;
        public static final int LetterSectionListItem=0x7f0f0116;
    }
}
