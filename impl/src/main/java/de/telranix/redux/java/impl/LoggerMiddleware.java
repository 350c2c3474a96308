/*
 * Logs each action passing through the dispatch chain, then reports whether the state changed. A
 * change means the state read before calling the next dispatch function is a different object from
 * the one it returns. When the JSON level is enabled, the new state is serialized with a lazily
 * built, shared ObjectMapper and inline image data is shortened. Otherwise only a short message is
 * logged at the simple level.
 */
package de.telranix.redux.java.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import de.telranix.redux.java.api.IAction;
import de.telranix.redux.java.api.IDispatchFn;
import de.telranix.redux.java.api.IMiddleware;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <h2>
 * Middleware that logs dispatched actions and the resulting state
 * </h2>
 * <p>
 * Usage: <code>new LoggerMiddleware<>(Level.INFO, Level.FINE);</code>
 * </p>
 *
 * @param <S>
 *            the state
 * @param <A>
 *            the action
 */
public class LoggerMiddleware<S, A> implements IMiddleware<S, A> {
    private final AtomicReference<ObjectMapper> m_ObjectMapperRef = new AtomicReference<>();

    private final Level m_LogLevel;
    private final Level m_JsonLogLevel;

    /**
     * By default JSON dumps of the state appear only when the logger is enabled for FINE, while
     * action messages go out at INFO.
     */
    public LoggerMiddleware() {
        this(Level.INFO, Level.FINE);
    }

    /**
     *
     * @param logLevel
     *            level for simple logs
     * @param jsonLogLevel
     *            level for json logs
     */
    public LoggerMiddleware(Level logLevel, Level jsonLogLevel) {
        m_LogLevel = logLevel;
        m_JsonLogLevel = jsonLogLevel;
    }

    @Override
    public Function<IDispatchFn<S, A>, IDispatchFn<S, A>> apply(Supplier<S> getStateSupplier,
            IDispatchFn<S, A> dispatchFn) {
        return next -> action -> {
            log("will dispatch action " + action);
            // Read before next runs, so this is the state the action starts from.
            S oldState = getStateSupplier.get();
            S newState = next.apply(action);

            // Identity, not equals: a reducer that returns a new but equal object counts as a
            // change.
            if (oldState == newState) {
                log("state after dispatch not changed");
            } else {
                Logger log = Logger.getLogger(LoggerMiddleware.class.getName());
                // Checked first so serialization is skipped entirely when the JSON output would be
                // dropped.
                if (log.isLoggable(m_JsonLogLevel)) {
                    String newStateJson = truncBigData(toJson(newState));
                    log.log(m_JsonLogLevel, "state after dispatch:: {0}", newStateJson);
                } else {
                    log.log(m_LogLevel, "state after dispatch did change");
                }
            }
            return newState;
        };
    }

    private String truncBigData(String src) {
        // The .* does not cross line breaks, so with indented output a match runs from
        // "data:image" to the last double quote on that line.
        return src.replaceAll("data:image.*\"", "replaced inline image\"");
    }

    private String toJson(S newState) {
        ObjectMapper objectMapper = getObjectMapperLazy();
        try {
            return objectMapper.writeValueAsString(newState);
        } catch (JsonProcessingException e) {
            Logger.getLogger(LoggerMiddleware.class.getName()).log(Level.SEVERE, "Could not convert json", e);
            return "EROR";
        }
    }

    public ObjectMapper getObjectMapperLazy() {
        // updateAndGet may run its function more than once under contention, so several mappers
        // can be built, but only one is kept.
        return m_ObjectMapperRef.updateAndGet(current -> {
            return Optional.ofNullable(current)//
                    .orElseGet(this::createObjectMapper);

        });
    }

    public ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        // logging
        objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
        // Sorted keys make equal maps print the same way from one log to the next.
        objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        return objectMapper;
    }

    private void log(String string) {
        Logger.getLogger(LoggerMiddleware.class.getName()).log(m_LogLevel, string);
    }
}
