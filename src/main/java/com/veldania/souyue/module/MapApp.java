package com.veldania.souyue.module;

/**
 * 已安装的地图应用: 名称与包名.
 */
public class MapApp {

	private final String label;
	private final String packageName;

	public MapApp(String label, String packageName) {
		this.label = label;
		this.packageName = packageName;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}
}
