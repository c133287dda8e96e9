/*
 * Builds the welcome screen from absolutely positioned controls: a settings button that switches
 * to the language page, a title, a logo, and a button that switches to device selection.
 * GenericPage's constructor calls initComponents, so the controls exist before this constructor's
 * own body runs. The page stays hidden until it is shown.
 */
package com.alvora.pc.chronos.page;

import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_ButtonStyle;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.datamanager.SystemLanguageManagement;
import com.alvora.pc.chronos.internal.MainForm;
import com.alvora.pc.chronos.utils.Utils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * Home (Welcome) Page
 *
 */
public class HomePage extends GenericPage {

	private static final long serialVersionUID = 1L;

	// Reference to other pages to use:
	private MainForm parent;

	/**
	 * This field is static so it is ready when the superclass constructor calls initComponents. An
	 * instance field would still be null at that point, because subclass field initializers run
	 * only after super returns.
	 */
	private static final SystemLanguageManagement lang = SystemLanguageManagement.get();

	/**
	 * Constructor: create object
	 * 
	 * @param window: The main application frame
	 */
	public HomePage(MainForm window) {
		super(window);

		// Assigned only after super has built the components. The button listeners read parent
		// when clicked, not when created, so they see this value.
		parent = window;
		this.setLayout(null);
		this.setPreferredSize(new Dimension(window.getWidth(), window.getHeight()));
	}

	@Override
	protected void onShowPage() {
		this.setVisible(true);
	}

	@Override
	protected boolean onHidePage() {
		this.setVisible(false);
		return true;
	}

	@Override
	protected void initComponents() {
		// Setting Button
		ImageIcon settingIcon = Utils.get().getImageIcon(SETTING_ICON, 25, 25);
		CC_Button btnSetting = new CC_Button();
		btnSetting.setBounds(280, 20, 40, 40);
		btnSetting.setIcon(settingIcon);
		btnSetting.setStyle(CC_ButtonStyle.DEFAULT);
		btnSetting.setBorderRadius(5);
		btnSetting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.activePage(PAGE_LANGUAGE_DATA_ID);
			}
		});
		this.add(btnSetting);
		
		// Title
		CC_Label lbTitle = new CC_Label(lang.getText(TITLE));
		// The name is the text key that GenericPage's locale listener uses to reload the caption
		// when the locale changes. The logo has no name, so that listener skips it.
		lbTitle.setName(TITLE);
		lbTitle.setBounds(150, 60, 100, 30);
		lbTitle.setFontSize(22);
		this.add(lbTitle);

		// Main Logo
		ImageIcon logoIcon = Utils.get().getImageIcon(APP_LOGO, 200, 200);
		CC_Label lbLogo = new CC_Label();
		lbLogo.setBounds(70, 120, 200, 200);
		lbLogo.setIcon(logoIcon);
		this.add(lbLogo);

		// Select Device button
		CC_Button btnSelectDv = new CC_Button(lang.getText(BTN_SELECT_DEVICE));
		btnSelectDv.setName(BTN_SELECT_DEVICE);
		btnSelectDv.setBounds(85, 350, 160, 50);
		btnSelectDv.setStyle(CC_ButtonStyle.PRIMARY);
		btnSelectDv.setBorderRadius(10);
		btnSelectDv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.activePage(PAGE_SELECT_DEVICE_ID);
			}
		});
		this.add(btnSelectDv);

		this.setVisible(false);
	}
}
