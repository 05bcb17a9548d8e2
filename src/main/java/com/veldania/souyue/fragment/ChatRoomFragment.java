package com.veldania.souyue.fragment;

/**
 * 频道页的「聊天室」tab.
 */
public class ChatRoomFragment extends SRPFragment {
}
