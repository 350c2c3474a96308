/*
 * Checks Reducers.combine built from a list, from varargs and from a stream: the reducers run in
 * order, each on the previous one's result, and the set of reducers is fixed when combine is
 * called.
 */
package de.telranix.redux.java.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.telranix.redux.java.api.IReducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class ReducersTest {
    private static IReducer<String, String> append(String suffix) {
        return (state, action) -> state + suffix + action.type();
    }

    private final IReducer<String, String> m_First = append("1");
    private final IReducer<String, String> m_Second = append("2");
    private final TestAction m_Action = new TestAction("a");

    @Test
    void combineRunsReducersInOrderOnThePreviousResult() {
        // Trace: s through m_First gives s1a, and m_Second then gives s1a2a.
        assertEquals("s1a2a", Reducers.combine(Arrays.asList(m_First, m_Second)).apply("s", m_Action));
        assertEquals("s1a2a", Reducers.combine(m_First, m_Second).apply("s", m_Action));
        IReducer<String, String> fromStream = Reducers.combine(Stream.of(m_First, m_Second));
        assertEquals("s1a2a", fromStream.apply("s", m_Action));
        // Applying the combined reducer a second time shows the stream is read once, at combine
        // time, and the result can be reused.
        assertEquals("t1a2a", fromStream.apply("t", m_Action));
    }

    @Test
    void combineOfNoReducersKeepsOldStateAndCollectionIsCopied() {
        // new String gives an instance distinct from the interned literal, so assertSame proves
        // that an empty combine hands back its input itself.
        String old = new String("s");
        assertSame(old, Reducers.<String, String> combine().apply(old, m_Action));

        List<IReducer<String, String>> reducers = new ArrayList<>(Arrays.asList(m_First));
        IReducer<String, String> combined = Reducers.combine(reducers);
        reducers.add(m_Second);
        assertEquals("s1a", combined.apply("s", m_Action));
    }
}
