/*
 * A JPanel that paints its own background and border. It draws a flat or vertical-gradient fill
 * with a separate radius per corner, an optional image stretched over the whole panel, and either
 * a rounded outline or a Swing line border. paintComponent reads the fields the setters store, and
 * only some setters trigger a repaint. setMoveParent turns the panel into a drag handle that moves
 * another component by the mouse offset.
 */
package com.alvora.pc.chronos.control;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class CC_Panel extends JPanel {
	private static final long serialVersionUID = -4336472827874273174L;
	
	private Component parent;
	
	private boolean bgGradient;
	private Color bgColor;
	private int thickness;
	private Color borderColor;
	
	private int topLeft;
	private int topRight;
	private int bottomLeft;
	private int bottomRight;
	/**
	 * This flag is shared by every panel and set to true by each constructor call.
	 */
	private static boolean enableGraphicAntialias;
	
	private BufferedImage image;
	
	public CC_Panel () {
		// A null bgColor means no custom fill is drawn. setBackground(Color) stores only into this
		// field and does not pass the colour on to JPanel.
		bgColor = null;
		borderColor = null;
		bgGradient = false;
		thickness = 1;
		topLeft = 0;
		topRight = 0;
		bottomLeft = 0;
		bottomRight = 0;
		
		enableGraphicAntialias = true;
	}
	
	@Override
	protected void paintComponent (Graphics g) {
		super.paintComponent(g);
		
		Graphics2D graphics = (Graphics2D) g;
		// The clip Swing gives: the visible or dirty part of the panel
		Shape clip = graphics.getClip();
		
		if (enableGraphicAntialias) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		
		graphics.setStroke(new BasicStroke(thickness));
		int x = 0;
		int y = 0;
		int width = getWidth();
		int height = getHeight();
		
		if (bgColor != null) {
			if (bgGradient) {
				Color color1 = bgColor;
				Color color2 = color1.brighter();
				// The gradient runs from bgColor at the top edge to its brighter() variant at the
				// bottom edge.
				GradientPaint gp = new GradientPaint(0, 0, color1, 0, getHeight(), color2);
				
				graphics.setPaint(gp);
			}
			else {
				graphics.setColor(bgColor);
			}
			
			// With equal radii, one rounded fill covers the panel, and a radius of 0 gives a plain
			// rectangle. Otherwise the same full-size rounded rectangle is filled four times, once
			// per quadrant with that quadrant's radius, so each corner gets its own curve.
			if ((topLeft == topRight) && (topLeft == bottomLeft) && (topLeft == bottomRight)) {
				graphics.fillRoundRect(x, y, this.getWidth(), this.getHeight(), topLeft, topLeft);
			}
			else {
				// The clip is reset to Swing's before each quadrant because clipRect intersects with
				// the current clip; without the reset, later quadrants would come out empty. The
				// right and bottom quadrants take the odd column or row.
				graphics.setClip(clip);
				graphics.clipRect(x, y, width / 2, height / 2); //Top left border
				graphics.fillRoundRect(x, y, width, height, topLeft, topLeft);

				graphics.setClip(clip);
				// For a width of 101, the left quadrants are 50 pixels wide and the right ones
				// start at x 50 with a width of 51.
				graphics.clipRect(this.getWidth() / 2, y, width - width / 2, height / 2); // Top right border
				graphics.fillRoundRect(x, y, width, height, topRight, topRight);

				graphics.setClip(clip);
				graphics.clipRect(x, this.getHeight() / 2, width / 2, height - height / 2); // Bottom left border
				graphics.fillRoundRect(x, y, width, height, bottomLeft, bottomLeft);

				graphics.setClip(clip);
				graphics.clipRect(this.getWidth() / 2, this.getHeight() / 2, width - width / 2, height - height / 2); // Bottom right border
				graphics.fillRoundRect(x, y, width, height, bottomRight, bottomRight);
			}
		}
		
		if (image != null) {
			// The image is scaled to the panel size and drawn over the fill but under the outline.
			graphics.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), null);
		}
		
		if (borderColor != null) {
			
			// Square corners use a Swing line border instead of drawing. It is set during paint
			// only when it differs, since setting a border schedules another repaint.
			if (topLeft == 0 && topRight == 0 && bottomLeft == 0 && bottomRight == 0) {
				if (!(getBorder() instanceof LineBorder border && border.getLineColor().equals(borderColor)
						&& border.getThickness() == thickness)) {
					this.setBorder(BorderFactory.createLineBorder(borderColor, thickness));
				}
			}
			else {
				graphics.setColor(borderColor);
				
				graphics.setClip(clip);
				graphics.clipRect(0, 0, this.getWidth() / 2, this.getHeight() / 2);
				// Using width - 1 and height - 1 keeps the right and bottom edges of a one-pixel
				// outline inside the panel.
				graphics.drawRoundRect(x, y, width - 1, height - 1, topLeft, topLeft);

				graphics.setClip(clip);
				graphics.clipRect(this.getWidth() / 2, 0, width - width / 2, this.getHeight() / 2);
				graphics.drawRoundRect(x, y, width - 1, height - 1, topRight, topRight);

				graphics.setClip(clip);
				graphics.clipRect(0, this.getHeight() / 2, this.getWidth() / 2, height - height / 2);
				graphics.drawRoundRect(x, y, width - 1, height - 1, bottomLeft, bottomLeft);

				graphics.setClip(clip);
				graphics.clipRect(this.getWidth() / 2, this.getHeight() / 2, width - width / 2, height - height / 2);
				graphics.drawRoundRect(x, y, width - 1, height - 1, bottomRight, bottomRight);
			}
		}
		
		// Swing's clip is restored so later painting of child components and borders is not limited
		// to the last quadrant.
		graphics.setClip(clip);
	}
	
	@Override
	public void setBackground (Color color) {
		if (color != null) {
			this.bgColor = color;
			repaint();
		}
	}
	
	/**
	 * Non-positive thicknesses and null colours are ignored, so once set, the border cannot be
	 * removed through this method. It does not repaint, so the change appears at the next paint.
	 */
	public void setBorder (int thickness, Color color) {
		if (thickness > 0) this.thickness = thickness;
		if (color != null) this.borderColor = color;
	}
	
	public void setBackground (Color color, boolean gradient) {
		if (color != null) this.bgColor = color;
		this.bgGradient = gradient;
	}
	
	public void setBorderRadius (int topLeft, int topRight, int bottomLeft, int bottomRight) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomLeft = bottomLeft;
		this.bottomRight = bottomRight;
		
		this.repaint();
	}
	
	/**
	 * Unlike the four-radius version, this does not repaint, so the caller must.
	 */
	public void setBorderRadius (int radius) {
		this.topLeft = radius;
		this.topRight = radius;
		this.bottomLeft = radius;
		this.bottomRight = radius;
	}
	
	public void setImage (BufferedImage image) {
		this.image = image;
		this.repaint();
	}
	
	public BufferedImage getImage () {
		return this.image;
	}
	
	/**
	 * Each call adds the adapter again, so calling it twice moves the parent twice as far per drag
	 * event.
	 */
	public void setMoveParent (Component parent) {
		this.parent = parent;
		this.addMouseListener(mouseAdapter);
		this.addMouseMotionListener(mouseAdapter);
	}
	
	private MouseAdapter mouseAdapter = new MouseAdapter() {
		private Point initialClick;
		
		@Override
		public void mousePressed (MouseEvent e) {
			initialClick = e.getPoint();
			getComponentAt(initialClick);
		}
		
		@Override
		public void mouseDragged (MouseEvent e) {
			
			int thisX = parent.getLocation().x;
			int thisY = parent.getLocation().y;
			
			// Both thisX terms cancel, leaving the mouse's offset from the press point in panel
			// coordinates. Pressed at (10,10) and dragged to (15,12), the parent moves by (5,2);
			// because the panel moves with it, the press point stays under the cursor.
			int xMoved = (thisX + e.getX()) - (thisX + initialClick.x);
			int yMoved = (thisY + e.getY()) - (thisY + initialClick.y);
			
			int X = thisX + xMoved;
			int Y = thisY + yMoved;
			
			parent.setLocation(X, Y);
		}
	};
	 
}
