/*
 * Loads three TrueType fonts from the classpath when the single instance is first requested. Each
 * is registered with the local GraphicsEnvironment so it can also be found by family name. Each
 * loader opens its resource stream and closes it through try-with-resources. On a
 * FontFormatException or IOException it prints the stack trace and leaves that font field null.
 * The setters let callers replace a loaded font.
 */
package com.alvora.pc.chronos.datamanager;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

public class SystemFontManagement {
	
	private static SystemFontManagement font;
	/**
	 * These are classpath resource paths, which always use '/' whatever the platform.
	 */
	private final String arcFontDir = "font/AgencyFB.ttf";
	private final String systemFontDir = "font/Oswald-Regular.ttf";
	private final String handTextFontDir = "font/BRADHITC.ttf";
	private Font arcFont;
	private Font systemFont;
	private Font handWritingFont;
	/**
	 * Initialized before the constructor body runs, so the loaders can register fonts with it.
	 */
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	
	private SystemFontManagement() {
		getArcFontFromFile();
		getSystemFontFromFile();
		getHandWritingFontFromFile();
	}
	
	public static SystemFontManagement get(){
		if(font==null){
			font = new SystemFontManagement();
		}
		return font;
	}
	
	public Font getArcFont() {
		return arcFont;
	}
	public void setArcFont(Font arcFont) {
		this.arcFont = arcFont;
	}
	public Font getSystemFont() {
		return systemFont;
	}
	public void setSystemFont(Font systemFont) {
		this.systemFont = systemFont;
	}
	public Font getHandWritingFont() {
		return handWritingFont;
	}
	public void setHandWritingFont(Font handWritingFont) {
		this.handWritingFont = handWritingFont;
	}
	
	private void getArcFontFromFile(){
		InputStream istream;
		ClassLoader cl = SystemFontManagement.class.getClassLoader();
		istream = cl.getResourceAsStream(arcFontDir);
		try (istream) {
			// Font.createFont gives a 1-point font; unlike the other two, this one is not passed
			// through deriveFont.
			arcFont = Font.createFont(Font.TRUETYPE_FONT, istream);
			ge.registerFont(arcFont);
		} catch (FontFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void getSystemFontFromFile(){
		InputStream istream;
		ClassLoader cl = SystemFontManagement.class.getClassLoader();
		istream = cl.getResourceAsStream(systemFontDir);
		try (istream) {
			// deriveFont(Font.PLAIN) changes only the style, so the size stays 1 point until a
			// caller derives a larger font.
			systemFont = Font.createFont(Font.TRUETYPE_FONT, istream).deriveFont(Font.PLAIN);
			ge.registerFont(systemFont);
		} catch (FontFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void getHandWritingFontFromFile(){
		InputStream istream;
		ClassLoader cl = SystemFontManagement.class.getClassLoader();
		istream = cl.getResourceAsStream(handTextFontDir);
		try (istream) {
			handWritingFont = Font.createFont(Font.TRUETYPE_FONT, istream).deriveFont(Font.PLAIN);
			ge.registerFont(handWritingFont);
		} catch (FontFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
