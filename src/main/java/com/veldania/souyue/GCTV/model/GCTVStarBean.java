/*
 * Serializable bean for a star's home page, read through getters; follow status is the only field
 * with a setter, so it is the one value that can change after the bean is built.
 */
package com.veldania.souyue.GCTV.model;

import com.veldania.souyue.module.NavigationBar;

import java.io.Serializable;
import java.util.List;

/**
 * 明星主页的信息 (StarInfoRequester 15901 的 body): 标题、明星名与头像、背景图、简介、关注状态和页签.
 */
public class GCTVStarBean implements Serializable {

    /**
     * A fixed version id keeps Java serialization from rejecting copies over a computed id
     * mismatch.
     */
    private static final long serialVersionUID = 1L;

    private String starId;
    private String starUid;
    private String title;
    private String starName;
    private String starLogo;
    private String bgImg;
    /** 简介 */
    private String gc;
    /** "1" 已关注, "2" 未关注 */
    private String followStatus;
    private List<NavigationBar> navList;

    public String getStarId() {
        return starId;
    }

    public String getStarUid() {
        return starUid;
    }

    public String getTitle() {
        return title;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getGc() {
        return gc;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    /**
     * Takes the same strings as the field: "1" followed, "2" not.
     */
    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public List<NavigationBar> getNavList() {
        return navList;
    }
}
