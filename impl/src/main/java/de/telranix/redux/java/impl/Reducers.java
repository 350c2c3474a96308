package de.telranix.redux.java.impl;

import de.telranix.redux.java.api.IAction;
import de.telranix.redux.java.api.IReducer;

import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Reducers {
    /**
     * <p>
     * Combine multiple reducer into one. But keep in mind not every action is
     * satisfied by every reducer.
     * </p>
     *
     * @param reducers
     *            the actual reducer
     * @return the same type of reducer
     */
    public static <S, A> IReducer<S, A> combine(Collection<IReducer<S, A>> reducers) {
        // The reducers are copied when combining, so later changes to the collection have no
        // effect.
        return combine(reducers.stream());
    }

    /**
     * <p>
     * Combine multiple reducer into one. But keep in mind not every action is
     * satisfied by every reducer.
     * </p>
     *
     * @param reducers
     *            all reducers
     * @return the same type of reducer
     */
    @SafeVarargs
    public static <S, A> IReducer<S, A> combine(IReducer<S, A>... reducers) {
        return combine(Stream.of(reducers));
    }

    public static <S, A> IReducer<S, A> combine(Stream<IReducer<S, A>> reducerStream) {
        // a stream can only be traversed once, so keep the reducers for every call
        List<IReducer<S, A>> reducers = reducerStream == null ? null : reducerStream.collect(Collectors.toList());
        return (old, action) -> {
            // Reducers run in order, each getting the previous one's result. With no reducers the
            // old state is returned unchanged. The combiner is only valid because this list stream
            // is sequential.
            return reducers.stream().reduce(old, (S s, IReducer<S, A> r) -> r.apply(s, action), (s1, s2) -> s1);
        };
    }
}
