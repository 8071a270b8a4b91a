package com.google.gson.s;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Equality and hashing depend only on b. The raw class a is derived from b.
 */
public class a_2<T> {
   final int c;
   final Class<? super T> a;
   final Type b;

   // Captures the type argument of an anonymous subclass
   protected a_2() {
      Type superType = d(this.getClass());
      this.b = superType;
      this.a = (Class<? super T>) $Gson$Types.getRawType(superType);
      // Cached once. This is valid because b is final and set only in the constructors.
      this.c = this.b.hashCode();
   }

   /**
    * Used by the static factories for types known at runtime.
    */
   a_2(Type type) {
      type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
      this.b = type;
      this.a = (Class<? super T>) $Gson$Types.getRawType(type);
      this.c = this.b.hashCode();
   }

   public static <T> a_2<T> a(Class<T> type) {
      return new a_2(type);
   }

   public static a_2<?> b(Type type) {
      return new a_2(type);
   }

   /**
    * Throws when the subclass extends this class without a type argument. In that case the generic
    * superclass is a plain Class and there is nothing to read.
    */
   static Type d(Class<?> subclass) {
      Type superclass = subclass.getGenericSuperclass();
      if (superclass instanceof Class) {
         throw new RuntimeException("Missing type parameter.");
      } else {
         // Only the first type argument is used.
         return $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
      }
   }

   public final Class<? super T> c() {
      return this.a;
   }

   public final Type e() {
      return this.b;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // Matches only other a_2 instances. The subclass used to capture the type does not matter.
      if (other instanceof a_2 && $Gson$Types.equals(this.b, ((a_2)other).b)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.c;
   }

   @Override
   public final String toString() {
      return $Gson$Types.typeToString(this.b);
   }
}
