/*
 * Keeps the list of field names that still need verification, persisted in a KeyValueStore under
 * one key as a comma-joined string. The constructor loads it once; remove and set change the
 * in-memory list and then rewrite the whole string.
 */
package com.elberex.authorization.services;

import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserVerificationStorage {

    private final KeyValueStore store;
    private final List<String> needVerify;
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_REGION = "region";
    public static final String FIELD_CITY = "city";
    public static final String FIELD_FIRST_NAME = "first_name";
    public static final String FIELD_LAST_NAME = "last_name";
    public static final String FIELD_FORM = "form";
    private static final String KEY_NEED_VERIFY = "need_verify";
    private static final String KEY_SPLIT = ",";


    @Inject
    private UserVerificationStorage(KeyValueStore store) {
        this.store = store;
        this.needVerify = new ArrayList<>();
        // An empty stored value splits into one empty string, which the isEmpty check skips,
        // giving an empty list.
        for (String field : store.getString(KEY_NEED_VERIFY, "").split(KEY_SPLIT)) {
            if (!StringUtils.isEmpty(field)) {
                this.needVerify.add(field);
            }
        }
    }

    public void remove(String field) {
        needVerify.remove(field);
        save();
    }

    public boolean contains(String field) {
        return needVerify.contains(field);
    }


    /**
     * Each name is followed by a comma, so [email, phone] is stored as "email,phone,"; a name
     * containing a comma would load back as two names.
     */
    public void save() {
        StringBuilder newList = new StringBuilder();
        for (String field : needVerify) {
            newList.append(field);
            newList.append(KEY_SPLIT);
        }
        store.setString(KEY_NEED_VERIFY, newList.toString());
    }

    public void set(List<String> fieldList) {
        needVerify.clear();
        needVerify.addAll(fieldList);
        save();
    }

    public boolean needVerify() {
        return needVerify.size() > 0;
    }

}
