/*
 * Names the three button themes; each value indexes ButtonThemeManager's colour arrays.
 */
package com.alvora.pc.chronos.control;

public enum CC_ButtonStyle {
	
	DEFAULT (0),
	PRIMARY (1),
	DANGER (2);
	
	private final int value;
	
	private CC_ButtonStyle (int newValue) {
		this.value = newValue;
	}
	
	public int getValue () {
		return value;
	}
	
}
