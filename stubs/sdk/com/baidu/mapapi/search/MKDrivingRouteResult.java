/*
 * Stand-in for the Baidu map SDK's MKDrivingRouteResult: named by MKSearchListener; the stand-in
 * MKSearch runs no such search, so it holds nothing.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
