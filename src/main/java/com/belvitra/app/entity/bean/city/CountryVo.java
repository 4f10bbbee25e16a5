/*
 * Empty class in the city package, with no fields or methods.
 */
package com.belvitra.app.entity.bean.city;

public class CountryVo {

}
