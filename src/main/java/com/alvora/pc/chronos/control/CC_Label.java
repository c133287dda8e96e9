/*
 * A JLabel that can show a hand cursor on hover. The no-argument and caption constructors apply
 * the 16-point system font, while the others keep the look-and-feel font. setCursor(true) attaches
 * a hover listener that also underlines HTML text when setUnderlineTextHover is on, by editing the
 * label's style attribute in place.
 */
package com.alvora.pc.chronos.control;

import com.alvora.pc.chronos.datamanager.SystemFontManagement;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class CC_Label extends JLabel {
	private static final long serialVersionUID = 8064702771794136988L;

	private boolean underlineTextHover = false;
	
	private SystemFontManagement font = SystemFontManagement.get();
	
	public CC_Label () {
		
		setFont(font.getSystemFont().deriveFont(Font.PLAIN, 16));
	}
	
	public CC_Label (String text) {
		setText(text);
		setFont(font.getSystemFont().deriveFont(Font.PLAIN, 16));
	}
	
	public CC_Label (ImageIcon icon) {
		setIcon(icon);
	}

	public CC_Label (String text, int horizontalAlign) {
		super(text, horizontalAlign);
	}
	
	public CC_Label (String text, ImageIcon icon, int horizontalAlign) {
		
		setText(text);
		setIcon(icon);
		setHorizontalAlignment(horizontalAlign);
	}
	
	public void setCursor (boolean cursor) {
		if (cursor) {
			addMouseListener(mouseListener);
		}
		else {
			removeMouseListener(mouseListener);
		}
	}
	
	public void setFontSize (int fontSize) {
		setFont(new Font(getFont().getName(), getFont().getStyle(), fontSize));
	}
	
	public void setFontName (String fontName) {
		setFont(new Font(fontName, getFont().getStyle(), getFont().getSize()));
	}
	
	public void setFontStyle (int fontStyle) {
		setFont(new Font(getFont().getName(), fontStyle, getFont().getSize()));
	}
	
	public void setUnderlineTextHover (boolean b) {
		underlineTextHover = b;
	}
	
	MouseAdapter mouseListener = new MouseAdapter() {
		@Override
		public void mouseEntered (MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			
			if (underlineTextHover) {
				CC_Label label = (CC_Label) e.getComponent();
				// This works only on HTML text with a single-quoted style attribute, and every
				// such attribute gets the underline: style='color:red' becomes
				// style='text-decoration: underline;color:red'. Text without one is left
				// unchanged.
				String text = label.getText().replace("style='", "style='text-decoration: underline;");
				label.setText(text);
			}
		}
		
		@Override
		public void mouseExited (MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			
			if (underlineTextHover) {
				CC_Label label = (CC_Label) e.getComponent();
				// This reverses the insertion above exactly, so the text after exit matches the
				// text before entry, provided nothing else changed it in between.
				String text = label.getText().replace("style='text-decoration: underline;", "style='");
				label.setText(text);
			}
		}
	};
	
}
