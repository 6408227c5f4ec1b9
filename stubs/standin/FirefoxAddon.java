// Stand-in for the analyzer's Firefox add-on (HTTPAnalyzerFF.HttpAnalyzerFirefox): the analyzer
// with a browser of its own.
package standin;

import java.net.MalformedURLException;

public class FirefoxAddon extends Analyzer {

	private final Browser firefox = new Browser();

	/** Returns once the page and its files have loaded; a timeout of 0 or less has no limit. */
	public void NavigateAndWait(String url, int timeoutMs) throws MalformedURLException {
		firefox.navigate(url, timeoutMs);
	}
}
