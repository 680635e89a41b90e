/*
 * Turns a page number and page size into a row window, filling in defaults for missing or
 * non-positive values. A filter object can be passed instead: its fields currentPage and
 * itemsOnPage are read by reflection, and a field that is absent, null, non-numeric or unreadable
 * falls back to the default.
 */
package org.hc.jp.db;

import org.apache.commons.lang.reflect.FieldUtils;

public class PaginateHelper {

    public static int DEFAULT_CURRENT_PAGE = 1;
    public static int DEFAULT_ITEMS_ON_PAGE = 10;

    public static PaginateParams getPaginateParams(Integer currentPage, Integer itemsOnPage) {

        // For example, page 0 with size -5 becomes page 1 with size 10.
        if (currentPage == null) currentPage = DEFAULT_CURRENT_PAGE;
        if (currentPage <= 0) currentPage = DEFAULT_CURRENT_PAGE;
        if (itemsOnPage == null) itemsOnPage = DEFAULT_ITEMS_ON_PAGE;
        if (itemsOnPage <= 0) itemsOnPage = DEFAULT_ITEMS_ON_PAGE;

        PaginateParams params = new PaginateParams();
        params.rowCount = itemsOnPage;
        // The offset is the number of rows skipped before the page; page 3 with 10 items gives
        // offset (3 - 1) * 10 = 20.
        params.offset = (currentPage - 1) * itemsOnPage;

        params.currentPage = currentPage;
        params.itemsOnPage = itemsOnPage;
        return params;
    }

    public static PaginateParams getPaginateParamsFromFilter(Object filter) {
        return getPaginateParams(getCurrentPageFromFilter(filter), getItemsOnPageFromFilter(filter));
    }

    private static Integer getItemsOnPageFromFilter(Object filter) {
        return getIntegerFromFilter(filter, "itemsOnPage");
    }

    private static Integer getCurrentPageFromFilter(Object filter) {
        return getIntegerFromFilter(filter, "currentPage");
    }

    private static Integer getIntegerFromFilter(Object filter, String fieldName) {
        if (filter == null) return null;
        try {
            // readDeclaredField only looks at fields declared on the filter's own class, not
            // inherited ones, and without forced access a non-public field throws, which gives
            // null here.
            Object obj = FieldUtils.readDeclaredField(filter, fieldName);
            if (obj == null) return null;
            if (!(obj instanceof Number)) return null;
            // intValue truncates, so a Long or Double field is narrowed to int.
            return ((Number)obj).intValue();
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return null;
        }
    }
}
