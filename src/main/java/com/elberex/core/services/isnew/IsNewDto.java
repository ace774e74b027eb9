package com.elberex.core.services.isnew;

import java.util.List;

/**
 * Ids of one kind of item (the type is the key they are sent under) whose "new" mark was
 * cleared on the device.
 */
public class IsNewDto {

    /**
     * The type becomes the JSON key. Several dtos of one type are merged into one array.
     */
    private final String type;
    private final List<Integer> ids;

    public IsNewDto(String type, List<Integer> ids) {
        this.type = type;
        this.ids = ids;
    }

    public String getType() {
        return type;
    }

    public List<Integer> getIds() {
        return ids;
    }
}
