/*
 * Gathers once, at construction, each field marked with ValidationRule in the class and its
 * superclasses below Object, made readable with setAccessible; isValid then reads those fields
 * from the object and rejects it at the first broken rule.
 */
package com.elberex.core.services.synchronization.synchronizer.validation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the {@link ValidationRule}s on the fields of a class and its superclasses.
 */
public class ReflectiveClassChecker<T> implements Validator.Checker<T> {

    private final List<Field> fields = new ArrayList<>();

    public ReflectiveClassChecker(Class<T> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(ValidationRule.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    @Override
    public boolean isValid(T object) {
        for (Field field : fields) {
            ValidationRule rule = field.getAnnotation(ValidationRule.class);
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                return false;
            }
            // Null is judged by canBeNull alone; a non-null value fails only when canBeDefault is
            // false and it is an Integer or Long equal to the Values sentinel, e.g. a long field
            // holding Long.MIN_VALUE.
            if (value == null ? !rule.canBeNull() : !rule.canBeDefault() && isDefault(value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isDefault(Object value) {
        return (value instanceof Integer && (Integer) value == Values.DEFAULT_INT)
                || (value instanceof Long && (Long) value == Values.DEFAULT_LONG);
    }
}
