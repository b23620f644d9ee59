/*
 * Checks AuthorViewHelper.formatCount on a table of inputs and expected strings, and checks that
 * joinIds joins set entries with underscores in iteration order without emptying the set.
 */
package com.jd.lib.follow.author.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;

/** The count format and the id join that cards and the feed's exposure reports rest on. */
@RunWith(RobolectricTestRunner.class)
public class AuthorViewHelperTest {

    @Test
    public void formatCountShowsSmallNumbersAsTheyAreAndLargeOnesIn10k() {
        // Non-numeric, empty and negative inputs show 0. From 10000 the count is shown in 万 with
        // one decimal, and a trailing .0 is dropped (100000 becomes 10万). The largest shown value
        // is 999.9万, and anything above 9999000 gets a plus sign.
        String[][] cases = {{"abc", "0"}, {"", "0"}, {"0", "0"}, {"-3", "0"}, {"9999", "9999"}, {"10000", "1万"},
                {"12345", "1.2万"}, {"100000", "10万"}, {"105000", "10.5万"}, {"9999000", "999.9万"}, {"9999001", "999.9万+"}};
        for (String[] c : cases) {
            // The input is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], AuthorViewHelper.formatCount(c[0]));
        }
    }

    @Test
    public void joinIdsJoinsInInsertionOrderAndLeavesTheSet() {
        // A LinkedHashSet fixes the iteration order. It is typed as HashSet because that is what
        // joinIds is given.
        HashSet<String> ids = new LinkedHashSet<>(Arrays.asList("c9", "c1", "c5"));
        assertEquals("c9_c1_c5", AuthorViewHelper.joinIds(ids));
        // The set still holds its three ids after the join.
        assertEquals(3, ids.size());
        assertEquals("", AuthorViewHelper.joinIds(new LinkedHashSet<String>()));
        // Both an empty set and a set holding only an empty id join to an empty string.
        assertEquals("", AuthorViewHelper.joinIds(new LinkedHashSet<>(Arrays.asList(""))));
    }
}
