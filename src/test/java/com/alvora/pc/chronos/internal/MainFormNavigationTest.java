/*
 * Drives the main window through its pages by clicking named buttons and checking which page is
 * visible. shown, click and startHome are static so the page tests can reuse them on their own
 * forms. A click is looked up inside the page visible at that moment, so each click must follow
 * the navigation that made its target page visible.
 */
package com.alvora.pc.chronos.internal;

import static com.alvora.pc.chronos.Gui.find;
import static com.alvora.pc.chronos.Gui.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.page.GenericPage;
import com.alvora.pc.chronos.page.HomePage;
import com.alvora.pc.chronos.page.LanguagePage;
import com.alvora.pc.chronos.page.SelectDevicePage;

import java.awt.Component;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

public class MainFormNavigationTest {

	public static GenericPage shown(MainForm form) {
		// Pages are told apart by visibility alone: the result is the GenericPage under the
		// content pane that is visible, as find picks it.
		return find(form.getContentPane(), GenericPage.class, Component::isVisible);
	}

	/** Clicks the page's button of that message key; null names the icon button (settings or back). */
	public static void click(MainForm form, String name) throws Exception {
		onEdt(() -> {
			// A null name matches only a button whose own name is null, so a named button is never
			// picked for it; any other name is compared with equals.
			find(shown(form), CC_Button.class, b -> name == null ? b.getName() == null : name.equals(b.getName())).doClick();
			return null;
		});
	}

	/** The tool as main starts it. */
	public static MainForm startHome() throws Exception {
		return onEdt(() -> {
			MainForm f = new MainForm();
			// The welcome page id is what brings up HomePage, as the test below checks first.
			f.activePage(GenericPage.PAGE_WELCOME_ID);
			f.setVisible(true);
			return f;
		});
	}

	@Test
	void homeOpensEachPageAndBackReturnsHome() throws Exception {
		MainForm form = startHome();
		assertInstanceOf(HomePage.class, shown(form));
		assertEquals("Chronos", find(shown(form), CC_Label.class, l -> "TITLE".equals(l.getName())).getText());

		click(form, "BTN_SELECT_DEVICE");
		GenericPage select = shown(form);
		assertInstanceOf(SelectDevicePage.class, select);
		assertEquals(0, find(select, JList.class, l -> true).getModel().getSize());
		assertFalse(find(select, CC_Button.class, b -> "UPLOAD_DATA".equals(b.getName())).isEnabled());
		assertNotNull(find(select, CC_Button.class, b -> b.getName() == null));

		// The unnamed button leads back home from the device page, yet on the home page the same
		// lookup leads to LanguagePage.
		click(form, null);
		assertInstanceOf(HomePage.class, shown(form));

		click(form, null);
		assertInstanceOf(LanguagePage.class, shown(form));
		click(form, null);
		assertInstanceOf(HomePage.class, shown(form));
	}
}
