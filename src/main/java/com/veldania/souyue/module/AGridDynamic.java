/*
 * The name is fixed at construction; the state is only written here, through setmState.
 */
package com.veldania.souyue.module;

/**
 * 订阅宫格中的一项: 名称与状态 (2 为正被拖动).
 */
public class AGridDynamic {

	private String name;
	private int mState;

	public AGridDynamic(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setmState(int state) {
		this.mState = state;
	}
}
