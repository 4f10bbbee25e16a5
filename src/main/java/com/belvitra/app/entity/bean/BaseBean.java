package com.belvitra.app.entity.bean;

import java.io.Serializable;

/**
 * 所有实体类的父类。实体类经 Intent 传递（putExtra/getSerializableExtra），所以可序列化；
 * 没有字段，免得 Gson 把它们写进上传的 JSON（如 data_json）。
 */
public class BaseBean implements Serializable {

	/**
	 * Every bean's serialized form includes this class, so adding a field here changes all of
	 * them.
	 */
	private static final long serialVersionUID = 1L;

}
