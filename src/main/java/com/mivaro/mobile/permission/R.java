package com.mivaro.mobile.permission;

/**
 * Automatically generated file. DO NOT MODIFY
 *
 */
public final class R {
    public static final class attr {
        public static final int autoMatchBlockWidth=0x7f0100ef;
        public static final int column_count=0x7f0101cc;
        public static final int column_count_landscape=0x7f0101ce;
        public static final int column_count_portrait=0x7f0101cd;
        public static final int grid_paddingBottom=0x7f0101d3;
        public static final int grid_paddingLeft=0x7f0101d0;
        public static final int grid_paddingRight=0x7f0101d1;
        public static final int grid_paddingTop=0x7f0101d2;
        public static final int horizontalSpacing=0x7f0100ed;
        public static final int item_margin=0x7f0101cf;
        public static final int verticalSpacing=0x7f0100ee;
    }
    public static final class drawable {
        public static final int snsdk_draw_background_bottom=0x7f0204c8;
    }
    public static final class id {
        public static final int tv_service_permission_content=0x7f100344;
        public static final int tv_service_permission_nice=0x7f100347;
        public static final int tv_service_permission_no=0x7f100346;
        public static final int tv_service_permission_tip=0x7f100345;
    }
    public static final class layout {
        public static final int cpt_layout_suning_permission=0x7f040080;
    }
    public static final class string {
        public static final int app_name=0x7f0900a8;
        public static final int business_permission_tip=0x7f0900ce;
        public static final int permission_access_coarse_location=0x7f0905b4;
        public static final int permission_access_fine_location=0x7f0905b5;
        public static final int permission_call_phone=0x7f0905b6;
        public static final int permission_camera=0x7f0905b7;
        public static final int permission_dialog_agree=0x7f0905b8;
        public static final int permission_dialog_refuse=0x7f0905b9;
        public static final int permission_get_accounts=0x7f0905ba;
        public static final int permission_name_accounts=0x7f0905bb;
        public static final int permission_name_calendar=0x7f0905bc;
        public static final int permission_name_camera=0x7f0905bd;
        public static final int permission_name_contacts=0x7f0905be;
        public static final int permission_name_location=0x7f0905bf;
        public static final int permission_name_microphone=0x7f0905c0;
        public static final int permission_name_phone=0x7f0905c1;
        public static final int permission_name_sensors=0x7f0905c2;
        public static final int permission_name_sms=0x7f0905c3;
        public static final int permission_name_storage=0x7f0905c4;
        public static final int permission_read_calendar=0x7f0905c7;
        public static final int permission_read_contacts=0x7f0905c8;
        public static final int permission_read_external_storage=0x7f0905c9;
        public static final int permission_read_phone_state=0x7f0905ca;
        public static final int permission_read_sms=0x7f0905cb;
        public static final int permission_record_audio=0x7f0905cc;
        public static final int permission_write_calendar=0x7f0905cd;
        public static final int permission_write_contacts=0x7f0905ce;
        public static final int permission_write_external_storage=0x7f0905cf;
        public static final int sndl_permission_string_dialog_dismiss=0x7f090648;
        public static final int snsdk_string_if_stop=0x7f090649;
        public static final int snsdk_string_no_function=0x7f09064a;
        public static final int snsdk_string_permisson_allow=0x7f09064b;
        public static final int snsdk_string_permisson_set=0x7f09064c;
        public static final int snsdk_string_stop=0x7f09064d;
    }
    public static final class style {
        public static final int Permission=0x7f0b0100;
        public static final int Permission_Theme=0x7f0b0101;
    }
    public static final class styleable {
        public static final int[] BlockView = {
            0x7f0100ed, 0x7f0100ee, 0x7f0100ef
        };
        public static final int BlockView_autoMatchBlockWidth = 2;
        public static final int BlockView_horizontalSpacing = 0;
        public static final int BlockView_verticalSpacing = 1;
        public static final int[] StaggeredGridView = {
            0x7f0101cc, 0x7f0101cd, 0x7f0101ce, 0x7f0101cf, 
            0x7f0101d0, 0x7f0101d1, 0x7f0101d2, 0x7f0101d3
        };
        public static final int StaggeredGridView_column_count = 0;
        public static final int StaggeredGridView_column_count_landscape = 2;
        public static final int StaggeredGridView_column_count_portrait = 1;
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        public static final int StaggeredGridView_grid_paddingRight = 5;
        public static final int StaggeredGridView_grid_paddingTop = 6;
        public static final int StaggeredGridView_item_margin = 3;
    }
}
