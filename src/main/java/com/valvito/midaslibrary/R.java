package com.valvito.midaslibrary;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int unipay_anim_in_from_left=0x7f010006;
        public static final int unipay_anim_in_from_right=0x7f010007;
        public static final int unipay_anim_out_to_left=0x7f010008;
        public static final int unipay_anim_out_to_right=0x7f010009;
    }
    public static final class drawable {
        public static final int diamond_icon=0x7f05001f;
        public static final int game_logo=0x7f050020;
        public static final int unipay_pic_load=0x7f050051;
        public static final int unipay_pic_tipsbg_thin=0x7f050052;
    }
    public static final class id {
        public static final int title=0x7f060050;
        public static final int unipay_id_LoadingTxt=0x7f060055;
        public static final int unipay_id_ProgressDialog=0x7f060056;
        public static final int unipay_id_WebView=0x7f060057;
        public static final int unipay_progress=0x7f060058;
    }
    public static final class layout {
        public static final int unipay_layout_activity_web=0x7f070018;
        public static final int unipay_layout_activity_web_x5=0x7f070019;
        public static final int unipay_layout_loadding=0x7f07001a;
    }
    public static final class string {
        public static final int app_name=0x7f080008;
    }
    public static final class style {
        public static final int unipay_text=0x7f090010;
        public static final int unipay_toast=0x7f090011;
    }
}
