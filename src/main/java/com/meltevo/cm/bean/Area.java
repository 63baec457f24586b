package com.meltevo.cm.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A district of a city, read from the bundled city database: table "area", pid is the id of
 * the city it belongs to.
 */
@Table(name = "area")
public class Area {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "pid")
    private String pid;
    @Column(name = "name")
    private String name;

    public String getName() {
        return name;
    }
}
