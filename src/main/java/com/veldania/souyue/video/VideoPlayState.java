/*
 * Implementations keep the playing position and playing flag that the list rows set and read.
 */
package com.veldania.souyue.video;

/**
 * 列表里正在播放的视频行: 它的位置 (-1 为没有) 与是否在播放.
 */
public interface VideoPlayState {

	void setPlayingPosition(int position);

	int getPlayingPosition();

	void setVPlaying(boolean isPlaying);
}
