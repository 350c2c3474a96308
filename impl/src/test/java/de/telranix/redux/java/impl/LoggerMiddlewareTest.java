/*
 * Checks what LoggerMiddleware logs for one dispatch by hooking a handler onto the
 * java.util.logging logger named after that class. Each test builds a store whose only middleware
 * is the one under test, dispatches action go, and reads the formatted messages: the first names
 * the action, the second describes the new state. The handler is attached before each test and
 * detached after it, so records from one test never reach another.
 */
package de.telranix.redux.java.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.telranix.redux.java.api.IReducer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoggerMiddlewareTest {
    private final Logger m_Logger = Logger.getLogger(LoggerMiddleware.class.getName());
    private final List<LogRecord> m_Records = new ArrayList<>();
    private final Handler m_Handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            m_Records.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void captureLog() {
        m_Logger.addHandler(m_Handler);
        // Turning off parent handlers keeps captured records off the console; releaseLog turns
        // them back on because the logger is shared by name with everything else in the run.
        m_Logger.setUseParentHandlers(false);
    }

    @AfterEach
    void releaseLog() {
        m_Logger.removeHandler(m_Handler);
        m_Logger.setUseParentHandlers(true);
    }

    /** Dispatches one action "go" through a store with the given middleware and returns the messages logged. */
    private List<String> dispatch(LoggerMiddleware<Object, String> middleware, Object initialState,
            IReducer<Object, String> reducer) {
        new StoreCreator<Object, String>()
                .createStore(reducer, initialState, () -> Collections.singletonList(middleware))
                .dispatch(new TestAction("go"));
        List<String> messages = new ArrayList<>();
        SimpleFormatter formatter = new SimpleFormatter();
        for (LogRecord record : m_Records) {
            // formatMessage fills in the record's parameters, so the asserted strings are the
            // message text alone, without level or timestamp.
            messages.add(formatter.formatMessage(record));
        }
        // Clearing here lets a test call dispatch twice and get only the second dispatch's
        // messages back.
        m_Records.clear();
        return messages;
    }

    private static final String JSON_PREFIX = "state after dispatch:: ";

    @Test
    void logsActionAndJsonOfNewState() throws Exception {
        List<String> messages = dispatch(new LoggerMiddleware<>(Level.INFO, Level.INFO), "old",
                (state, action) -> Collections.singletonMap("n", 2));
        assertEquals("will dispatch action go", messages.get(0));
        assertTrue(messages.get(1).startsWith(JSON_PREFIX));
        ObjectMapper mapper = new ObjectMapper();
        // Comparing parsed trees rather than strings ignores the layout of the JSON, which the
        // last test shows is spaced as "key" : value.
        assertEquals(mapper.readTree("{\"n\":2}"), mapper.readTree(messages.get(1).substring(JSON_PREFIX.length())));
    }

    @Test
    void logsNotChangedForSameStateAndDidChangeWhenJsonLevelIsOff() {
        LoggerMiddleware<Object, String> middleware = new LoggerMiddleware<>();
        // A reducer that returns its own input gives not changed, while a fresh object gives did
        // change, so the middleware compares old and new state by instance.
        assertEquals("state after dispatch not changed", dispatch(middleware, "old", (state, action) -> state).get(1));
        assertEquals("state after dispatch did change",
                dispatch(middleware, "old", (state, action) -> new Object()).get(1));
    }

    @Test
    void jsonSortsMapKeysAndReplacesInlineImages() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("z", 1);
        state.put("a", "data:image/png;base64,AAAA");
        String json = dispatch(new LoggerMiddleware<>(Level.INFO, Level.INFO), "old", (old, action) -> state).get(1);
        // The keys were inserted z then a but come out a first, so the JSON sorts map keys instead
        // of keeping insertion order.
        assertTrue(json.indexOf("\"a\"") < json.indexOf("\"z\""), json);
        assertTrue(json.contains("\"a\" : \"replaced inline image\""), json);
        assertFalse(json.contains("data:image"), json);
    }
}
