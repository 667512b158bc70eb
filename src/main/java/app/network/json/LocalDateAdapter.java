/*
 * A Gson adapter that converts a Joda LocalDate to and from a plain yyyy-MM-dd string with no time
 * or zone part. An empty string deserializes to null.
 */
package app.network.json;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class LocalDateAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast comes before the null check, so a value of another type fails with
        // ClassCastException.
        LocalDate date = (LocalDate) src;
        if (date == null) {
            Intrinsics.checkNotNullParameter(date, "src");
            throw null;
        }
        if (typeOfSrc == null) {
            Intrinsics.checkNotNullParameter(typeOfSrc, "typeOfSrc");
            throw null;
        }
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        // Using the same fixed pattern in both directions keeps every serialized value readable by
        // deserialize.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        return new JsonPrimitive(formatter.print(date));
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        LocalDate date = null;
        if (json == null) {
            Intrinsics.checkNotNullParameter(json, "json");
            throw null;
        }
        if (typeOfT == null) {
            Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
            throw null;
        }
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (json.getAsString() != null) {
            CharSequence jsonString = json.getAsString();
            Intrinsics.checkNotNullExpressionValue(jsonString, "json.asString");
            // The text must match the pattern exactly. A time part after the date makes
            // parseLocalDate throw IllegalArgumentException, while an empty string skips parsing
            // and returns null.
            if (jsonString.length() != 0) {
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                String text = json.getAsString();
                return formatter.parseLocalDate(text);
            }
        }
        return date;
    }
}
