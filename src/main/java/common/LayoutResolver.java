/*
 * Returns the given layout id unchanged; the class holds only this static method.
 */
package common;

/**
 * 页面布局的选择: 各应用共用同一套布局, 直接返回给定的布局.
 */
public final class LayoutResolver {

	private LayoutResolver() {
	}

	public static int resolve(int layoutId) {
		return layoutId;
	}
}
