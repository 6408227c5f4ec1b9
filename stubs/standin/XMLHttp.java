// Stand-in for MSXML's XMLHTTP (MSXML2.XMLHttp.3.0, MSXML2.XMLHttp, Microsoft.XMLHttp): real HTTP
// requests through the exchange code, so the analyzer captures them.
package standin;

public class XMLHttp {

	private String method, url;

	/** Only synchronous requests are made: Send returns once the reply is in. */
	public void Open(String method, String url, boolean async) {
		this.method = method;
		this.url = url;
	}

	public void Send() {
		Send(null);
	}

	/** An HTTP error status is a normal reply; a failed connection throws. */
	public void Send(String body) {
		if (Exchange.send(method, url, body, 0).status == 0)
			throw new RuntimeException("The connection to " + url + " failed.");
	}
}
