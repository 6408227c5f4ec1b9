// Stand-in for the analyzer's Internet Explorer add-on (IEHTTPAnalyzer.HTTPAnalyzerAddOn): the
// analyzer with its browser exposed as IE.
package standin;

import java.net.MalformedURLException;

public class IEAddon extends Analyzer {

	public final Browser IE = new Browser();

	/** Returns once the page and its files have loaded. */
	public void NavigateAndWait(String url) throws MalformedURLException {
		IE.navigate(url, 0);
	}
}
