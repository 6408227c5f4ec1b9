// Stand-in for JACOB's Variant: holds a plain Java value.
package com.jacob.com;

public class Variant {

	final Object value;

	public Variant(int value) {
		this((Object) value);
	}

	public Variant(boolean value) {
		this((Object) value);
	}

	Variant(Object value) {
		this.value = value;
	}

	public int getInt() {
		// Narrows any Number here; JACOB's getInt throws unless the variant holds an int.
		return ((Number) value).intValue();
	}

	public String getString() {
		return (String) value;
	}

	public boolean getBoolean() {
		return (Boolean) value;
	}

	public Dispatch toDispatch() {
		return new Dispatch(value);
	}
}
