/*
 * Switches the interface to French on the language page and checks the page label and the home
 * page button text. It then starts a second JVM on this class's main, which opens the home page
 * afresh and prints the button text, to check that the choice is still in effect after a restart.
 * The configuration file in the working directory is deleted after the tests, so later runs start
 * without it.
 */
package com.alvora.pc.chronos.internal;

import static com.alvora.pc.chronos.Gui.find;
import static com.alvora.pc.chronos.Gui.onEdt;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.click;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.shown;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.startHome;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.page.HomePage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class LanguageSwitchTest {

	/** A restarted tool: prints the home page's select-device text. */
	public static void main(String[] args) throws Exception {
		MainForm form = startHome();
		// The button is found by its component name rather than its text, because the text is what
		// changes with the language.
		System.out.println(find(shown(form), CC_Button.class, b -> "BTN_SELECT_DEVICE".equals(b.getName())).getText());
		// exit ends the child JVM even though the Swing window and event thread are still alive,
		// so the parent's wait can return.
		System.exit(0);
	}

	@AfterAll
	static void backToEnglish() {
		new File(AppConfiguration.CONFIG_FILE_NAME).delete();
	}

	@Test
	void frenchIsShownAndKeptAfterARestart() throws Exception {
		MainForm form = startHome();
		click(form, null);
		onEdt(() -> {
			JList<?> list = find(shown(form), JList.class, l -> true);
			// Index 1 is the second entry of the language list; the next assertion expects it to
			// give French.
			list.setSelectedIndex(1);
			return null;
		});
		assertEquals("Langue", find(shown(form), CC_Label.class, l -> true).getText());

		click(form, null);
		assertInstanceOf(HomePage.class, shown(form));
		assertEquals("Choisir l'appareil", find(shown(form), CC_Button.class, b -> "BTN_SELECT_DEVICE".equals(b.getName())).getText());

		// Uses the same java binary and class path as this test run, so the child process runs
		// this class's main against the same classes.
		Process restart = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), LanguageSwitchTest.class.getName()).redirectErrorStream(true).start();
		restart.waitFor(60, TimeUnit.SECONDS);
		String output = new String(restart.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Standard error is merged into the output, so only the last line is compared; earlier
		// lines may be log output.
		assertEquals("Choisir l'appareil", output.trim().substring(output.trim().lastIndexOf('\n') + 1));
	}
}
