// Stand-in for the publisher SDK's (com.bigfishgames.bfglib) notification center: posting a name
// calls, on each observer registered for it, the public method of the registered name that takes
// an NSNotification.
package com.bigfishgames.bfglib;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class NSNotificationCenter {

	private static final NSNotificationCenter center = new NSNotificationCenter();

	private static class Observer {
		final Object target;
		final String methodName;
		final String name;

		Observer(Object target, String methodName, String name) {
			this.target = target;
			this.methodName = methodName;
			this.name = name;
		}
	}

	private final List<Observer> observers = new ArrayList<>();

	public static NSNotificationCenter defaultCenter() {
		return center;
	}

	public synchronized void addObserver(Object observer, String methodName, String name, Object object) {
		observers.add(new Observer(observer, methodName, name));
	}

	public synchronized void removeObserver(Object observer) {
		observers.removeIf(o -> o.target == observer);
	}

	public void postNotification(String name) {
		List<Observer> targets;
		synchronized (this) {
			targets = new ArrayList<>(observers);
		}
		NSNotification notification = new NSNotification();
		for (Observer o : targets) {
			if (!o.name.equals(name)) {
				continue;
			}
			try {
				o.target.getClass().getMethod(o.methodName, NSNotification.class).invoke(o.target, notification);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
