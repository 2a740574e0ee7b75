/*
 * Instantiates one type argument of an object's direct generic superclass by reflection, for the
 * screen bases to build their presenter and model.
 */
package org.renlerix.framework.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter and the model of a screen from the type arguments it gives its base.
 */
final class TypeArgs {
    private TypeArgs() {
    }

    /**
     * A new instance of the index-th type argument of owner's superclass; null when the
     * superclass is used raw.
     */
    @SuppressWarnings("unchecked")
    static <T> T newInstance(Object owner, int index) {
        Type type = owner.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // The argument must be a concrete class with an accessible no-argument constructor: a
            // type variable or parameterized type fails the cast, and an abstract class or
            // inaccessible constructor is rethrown as RuntimeException.
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[index]).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
