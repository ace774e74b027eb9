/*
 * Contract for one answer choice: its text or image, id and correctness.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.data.api.Image;

public interface Option {
    boolean isCorrect();

    String getAnswer();

    int getId();

    Image getImageAnswer();

}
