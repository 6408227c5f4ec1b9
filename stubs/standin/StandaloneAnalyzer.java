// Stand-in for the standalone analyzer (HttpAnalyzerStd.HTTPAnalyzerStandAlone): it captures what
// this process sends, and keeps the name of the process it was attached to.
package standin;

public class StandaloneAnalyzer extends Analyzer {

	public boolean Visible;
	String process;

	public void AttachProcessByName(String name) {
		process = name;
	}
}
