/*
 * Declares how a database dialect rewrites SQL for paged queries and row counts.
 */
package com.welravia.icity.mybatis.dialect;

public interface Dialect {

  public static enum Type {
	/**
	 * mysql
	 */
    MYSQL,
    /**
     * oracle
     */
    ORACLE
  }

  String getLimitString(String sql, int offset, int limit);

  String getCountString(String sql);
}
