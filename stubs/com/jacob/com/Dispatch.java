// Stand-in for JACOB's Dispatch: reaches a stand-in object's public fields and methods by name,
// ignoring case as COM does, instead of calling IDispatch.
package com.jacob.com;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Dispatch {

	final Object object;

	/** Wraps a stand-in object. */
	public Dispatch(Object object) {
		this.object = object;
	}

	/** Reads a property: a public field, else a method without arguments. */
	public static Variant get(Dispatch dispatch, String name) {
		Field field = field(dispatch, name);
		if (field == null)
			return call(dispatch, name);
		try {
			return new Variant(field.get(dispatch.object));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void put(Dispatch dispatch, String name, Object value) {
		Field field = field(dispatch, name);
		// Only a public field can be set here and anything else throws, while JACOB's put invokes
		// the COM property-put of that name.
		if (field == null)
			throw new RuntimeException("No property " + name);
		try {
			field.set(dispatch.object, unwrap(value));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls the public method of that name that takes as many arguments as are given. */
	public static Variant call(Dispatch dispatch, String name, Object... args) {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = unwrap(args[i]);
		for (Method method : dispatch.object.getClass().getMethods()) {
			if (!method.getName().equalsIgnoreCase(name) || method.getParameterCount() != args.length)
				continue;
			try {
				return new Variant(method.invoke(dispatch.object, values));
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause().getMessage(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("No member " + name + " with " + args.length + " arguments");
	}

	private static Field field(Dispatch dispatch, String name) {
		for (Field field : dispatch.object.getClass().getFields())
			if (field.getName().equalsIgnoreCase(name))
				return field;
		return null;
	}

	private static Object unwrap(Object value) {
		return value instanceof Variant ? ((Variant) value).value : value;
	}
}
