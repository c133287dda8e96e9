/*
 * Holds resource path strings for the application's images; interface fields are implicitly
 * public, static and final.
 */
package com.alvora.pc.chronos.constant;

public interface ImageConstants {

    /**
     * Image files
     */
    String APP_LOGO = "images/tallyosSquare.png";
    String SETTING_ICON = "images/setting.png";
    String BACK_BUTTON_ICON = "images/backBtn.png";
    String APP_LOGO_ICON = "images/Chronos_icon.png";
    String APP_BACKGROUND = "images/app_background.png";
}
