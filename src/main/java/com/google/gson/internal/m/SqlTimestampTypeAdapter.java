/*
 * Converts java.sql.Timestamp by passing it through whatever adapter the Gson instance supplies
 * for java.util.Date. Reading converts that adapter's result into a Timestamp, and writing hands
 * the Timestamp over as is.
 */
package com.google.gson.internal.m;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Handles Timestamp by reusing the adapter that gson returns for java.util.Date, so it shares that
 * adapter's text format.
 */
class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
   static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
         // Returning null for any other raw type lets Gson try its other factories.
         if (type.getRawType() != Timestamp.class) {
            return null;
         } else {
            // The delegate is looked up once, when this adapter is created, not on each call.
            TypeAdapter dateAdapter = gson.getAdapter(Date.class);
            return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateAdapter);
         }
      }
   };
   /**
    * Set once in the constructor and never replaced; its read may return null, which read passes
    * on.
    */
   private final TypeAdapter<Date> dateTypeAdapter;

   private SqlTimestampTypeAdapter(TypeAdapter<Date> dateAdapter) {
      this.dateTypeAdapter = dateAdapter;
   }

   @Override
   public Timestamp read(JsonReader in) throws IOException {
      // Parsing rules and the text format all come from the delegate, so changing the Date adapter
      // changes Timestamp output too.
      Date date = this.dateTypeAdapter.read(in);
      // Only getTime() milliseconds are carried over, so any precision below a millisecond is
      // dropped. A null result passes through as null.
      return date != null ? new Timestamp(date.getTime()) : null;
   }

   @Override
   public void write(JsonWriter out, Timestamp value) throws IOException {
      // A Timestamp is a java.util.Date, so it goes to the delegate unchanged.
      this.dateTypeAdapter.write(out, value);
   }
}
