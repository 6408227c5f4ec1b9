// Stand-in for the Windows registry: the ProgID table that tells ActiveXComponent which
// stand-in class to create.
package standin;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public class Registry {

	/** ProgID to the stand-in it creates; ProgIDs ignore case, as in the registry. */
	public static final Map<String, Supplier<Object>> PROG_IDS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	static {
		PROG_IDS.put("HTTPAnalyzerFF.HttpAnalyzerFirefox", FirefoxAddon::new);
		PROG_IDS.put("IEHTTPAnalyzer.HTTPAnalyzerAddOn", IEAddon::new);
		PROG_IDS.put("HttpAnalyzerStd.HTTPAnalyzerStandAlone", StandaloneAnalyzer::new);
		PROG_IDS.put("MSXML2.XMLHttp.3.0", XMLHttp::new);
		PROG_IDS.put("MSXML2.XMLHttp", XMLHttp::new);
		PROG_IDS.put("Microsoft.XMLHttp", XMLHttp::new);
	}

	public static Object create(String progId) {
		Supplier<Object> creator = PROG_IDS.get(progId);
		if (creator == null)
			throw new RuntimeException("Class not registered: " + progId);
		return creator.get();
	}
}
