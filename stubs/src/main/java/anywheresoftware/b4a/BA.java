// Stand-in for the runtime's BA class: subs by name, events and the message loop (the JavaFX thread).
package anywheresoftware.b4a;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

public class BA {
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
	public HashMap<String, Method> htSubs = new HashMap<>();
	public final String className;
	/** The class instance that handles this BA's events, or null for a static module. */
	public final Object eventsTarget;
	private Class<?> moduleClass;
	private Exception lastException;

	public BA(String packageName, String className, Object eventsTarget) {
		this.className = className;
		this.eventsTarget = eventsTarget;
	}

	public void loadHtSubs(Class<?> c) {
		moduleClass = c;
		for (Method m : c.getDeclaredMethods())
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
			}
	}

	/** The class whose fields and subs this BA serves. */
	public Class<?> getModuleClass() {
		if (eventsTarget != null)
			return eventsTarget.getClass();
		if (moduleClass == null) {
			try {
				moduleClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		return moduleClass;
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey(sub.toLowerCase());
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Calls the sub named event (any case) with params; does nothing where the sub does not exist. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
			Object... params) {
		Method m = htSubs.get(event.toLowerCase());
		if (m == null)
			return null;
		Object previous = senderHolder.get();
		senderHolder.set(sender);
		try {
			return m.invoke(eventsTarget, params);
		} catch (java.lang.reflect.InvocationTargetException e) {
			printException(e.getCause(), true);
			return null;
		} catch (Exception e) {
			throw new RuntimeException("Error raising " + event, e);
		} finally {
			senderHolder.set(previous);
		}
	}

	/** Raises the event later on the message loop. */
	public void raiseEventFromDifferentThread(Object sender, String event, Object... params) {
		post(() -> raiseEvent(sender, event, params));
	}

	/** Runs r on the message loop, after the current event. */
	public static void post(Runnable r) {
		Platform.runLater(() -> {
			try {
				r.run();
			} catch (Throwable t) {
				printException(t, true);
			}
		});
	}

	/** Runs r on the message loop and waits for it to end. */
	public static void runAndWait(Runnable r) throws Exception {
		if (Platform.isFxApplicationThread()) {
			r.run();
			return;
		}
		FutureTask<Object> task = new FutureTask<>(r, null);
		Platform.runLater(task);
		task.get();
	}

	/** Static field of a module class, or the field of a class instance, named name; null when missing. */
	public Field findField(String name) {
		Class<?> c = getModuleClass();
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	public static void printException(Throwable t, boolean notUsed) {
		t.printStackTrace();
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		if (Double.isNaN(value) || Double.isInfinite(value))
			return Double.toString(value);
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	public static String NumberToString(float value) {
		return NumberToString(Double.parseDouble(Float.toString(value)));
	}

	public static String NumberToString(int value) {
		return Integer.toString(value);
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	/** Index of the first of values equal to test (numbers by value), -1 if none. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (test instanceof Number && values[i] instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) values[i]).doubleValue())
					return i;
			} else if (test != null && test.equals(values[i]))
				return i;
		}
		return -1;
	}

	public static String TypeToString(Object o, boolean notUsed) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
			} catch (IllegalAccessException e) {
				sb.append(f.getName()).append("=?");
			}
		}
		return sb.append(']').toString();
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	/** A sub that can pause (Sleep, WaitFor) and resume later on the message loop. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public boolean completed;
		public Object returnValue;
		/** The sub waiting for this one to complete, and its BA. */
		public ResumableSub waiter;
		public BA waiterBA;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
