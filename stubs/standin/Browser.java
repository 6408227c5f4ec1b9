// Stand-in for Firefox and Internet Explorer: one plain browser that fetches a page and the files
// it names, with one cache for the process, like the temporary internet files.
package standin;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Browser {

	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern FILE = Pattern.compile("(?:src|href)=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	/** URL to the reply fetched for it. */
	static final Map<String, Exchange> cache = new LinkedHashMap<>();

	public boolean Visible;

	/**
	 * Fetches the page, then each src or href it names, and adds a webpage to the logs that
	 * capture. A timeout of 0 or less waits without a limit.
	 */
	public void navigate(String url, int timeoutMs) throws MalformedURLException {
		long start = System.currentTimeMillis();
		Log.Webpage webpage = new Log.Webpage();
		List<Exchange> fetched = new ArrayList<>();
		fetched.add(fetch(url, timeoutMs));
		webpage.DOMReadyTime = (int) (System.currentTimeMillis() - start);
		String html = new String(fetched.get(0).body, StandardCharsets.UTF_8);
		Matcher title = TITLE.matcher(html);
		webpage.Title = title.find() ? title.group(1).trim() : "";
		for (Matcher file = FILE.matcher(html); file.find();)
			fetched.add(fetch(new URL(new URL(url), file.group(1)).toString(), timeoutMs));
		webpage.PageLoadTime = (int) (System.currentTimeMillis() - start);
		for (Exchange exchange : fetched)
			if (exchange.network())
				webpage.NetworkTime += exchange.end - exchange.start;
		Analyzer.capture(log -> log.webpages.list.add(webpage));
	}

	/** Takes a URL from the cache, logged as (Cache), or else from the network into the cache. */
	private static Exchange fetch(String url, int timeoutMs) {
		Exchange cached = cache.get(url);
		if (cached == null) {
			Exchange exchange = Exchange.send("GET", url, null, timeoutMs);
			if (exchange.status > 0)
				cache.put(url, exchange);
			return exchange;
		}
		Exchange exchange = new Exchange(url);
		exchange.status = cached.status;
		exchange.result = Exchange.CACHE;
		exchange.contentType = cached.contentType;
		exchange.body = cached.body;
		Analyzer.capture(log -> log.add(exchange));
		return exchange;
	}
}
