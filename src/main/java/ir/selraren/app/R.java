package ir.selraren.app;

public final class R {
    private R() {}

    // ── drawables ──────────────────────────────────────────────────────
    public static final class drawable {
        private drawable() {}
        public static int launch_background      = 2131165278;
        public static int splash_full            = 2131165292;
        public static int splash_icon            = 2131165293;
        public static int splash_logo            = 2131165294;
    }

    // ── mipmap ──────────────────────────────────────────────────────────
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher            = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
    }

    // ── color ───────────────────────────────────────────────────────────
    public static final class color {
        private color() {}
        public static int gk_gold               = 2131034167;
        public static int gk_green              = 2131034168;
        public static int gk_splash_bg          = 2131034169;
        public static int gk_white              = 2131034170;
    }

    // ── string ──────────────────────────────────────────────────────────
    public static final class string {
        private string() {}
        public static int app_name              = 2131558429;
        public static int asset_statements      = 2131558430;
        public static int launch_url            = 2131558442;
        public static int still_offline         = 2131558453;
    }

    // ── style ───────────────────────────────────────────────────────────
    public static final class style {
        private style() {}
        public static int Theme_Ganjineh        = 2131624203;
        public static int Theme_Ganjineh_Launch = 2131624204;
    }

    // ── xml ─────────────────────────────────────────────────────────────
    public static final class xml {
        private xml() {}
        public static int filepaths             = 2131755008;
    }
}
