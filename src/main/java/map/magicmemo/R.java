package map.magicmemo;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int app_bg=0x7f060004;
        public static final int app_bg_blue=0x7f06000a;
        public static final int app_bg_brown=0x7f06000d;
        public static final int button_gr_bot=0x7f060009;
        public static final int button_gr_top=0x7f060008;
        public static final int button_text=0x7f060007;
        public static final int gr_bot_blue=0x7f06000c;
        public static final int gr_bot_brown=0x7f06000f;
        public static final int gr_top_blue=0x7f06000b;
        public static final int gr_top_brown=0x7f06000e;
        public static final int hor_line=0x7f060002;
        public static final int lightgrey=0x7f060006;
        public static final int memo_bg=0x7f060005;
        public static final int memo_date=0x7f060001;
        public static final int memo_text=0x7f060003;
        public static final int menured=0x7f060000;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int custom_menu_header=0x7f020001;
        public static final int custom_menu_selector=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int icon1=0x7f020004;
        public static final int icon2=0x7f020005;
        public static final int icon3=0x7f020006;
        public static final int icon4=0x7f020007;
        public static final int icon_about=0x7f020008;
        public static final int icon_delete=0x7f020009;
        public static final int icon_edit=0x7f02000a;
        public static final int icon_settings=0x7f02000b;
        public static final int memo_border=0x7f02000c;
        public static final int menu_item_bg=0x7f02000d;
        public static final int menu_item_pressed=0x7f02000e;
    }
    public static final class id {
        public static final int about=0x7f080017;
        public static final int aboutLayout=0x7f080000;
        public static final int aboutText=0x7f080001;
        public static final int any_old_widget=0x7f080009;
        public static final int btnCancel=0x7f080016;
        public static final int btnCreate=0x7f080006;
        public static final int btnSave=0x7f080015;
        public static final int btnSetColour1=0x7f08000c;
        public static final int btnSetColour2=0x7f08000d;
        public static final int custom_menu_item_caption=0x7f080004;
        public static final int custom_menu_item_icon=0x7f080003;
        public static final int custom_menu_table=0x7f080002;
        public static final int mainLayout=0x7f080005;
        public static final int memo=0x7f08000e;
        public static final int memoDate=0x7f080010;
        public static final int memoScroll=0x7f080007;
        public static final int memoText=0x7f080014;
        public static final int memoTime=0x7f080011;
        public static final int memos=0x7f080008;
        public static final int settings=0x7f080018;
        public static final int settingsLayout=0x7f08000a;
        public static final int settingsText=0x7f08000b;
        public static final int tr1=0x7f08000f;
        public static final int tr2=0x7f080012;
        public static final int tr3=0x7f080013;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int custom_menu=0x7f030001;
        public static final int custom_menu_item=0x7f030002;
        public static final int main=0x7f030003;
        public static final int settings=0x7f030004;
        public static final int viewmemo=0x7f030005;
    }
    public static final class menu {
        public static final int options_menu=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050003;
        public static final int cancel=0x7f050002;
        public static final int create=0x7f050000;
        public static final int cs0_Purple=0x7f05000b;
        public static final int cs1_Brown=0x7f05000c;
        public static final int fri=0x7f050009;
        public static final int mon=0x7f050005;
        public static final int sat=0x7f05000a;
        public static final int save=0x7f050001;
        public static final int sun=0x7f050004;
        public static final int thu=0x7f050008;
        public static final int tue=0x7f050006;
        public static final int wed=0x7f050007;
    }
    public static final class style {
        public static final int bStyleBig=0x7f040000;
        public static final int bStyleSmall=0x7f040001;
    }
}
