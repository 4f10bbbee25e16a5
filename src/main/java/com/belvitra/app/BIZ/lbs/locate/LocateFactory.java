package com.belvitra.app.BIZ.lbs.locate;

import com.belvitra.app.interfaces.Biz.ILocateBiz;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 定位器工厂
 * 工厂模式,生产ILocateBiz
 */
public class LocateFactory {
	//key 为定位器类; value 为该类的定位器对象
	private static Map<Class, ILocateBiz> map;
	static {
		// LinkedHashMap keeps getAll() in the order locators were first requested. It is not
		// synchronized.
		map = new LinkedHashMap<Class, ILocateBiz>();
	}
	
	/**
	 * 由类返回对象
	 * @param clazz
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static ILocateBiz getLocator(Class<? extends ILocateBiz> clazz) throws InstantiationException, IllegalAccessException {
		// One cached instance per class. The first request builds it by reflection, which needs a
		// public no-argument constructor.
		ILocateBiz iLocateBiz = map.get(clazz);
		if(iLocateBiz == null) {
			iLocateBiz = clazz.newInstance();
			register(iLocateBiz);
		}
		
		// Reads back from the map, so the result is the registered instance keyed by its runtime
		// class.
		return map.get(clazz);
	}
	
	/**
	 * 注册定位器
	 * @param iLocateBiz
	 */
	private static void register(ILocateBiz iLocateBiz) {
		// Registering another instance of the same class replaces the earlier one.
		map.put(iLocateBiz.getClass(), iLocateBiz);
	}
	
	/**
	 * 返回所有定位器对象
	 * @return
	 */
	public static Collection<ILocateBiz> getAll(){
		// Returns a live view of the map, so it changes when later locators are registered.
		return map.values();
	}
}
