/*
 * Holds the text of one wallet row in a single field, charge, with a getter and a setter.
 */
package com.veldania.souyue.ydypt.module;

/**
 * 钱包列表的一行: 充值入口的文字.
 */
public class MinePurse {

	private String charge;

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}
}
