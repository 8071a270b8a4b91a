/*
 * Converts java.sql.Date to and from JSON strings through one SimpleDateFormat held by each
 * adapter instance. The constructor is private, so adapters come only from FACTORY. Because read
 * and write both lock the instance, one adapter can be shared by several threads.
 */
package com.google.gson.internal.m;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes java.sql.Date as text in the pattern "MMM d, yyyy". A JSON null maps to a null
 * Date, and a null Date is written out as null text.
 */
final class SqlDateTypeAdapter extends TypeAdapter<Date> {
   /**
    * A new adapter, with its own formatter, is built each time the exact class is requested.
    */
   static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
         // Only the exact raw class matches. Subclasses and every other type get null.
         return (TypeAdapter<T>)(type.getRawType() == Date.class ? new SqlDateTypeAdapter() : null);
      }
   };
   /**
    * SimpleDateFormat is not thread-safe, so every use of it is synchronized. Month names follow
    * the default locale.
    */
   private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

   private SqlDateTypeAdapter() {
   }

   @Override
   public synchronized Date read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      } else {
         java.util.Date parsed;
         try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // after a matching prefix are accepted rather than rejected.
            parsed = this.format.parse(in.nextString());
         } catch (ParseException e) {
            // Text that does not match the pattern surfaces as JsonSyntaxException.
            throw new JsonSyntaxException(e);
         }

         // The millisecond value carries over unchanged; the pattern has no time fields, so the
         // result is midnight of that day in the default time zone.
         return new Date(parsed.getTime());
      }
   }

   @Override
   public synchronized void write(JsonWriter out, Date value) throws IOException {
      // Only day, month and year are written, so any time of day in value is lost on a round trip.
      out.value(value == null ? null : this.format.format(value));
   }
}
