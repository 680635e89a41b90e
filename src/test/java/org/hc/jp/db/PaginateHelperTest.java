/*
 * Checks how a page number and page size become an offset and a row count, with page 1 and size 10
 * as defaults.
 */
package org.hc.jp.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaginateHelperTest {

	@Test
	public void offsetAndRowCountFromPageAndSize() {
		// Page 3 of size 10 skips (3 - 1) * 10 = 20 rows.
		assertParams(PaginateHelper.getPaginateParams(3, 10), 20, 10);
	}

	@Test
	public void nullOrNonPositiveValuesTakeTheDefaults() {
		assertParams(PaginateHelper.getPaginateParams(null, null), 0, 10);
		// Zero and negative values count as missing, so page 1 and size 10 give offset 0.
		assertParams(PaginateHelper.getPaginateParams(0, -5), 0, 10);
	}

	public static class Filter {
		public Integer currentPage = 2;
		public Long itemsOnPage = 5L;
	}

	public static class PageOnlyFilter {
		public Integer currentPage = 4;
	}

	@Test
	public void paramsFromFilterFields() {
		// Page 2 of size 5, the size read from a Long field: offset (2 - 1) * 5 = 5.
		assertParams(PaginateHelper.getPaginateParamsFromFilter(new Filter()), 5, 5);
		// Only currentPage set means size 10, so (4 - 1) * 10 = 30; an object with neither field
		// gets both defaults.
		assertParams(PaginateHelper.getPaginateParamsFromFilter(new PageOnlyFilter()), 30, 10);
		assertParams(PaginateHelper.getPaginateParamsFromFilter(new Object()), 0, 10);
	}

	private static void assertParams(PaginateParams params, int offset, int rowCount) {
		assertEquals(Integer.valueOf(offset), params.offset);
		assertEquals(Integer.valueOf(rowCount), params.rowCount);
	}
}
