/*
 * Holds four string fields for one idea entry, each written by its own setter with no checks, so
 * null or empty values are stored as given.
 */
package com.evsanor.service.protocol.fund.entity;

public class IdeaInfoEntity {
   private String idea;
   private String name;
   private String sfyc;
   private String id;


    public void setIdea(String idea) {
        this.idea = idea;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSfyc(String sfyc) {
        this.sfyc = sfyc;
    }

    public void setId(String id) {
        this.id = id;
    }
}
