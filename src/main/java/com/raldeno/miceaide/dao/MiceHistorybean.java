package com.raldeno.miceaide.dao;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.Date;

/**
 * 搜索历史记录
 */
@Table(name = "mice_history")
public class MiceHistorybean {
    /**
     * Row id; lets saveOrUpdate update a loaded entry in place.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * There is no setter for name, so an entry's search text is fixed once the entry is built.
     */
    @Column(name = "name")
    private String name;
    /**
     * Time of the last search, newest first in the history list.
     */
    @Column(name = "date")
    private Date date;

    public MiceHistorybean() {
    }

    public MiceHistorybean(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    /**
     * This is the only setter. Re-dating a loaded entry and saving it moves that entry to the top
     * of the newest-first list.
     */
    public void setDate(Date date) {
        this.date = date;
    }
}
