package com.zalnera.ppmagic;

public final class R {

    public static final class anim {
        public static final int focusview_show = 2131034164;
    }

    public static final class attr {
        public static final int focus_fail_id = 2130772317;
        public static final int focus_focusing_id = 2130772315;
        public static final int focus_success_id = 2130772316;
    }

    public static final class drawable {
        public static final int focus_focus_failed = 2130838071;
        public static final int focus_focused = 2130838072;
        public static final int focus_focusing = 2130838073;
    }

    public static final class id {
        public static final int cameraView = 2131755922;
        public static final int focusImageView = 2131755923;
    }

    public static final class layout {
        public static final int custom_camera_container = 2130968726;
    }

    public static final class raw {
        public static final int amaro = 2131230720;
        public static final int antique = 2131230721;
        public static final int beautify_fragment = 2131230722;
        public static final int beautify_fragment_low = 2131230723;
        public static final int beauty = 2131230724;
        public static final int bilateralfilter = 2131230725;
        public static final int bilateralfilter_low = 2131230726;
        public static final int blackcat = 2131230727;
        public static final int brannan = 2131230728;
        public static final int brooklyn = 2131230729;
        public static final int calm = 2131230730;
        public static final int cool = 2131230731;
        public static final int crayon = 2131230734;
        public static final int default_fragment = 2131230735;
        public static final int default_vertex = 2131230736;
        public static final int earlybird = 2131230737;
        public static final int emerald = 2131230738;
        public static final int evergreen = 2131230739;
        public static final int freud = 2131230740;
        public static final int healthy = 2131230741;
        public static final int hefe = 2131230742;
        public static final int hudson = 2131230743;
        public static final int inkwell = 2131230744;
        public static final int kevin_new = 2131230745;
        public static final int latte = 2131230746;
        public static final int lomo = 2131230747;
        public static final int n1977 = 2131230748;
        public static final int nashville = 2131230749;
        public static final int nostalgia = 2131230750;
        public static final int pixar = 2131230751;
        public static final int rgb = 2131230752;
        public static final int rise = 2131230753;
        public static final int romance = 2131230754;
        public static final int sakura = 2131230755;
        public static final int sierra = 2131230757;
        public static final int sketch = 2131230758;
        public static final int skinwhiten = 2131230759;
        public static final int suger_tablets = 2131230760;
        public static final int sunrise = 2131230761;
        public static final int sunset = 2131230762;
        public static final int sutro = 2131230763;
        public static final int sweets = 2131230764;
        public static final int tender = 2131230765;
        public static final int toaster2_filter_shader = 2131230766;
        public static final int valencia = 2131230767;
        public static final int walden = 2131230768;
        public static final int warm = 2131230769;
        public static final int whitecat = 2131230770;
        public static final int xproii_filter_shader = 2131230771;
    }

    public static final class styleable {
        public static final int[] FocusImageView = {2130772315, 2130772316, 2130772317};
        public static final int FocusImageView_focus_fail_id = 2;
        public static final int FocusImageView_focus_focusing_id = 0;
        public static final int FocusImageView_focus_success_id = 1;
    }
}
