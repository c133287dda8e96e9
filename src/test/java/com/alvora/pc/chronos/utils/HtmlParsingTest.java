/*
 * Checks that HtmlParsing turns a page into one self-contained text. Each local stylesheet link
 * and script tag line is dropped from its place, and the file it names is appended after the page
 * in a commented style or script block, in the order the tags appear.
 */
package com.alvora.pc.chronos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlParsingTest {

	@Test
	void localCssAndJsAreInlinedAndTheResultSaved(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("index.html"), "<html>\n<head>\n<link rel=\"stylesheet\" href=\"style.css\">\n"
				+ "<script src='app.js'></script>\n</head>\n<body>Hi</body>\n</html>\n");
		Files.writeString(dir.resolve("style.css"), "body { color: red; }");
		Files.writeString(dir.resolve("app.js"), "console.log('hi');");
		HtmlParsing html = new HtmlParsing();

		String full = html.toFullHtmlResource(dir.resolve("index.html").toFile());
		// writeFile returns true once the text is written to the named path.
		assertTrue(html.writeFile(full, dir.resolve("full.html").toString()));

		// The link and script lines are gone from the head, and both blocks follow the closing
		// html tag.
		assertEquals("<html>\n<head>\n</head>\n<body>Hi</body>\n</html>\n"
				+ "<!-- Css file for style.css-->\n<style>\nbody { color: red; }\n</style>\n"
				+ "<!-- Javascript file for app.js-->\n<script>\nconsole.log('hi');\n</script>\n",
				new String(Files.readAllBytes(new File(dir.toFile(), "full.html").toPath()), StandardCharsets.UTF_8));
	}

	/** Run from the page's own folder (the tests' working directory), twice on one instance. */
	@Test
	void aBareNameIsReadFromTheWorkingDirectoryAndEachCallInlinesItsOwnFiles() throws Exception {
		// These files go in the working directory, so a bare File name resolves against it.
		Files.writeString(Path.of("index.html"), "<link rel=\"stylesheet\" href=\"style.css\">\n<p>Hi</p>\n");
		Files.writeString(Path.of("style.css"), "p { color: red; }");
		HtmlParsing html = new HtmlParsing();
		String full = "<p>Hi</p>\n<!-- Css file for style.css-->\n<style>\np { color: red; }\n</style>\n";

		assertEquals(full, html.toFullHtmlResource(new File("index.html")));
		// The second result equals the first, so nothing from the earlier call carries over into
		// it.
		assertEquals(full, html.toFullHtmlResource(new File("index.html")));
		// A page that doesn't exist yields null.
		assertNull(html.toFullHtmlResource(new File("nothere.html")));
	}
}
