/*
 * Lazily creates one shared IgrsLanImpl, using double-checked locking on a volatile field.
 */
package com.beltenor.base.lan;

public class IgrsLanFactory {

	private static volatile IgrsLan igrsLLService = null;

	public static IgrsLan getInstance() {

		if (igrsLLService == null) {

			synchronized (IgrsLanFactory.class) {

				if (igrsLLService == null) {

					igrsLLService = new IgrsLanImpl();

				}

			}

		}

		return igrsLLService;

	}

}
