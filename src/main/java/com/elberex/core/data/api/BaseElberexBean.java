package com.elberex.core.data.api;

/**
 * Envelope of every server answer: the payload under "success", or the failure under "error".
 *
 * @param <S> type of the payload
 * @param <E> type of the error's log
 */
public class BaseElberexBean<S, E> {
    /**
     * Null when the answer has no success key; it may also be set together with error.
     */
    public S success;
    public ErrorBean<E> error;

    /**
     * An answer is an error when it carries an error part, whatever its success part holds.
     */
    public boolean isError() {
        return error != null;
    }
}
