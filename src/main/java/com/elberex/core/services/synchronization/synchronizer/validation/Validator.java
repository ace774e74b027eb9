package com.elberex.core.services.synchronization.synchronizer.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks an object with every added checker; it is valid when all of them accept it.
 */
public class Validator<T> {

    private final List<Checker<T>> checkers = new ArrayList<>();

    /**
     * Returns this for chaining; checkers run in the order added.
     */
    public Validator<T> addChecker(Checker<T> checker) {
        checkers.add(checker);
        return this;
    }

    /**
     * A null object is invalid.
     */
    public ValidationResult checkValid(T object) {
        boolean valid = object != null;
        // Stops at the first rejection, so later checkers never see an object already found
        // invalid.
        for (int i = 0; valid && i < checkers.size(); i++) {
            valid = checkers.get(i).isValid(object);
        }
        return new ValidationResult(valid);
    }

    public interface Checker<T> {
        boolean isValid(T object);
    }

    public static class ValidationResult {
        public final boolean isValid;

        ValidationResult(boolean isValid) {
            this.isValid = isValid;
        }
    }
}
