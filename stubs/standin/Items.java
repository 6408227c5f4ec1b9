// Stand-in for the analyzer's COM collections (the log, its webpages): Count and a zero-based Item.
package standin;

import java.util.ArrayList;
import java.util.List;

public class Items<T> {

	public final List<T> list = new ArrayList<>();

	public int Count() {
		return list.size();
	}

	public T Item(int index) {
		return list.get(index);
	}
}
