package com.google.gson.internal.m;

import com.google.gson.p;
import com.google.gson.q;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Handles Timestamp by reusing the adapter that gson returns for java.util.Date, so it shares that
 * adapter's text format.
 */
class c_2 extends p<Timestamp> {
   static final q a = new q() {
      @Override
      public <T> p<T> a(com.google.gson.d_2 gson, com.google.gson.s.a_2<T> type) {
         if (type.c() != Timestamp.class) {
            return null;
         } else {
            // The delegate is looked up once, when this adapter is created, not on each call.
            p dateAdapter = gson.n(Date.class);
            return (p<T>) new c_2(dateAdapter);
         }
      }
   };
   private final p<Date> b;

   private c_2(p<Date> dateAdapter) {
      this.b = dateAdapter;
   }

   @Override
   public Timestamp b(com.google.gson.stream.a_2 in) {
      Date date = this.b.b(in);
      Timestamp timestamp;
      if (date != null) {
         // Only getTime() milliseconds are carried over, so any precision below a millisecond is
         // dropped. A null result passes through as null.
         timestamp = new Timestamp(date.getTime());
      } else {
         timestamp = null;
      }

      return timestamp;
   }

   @Override
   public void d(com.google.gson.stream.b_2 out, Timestamp value) {
      // A Timestamp is a java.util.Date, so it goes to the delegate unchanged.
      this.b.d(out, value);
   }
}
