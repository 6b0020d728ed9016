// A small replacement for xUtils 2's ViewUtils (the library is not on Maven Central), written from
// the calls in this app: inject(Activity) after setContentView sets every @ViewInject field and
// binds every @OnClick method, by reflection over the activity's class and its own superclasses.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			injectFields(activity, c);
			bindClicks(activity, c);
		}
	}

	/** The walk stops at the platform and library classes; only the app's own classes hold annotations. */
	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}

	private static void injectFields(Activity activity, Class<?> c) {
		for (Field field : c.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = activity.findViewById(inject.value());
			field.setAccessible(true);
			try {
				field.set(activity, view);
			} catch (IllegalArgumentException e) {
				throw new IllegalStateException("@ViewInject " + c.getName() + "." + field.getName()
						+ ": view 0x" + Integer.toHexString(inject.value()) + " is a "
						+ view.getClass().getName() + ", not a " + field.getType().getName(), e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("@ViewInject " + c.getName() + "." + field.getName(), e);
			}
		}
	}

	private static void bindClicks(final Activity activity, Class<?> c) {
		for (final Method method : c.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke(activity, method, v);
				}
			};
			for (int id : onClick.value()) {
				View view = activity.findViewById(id);
				if (view != null) {
					view.setOnClickListener(listener);
				}
			}
		}
	}

	private static void invoke(Activity activity, Method method, View v) {
		try {
			method.invoke(activity, v);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("@OnClick " + method, e);
		}
	}
}
