package com.veldania.souyue.live.model;

/**
 * 打赏搜悦币的群消息 (收到时不做处理).
 */
public class RewordVeldaNiaBi {
}
