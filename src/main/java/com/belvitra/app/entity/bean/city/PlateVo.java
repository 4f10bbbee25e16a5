package com.belvitra.app.entity.bean.city;

import com.belvitra.app.entity.bean.BaseBean;

/**
 * 区域下的板块。App 只把它当作 AreaVo.getPlates() 的元素类型，不读它的字段
 * （板块列表由 city/plate.do 以 Street 返回）。
 */
public class PlateVo extends BaseBean {

	/**
	 * Keep fixed for Intent serialization.
	 */
	private static final long serialVersionUID = 1L;

}
