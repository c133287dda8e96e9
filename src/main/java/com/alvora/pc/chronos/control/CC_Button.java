/*
 * Draws a Swing button as a themed rounded rectangle. Painting takes colours from
 * ButtonThemeManager by style number and by the enabled, pressed and active flags, then lets
 * JButton draw the caption over them. A mouse listener tracks the pressed flag, and setOverrided
 * turns the custom drawing off so the look-and-feel button returns.
 */
package com.alvora.pc.chronos.control;

import com.alvora.pc.chronos.datamanager.SystemFontManagement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;

public class CC_Button extends JButton {
	private static final long serialVersionUID = 5788846343880538257L;
	
	private SystemFontManagement fontM = SystemFontManagement.get();
	
	private int style = CC_ButtonStyle.PRIMARY.getValue();
	
	private boolean isActived = false;
	private boolean isPressed = false;
	
	private boolean isOverride;
	private int radius;
	
	private static boolean enableGraphicAntialias = true;
	
	public CC_Button (String caption) {
		
		this.radius = 15;
		this.isOverride = false;
		
		this.setText(caption);
		this.setSize(120, 32);
		this.setContentAreaFilled(false);
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		this.setFocusable(false);
		this.setFont(fontM.getSystemFont().deriveFont(Font.PLAIN,16));
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased (MouseEvent e) {
				isPressed = false;
			}
			
			@Override
			public void mousePressed (MouseEvent e) {
				isPressed = true;
			}
		});
		
		enableGraphicAntialias = true;
	}
	
	/**
	 * There is no range check. A style of 3 or more gets theme 0 colours from ButtonThemeManager,
	 * but the grey outline is drawn only for exactly 0, so such a button looks like DEFAULT
	 * without its outline.
	 */
	public void setStyle (int style) {
		this.style = style;
	}
	
	public void setStyle (CC_ButtonStyle style) {
		this.style = style.getValue();
	}
	
	public int getStyle () {
		return this.style;
	}
	
	public CC_Button () {
		this("");
	}
	
	/**
	 * This constructor skips the caption constructor, so the radius stays 0 (square corners) and
	 * neither the font nor the pressed-state listener is set up. The style still starts as
	 * PRIMARY.
	 */
	public CC_Button (ImageIcon icon) {
		super(icon);
	}
	
	public void setBorderRadius (int radius) {
		this.radius = radius;
	}
	
	public void setOverrided (boolean isOverride) {
		this.isOverride = isOverride;
		this.setContentAreaFilled(isOverride);
	}
	
	@Override
	protected void paintComponent (Graphics g) {
		
		if (!this.isOverride) {
			Graphics2D g2d = (Graphics2D) g;
			
			if (enableGraphicAntialias) {
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
			
			if (getIcon() != null) {
				
				// The icon must be an ImageIcon or this cast fails. It is centred horizontally: a
				// 24-pixel icon on a 120-pixel button starts at x 48, 5 pixels from the top.
				ImageIcon icon = (ImageIcon) this.getIcon();
				int x = (this.getWidth() - icon.getIconWidth()) / 2;
				g2d.drawImage(icon.getImage(), x, 5, this);
			}
			
			this.setForeground(ButtonThemeManager.getTextColor(this.style));
			
			// The outline is drawn one pixel short of the edges, and the fill below is inset by
			// one pixel, so the fill leaves this grey ring visible as the border.
			if (style == CC_ButtonStyle.DEFAULT.getValue()) {
				g2d.setColor(Color.lightGray);
				g2d.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, this.radius, this.radius);
			}
			
			if (this.isEnabled()) {
				g2d.setColor(ButtonThemeManager.getBgColor(style));
				if (this.isPressed) {
					g2d.setColor(ButtonThemeManager.getBgPushedColor(style));
				}
				g2d.fillRoundRect(1, 1, this.getWidth() - 2, this.getHeight() - 2, this.radius, this.radius);
			}
			else {
				// This writes into the global UIManager defaults, so the last disabled button
				// painted sets the entry for every component that reads it.
				UIManager.getDefaults().put("Button.disabledText", ButtonThemeManager.getTextDisabledColor(this.style));
				g2d.setColor(ButtonThemeManager.getBgDisabledColor(style));
				g2d.fillRoundRect(1, 1, this.getWidth() - 2, this.getHeight() - 2, this.radius, this.radius);
			}
			
			// An active button is filled with the pushed colour whatever its enabled or pressed
			// state.
			if (this.isActived) {
				g2d.setColor(ButtonThemeManager.getBgPushedColor(style));
				g2d.fillRoundRect(1, 1, this.getWidth() - 2, this.getHeight() - 2, this.radius, this.radius);
			}
			
			//Draw the text label on top of the button background.
			super.paintComponent(g);
		}
		else {
			super.paintComponent(g);
		}
	}
	
	public void setActive (boolean isActive) {
		this.isActived = isActive;
	}
}
