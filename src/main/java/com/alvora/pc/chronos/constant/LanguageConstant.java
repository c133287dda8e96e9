/*
 * Declares the lookup keys for localized screen text, grouped by screen, along with language and
 * country codes and the directory prefix for the language files. As interface fields they are
 * implicitly public, static and final. Almost every key's value spells its own constant name, so
 * the word in code and the key that is looked up read alike.
 */
package com.alvora.pc.chronos.constant;

public interface LanguageConstant {

    /**
     * Directory location of Language files
     */
    String LANGUAGE_FILE_DIR = "languages/language";

    /**
     * Language code
     */
    String LANGUAGE_FRENCH = "fr";
    /**
     * Language codes are lower case and the country codes below are upper case, so a pair reads,
     * for example, fr with FR.
     */
    String LANGUAGE_ENGLISH = "en";

    /**
     * Country code
     */
    String COUNTRY_CODE_FRANCE = "FR";
    String COUNTRY_CODE_AMERICAN = "US";
    String COUNTRY_CODE_ENGLAND = "UK";

    /**
     * Main page
     */
    String WELCOME_TEXT = "WELCOME_TEXT";
    /**
     * Changing one of these strings changes the key that is looked up, while renaming the constant
     * alone does not.
     */
    String GOOD_BYE_TEXT = "GOOD_BYE_TEXT";

    /**
     * Top menu
     */
    String TOP_MENU_LOGGOUT = "TOP_MENU_LOGGOUT";

    /**
     * Left menu
     */
    String LEFT_MENU_MISSION = "LEFT_MENU_MISSION";
    /**
     * Menu keys keep the menu name as a prefix in the value too, so keys of one menu can be told
     * apart by prefix.
     */
    String LEFT_MENU_DASHBOARD = "LEFT_MENU_DASHBOARD";
    String LEFT_MENU_PROFESSIONAL_DATA = "LEFT_MENU_PROFESSIONAL_DATA";
    String LEFT_MENU_SETTING = "LEFT_MENU_SETTING";

    /**
     * Mission panel
     */
    String MISSION_TYPE = "MISSION_TYPE";
    String MISSION_START_DATE = "MISSION_START_DATE";
    String MISSION_END_DATE = "MISSION_END_DATE";
    String MISSION_CUSTOMER = "MISSION_CUSTOMER";
    String MISSION_GPS_POSITION = "MISSION_GPS_POSITION";
    String MISSION_FIELD_AREA = "MISSION_FIELD_AREA";

    /**
     * Mission page
     */
    String MISSION_WARNING_FUEL_LEVEL = "MISSION_WARNING_FUEL_LEVEL";
    /**
     * Mission panel and mission page keys share the MISSION_ prefix, so the prefix alone does not
     * tell which screen a key serves.
     */
    String MISSION_MAP_TITLE = "MISSION_MAP_TITLE";
    String MISSION_CURRENT_TITLE = "MISSION_CURRENT_TITLE";
    String MISSION_DURATION = "MISSION_DURATION";
    String MISSION_END_TIME_ESTIMATION = "MISSION_END_TIME_ESTIMATION";
    String MISSION_WEIGHT_TRANSPORTED = "MISSION_WEIGHT_TRANSPORTED";
    String MISSION_DISTANCE_TRAVELED = "MISSION_DISTANCE_TRAVELED";
    String MISSION_ACHIEVED_PERCENTAGE = "MISSION_ACHIEVED_PERCENTAGE";
    String MISSION_SEND_MISSION_REPORT = "MISSION_SEND_MISSION_REPORT";
    String MISSION_NAVIGATION_START_MISSION = "MISSION_NAVIGATION_START_MISSION";
    String MISSION_NAVIGATION_NEXT_STEP = "MISSION_NAVIGATION_NEXT_STEP";
    String MISSION_NAVIGATION_PREVIOUS_STEP = "MISSION_NAVIGATION_PREVIOUS_STEP";


