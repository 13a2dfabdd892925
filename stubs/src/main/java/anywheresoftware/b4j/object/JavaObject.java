// Stand-in for the runtime's JavaObject: calls methods and constructors by name through reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Deque;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {
	private static final Object[] NO_ARGS = new Object[0];

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		Object[] a = args == null ? NO_ARGS : args;
		for (Constructor<?> c : Class.forName(className).getConstructors())
			if (matches(c, a)) {
				setObject(invoke(() -> c.newInstance(a)));
				return this;
			}
		throw new NoSuchMethodException(className + " constructor with " + a.length + " matching arguments");
	}

	/** Calls the public method name of the object with args (null for none). */
	public Object RunMethod(String name, Object[] args) throws Exception {
		Object o = getObject();
		Object[] a = args == null ? NO_ARGS : args;
		Method m = findMethod(o.getClass(), name, a);
		return invoke(() -> m.invoke(o, a));
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(name, args));
		return jo;
	}

	/**
	 * A method of the class, its superclasses or interfaces that takes args, preferring one declared by an
	 * accessible type (an object's own class may be hidden, e.g. the list behind an ObservableList).
	 */
	private static Method findMethod(Class<?> c, String name, Object[] args) throws NoSuchMethodException {
		Method hidden = null;
		Deque<Class<?>> types = new ArrayDeque<>();
		types.add(c);
		while (!types.isEmpty()) {
			Class<?> t = types.poll();
			for (Method m : t.getDeclaredMethods())
				if (m.getName().equals(name) && Modifier.isPublic(m.getModifiers()) && matches(m, args)) {
					if (Modifier.isPublic(t.getModifiers()) && t.getModule().isExported(t.getPackageName()))
						return m;
					if (hidden == null)
						hidden = m;
				}
			if (t.getSuperclass() != null)
				types.add(t.getSuperclass());
			for (Class<?> i : t.getInterfaces())
				types.add(i);
		}
		if (hidden == null)
			throw new NoSuchMethodException(c.getName() + "." + name + " with " + args.length + " matching arguments");
		hidden.setAccessible(true);
		return hidden;
	}

	private static boolean matches(Executable e, Object[] args) {
		Class<?>[] types = e.getParameterTypes();
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i]))
				return false;
		}
		return true;
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive())
			return c;
		if (c == int.class)
			return Integer.class;
		if (c == double.class)
			return Double.class;
		if (c == boolean.class)
			return Boolean.class;
		if (c == long.class)
			return Long.class;
		if (c == float.class)
			return Float.class;
		if (c == short.class)
			return Short.class;
		if (c == byte.class)
			return Byte.class;
		return Character.class;
	}

	private interface Call {
		Object run() throws ReflectiveOperationException;
	}

	/** Runs the call, throwing what the called code threw. */
	private static Object invoke(Call call) throws Exception {
		try {
			return call.run();
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			throw e;
		}
	}
}
