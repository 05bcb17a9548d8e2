package com.veldania.souyue.im.ac;

/**
 * 群详情. The tree only names it as the target of the invitation result that
 * AddGroupMemberActivity returns (extras groupMembers, group); the screen itself is not part of
 * this build.
 */
public class NewGroupDetailsActivity extends IMBaseActivity {
}
