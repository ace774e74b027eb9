package com.elberex.certification.data.answers;

/**
 * One entry of a question's list: an answer choice, a picture or a result.
 */
public interface Item {
}
