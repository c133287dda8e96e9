package com.alvora.pc.chronos.page;

import com.alvora.pc.chronos.constant.ImageConstants;
import com.alvora.pc.chronos.constant.LanguageConstant;
import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.control.CC_Panel;
import com.alvora.pc.chronos.datamanager.SystemLanguageManagement;
import com.alvora.pc.chronos.internal.MainForm;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

/**
 * The abstract base class of all application pages
 * 
 */
public abstract class GenericPage extends CC_Panel implements ImageConstants, LanguageConstant {
	/* Collection of all page id */
	public static final int PAGE_WELCOME_ID = 1;
	public static final int PAGE_SELECT_DEVICE_ID = 2;
	public static final int PAGE_UPLOAD_DATA_ID = 3;
	public static final int PAGE_LANGUAGE_DATA_ID = 4;

	private static final long serialVersionUID = 1L;

	protected MainForm rootFrame;
	private String pageName;

	protected SystemLanguageManagement messages = SystemLanguageManagement.get();
	private boolean firstInit = true;

	/**
	 * Constructor: create a new page object
	 * 
	 * @param window The main application frame
	 */
	public GenericPage(MainForm window) {
		// The frame is made non-resizable here because pages are laid out with fixed pixel bounds.
		this.rootFrame = window;
		this.rootFrame.setResizable(false);

		setOpaque(false);
		setVisible(false);
		// initComponents runs from the superclass constructor, before the subclass constructor
		// body, so subclass fields set there (such as parent) are still null at that point; they
		// are only read later inside listeners.
		initComponents();
		// Must follow initComponents, since listeners are attached only to components already
		// added to the page.
		initControlLocale();
	}

	/**
	 * Constructor: create a new page object
	 * 
	 * @param window The main application frame
	 * @param pageName The name of the page
	 */
	public GenericPage(MainForm window, String pageName) {
		this.rootFrame = window;
		this.pageName = pageName;
	}

	/**
	 * Set all components visible & show the current page
	 */
	public void showPage() {
		setVisible(true);
		onShowPage();
		// Runs after onShowPage so any components added while showing also get the locale.
		changeLocale(messages.getSystemLocale());
	}

	/**
	 * Apply the system locale to all components and refresh their texts
	 * whenever their locale changes (done only once)
	 */
	private void initControlLocale() {
		// Guards against attaching a second listener to each component, which would refresh every
		// text twice.
		if (!firstInit) {
			return;
		}
		Component[] lstComponent = this.getComponents();
		for (int k = 0; k < lstComponent.length; k++) {
			lstComponent[k].setLocale(messages.getSystemLocale());
			lstComponent[k].addPropertyChangeListener("locale", new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					Object source = evt.getSource();

					/* Refresh CC_Label text */
					if (source instanceof CC_Label) {
						CC_Label label = (CC_Label) source;
						// Only named components are refreshed; the name is the message key, so
						// unnamed ones keep their text.
						if (label.getName() != null) {
							/* change text for label */
							label.setText(messages.getText(label.getName()));
							// Preferred size is reset to the new text width and font height
							// because translated strings differ in length.
							label.setPreferredSize(
									new Dimension(label.getFontMetrics(label.getFont()).stringWidth(label.getText()),
											label.getFontMetrics(label.getFont()).getHeight()));
						}

						/* Refresh CC_Button text */
					} else if (source instanceof CC_Button) {
						CC_Button button = (CC_Button) source;
						if (button.getName() != null) {
							/* change text for button */
							button.setText(messages.getText(button.getName()));
							button.setPreferredSize(
									new Dimension(button.getFontMetrics(button.getFont()).stringWidth(button.getText()),
											button.getFontMetrics(button.getFont()).getHeight()));
						}
					}
				}
			});
		}
		firstInit = false;
	}

	/**
	 * Fires the locale listeners only for components whose locale actually changes; setting the
	 * same locale again does not refresh texts.
	 */
	public void changeLocale(Locale locale) {
		Component[] lstComponent = this.getComponents();
		for (int k = 0; k < lstComponent.length; k++) {
			lstComponent[k].setLocale(locale);
		}
	}

	public String getPageName() {
		return this.pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * The page is hidden only when the subclass agrees; a false return leaves it visible so
	 * navigation can be refused.
	 */
	public boolean hidePage() {
		boolean isHandled = onHidePage();
		if (isHandled)
			setVisible(false);
		return isHandled;
	}

	protected abstract void onShowPage();

	protected abstract boolean onHidePage();

	protected abstract void initComponents();
}
