/*
 * Holds the fixed colour palette for the custom buttons: background, text and border colours for
 * three themes, each in a normal, disabled and pushed state. The colour fields are gathered into
 * nine arrays indexed by theme number, matching the values of CC_ButtonStyle (0 default, 1
 * primary, 2 danger), and each static getter returns one entry. CC_Button calls these getters
 * while painting, choosing one by the button's enabled, pressed or active state.
 */
package com.alvora.pc.chronos.control;

import java.awt.Color;

public class ButtonThemeManager {
	
	private static Color bgDefault = Color.white;
	private static Color bgDefaultDisabled = Color.white;
	private static Color bgDefaultPushed = new Color(222,222,222);
	
	private static Color bgPrimary = new Color(51,122,183);
	private static Color bgPrimaryDisabled = new Color(123,169,208);
	private static Color bgPrimaryPushed = new Color(40,68,102);
	
	private static Color bgDanger = new Color(217,83,79);
	private static Color bgDangerDisabled = new Color(222,131,127);
	private static Color bgDangerPushed = new Color(177,48,44);
	
	private static Color textDefault = new Color(51,51,51);
	private static Color textDefaultDisabled = new Color(123,132,123);
	private static Color textDefaultPushed = new Color(123,132,123);
	
	private static Color textPrimary = Color.white;
	private static Color textPrimaryDisabled = Color.white;
	private static Color textPrimaryPushed = Color.white;
	
	private static Color textDanger = Color.white;
	private static Color textDangerDisabled = Color.white;
	private static Color textDangerPushed = Color.white;
	
	private static Color borderDefault = new Color(204,204,204);
	private static Color borderDefaultDisabled = new Color(222,222,222);
	private static Color borderDefaultPushed = new Color(222,222,222);	
	
	private static Color borderPrimary = new Color(46,109,164);
	private static Color borderPrimaryDisabled = new Color(119,160,196);
	private static Color borderPrimaryPushed = new Color(230,230,230);	
	
	private static Color borderDanger = new Color(212,63,58);
	private static Color borderDangerDisabled = new Color(212,63,58);
	private static Color borderDangerPushed = new Color(230,230,230);
	
	/**
	 * The arrays copy the field references when the class initialises, so they must stay declared
	 * after the fields; placed above them, they would hold nulls. An entry's position in each
	 * array is its theme number, so a fourth theme needs an entry at index 3 in all nine arrays.
	 */
	private static Color[] bgColors = {
		bgDefault,
		bgPrimary,
		bgDanger
	};
	
	private static Color[] textColors = {
		textDefault,
		textPrimary,
		textDanger
	};
	
	private static Color[] borderColors = {
		borderDefault,
		borderPrimary,
		borderDanger
	};
	
	private static Color[] bgDisabledColors = {
		bgDefaultDisabled,
		bgPrimaryDisabled,
		bgDangerDisabled
	};
	
	private static Color[] textDisabledColors = {
		textDefaultDisabled,
		textPrimaryDisabled,
		textDangerDisabled
	};
	
	private static Color[] borderDisabledColors = {
		borderDefaultDisabled,
		borderPrimaryDisabled,
		borderDangerDisabled
	};
	
	private static Color[] bgPushedColors = {
		bgDefaultPushed,
		bgPrimaryPushed,
		bgDangerPushed
	};
	
	private static Color[] textPushedColors = {
		textDefaultPushed,
		textPrimaryPushed,
		textDangerPushed
	};
	
	private static Color[] borderPushedColors = {
		borderDefaultPushed,
		borderPrimaryPushed,
		borderDangerPushed
	};	
	
	/**
	 * Values of 3 or more fall back to theme 0, so getBgColor(5) returns the default white. A
	 * negative theme is not caught, and the array access throws ArrayIndexOutOfBoundsException.
	 * Every getter below applies the same rule to its own array.
	 */
	public static Color getBgColor (int theme) {
		if (theme >= bgColors.length) {
			theme = 0;
		}
		return bgColors[theme];
	}
	
	public static Color getBorderColor (int theme) {
		if (theme >= borderColors.length) {
			theme = 0;
		}
		return borderColors[theme];
	}
	
	public static Color getTextColor (int theme) {
		if (theme >= textColors.length) {
			theme = 0;
		}
		return textColors[theme];
	}
	
	public static Color getBgDisabledColor (int theme) {
		if (theme >= bgDisabledColors.length) {
			theme = 0;
		}
		return bgDisabledColors[theme];
	}
	
	public static Color getBorderDisabledColor (int theme) {
		if (theme >= borderDisabledColors.length) {
			theme = 0;
		}
		return borderDisabledColors[theme];
	}
	
	public static Color getTextDisabledColor (int theme) {
		if (theme >= textDisabledColors.length) {
			theme = 0;
		}
		return textDisabledColors[theme];
	}
	
	/**
	 * CC_Button also paints pushed colours for a button marked active, so these entries double as
	 * the active look.
	 */
	public static Color getBgPushedColor (int theme) {
		if (theme >= bgPushedColors.length) {
			theme = 0;
		}
		return bgPushedColors[theme];
	}
	
	public static Color getBorderPushedColor (int theme) {
		if (theme >= borderPushedColors.length) {
			theme = 0;
		}
		return borderPushedColors[theme];
	}
	
	public static Color getTextPushedColor (int theme) {
		if (theme >= textPushedColors.length) {
			theme = 0;
		}
		return textPushedColors[theme];
	}
	
}
