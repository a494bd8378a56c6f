// Stand-in for xUtils' ViewUtils: fills @ViewInject fields with findViewById and
// sets @OnClick methods as click listeners, for an Activity or for any holder
// object (Fragment, ViewHolder) whose views sit under a root View.
package com.solralin.xutils;

import android.app.Activity;
import android.view.View;

import com.solralin.xutils.view.annotation.ViewInject;
import com.solralin.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(final Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object holder, View root) {
		// from the topmost own class down, so that a subclass' listener wins
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = holder.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			injectFields(holder, root, c);
			injectClicks(holder, root, c);
		}
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	private static void injectFields(Object holder, View root, Class<?> c) {
		for (Field field : c.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View parent = root;
			if (inject.parentId() != 0) {
				parent = root.findViewById(inject.parentId());
			}
			View view = parent == null ? null : parent.findViewById(inject.value());
			try {
				field.setAccessible(true);
				field.set(holder, view);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot set " + field, e);
			}
		}
	}

	private static void injectClicks(final Object holder, View root, Class<?> c) {
		for (final Method method : c.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View view = root.findViewById(id);
				if (view == null) {
					continue;
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(holder, v);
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
							throw new IllegalStateException("cannot call " + method, e);
						}
					}
				});
			}
		}
	}
}
