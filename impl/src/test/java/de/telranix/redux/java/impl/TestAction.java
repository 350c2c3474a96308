/*
 * A minimal action for the impl tests that carries only its type. Its lookups never find a
 * payload, and toString gives the bare type, which is the text LoggerMiddleware's log shows after
 * will dispatch action.
 */
package de.telranix.redux.java.impl;

import de.telranix.redux.java.api.IAction;

import java.util.Optional;

/**
 * The tests' own action: a String type and no payload.
 */
final class TestAction implements IAction<String> {
    private final String m_Type;

    TestAction(String type) {
        m_Type = type;
    }

    @Override
    public String type() {
        return m_Type;
    }

    @Override
    public <T> T lookup(Class<T> type) {
        return null;
    }

    @Override
    public <T> Optional<T> lookupOptional(Class<T> type) {
        return Optional.empty();
    }

    @Override
    public String toString() {
        return m_Type;
    }
}
