/*
 * Fixes sizes, margins, font sizes and label text for the window and its mission screens, all as
 * implicitly public static final interface fields. The window, top bar and left menu sizes fit
 * together vertically: a 50 top bar over a 550 left menu fills the 600 screen height.
 */
package com.alvora.pc.chronos.constant;

public interface LayoutConstants {

    /**
     * Default, minimum and maximum are the same 350 by 600; changing one without the others makes
     * them disagree.
     */
    int SCREEN_WIDTH = 350;
    int SCREEN_HEIGHT = 600;
    int SCREEN_MIN_WIDTH = 350;
    int SCREEN_MIN_HEIGHT = 600;
    int SCREEN_MAX_WIDTH = 350;
    int SCREEN_MAX_HEIGHT = 600;

    int PAGE_CONTAINER_WIDTH = 845;

    int TOP_BAR_WIDTH = 350;
    int TOP_BAR_HEIGHT = 50;

    int LEFT_MENU_WIDTH = 150;
    int LEFT_MENU_HEIGHT = 550;
    int LEFT_MENU_ITEM_IMAGE_WIDTH = 60;
    int LEFT_MENU_ITEM_IMAGE_HEIGHT = 60;
    int LEFT_MENU_ITEM_WIDTH = 150;
    int LEFT_MENU_ITEM_HEIGHT = 130;

    int MISSION_PANEL_WIDTH = 780;
    int MISSION_PANEL_HEIGHT = 510;
    int RIGHT_PANEL_WIDTH = 36;

    // MissionItem
    int MISSION_ITEM_MARGIN_TOP = 5;
    int MISSION_ITEM_MARGIN_LEFT = 5;
    int MISSION_ITEM_MARGIN_RIGHT = 5;
    int MISSION_ITEM_MARGIN_BOTTOM = 5;
    int MISSION_ITEM_MARGIN_DETAIL_LEFT = 45;
    int MISSION_ITEM_WIDTH = 720;
    int MISSION_ITEM_HEIGHT = 112;

    /**
     * Top margins grow in the order type 50, start date 80, end date 105, customer 160, GPS 190,
     * field area 230, which gives the detail rows their order; keep them increasing when adding a
     * row.
     */
    int MISSION_ITEM_TYPE_MARGIN_TOP = 50;
    int MISSION_ITEM_DAY_MARGIN_TOP = 80;

    int MISSION_ITEM_TYPE_MARGIN_LEFT = 305;
    int MISSION_ITEM_DAY_MARGIN_LEFT = 350;
    int MISSION_ITEM_DETAIL_MARGIN_LEFT = 50;

    int MISSION_ITEM_END_DAY_MARGIN_TOP = 105;
    int MISSION_ITEM_END_DAY_MARGIN_LEFT = 300;
    int MISSION_ITEM_CLIENT_MARGIN_TOP = 160;
    int MISSION_ITEM_CLIENT_MARGIN_LEFT = 350;
    int MISSION_ITEM_GPS_MARGIN_TOP = 190;
    int MISSION_ITEM_GPS_MARGIN_LEFT = 350;
    int MISSION_ITEM_SURFACE_MARGIN_TOP = 230;
    int MISSION_ITEM_SURFACE_MARGIN_LEFT = 300;

  /**
   * These are the only negative margins in the file, -60 and -20; keep the sign when editing.
   */
  int MISSION_ITEM_START_MARGIN_RIGHT = -60;
  int MISSION_ITEM_START_MARGIN_BOTTOM = -20;

    String MISSION_ITEM_TYPE = "Mission Type: ";
    String MISSION_ITEM_DAY = "Start date: ";
    String MISSION_ITEM_END_DAY = "End date: ";
    String MISSION_ITEM_CLIENT = "Customer: ";
    String MISSION_ITEM_GPS = "GPS Position: ";
    String MISSION_ITEM_SURFACE = "Field Area: ";
    String MISSION_ITEM_PAGE_TEXT_START = "DEMARRER LA MISSION";
    String MISSION_ITEM_PAGE_TEXT_PREVIOUS = "PREVIOUS STEP";
    String MISSION_ITEM_PAGE_TEXT_NEXT = "FOLLOWING STEP";
    String MISSION_ITEM_PAGE_TEXT_END = "SEND MISSION REPORT";
    String MISSION_ITEM_FONT = "Serif";

    // MissionPage
    String MISSION_PAGE_2_TEXT = "<html>Fuel level is too low<br>for current mission</html>";
    String MISSION_PAGE_3_TITLE_TEXT = "Getting to mission position";

    /**
     * The first three labels end with a colon and a space, ready for a value to follow; the
     * distance and achieved labels end at the colon.
     */
    String MISSION_PAGE_4_DURATION = "Mission duration: ";
    String MISSION_PAGE_4_ESTIMATE_TIME = "Estimation mission end hours: ";
    String MISSION_PAGE_4_TONNAGE = "Weight transported: ";
    String MISSION_PAGE_4_DISTANCE_TRAVELED = "Distance traveled:";
    String MISSION_PAGE_4_ACCOMPLISHED = "Achieved mission:";
    String MISSION_PAGE_4_CURRENT_MISSION = "Current Mission";

    int MISSION_ITEM_NAME_FONT_SIZE = 26;
    int MISSION_ITEM_OTHER_FONT_SIZE = 20;

    int MISSION_LIST_MARGIN = 15;
}
