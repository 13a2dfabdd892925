// Stand-in for the runtime's keywords: logging, text of numbers, resumable subs and the message loop.
package anywheresoftware.b4a.keywords;

import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	public static final anywheresoftware.b4a.keywords.DateTime DateTime = null;
	public static final Regex Regex = null;
	public static float Density = 1;

	/** Posts timer ticks and Sleep resumes to the message loop. */
	public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "scheduler");
			t.setDaemon(true);
			return t;
		}
	});

	public static void setDensity(double dpi) {
		Density = (float) (dpi / 96.0);
	}

	public static int DipToCurrent(int length) {
		return length;
	}

	public static void LogImpl(String id, String message, int color) {
		System.out.println(message);
	}

	public static void LogDebug(String message) {
		System.out.println(message);
	}

	public static String SmartStringFormatter(String format, Object value) {
		if (value instanceof Number)
			return BA.NumberToString(((Number) value).doubleValue());
		return String.valueOf(value);
	}

	/**
	 * At least minInt integer digits, at most maxFrac and at least minFrac decimals, with or without
	 * thousands grouping: NumberFormat2(1.25, 1, 3, 3, false) is "1.250".
	 */
	public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
		DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));
		f.setRoundingMode(RoundingMode.HALF_EVEN);
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		f.setMinimumFractionDigits(minFrac);
		f.setGroupingUsed(grouping);
		f.setGroupingSize(3);
		return f.format(number);
	}

	public static long Round(double number) {
		return Math.round(number);
	}

	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text.trim());
			return !text.trim().isEmpty();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) {
		return new String(data, start, length, Charset.forName(charset));
	}

	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] array) {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static void ExitApplication() {
		System.exit(0);
	}

	/** A program with a user interface keeps its loop; ExitApplication ends it. */
	public static void StopMessageLoop(BA ba) {
	}

	/** Calls sub of component (a module class) with arg on the message loop, after the current event. */
	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		BA.post(() -> {
			Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
			Object target = component instanceof Class ? null : component;
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equalsIgnoreCase("_" + sub)) {
					try {
						m.invoke(target, arg);
					} catch (java.lang.reflect.InvocationTargetException e) {
						BA.printException(e.getCause(), true);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
					return;
				}
		});
	}

	/** Resumes sub on the message loop after ms milliseconds. */
	public static void Sleep(BA ba, BA.ResumableSub sub, int ms) {
		scheduler.schedule(() -> BA.post(() -> resume(ba, sub, null)), Math.max(0, ms), TimeUnit.MILLISECONDS);
	}

	/** Completes sub; a sub waiting for it resumes on the message loop with its value. */
	public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
		synchronized (sub) {
			if (sub.completed)
				return;
			sub.completed = true;
			sub.returnValue = value;
		}
		deliver(sub);
	}

	/** Resumes waiter with result[0] set to the value of the awaited sub, once that sub completes. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub waiter, Object awaited) {
		BA.ResumableSub sub = awaited instanceof ResumableSubWrapper ? ((ResumableSubWrapper) awaited).getObject()
				: (BA.ResumableSub) awaited;
		synchronized (sub) {
			sub.waiter = waiter;
			sub.waiterBA = ba;
		}
		deliver(sub);
	}

	private static void deliver(BA.ResumableSub sub) {
		BA.ResumableSub waiter;
		BA waiterBA;
		synchronized (sub) {
			if (!sub.completed || sub.waiter == null)
				return;
			waiter = sub.waiter;
			waiterBA = sub.waiterBA;
			sub.waiter = null;
		}
		Object value = sub.returnValue;
		BA.post(() -> resume(waiterBA, waiter, new Object[] { value }));
	}

	private static void resume(BA ba, BA.ResumableSub sub, Object[] result) {
		try {
			sub.resume(ba, result);
		} catch (Exception e) {
			BA.printException(e, true);
		}
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
		public boolean getCompleted() {
			return getObject().completed;
		}
	}
}
