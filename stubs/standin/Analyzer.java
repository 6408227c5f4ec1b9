// Stand-in for the analyzer's automation object: the base that the Firefox add-on, the IE add-on
// and the standalone analyzer share. It captures the exchanges made in this process.
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Analyzer {

	private static final List<Analyzer> analyzers = new ArrayList<>();

	/** The live log. */
	public final Log Log = new Log();
	private boolean started, paused;

	public Analyzer() {
		analyzers.add(this);
	}

	/** Hands what was captured to the log of each analyzer that is started and not paused. */
	static void capture(Consumer<Log> into) {
		for (Analyzer analyzer : analyzers)
			if (analyzer.started && !analyzer.paused)
				into.accept(analyzer.Log);
	}

	public void Start() {
		started = true;
		paused = false;
	}

	public void Pause() {
		paused = true;
	}

	public void Resume() {
		paused = false;
	}

	public void Stop() {
		started = false;
	}

	public void Clear() {
		Log.list.clear();
		Log.webpages.list.clear();
	}

	/** Reads a filter file under stubs/ (a \ read as /): the content type text it holds. */
	public void SetFilter(String path) throws IOException {
		Log.filter = Files.readString(Paths.get("stubs", path.replace('\\', '/'))).trim();
	}

	public void ClearFilter() {
		Log.filter = null;
	}
}
