/*
 * Converts java.sql.Time to and from JSON strings with a per-instance formatter that FACTORY
 * creates fresh for each request for Time itself. read checks for a JSON null before it consumes a
 * string, so null and text take separate paths.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes java.sql.Time as 12-hour "hh:mm:ss a" text. The AM/PM marker is required to
 * tell morning from evening. A null value maps to null in both directions.
 */
final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
   static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
         // Only the exact raw class matches. Subclasses and every other type get null.
         return (TypeAdapter<T>)(type.getRawType() == Time.class ? new SqlTimeTypeAdapter() : null);
      }
   };
   /**
    * SimpleDateFormat is not thread-safe, so both methods are synchronized. The AM/PM text follows
    * the default locale.
    */
   private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

   private SqlTimeTypeAdapter() {
   }

   @Override
   public synchronized Time read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      } else {
         Date parsed;
         try {
            // The whole string is not required to match; extra text after a matching prefix is
            // ignored.
            parsed = this.format.parse(in.nextString());
         } catch (ParseException e) {
            // Text that does not match the pattern surfaces as JsonSyntaxException.
            throw new JsonSyntaxException(e);
         }

         // The pattern carries no date, so the parsed value falls on 1 January 1970 in the default
         // time zone; for example "01:30:00 PM" gives 13:30 on that day.
         return new Time(parsed.getTime());
      }
   }

   @Override
   public synchronized void write(JsonWriter out, Time value) throws IOException {
      // Writing drops value's date and its milliseconds, so a Time with a date part reads back on
      // 1 January 1970.
      out.value(value == null ? null : this.format.format(value));
   }
}
