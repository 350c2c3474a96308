package de.telranix.redux.java.api;

import java.util.function.BiFunction;

/**
 * Represents a function which performs a state transition from S to S
 * reacting to an action A.
 * @param <S> state type.
 * @param <A> action type.
 */
public interface IReducer < S, A > extends BiFunction < S, IAction < A >, S >
{

}
