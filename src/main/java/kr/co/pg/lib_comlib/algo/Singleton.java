/*
 * Keeps a synchronized map from each class to its one lazily built object.
 */
package kr.co.pg.lib_comlib.algo;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class, made on first request with the class's public no-argument constructor.
 * Subclasses extend it so that getInstance(Their.class) hands back the shared object.
 */
public class Singleton {
	/**
	 * Keyed by the exact class asked for, so a subclass gets its own instance, separate from its
	 * parent's.
	 */
	private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getInstance(Class<T> type) throws InstantiationException, IllegalAccessException {
		Object o = instances.get(type);
		if (o == null) {
			try {
				// A missing no-argument constructor, or an exception thrown inside the
				// constructor, is rethrown as an InstantiationException that carries the original
				// as its cause.
				o = type.getDeclaredConstructor().newInstance();
			} catch (NoSuchMethodException | java.lang.reflect.InvocationTargetException e) {
				InstantiationException ie = new InstantiationException(type.getName());
				ie.initCause(e);
				throw ie;
			}
			instances.put(type, o);
		}
		return (T) o;
	}
}
