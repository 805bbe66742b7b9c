/*
 * Checks that CommonUtils.isNull flags null, blank strings and empty arrays, lists and maps, and
 * passes the filled counterparts of each.
 */
package kd.occ.ocbase.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class CommonUtilsTest {
    @Test
    public void isNullFlagsNullBlankAndEmpty() {
        // new int[0] shows that primitive arrays are covered as well, through reflection.
        for (Object empty : new Object[] {null, " ", new String[0], new int[0], Collections.emptyList(), Collections.emptyMap()}) {
            assertTrue(CommonUtils.isNull(empty));
        }
        // An array holding one blank string still counts as filled, because only the array's
        // length is checked.
        for (Object filled : new Object[] {"a", new String[] {""}, new int[] {0}, Collections.singletonList(1), Collections.singletonMap(1, 1)}) {
            assertFalse(CommonUtils.isNull(filled));
        }
    }
}
