/*
 * Image that serves as a leaf download for a question picture. It takes its url and size from the
 * inherited origin and works when origin is missing.
 */
package com.elberex.core.data.common;

import com.elberex.core.data.api.Image;
import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.Downloadable;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuestionImage extends Image {


    @Override
    public int getId() {
        if (null != origin)
            return origin.hashCode();

        // Without an origin, every call draws a new random id, so two calls on the same object
        // rarely match.
        return new Random().nextInt();
    }


    public boolean hasImage() {
        return null != origin && !StringUtils.isEmpty(origin.url);
    }

    @Override
    public String getUrl() {
        return null != origin ? origin.url : null;
    }

    @Override
    public long getSize() {
        return null !=origin ? origin.size : 0;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        return Collections.emptyList();
    }

    @Override
    public boolean neededForSizeCalculation() {
        return true;
    }
}
