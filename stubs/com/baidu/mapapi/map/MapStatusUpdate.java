// Stand-in for the Baidu map SDK (a renderer): a camera move; the stand-in map draws no tiles, so it carries nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
