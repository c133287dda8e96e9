/*
 * Builds the window with four pages stacked at full size in the content pane, each kept in a map
 * under its id. activePage switches between them and asks the current page to hide before showing
 * the new one. The title text comes from the language manager when the form is constructed. main
 * creates the form and shows the welcome page on the Swing event thread.
 */
package com.alvora.pc.chronos.internal;

import com.alvora.pc.chronos.constant.LanguageConstant;
import com.alvora.pc.chronos.constant.LayoutConstants;
import com.alvora.pc.chronos.datamanager.SystemLanguageManagement;
import com.alvora.pc.chronos.page.GenericPage;
import com.alvora.pc.chronos.page.HomePage;
import com.alvora.pc.chronos.page.LanguagePage;
import com.alvora.pc.chronos.page.SelectDevicePage;
import com.alvora.pc.chronos.page.UploadDataPage;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The application's window: it holds the pages and shows one at a time.
 */
public class MainForm extends JFrame implements LayoutConstants, LanguageConstant {

	private static final long serialVersionUID = 1L;

	private final Map<Integer, GenericPage> pages = new HashMap<>();
	private GenericPage currentPage;

	public MainForm() {
		super(SystemLanguageManagement.get().getText(TITLE));
		setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout, each page's position comes only from setBounds in addPage. All pages
		// therefore overlap at 0,0, and showing or hiding them decides which one is seen.
		getContentPane().setLayout(null);

		addPage(GenericPage.PAGE_WELCOME_ID, new HomePage(this));
		addPage(GenericPage.PAGE_SELECT_DEVICE_ID, new SelectDevicePage(this));
		addPage(GenericPage.PAGE_UPLOAD_DATA_ID, new UploadDataPage(this));
		addPage(GenericPage.PAGE_LANGUAGE_DATA_ID, new LanguagePage(this));
	}

	private void addPage(int id, GenericPage page) {
		page.setBounds(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		pages.put(id, page);
		getContentPane().add(page);
	}

	/**
	 * Hides the page shown, unless it refuses, and shows the page of that id.
	 */
	public void activePage(int id) {
		// A false from hidePage keeps the current page and drops the request. On the first call
		// currentPage is null, so no hide is attempted.
		if (currentPage != null && !currentPage.hidePage()) {
			return;
		}
		// The id must be one of the four registered in the constructor; any other id gives null
		// here, and the next line throws.
		currentPage = pages.get(id);
		currentPage.showPage();
	}

	public UploadDataPage getUploadPage() {
		// The cast holds because the constructor registered an UploadDataPage under this id.
		return (UploadDataPage) pages.get(GenericPage.PAGE_UPLOAD_DATA_ID);
	}

	public static void main(String[] args) {
		// Swing components must be built and shown on the event dispatch thread, so the form is
		// created inside invokeLater.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MainForm form = new MainForm();
				form.activePage(GenericPage.PAGE_WELCOME_ID);
				form.setVisible(true);
			}
		});
	}
}
