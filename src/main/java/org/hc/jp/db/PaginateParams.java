/*
 * Plain holder filled by PaginateHelper: rowCount and offset describe the row window to fetch,
 * while currentPage and itemsOnPage echo the normalized request.
 */
package org.hc.jp.db;

public class PaginateParams {
    public Integer rowCount;
    public Integer offset;

    public Integer currentPage;
    public Integer itemsOnPage;

    @Override
    public String toString() {
        return "SQLLimitParams{" +
                "rowCount=" + rowCount +
                ", offset=" + offset +
                ", currentPage=" + currentPage +
                ", itemsOnPage=" + itemsOnPage +
                '}';
    }
}
