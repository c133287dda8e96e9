/*
 * Paints a CC_Panel straight into an image with a chosen clip. It checks that a square border set
 * with setBorder keeps the same border object across paints, and that a panel with rounded corners
 * fills only inside the clip that Swing gives it.
 */
package com.alvora.pc.chronos.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The panel that every page is built on, painted as Swing paints it. */
class CC_PanelTest {

	static BufferedImage paint(CC_Panel panel, int clipWidth) {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		// A clip narrower than the panel imitates Swing repainting only part of it; the full
		// height keeps width as the only variable.
		graphics.setClip(0, 0, clipWidth, panel.getHeight());
		panel.paintComponent(graphics);
		graphics.dispose();
		return image;
	}

	@Test
	void aSquareBorderIsSetOnceAndRoundCornersKeepToSwingsClip() {
		CC_Panel panel = new CC_Panel();
		panel.setOpaque(false);
		panel.setSize(100, 40);
		panel.setBorder(2, Color.RED);
		paint(panel, 100);
		Object border = panel.getBorder();
		paint(panel, 100);
		// The same object after a second paint shows that painting did not install a new border.
		assertSame(border, panel.getBorder());

		panel.setBackground(Color.BLUE);
		panel.setBorderRadius(10, 0, 0, 10);
		BufferedImage image = paint(panel, 50);
		// At x 25, inside the 50-pixel clip, the blue background shows. At x 75, outside the clip,
		// the pixel must stay fully transparent, which is 0.
		assertEquals(Color.BLUE.getRGB(), image.getRGB(25, 20));
		assertEquals(0, image.getRGB(75, 20));
	}
}
