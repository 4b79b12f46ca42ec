/*
 * Two unrelated static helpers: one resolves a Kotlin type to the type it ultimately stands for,
 * the other escapes protobuf bytes into printable text.
 */
package app.di;

import java.util.HashSet;

public final class TypeUtils {

    /**
     * Follows a type parameter to its representative upper bound and an inline class to its
     * underlying type, recursing until the type is neither, and carries the input's nullability
     * over. Null means a cycle or an inline class with no underlying type, and a null from any
     * nested call propagates out.
     */
    public static kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker resolveBaseType(kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker type, HashSet visitedTypes) {
        kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext typeSystem = kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext.INSTANCE;
        kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker constructor = typeSystem.typeConstructor(type);
        // A constructor already in the set means the chain loops, for example T bounded by U while
        // U is bounded by T, so resolution gives up.
        if (!visitedTypes.add(constructor)) {
            return null;
        } else {
            kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker supertypeConstructor = typeSystem.getTypeParameterClassifier(constructor);
            kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker result;
            if (supertypeConstructor != null) {
                kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker supertype = typeSystem.getRepresentativeUpperBound(supertypeConstructor);
                result = resolveBaseType(supertype, visitedTypes);
                if (result == null) {
                    return null;
                } else {
                    kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker supertypeTypeConstructor = typeSystem.typeConstructor(supertype);
                    boolean supertypeNullable = typeSystem.isInlineClass(supertypeTypeConstructor)
                            || supertype instanceof kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker && typeSystem.isPrimitiveType((kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker) supertype);
                    // A primitive result for a nullable parameter would lose its null, so the
                    // nullable form of the bound itself is returned when that bound is an inline
                    // class or primitive.
                    if (result instanceof kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker && typeSystem.isPrimitiveType((kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker) result) && typeSystem.isNullableType(type) && supertypeNullable) {
                        return typeSystem.makeNullable(supertype);
                    } else {
                        // Otherwise the result only becomes nullable when the parameter use itself
                        // carries the nullable mark, as with T? whose bound resolves to String.
                        return !typeSystem.isNullableType(result) && typeSystem.isMarkedNullable(type)
                                ? typeSystem.makeNullable(result) : result;
                    }
                }
            } else if (!typeSystem.isInlineClass(constructor)) {
                // An ordinary class type is already the base, so it comes back unchanged.
                result = type;
                return result;
            } else {
                kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker baseType = typeSystem.getUnsubstitutedUnderlyingType(type);
                if (baseType == null) {
                    return null;
                } else {
                    result = resolveBaseType(baseType, visitedTypes);
                    if (result == null) {
                        return null;
                    } else {
                        // For a nullable inline type, a result that is already nullable or
                        // primitive gives back the original inline type, and any other result
                        // becomes nullable, so a nullable inline class over String resolves to
                        // String?. A non-nullable input returns the result as is.
                        return typeSystem.isNullableType(type)
                                ? (typeSystem.isNullableType(result)
                                || result instanceof kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker && typeSystem.isPrimitiveType((kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker) result)
                                ? type
                                : typeSystem.makeNullable(result)) : result;
                    }
                }
            }
        }
    }

    public static String escapeBytes(kotlin.reflect.jvm.internal.impl.protobuf.ByteString bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());

        byte[] data = bytes.toByteArray();
        for (int i = 0; i < bytes.size(); i++) {
            byte b = data[i];
            char escaped;
            // Known control bytes, the double quote, the single quote and the backslash become a
            // backslash followed by the character set in each case.
            switch (b) {
                case 7:
                    escaped = 'a';
                    builder.append('\\').append(escaped);
                    break;
                case 8:
                    escaped = 'b';
                    builder.append('\\').append(escaped);
                    break;
                case 9:
                    escaped = 't';
                    builder.append('\\').append(escaped);
                    break;
                case 10:
                    escaped = 'n';
                    builder.append('\\').append(escaped);
                    break;
                case 11:
                    escaped = 'v';
                    builder.append('\\').append(escaped);
                    break;
                case 12:
                    escaped = 'f';
                    builder.append('\\').append(escaped);
                    break;
                case 13:
                    escaped = 'r';
                    builder.append('\\').append(escaped);
                    break;
                case 34:
                    escaped = '"';
                    builder.append('\\').append(escaped);
                    break;
                case 39:
                    escaped = '\'';
                    builder.append('\\').append(escaped);
                    break;
                case 92:
                    escaped = '\\';
                    builder.append('\\').append(escaped);
                    break;
                default:
                    // Java bytes are signed, so every byte from 0x80 up is negative, fails this
                    // test and gets an octal escape.
                    if (b >= 32 && b <= 126) {
                        builder.append((char) b);
                    } else {
                        // Octal escape for non-printable bytes
                        builder.append('\\');
                        // Three octal digits from the high two bits, the middle three and the low
                        // three; the masks drop the sign extension, so byte 0xE9 (233) gives \351
                        // and byte 0 gives \000.
                        builder.append((char) ((b >>> 6 & 3) + 48));
                        builder.append((char) ((b >>> 3 & 7) + 48));
                        builder.append((char) ((b & 7) + 48));
                    }
            }
        }

        String result = builder.toString();
        return result;
    }
}
