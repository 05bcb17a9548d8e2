package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * 一个大表情 (表情包里的图).
 */
public class ExpressionBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