    /**
     * Settings page
     */
    String SETTING_PASSWORD_CHANGE = "SETTING_PASSWORD_CHANGE";
    String SETTING_LANGUAGE_CHANGE = "SETTING_LANGUAGE_CHANGE";
    String SETTING_DEFAULT_MISSION = "SETTING_DEFAULT_MISSION";

    /**
     * Status Panel
     */
    String ARC_FUEL_AUTONOMY = "ARC_FUEL_AUTONOMY";
    String ARC_RTL_TITLE = "ARC_RTL_TITLE";
    String ARC_RTL_JOURNAL = "ARC_RTL_JOURNAL";
    String ARC_CONNECTION_PHONE = "ARC_CONNECTION_PHONE";
    String ARC_CONNECTION_CONNECTED = "ARC_CONNECTION_CONNECTED";
    String ARC_CONNECTION_DISCONNECTED = "ARC_CONNECTION_DISCONNECTED";
    /**
     * ARC_DIRECTION_PREFIX is a key like the others, not a literal prefix string; its value is its
     * own name.
     */
    String ARC_DIRECTION_PREFIX = "ARC_DIRECTION_PREFIX";
    String ARC_DIRECTION_GO_AHEAD = "ARC_DIRECTION_GO_AHEAD";
    String ARC_DIRECTION_TURN_LEFT = "ARC_DIRECTION_TURN_LEFT";
    String ARC_DIRECTION_TURN_RIGHT = "ARC_DIRECTION_TURN_RIGHT";
    String ARC_WEIGHT_UNIT = "ARC_WEIGHT_UNIT";
    String ARC_MISSION_TITLE = "ARC_MISSION_TITLE";
    String ARC_HUMIDITY = "ARC_HUMIDITY";


    /**
     * Common
     */
    String CHANGE_LANGUAGE_OK = "CHANGE_LANGUAGE_OK";
    String CHANGE_LANGUAGE_CANCEL = "CHANGE_LANGUAGE_CANCEL";
    String RESET_TO_DEFAULT_MISSION = "RESET_TO_DEFAULT_MISSION";
    String YES = "YES";
    String NO = "NO";
    String MESSAGE_SUCCESS_SEND_MISSION_REPORT = "MESSAGE_SUCCESS_SEND_MISSION_REPORT";
    String CONFIRM_RESET_ALL_MISSIONS = "CONFIRM_RESET_ALL_MISSIONS";
    String TITLE = "TITLE";
    String BTN_SELECT_DEVICE = "BTN_SELECT_DEVICE";
    String SELECTING_DEVICE = "SELECTING_DEVICE";
    String UPLOAD_DATA = "UPLOAD_DATA";
    String UPLOADING_TEXT = "UPLOADING_TEXT";
    String MSG_SUCCESS = "MSG_SUCCESS";
    String MSG_ERROR = "MSG_ERROR";

    String CHANGE_LANGUAGE_TITLE = "CHANGE_LANGUAGE_TITLE";
    /**
     * The three selection constants are the only keys whose value differs from the constant name:
     * the SELECTION_ part is dropped, so the key looked up is, for example, LANGUAGE_ENGLISH.
     */
    String LANGUAGE_SELECTION_ENGLISH = "LANGUAGE_ENGLISH";
    String LANGUAGE_SELECTION_FRENCH = "LANGUAGE_FRENCH";
    String LANGUAGE_SELECTION_GERMAN = "LANGUAGE_GERMAN";

    /**
     * A question key followed by its two answer keys, kept apart from the general YES and NO keys
     * above.
     */
    String BLUETOOTH_ACTIVE = "BLUETOOTH_ACTIVE";
    String BLUETOOTH_ACTIVE_YES = "BLUETOOTH_ACTIVE_YES";
    String BLUETOOTH_ACTIVE_NO = "BLUETOOTH_ACTIVE_NO";
}
