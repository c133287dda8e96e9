/*
 * Shows a two-entry language list and a back button to the welcome page. Picking an entry maps its
 * displayed text back to a language, stores it through the shared language manager, and then
 * rebuilds the title and list texts in the new language. GenericPage's constructor calls
 * initComponents before this constructor's body, so the components and their listeners exist
 * before parent is assigned.
 */
package com.alvora.pc.chronos.page;

import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_ButtonStyle;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.datamanager.SystemLanguageManagement;
import com.alvora.pc.chronos.internal.MainForm;
import com.alvora.pc.chronos.model.Language;
import com.alvora.pc.chronos.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Language Page
 * 
 *
 */
public class LanguagePage extends GenericPage {
	private static final long serialVersionUID = 1L;
	// Reference to other pages to use:
	private MainForm parent;

	/**
	 * This field is static so it exists when initComponents runs from the superclass constructor,
	 * before instance fields are initialized.
	 */
	private static final SystemLanguageManagement lang = SystemLanguageManagement.get();

	private CC_Label lbLangTitle;
	private JList<String> langJList;

	/**
	 * Constructor: create object
	 * 
	 * @param window: The main application frame
	 */
	public LanguagePage(MainForm window) {
		super(window);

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
		String currLang = lang.getCurrentLanguage().toUpperCase();
		lbLangTitle = new CC_Label(lang.getText(CHANGE_LANGUAGE_TITLE));
		lbLangTitle.setFontSize(21);
		// The title's x-offset depends on the current language, compared in upper case against the
		// Language constants. Any other language leaves the label's bounds unset.
		if (currLang.equals(Language.ENGLISH.toString())) {
			lbLangTitle.setBounds(100, 50, 250, 30);
		} else if (currLang.equals(Language.FRENCH.toString())) {
			lbLangTitle.setBounds(80, 50, 250, 30);
		}

		this.add(lbLangTitle);

		String[] langData = { lang.getText(LANGUAGE_SELECTION_ENGLISH), lang.getText(LANGUAGE_SELECTION_FRENCH) };
		langJList = new JList<String>(langData);
		langJList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only reacts to the final selection: a mouse gesture's events while it is still
				// adjusting are skipped, and keyboard or programmatic changes, which never adjust,
				// are taken.
				if (e.getValueIsAdjusting() == true) {
					return;
				} else {
					// This branch is also reached after changeLocale, because setListData installs
					// a new model and clears the selection, which fires another event with no
					// selected value.
					if (langJList.getSelectedValue() == null) {
						return;
					}
				}
				String selectedLang = langJList.getSelectedValue().toString();
				// Entries are matched against the texts of the language in force before the
				// switch, which is the language the list was last filled with.
				if (selectedLang.equalsIgnoreCase(lang.getText(LANGUAGE_SELECTION_ENGLISH))) {
					lang.setLanguage("English");
				} else if (selectedLang.equalsIgnoreCase(lang.getText(LANGUAGE_SELECTION_FRENCH))) {
					lang.setLanguage("French");
				}

				changeLocale();
			}
		});
		langJList.ensureIndexIsVisible(langJList.getSelectedIndex());
		JScrollPane srlLang = new JScrollPane(langJList);
		srlLang.setBounds(70, 100, 200, 220);
		srlLang.setBackground(Color.white);
		srlLang.setViewportBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		this.add(srlLang);

		// Back to Home
		ImageIcon backBtnIcon = Utils.get().getImageIcon(BACK_BUTTON_ICON, 35, 30);
		CC_Button btnBack = new CC_Button();
		btnBack.setBounds(145, 340, 40, 40);
		btnBack.setIcon(backBtnIcon);
		btnBack.setStyle(CC_ButtonStyle.DEFAULT);
		btnBack.setBorder(BorderFactory.createEmptyBorder());
		btnBack.setBorderRadius(5);
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.activePage(PAGE_WELCOME_ID);
			}
		});
		this.add(btnBack);

		this.setVisible(false);
	}

	/**
	 * Overloads the base changeLocale(Locale) and refreshes only the title and the list. Neither
	 * carries a component name, and the list sits inside the scroll pane rather than directly on
	 * the page, so the base locale listener cannot update them.
	 */
	private void changeLocale() {
		lbLangTitle.setText(lang.getText(CHANGE_LANGUAGE_TITLE));

		String[] langData = { lang.getText(LANGUAGE_SELECTION_ENGLISH), lang.getText(LANGUAGE_SELECTION_FRENCH) };
		langJList.setListData(langData);
	}
}
