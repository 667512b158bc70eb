/*
 * A Gson adapter that converts a Joda DateTime to and from an ISO-8601 string. Serializing prints
 * the full date-time pattern with milliseconds and offset. Deserializing uses the broader ISO
 * parser and maps an empty string to null.
 */
package app.network.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public final class DateTimeAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast runs before the null check, so a non-DateTime value fails with
        // ClassCastException.
        DateTime dateTime = (DateTime) src;
        if (dateTime == null) {
            Intrinsics.checkNotNullParameter(dateTime, "src");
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
        // The output has the shape yyyy-MM-dd'T'HH:mm:ss.SSSZZ, with the offset taken from the
        // DateTime's own zone.
        DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
        return new JsonPrimitive(formatter.print(dateTime));
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        DateTime dateTime = null;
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
            // An empty string returns null. Non-empty text that the parser rejects, such as "abc",
            // makes Joda throw IllegalArgumentException.
            if (jsonString.length() != 0) {
                DateTimeFormatter formatter = ISODateTimeFormat.dateTimeParser();
                String text = json.getAsString();
                // The offset in the text fixes the instant. The returned DateTime is in the JVM
                // default zone because the parser has no zone set and does not keep the parsed
                // offset.
                return formatter.parseDateTime(text);
            }
        }
        return dateTime;
    }
}
