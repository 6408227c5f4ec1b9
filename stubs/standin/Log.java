// Stand-in for the analyzer's log: entries, webpages, summary, cache and filtered count, all
// worked out from the exchanges that were captured.
package standin;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class Log extends Items<Log.Entry> {

	public final Items<Webpage> webpages = new Items<>();
	/** The content type text of the analyzer's filter; null for none. */
	String filter;

	/** Captures an exchange as the next entry. */
	public void add(Exchange exchange) {
		list.add(new Entry(list.size() + 1, exchange));
	}

	public Summary Summary() {
		Summary summary = new Summary();
		Set<String> hosts = new HashSet<>();
		long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
		for (Entry entry : list) {
			Exchange exchange = entry.exchange;
			first = Math.min(first, exchange.start);
			last = Math.max(last, exchange.end);
			if (exchange.network()) {
				summary.BytesReceived += exchange.body.length;
				summary.RoundTrips++;
				summary.TCPConnects++;
				hosts.add(URI.create(exchange.url).getHost());
			}
		}
		summary.ElapsedTime = list.isEmpty() ? 0 : (int) (last - first);
		summary.DNSLookUps = hosts.size();
		return summary;
	}

	/** Empties the cache and returns how many files it held. */
	public int DeleteCache() {
		int files = Browser.cache.size();
		Browser.cache.clear();
		return files;
	}

	/** The entries whose reply's content type starts with the filter's text; all without one. */
	public int FilteredCount() {
		int count = 0;
		for (Entry entry : list)
			if (filter == null || entry.exchange.contentType.startsWith(filter))
				count++;
		return count;
	}

	/** An entry: a captured exchange with its place in capture order. */
	public static class Entry {
		public final int SeqNO;
		final Exchange exchange;

		Entry(int seqNo, Exchange exchange) {
			SeqNO = seqNo;
			this.exchange = exchange;
		}

		public String Result() {
			return exchange.result;
		}

		public String URL() {
			return exchange.url;
		}

		public int HTTPStatusCode() {
			return exchange.status;
		}

		public boolean HasError() {
			return exchange.error;
		}
	}

	public static class Webpage {
		public String Title = "";
		/** Milliseconds: until all its files had loaded, until its own file had, on the network. */
		public int PageLoadTime, DOMReadyTime, NetworkTime;
	}

	public static class Summary {
		public int ElapsedTime, BytesReceived, RoundTrips, DNSLookUps, TCPConnects;
	}
}
