/*
 * Checks SubjectBuilder on its own: reply adds "Re: ", forward folds earlier prefixes into a
 * counted one, an empty subject takes the given default, and a word ending in a colon is not
 * treated as a prefix.
 */
package ru.pelraro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubjectBuilderTest {

    @Test
    public void replyAndForwardCountEarlierPrefixes() {
        assertEquals("Re: Hello", new SubjectBuilder("Hello").reply().getSubject());
        // The count comes from the earlier prefixes: "Fwd[2]" gives 2, the bare "Fwd" gives 1, and
        // this forward adds 1, so 4.
        assertEquals("Fwd[4]: x", new SubjectBuilder("Fwd[2]: Fwd: x").forward().getSubject());
        assertEquals("(no subject)", new SubjectBuilder("").withDefaultSubject("(no subject)").getSubject());
    }

    @Test
    public void replyKeepsSubjectWithLoneR() {
        assertEquals("Re: ERROR: disk full", new SubjectBuilder("ERROR: disk full").reply().getSubject());
    }
}
