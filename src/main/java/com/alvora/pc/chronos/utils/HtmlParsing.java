/*
 * Inlines an HTML page's local stylesheets and scripts into a single HTML string, writes text to
 * files, and fetches a page to collect its link targets. toFullHtmlResource scans the page line by
 * line and drops each matching include line. It records the referenced file names in the two
 * instance lists. It then appends each existing file's content in its own style or script block
 * after the page text. The lists are cleared and refilled on every call, so one instance holds
 * state only for the call in progress.
 */
package com.alvora.pc.chronos.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlParsing {
	/**
	 * Matches a line that starts with <link, has rel="stylesheet" (either quote style), and has an
	 * href of letters, digits or hyphens followed by css.
	 */
	private static final String CSS_PATTERN_INCLUDE = "(?=.*^<link)((?=.*rel=\"stylesheet\")|(?=.*rel='stylesheet'))((?=.*href='([a-zA-Z]|[a-z-A-Z0-9])+.css')|(?=.*href=\"([a-zA-Z]|[a-z-A-Z0-9])+.css\"))";
	/**
	 * Group 3 captures a double-quoted href value and group 5 a single-quoted one.
	 */
	private static final String CSS_PATTERN_SOURCE = "((href=\"(.*?)\")|(href='(.*?)'))";
	/**
	 * Matches a line starting with <script whose src is a letter/digit/hyphen name followed by js,
	 * ending with > or </script>.
	 */
	private static final String JS_PATTERN_INCLUDE = "(?=.*^<script)((?=.*src='([a-zA-Z]|[a-z-A-Z0-9])+.js')|(?=.*src=\"([a-zA-Z]|[a-z-A-Z0-9])+.js\"))((?=.*>$)|(</script>$))";
	private static final String JS_PATTERN_SOURCE = "((src=\"(.*?)\")|(src='(.*?)'))";
	private static final String JS_INCLUDE_START_SYNTAX = "<script>";
	private static final String JS_INCLUDE_END_SYNTAX = "</script>";
	private static final String CSS_INCLUDE_START_SYNTAX = "<style>";
	private static final String CSS_INCLUDE_END_SYNTAX = "</style>";
	private List<String> lstCssFiles = new ArrayList<String>();
	private List<String> lstJsFiles = new ArrayList<String>();

	public String toFullHtmlResource(File index) {
		StringBuilder sb = new StringBuilder();
		lstCssFiles.clear();
		lstJsFiles.clear();
		// Referenced files are resolved against the directory of the index file.
		String parentPath = index.getAbsoluteFile().getParentFile().getPath();
		if (index.exists()) {
			LineIterator it = null;
			try {
				it = FileUtils.lineIterator(index, "UTF-8");
				Pattern cssPattern = Pattern.compile(CSS_PATTERN_INCLUDE);
				Pattern jsPattern = Pattern.compile(JS_PATTERN_INCLUDE);
				while (it.hasNext()) {
					String line = it.nextLine();
					Matcher cssMatcher = cssPattern.matcher(line);
					Matcher jsMatcher = jsPattern.matcher(line);
					// find() moves the matcher's position, so both matchers are reset before they
					// are tested again below.
					boolean noCssInclude = !cssMatcher.find();
					boolean noJsInclude = !jsMatcher.find();
					if ((noCssInclude & noJsInclude)) {
						sb.append(line + "\n");
						continue;
					} else {
						cssMatcher.reset();
						jsMatcher.reset();
					}
					// A line may match both patterns, so both checks run independently.
					if (cssMatcher.find()) {
						Pattern cssSourcePattern = Pattern.compile(CSS_PATTERN_SOURCE);
						Matcher cssSourceMatcher = cssSourcePattern.matcher(line);
						// Only the first href on the line is taken; for <link rel="stylesheet"
						// href="main.css"> group 3 is main.css.
						if (cssSourceMatcher.find()) {
							// group 3 holds a double-quoted href, group 5 a single-quoted one
							String fileName = cssSourceMatcher.group(3) != null ? cssSourceMatcher.group(3) : cssSourceMatcher.group(5);
							lstCssFiles.add(fileName);
						}
					}
					if (jsMatcher.find()) {
						Pattern jsSourcePattern = Pattern.compile(JS_PATTERN_SOURCE);
						Matcher jsSourceMatcher = jsSourcePattern.matcher(line);
						if (jsSourceMatcher.find()) {
							// group 3 holds a double-quoted src, group 5 a single-quoted one
							String fileName = jsSourceMatcher.group(3) != null ? jsSourceMatcher.group(3) : jsSourceMatcher.group(5);
							lstJsFiles.add(fileName);
						}
					}
				}

				// Blocks go after all page text, CSS first, then JS, in the order found; a name
				// listed twice is inlined twice.
				for (String cssFile : lstCssFiles) {
					if (cssFile == null || cssFile.isEmpty()) {
						continue;
					}
					File css = new File(parentPath + File.separator + cssFile);
					if (css.exists()) {
						String cssContent = FileUtils.readFileToString(css, "UTF-8");
						if (cssContent != null && !cssContent.isEmpty()) {
							sb.append("<!-- Css file for " + cssFile + "-->\n");
							sb.append(CSS_INCLUDE_START_SYNTAX + "\n");
							sb.append(cssContent + "\n");
							sb.append(CSS_INCLUDE_END_SYNTAX + "\n");
						}
					} else {
						System.err.println("Css file is not existed in html inclued content!");
					}
				}
				for (String jsFile : lstJsFiles) {
					if (jsFile == null || jsFile.isEmpty()) {
						continue;
					}
					File js = new File(parentPath + File.separator + jsFile);
					if (js.exists()) {
						String jsContent = FileUtils.readFileToString(js, "UTF-8");
						if (jsContent != null && !jsContent.isEmpty()) {
							sb.append("<!-- Javascript file for " + jsFile + "-->\n");
							sb.append(JS_INCLUDE_START_SYNTAX + "\n");
							sb.append(jsContent + "\n");
							sb.append(JS_INCLUDE_END_SYNTAX + "\n");
						}
					} else {
						System.err.println("Js File is not existed in html included content!");
					}
				}
				// On any exception the catch falls through to return null, the same result as a
				// missing index file.
				return sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the line iterator whether the scan succeeded or failed.
				if (it != null) {
					it.close();
				}
			}
		} else {
			System.err.println("File is not existed!");
		}
		return null;
	}

	/**
	 * Returns false for null arguments or a write failure, true once the whole content is written
	 * as UTF-8.
	 */
	public boolean writeFile(String content, String dest) {
		if (content == null)
			return false;
		if (dest == null)
			return false;
		try {
			FileUtils.write(new File(dest), content, "UTF-8");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fetches the URL with jsoup, prints its title, and collects each anchor's href exactly as
	 * written; if the fetch fails the list is returned empty.
	 */
	public List<String> extractHref(String url) {
		List<String> lstHref = new ArrayList<String>();
		try {
			Document doc = Jsoup.connect(url).get();
			String title = doc.title();
			System.out.println("title : " + title);

			Elements links = doc.select("a[href]");
			for (Element link : links) {
				lstHref.add(link.attr("href"));
			}
			return lstHref;
		} catch (Exception e) {
		}
		return lstHref;
	}
}
