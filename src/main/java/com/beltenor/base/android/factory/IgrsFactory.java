/*
 * getProxy wraps an implementation in a dynamic proxy that implements only the interfaces its
 * class declares directly, so callers can use it through those interfaces and cannot cast it back
 * to the class.
 */
package com.beltenor.base.android.factory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands out an SDK part as its interfaces only, behind a proxy that calls the implementation.
 */
final class IgrsFactory {

	private IgrsFactory() {
	}

	static Object getProxy(final Object impl) {
		return Proxy.newProxyInstance(impl.getClass().getClassLoader(), impl.getClass().getInterfaces(), new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try {
					return method.invoke(impl, args);
				} catch (InvocationTargetException e) {
					// Unwraps the reflection wrapper so callers see the implementation's own
					// exception, not InvocationTargetException.
					throw e.getCause();
				}
			}
		});
	}
}
