/*
 * Runs the three demo programs' main methods in-process against a local HTTP server and checks the
 * lines they print. Before each test a server is started on a free loopback port, http.proxyHost
 * and http.proxyPort are pointed at it so the programs' plain-HTTP requests reach it, the shared
 * browser cache is emptied and System.out is sent to a buffer; after each test the console is
 * restored and the server stopped. The assertions count exact report lines, so changing a label or
 * its padding in a program breaks them. Two tests call analyzerAndPrintHTTPLog and createXMLHttp
 * directly, with a hand-built log and a trimmed ProgID table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jacob.com.Dispatch;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Exchange;
import standin.Log;
import standin.Registry;
import standin.SiteServer;

/**
 * Runs the programs on the stand-ins as stubs/run joins them: the site server from stubs/site on
 * a free port, reached through the proxy settings.
 */
public class DemosTest {

	private final PrintStream console = System.out;
	/**
	 * JUnit makes a new instance for each test, so this buffer starts empty every time.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private HttpServer site;

	@Before
	public void startSite() throws Exception {
		// Port 0 lets the system choose a free port; the port actually bound is read back from the
		// server's address below.
		site = SiteServer.start(Paths.get("stubs/site"), 0);
		// Sending HTTP through this proxy delivers requests for any host name to the loopback
		// server, which serves by path alone and ignores the host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		// Each program starts with an empty cache, as it would in a process of its own.
		new Log().DeleteCache();
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stopSite() {
		System.setOut(console);
		// stop(0) closes the server at once, without waiting for exchanges still open.
		site.stop(0);
	}

	@Test
	public void firefoxAddonDemoLoadsReloadsAndFilters() {
		FirefoxAddonDemo.main(new String[0]);
		assertLoadedTwice(out.toString());
	}

	@Test
	public void ieAddonDemoLoadsReloadsAndFilters() {
		IEAddonDemo.main(new String[0]);
		assertLoadedTwice(out.toString());
	}

	/** The first load and the reload each hold the page and its two files, and only those. */
	private static void assertLoadedTwice(String printed) {
		// The three lines must appear together and in this order, so an extra entry or a different
		// fetch order between them gives no match.
		String entries = String.join(System.lineSeparator(), "  1: 200 http://www.sample-vendor.example",
				"  2: 200 http://www.sample-vendor.example/style.css", "  3: 200 http://www.sample-vendor.example/script.js");
		// The whole output is the failure message. Two matches mean the same three lines were
		// printed twice, numbered from 1 each time.
		assertEquals(printed, 2, count(printed, entries));
		assertFalse(printed.contains("  4: "));
		assertEquals(2, count(printed, "Page Title:                    Sample Vendor"));
		// Three is the page and its two files, which Browser.fetch puts in the cache during the
		// first load.
		assertTrue(printed.contains("Cache file deleted:  3"));
		assertTrue(printed.contains("Total text/html file received:          3"));
		assertTrue(printed.contains("Exit"));
	}

	@Test
	public void standaloneDemoCapturesItsThreeRequestsAndFilters() {
		// Supplies three empty input lines, so the program reads them from this buffer and not
		// from the console.
		System.setIn(new ByteArrayInputStream("\n\n\n".getBytes()));
		StandaloneDemo.main(new String[0]);
		String printed = out.toString();
		// The line separator after the bare host keeps this from also matching the longer URLs
		// under the same host.
		assertTrue(printed, printed.contains("  1: 200 http://www.sample-vendor.example" + System.lineSeparator()));
		assertTrue(printed.contains("  2: 200 http://www.sample-vendor.example/httpanalyzer/test/post_get2.php"));
		assertTrue(printed.contains("  3: 404 http://www.sample-vendor.example/nosuchthing.html"));
		// Exchange.send leaves HasError false on a 404, so this one error comes from the program's
		// status check, as in the report test below.
		assertTrue(printed.contains("Number of errors:              1"));
		assertTrue(printed.contains("Total text/html file received:          1"));
	}

	@Test
	public void createXMLHttpThrowsWhenNoXMLHttpIsRegistered() {
		// PROG_IDS is a static map shared by every test, so a copy is kept and put back in the
		// finally block even when an assertion fails.
		Map<String, Supplier<Object>> registered = new HashMap<>(Registry.PROG_IDS);
		// Uppercasing first removes each XMLHTTP ProgID whatever its case, so createXMLHttp can
		// create none of them.
		Registry.PROG_IDS.keySet().removeIf(progId -> progId.toUpperCase().contains("XMLHTTP"));
		try {
			StandaloneDemo.createXMLHttp();
			// Reached only when createXMLHttp returned normally.
			fail();
		} catch (Exception e) {
			// This text differs from Registry.create's message, so the program must throw an
			// exception of its own.
			assertEquals("MSXML is not installed.", e.getMessage());
		} finally {
			Registry.PROG_IDS.putAll(registered);
		}
	}

	/** The error, cache-read and whole-second rules of each program's report, on a filled log. */
	@Test
	public void reportCountsErrorsAndCacheReadsOnceAndDropsFractionsOfSeconds() {
		Log log = new Log();
		// Of the six entries, 404 and 500 are errors by status and Failed by its flag; 304 is not.
		// Errors equal to 3 mean the 500, which also has its flag set, is counted once.
		add(log, 404, "404", false);
		add(log, 500, "500", true);
		add(log, 0, "Failed", true);
		add(log, 304, "304", false);
		// Both spellings count as cache reads, giving 2, so the programs must match the result
		// text without regard to case.
		add(log, 200, "(Cache)", false);
		add(log, 200, "(cache)", false);
		Log.Webpage page = new Log.Webpage();
		// 2500 ms and 999 ms must print as 2 and 0 secs, so the programs drop the fraction rather
		// than round it.
		page.PageLoadTime = 2500;
		page.DOMReadyTime = 999;
		log.webpages.list.add(page);
		// All three programs report the same log; each summary line is asserted three times, but
		// the page times only twice, as only two programs print them.
		FirefoxAddonDemo.analyzerAndPrintHTTPLog(new Dispatch(log));
		IEAddonDemo.analyzerAndPrintHTTPLog(new Dispatch(log));
		StandaloneDemo.analyzerAndPrintHTTPLog(new Dispatch(log));
		String printed = out.toString();
		assertEquals(3, count(printed, "Number of errors:              3"));
		assertEquals(3, count(printed, "Total file read from cache:    2"));
		assertEquals(3, count(printed, "Total Elapsed Time:            2 secs."));
		assertEquals(2, count(printed, "PageLoadTime:                  2 secs."));
		assertEquals(2, count(printed, "DOMReadyTime:                  0 secs."));
	}

	/** Adds an entry that took 2500 ms. */
	private static void add(Log log, int status, String result, boolean error) {
		// Numbering each URL by the current count keeps the six URLs distinct.
		Exchange exchange = new Exchange("http://www.sample-vendor.example/" + log.Count());
		exchange.status = status;
		exchange.result = result;
		exchange.error = error;
		// Every entry spans 1000 to 3500, so Log.Summary gives an elapsed time of 3500 - 1000 =
		// 2500 ms, not a sum over the entries.
		exchange.start = 1000;
		exchange.end = 3500;
		log.add(exchange);
	}

	private static int count(String printed, String text) {
		// Quoting makes the text literal despite characters such as ( or :, and limit -1 keeps
		// trailing empty pieces, so a match at the very end still counts. For "abab" and "ab" the
		// pieces are "", "", "", giving 3 - 1 = 2.
		return printed.split(Pattern.quote(text), -1).length - 1;
	}
}
