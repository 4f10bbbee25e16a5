/*
 * Caches one ILoader per implementation class and creates it with Class.newInstance on the first
 * request, so every caller asking for the same class shares one loader and its settings. Creation
 * needs a public no-argument constructor; otherwise the reflective exceptions propagate and
 * nothing is cached.
 */
package com.belvitra.app.BIZ.imageloader;

import com.belvitra.app.interfaces.Biz.ILoader;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 图片加载器工厂
 * 每个类只生产一个加载器，禁止网络加载的设置因此对所有 ImageDisplayer 有效
 */
public class LoaderFactory {
	private static Map<Class<? extends ILoader>, ILoader> map = new HashMap<Class<? extends ILoader>, ILoader>();

	public static ILoader getLoader(Class<? extends ILoader> clazz) throws InstantiationException, IllegalAccessException {
		ILoader loader = map.get(clazz);
		if (loader == null) {
			loader = clazz.newInstance();
			map.put(clazz, loader);
		}
		return loader;
	}
}
