package com.valvito.xglibrary;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class id {
        public static final int title=0x7f060050;
    }
    public static final class layout {
        public static final int activity_xgpush=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f080008;
    }
}
