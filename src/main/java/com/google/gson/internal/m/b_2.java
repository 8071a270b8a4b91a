package com.google.gson.internal.m;

import com.google.gson.JsonSyntaxException;
import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.stream.JsonToken;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes java.sql.Time as 12-hour "hh:mm:ss a" text. The AM/PM marker is required to
 * tell morning from evening. A null value maps to null in both directions.
 */
final class b_2 extends p<Time> {
   static final q a = new q() {
      @Override
      public <T> p<T> a(com.google.gson.d_2 gson, com.google.gson.s.a_2<T> type) {
         // Only the exact raw class matches. Subclasses and every other type get null.
         return (p)(type.c() == Time.class ? new b_2() : null);
      }
   };
   /**
    * SimpleDateFormat is not thread-safe, so both methods are synchronized. The AM/PM text follows
    * the default locale.
    */
   private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");

   private b_2() {
   }

   @Override
   public synchronized Time b(com.google.gson.stream.a_2 in) {
      if (in.b0() == JsonToken.NULL) {
         in.X();
         return null;
      } else {
         Date parsed;
         try {
            parsed = this.b.parse(in.Z());
         } catch (ParseException e) {
            // Text that does not match the pattern surfaces as JsonSyntaxException.
            throw new JsonSyntaxException(e);
         }

         return new Time(parsed.getTime());
      }
   }

   @Override
   public synchronized void d(com.google.gson.stream.b_2 out, Time value) {
      String text;
      if (value == null) {
         text = null;
      } else {
         text = this.b.format(value);
      }

      out.d0(text);
   }
}
