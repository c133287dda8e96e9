package com.alvora.pc.chronos.control;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * UI delegate of the application's progress bars.
 */
public class CC_ProgressBarUI extends BasicProgressBarUI {
}
