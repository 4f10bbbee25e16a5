/*
 * Stand-in for the Baidu map SDK's MKShareUrlResult: named by MKSearchListener; the stand-in
 * MKSearch runs no such search, so it holds nothing.
 */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
