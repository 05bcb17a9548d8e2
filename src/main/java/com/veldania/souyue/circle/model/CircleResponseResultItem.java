/*
 * Has no fields; being Serializable lets it ride along as a broadcast extra.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 发帖结果, 随新帖广播 (ACTION_KEY_RESPONSEITEM) 传出.
 */
public class CircleResponseResultItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
