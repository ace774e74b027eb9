/*
 * Checks how MaterialsFilter uses the FilterItem choices it was given. The items are shared, so
 * ticking one in place changes what the next filter call lets through. With no choice ticked every
 * material passes; otherwise only materials whose filter type matches a ticked id pass. setChecked
 * sets the ticks to exactly the given ids.
 */
package com.elberex.core.dialogs;

import com.elberex.core.utils.Filterable;
import com.elberex.core.utils.MaterialsFilter;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The filter dialog's choices, ticked in place, decide which materials a list shows. */
public class FilterItemSelectionTest {

    private static final int COURSE = 1, TEST = 2;

    private final FilterItem courses = new FilterItem(COURSE, "Courses", false);
    private final FilterItem tests = new FilterItem(TEST, "Tests", false);
    private final MaterialsFilter<Material> filter = new MaterialsFilter<>();
    private final Material course = new Material(COURSE), test = new Material(TEST);

    @Before
    public void setUp() {
        filter.setFilterItems(new FilterItem[]{courses, tests});
        filter.setData(Arrays.asList(course, test));
    }

    @Test
    public void tickedChoiceLetsOnlyItsTypeThrough() {
        // Nothing is ticked yet, so both materials pass.
        assertEquals(Arrays.asList(course, test), shown());

        tests.setChecked(true);

        assertEquals(Arrays.asList(test), shown());
        // With exactly one choice ticked it is returned as the single selection.
        assertSame(tests, filter.getSingleSelected());
    }

    @Test
    public void savedIdsTickExactlyThoseChoices() {
        courses.setChecked(true);

        // Unticks courses, which the test ticked by hand, because only the listed ids stay ticked.
        filter.setChecked(new Object[]{TEST});

        assertEquals(false, courses.getChecked());
        assertEquals(true, tests.getChecked());
        assertEquals(Arrays.asList(test), shown());
        filter.setChecked(new Object[]{COURSE, TEST});
        // With two choices ticked there is no single selection.
        assertNull(filter.getSingleSelected());
    }

    private List<Material> shown() {
        List<Material> shown = new ArrayList<>();
        // The callback is a Kotlin function type, so it must return Unit; items are collected in
        // the order the filter passes them.
        filter.filter(item -> {
            shown.add(item);
            return kotlin.Unit.INSTANCE;
        });
        return shown;
    }

    private static class Material implements Filterable<Integer> {
        private final Integer type;

        Material(Integer type) {
            this.type = type;
        }

        @Override
        public Integer getFilterType() {
            return type;
        }
    }
}
