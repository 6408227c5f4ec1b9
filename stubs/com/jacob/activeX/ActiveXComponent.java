// Stand-in for JACOB's ActiveXComponent: creates the stand-in object that the ProgID table in
// standin.Registry names, instead of a COM server.
package com.jacob.activeX;

import com.jacob.com.Dispatch;

import standin.Registry;

public class ActiveXComponent extends Dispatch {

	/**
	 * Creates the object registered under progId; throws a RuntimeException when the ProgID is
	 * not registered.
	 */
	public ActiveXComponent(String progId) {
		super(Registry.create(progId));
	}

	public Dispatch getObject() {
		return this;
	}
}
