package net.norrovik.android.square_progressbar;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 0x7f0f0008;
        public static final int AppTheme = 0x7f0f0009;
    }
    public static final class string {
        public static final int description = 0x7f0700ff;
    }
    public static final class layout {
        public static final int progressbarview = 0x7f030118;
    }
    public static final class id {
        public static final int imageView1 = 0x7f0d0323;
        public static final int squareProgressBar1 = 0x7f0d03a5;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0201d4;
    }
}
