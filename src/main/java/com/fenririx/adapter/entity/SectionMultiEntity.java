/*
 * A list item that is either a section header carrying a title or a content row carrying one value
 * of type T. Subclasses supply each item's type code.
 */
package com.fenririx.adapter.entity;

import gamesdk.TypedItem;

import java.io.Serializable;

public abstract class SectionMultiEntity<T> implements Serializable, TypedItem {
    /**
     * true表示当前的条目是一个头部
     */
    public boolean isHeader;
    public String header;
    public T t;
    /**
     * Builds a header-style item; t stays null, so the content value is unset.
     */
    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        t = null;
    }

    /**
     * Builds a content row; isHeader is false and header is null.
     */
    public SectionMultiEntity(T t) {
        isHeader = false;
        header = null;
        this.t = t;
    }

    @Override
    public abstract int getItemType();
}
