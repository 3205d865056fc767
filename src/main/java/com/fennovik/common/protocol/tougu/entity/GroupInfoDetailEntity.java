/*
 * Carries one portfolio group's id, name, investment idea and hidden flag as strings, set and read
 * through plain accessors.
 */
package com.fennovik.common.protocol.tougu.entity;

import java.io.Serializable;

/**
 * 组合信息
 */
public class GroupInfoDetailEntity implements Serializable {

    private String id;	// 组合ID
    private String name;	// 组合名称
    private String idea;	// 投资理念
    /**
     * Per its note, "1" means hidden; the code checks nothing, so any other value, including null,
     * is left for the caller to interpret.
     */
    private String sfyc;	// 是否隐藏：1 隐藏

    public GroupInfoDetailEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getSfyc() {
        return sfyc;
    }

    public void setSfyc(String sfyc) {
        this.sfyc = sfyc;
    }

}
