package com.google.gson.internal.m;

import com.google.gson.JsonSyntaxException;
import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.stream.JsonToken;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes java.sql.Date as text in the pattern "MMM d, yyyy". A JSON null maps to a null
 * Date, and a null Date is written out as null text.
 */
final class a_2 extends p<Date> {
   static final q a = new q() {
      @Override
      public <T> p<T> a(com.google.gson.d_2 gson, com.google.gson.s.a_2<T> type) {
         // Only the exact raw class matches. Subclasses and every other type get null.
         return (p)(type.c() == Date.class ? new a_2() : null);
      }
   };
   /**
    * SimpleDateFormat is not thread-safe, so every use of it is synchronized. Month names follow
    * the default locale.
    */
   private final DateFormat b = new SimpleDateFormat("MMM d, yyyy");

   private a_2() {
   }

   @Override
   public synchronized Date b(com.google.gson.stream.a_2 in) {
      if (in.b0() == JsonToken.NULL) {
         in.X();
         return null;
      } else {
         java.util.Date parsed;
         try {
            parsed = this.b.parse(in.Z());
         } catch (ParseException e) {
            // Text that does not match the pattern surfaces as JsonSyntaxException.
            throw new JsonSyntaxException(e);
         }

         return new Date(parsed.getTime());
      }
   }

   @Override
   public synchronized void d(com.google.gson.stream.b_2 out, Date value) {
      String text;
      if (value == null) {
         text = null;
      } else {
         text = this.b.format(value);
      }

      out.d0(text);
   }
}
