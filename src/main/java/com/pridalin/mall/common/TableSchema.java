/*
 * Holds table names and SQLite CREATE TABLE IF NOT EXISTS statements, and each statement builds in
 * its own name constant so the two stay matched.
 */
package com.pridalin.mall.common;

public class TableSchema {

    public static final String ADDRESS_TABLE = "sp_address";
    /**
     * The id column has no key constraint, so duplicate ids are accepted, while name, parent_id
     * and level must be given.
     */
    public static final String CREATE_ADDRESS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            ADDRESS_TABLE + "(id integer, name text NOT NULL, parent_id integer NOT NULL , level integer NOT NULL) ";

    public static final String GOODS_CATEGORY_TABLE = "tp_goods_category";
    public static final String CREATE_GOODS_CATEGORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            GOODS_CATEGORY_TABLE + "(id integer, name STRING NOT NULL, parent_id INTEGER NOT NULL , "
            + "level INTEGER NOT NULL ,image STRING ,is_hot INTEGER , sort_order INTEGER) ";

    public static final String MESSAGE_TABLE = "tp_message";
    /**
     * Only this table generates its own ids; receiver_time defaults to the local insert time and
     * is_read to 0.
     */
    public static final String CREATE_MESSAGE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            MESSAGE_TABLE + "(id INTEGER PRIMARY KEY AUTOINCREMENT, title STRING NOT NULL, " +
            "message STRING NOT NULL , msg_id INTEGER ," +
            "receiver_time TIMESTAMP default (datetime('now', 'localtime')) ," +
            "is_read INTEGER DEFAULT 0 ) ";
}
