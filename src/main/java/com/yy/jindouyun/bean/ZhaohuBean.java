/*
 * Holds one greeting as its own id, the owning company's id and its text, all plain strings with
 * matching getters and setters and no checks.
 */
package com.yy.jindouyun.bean;

/**
 * One greeting entry of a company.
 */
public class ZhaohuBean {
    private String id;
    private String companyId;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
