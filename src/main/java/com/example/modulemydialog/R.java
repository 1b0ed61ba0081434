package com.example.modulemydialog;

public final class R {

    public static final class color {
        public static final int menu_item_divider_color = 2131165184;
        public static final int menu_item_normal_bg = 2131165185;
        public static final int menu_item_press_bg = 2131165186;
        public static final int menu_item_text_color = 2131165187;
    }

    public static final class dimen {
        public static final int popupwindow_content_width = 2131230741;
        public static final int popupwindow_menu_item_divider_height = 2131230742;
        public static final int popupwindow_menu_item_height = 2131230743;
    }

    public static final class drawable {
        public static final int amount_add_btn_bg = 2130837505;
        public static final int amount_mid_edit_bg = 2130837506;
        public static final int amount_subtract_btn_bg = 2130837507;
    }

    public static final class id {
        public static final int action_itemImage = 2131427330;
        public static final int action_itemText = 2131427331;
        public static final int actionmenu_bottomLayout = 2131427334;
        public static final int actionmenu_cancelBtn = 2131427332;
        public static final int actionmenu_cutline = 2131427335;
        public static final int alert_btnContainer = 2131427340;
        public static final int alert_centerBorder = 2131427344;
        public static final int alert_contentText = 2131427339;
        public static final int alert_leftBtn = 2131427341;
        public static final int alert_rightBtn = 2131427342;
        public static final int alert_titleIcon = 2131427337;
        public static final int alert_titleLayout = 2131427336;
        public static final int alert_titleText = 2131427338;
        public static final int alert_topBorder = 2131427343;
        public static final int amountdialog_addBtn = 2131427349;
        public static final int amountdialog_bottomBtnGroup = 2131427350;
        public static final int amountdialog_dialogTitle = 2131427345;
        public static final int amountdialog_dividedLine = 2131427353;
        public static final int amountdialog_inputEdit = 2131427348;
        public static final int amountdialog_inputLayout = 2131427346;
        public static final int amountdialog_leftBtn = 2131427351;
        public static final int amountdialog_rightBtn = 2131427352;
        public static final int amountdialog_subtractBtn = 2131427347;
        public static final int confirm_bottomBorder = 2131427421;
        public static final int confirm_cancelBtn = 2131427419;
        public static final int confirm_dialogLayout = 2131427414;
        public static final int confirm_leftBorder = 2131427415;
        public static final int confirm_maskLayout = 2131427413;
        public static final int confirm_msgText = 2131427418;
        public static final int confirm_okBtn = 2131427420;
        public static final int confirm_rightBorder = 2131427416;
        public static final int confirm_scrollLayout = 2131427333;
        public static final int confirm_topBorder = 2131427417;
    }

    public static final class layout {
        public static final int dialog_actionmenu_item_layout = 2130968577;
        public static final int dialog_actionmenu_layout = 2130968578;
        public static final int dialog_alert_layout = 2130968579;
        public static final int dialog_amount_layout = 2130968580;
        public static final int dialog_confirm_layout = 2130968599;
    }

    public static final class mipmap {
        public static final int mo_playmodule_player_brightness_6_white_36dp = 2130903040;
        public static final int mo_playmodule_player_chevron_left_white_36dp = 2130903041;
        public static final int mo_playmodule_player_control_disabled_holo = 2130903042;
        public static final int mo_playmodule_player_control_focused_holo = 2130903043;
        public static final int mo_playmodule_player_control_normal_holo = 2130903044;
        public static final int mo_playmodule_player_control_pressed_holo = 2130903045;
        public static final int mo_playmodule_player_icon_media_max = 2130903046;
        public static final int mo_playmodule_player_icon_media_pause = 2130903047;
        public static final int mo_playmodule_player_icon_media_play = 2130903048;
        public static final int mo_playmodule_player_icon_media_small = 2130903049;
        public static final int mo_playmodule_player_primary_holo = 2130903050;
        public static final int mo_playmodule_player_secondary_holo = 2130903051;
        public static final int mo_playmodule_player_track_holo_dark = 2130903052;
        public static final int mo_playmodule_player_volume_off_white_36dp = 2130903053;
        public static final int mo_playmodule_player_volume_up_white_36dp = 2130903054;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int back = 2131296257;
        public static final int cancel = 2131296258;
        public static final int confirm = 2131296259;
        public static final int prompt = 2131296362;
    }

    public static final class style {
        public static final int ActionSheet = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int Dialogstyle = 2131361794;
        public static final int SeekBarAppTheme = 2131361830;
        public static final int menu_item_divider_style = 2131361832;
    }
}
