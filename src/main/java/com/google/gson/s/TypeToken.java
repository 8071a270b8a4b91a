/*
 * Represents a Java type, generic or not, as a value that can be compared and used as a map key. A
 * type is captured in one of two ways: an anonymous subclass, whose superclass argument is read
 * reflectively, or the static get methods for a Type known only at runtime. Both paths
 * canonicalize the type through $Gson$Types and store the raw class and hash next to it.
 */
package com.google.gson.s;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Equality and hashing depend only on type. The raw class rawType is derived from type.
 */
public class TypeToken<T> {
   /**
    * Holds this.type.hashCode(), computed in whichever constructor ran.
    */
   final int hashCode;
   final Class<? super T> rawType;
   final Type type;

   // Captures the type argument of an anonymous subclass
   protected TypeToken() {
      // getClass() here is the anonymous subclass; for example new TypeToken<List<String>>(){}
      // yields List<String> as type and List as rawType.
      Type superType = getSuperclassTypeParameter(this.getClass());
      this.type = superType;
      this.rawType = (Class<? super T>) $Gson$Types.getRawType(superType);
      // Cached once. This is valid because type is final and set only in the constructors.
      this.hashCode = this.type.hashCode();
   }

   /**
    * Used by the static factories for types known at runtime.
    */
   TypeToken(Type type) {
      // checkNotNull rejects a null type before canonicalize sees it.
      type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
      this.type = type;
      this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
      this.hashCode = this.type.hashCode();
   }

   public static <T> TypeToken<T> get(Class<T> type) {
      return new TypeToken(type);
   }

   /**
    * The result is TypeToken<?> because a Type gives the compiler no parameter to bind.
    */
   public static TypeToken<?> get(Type type) {
      return new TypeToken(type);
   }

   /**
    * Throws when the subclass extends this class without a type argument. In that case the generic
    * superclass is a plain Class and there is nothing to read.
    */
   static Type getSuperclassTypeParameter(Class<?> subclass) {
      Type superclass = subclass.getGenericSuperclass();
      // Only the direct superclass is examined, so a subclass of a subclass of TypeToken sees its
      // immediate parent, which must itself be parameterized.
      if (superclass instanceof Class) {
         throw new RuntimeException("Missing type parameter.");
      } else {
         // Only the first type argument is used.
         return $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
      }
   }

   public final Class<? super T> getRawType() {
      return this.rawType;
   }

   public final Type getType() {
      return this.type;
   }

   @Override
   public final boolean equals(Object other) {
      // Matches only other TypeToken instances. The subclass used to capture the type does not matter.
      return other instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken)other).type);
   }

   @Override
   public final int hashCode() {
      // Returns the value cached at construction instead of hashing the type again.
      return this.hashCode;
   }

   @Override
   public final String toString() {
      // The text describes the captured type, not the anonymous subclass that captured it.
      return $Gson$Types.typeToString(this.type);
   }
}
