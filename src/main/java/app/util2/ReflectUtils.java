/*
 * Reflection helpers: one finds the class passed as a generic type argument to a given superclass,
 * the other picks an annotation out of an array by type.
 */
package app.util2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtils {
    public static Class getSuperclassTypeArg(Class curClazz, Class superclassClass, int index) {
        Type superclassType = curClazz.getGenericSuperclass();
        // Walks up the superclass chain: a plain Class step moves to its generic superclass, and a
        // parameterized superclass with another raw type is swapped for that raw type, whose own
        // superclass is read next.
        while (true) {
            if (superclassType instanceof Class) {
                superclassType = ((Class) superclassType).getGenericSuperclass();
            } else if (superclassType instanceof ParameterizedType) {
                ParameterizedType superclassParam = (ParameterizedType) superclassType;
                if (!superclassClass.equals(superclassParam.getRawType())) {
                    superclassType = superclassParam.getRawType();
                    continue;
                }
                Type[] typeArguments = superclassParam.getActualTypeArguments();
                // E.g. for class A extends B<String>, asking for B at index 0 gives String.class;
                // an argument like List<Integer> gives List.class, and a type variable or wildcard
                // falls through to the exception.
                Type type = typeArguments[index];
                if (type instanceof Class) {
                    return (Class) type;
                } else if (type instanceof ParameterizedType) {
                    return (Class) ((ParameterizedType) type).getRawType();
                }
                break;
            } else {
                // Reaching Object, whose generic superclass is null, ends the loop, so a
                // superclass that is not found throws IllegalArgumentException.
                break;
            }
        }
        throw new IllegalArgumentException("curClazz:" + curClazz + " not find superclassParam");
    }

    public static<A> A findAnnotation(Annotation[] annotations, Class<A> targetAnnotationType){
        if (CollectionUtils.isNullOrEmpty(annotations)) {
            return null;
        }
        for (Annotation annotation : annotations) {
            // Returns the first annotation whose type is targetAnnotationType or a supertype of it.
            // A null or empty array gives null.
            if (annotation.annotationType().isAssignableFrom(targetAnnotationType)) {
                return (A) annotation;
            }
        }
        return null;
    }
}
