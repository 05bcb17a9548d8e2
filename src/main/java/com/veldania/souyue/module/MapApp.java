/*
 * Immutable holder that pairs an installed map app's display name with its package name; both
 * values are fixed by the constructor.
 */
package com.veldania.souyue.module;

/**
 * 一个已安装的地图应用: 名称与包名.
 */
public class MapApp {

	private final String name;
	private final String packageName;

	public MapApp(String name, String packageName) {
		this.name = name;
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}
}
