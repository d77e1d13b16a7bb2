/*
 * Checks that PageUtil.getAllPageList calls a callback with a Page stored under the key "page",
 * moving from page to page and collecting each page's rows until no next page remains.
 */
package com.welravia.icity.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welravia.icity.common.mybatis.Page;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PageUtilTest {

    @Test
    public void getAllPageListGathersEveryRowOnceInOrder() {
        List all = PageUtil.getAllPageList(parameters -> {
            Page page = (Page) parameters.get("page");
            List rows = new ArrayList();
            // Rows for page n start at (n - 1) * pageSize and stop at 2500; e.g. at 1000 per page,
            // page 3 yields 2000 to 2499.
            int from = (page.getPageNo() - 1) * page.getPageSize();
            for (int i = from; i < Math.min(from + page.getPageSize(), 2500); i++) {
                rows.add(i);
            }
            page.setResult(rows);
            page.setTotalCount(2500);
        });
        assertEquals(2500, all.size());
        for (int i = 0; i < 2500; i++) {
            // Row i at index i shows no page was skipped, repeated or reordered.
            assertEquals(i, all.get(i));
        }
    }

    @Test
    public void emptyCountStopsAfterOneCall() {
        int[] calls = {0};
        List all = PageUtil.getAllPageList(parameters -> {
            // The callback sets no result, so the expected empty list also covers a page whose
            // result stays null.
            calls[0]++;
            ((Page) parameters.get("page")).setTotalCount(0);
        });
        assertTrue(all.isEmpty());
        // A zero total makes isHasNext false after the first page, so a second call would mean the
        // loop ignored it.
        assertEquals(1, calls[0]);
    }
}
