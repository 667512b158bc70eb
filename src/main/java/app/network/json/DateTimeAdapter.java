package app.network.json;

import c.f.f.o_2;
import c.f.f.p_2;
import c.f.f.q_2;
import c.f.f.v;
import c.f.f.w;
import c.f.f.x;

import java.lang.reflect.Type;

import k.r.c.h_2;

import o.a.a.f0.e;
import o.a.a.f0.i_2;
import o.a.a.g_2;

/**
 * The write and read formatters come from different places, so changing one leaves the other as it
 * was. Null or empty text reads as null.
 */
public final class DateTimeAdapter implements x, p_2 {
    @Override
    public q_2 a(Object src, Type typeOfSrc, w context) {
        o.a.a.b dateTime = (o.a.a.b) src;
        if (dateTime == null) {
            h_2.a("src");
            throw null;
        }
        if (typeOfSrc == null) {
            h_2.a("typeOfSrc");
            throw null;
        }
        if (context == null) {
            h_2.a("context");
            throw null;
        }
        o.a.a.f0.b formatter = o.a.a.f0.h_2.E;
        return new v(formatter.a(dateTime));
    }

    @Override
    public Object a(q_2 json, Type typeOfT, o_2 context) {
        o.a.a.b dateTime = null;
        if (json == null) {
            h_2.a("json");
            throw null;
        }
        if (typeOfT == null) {
            h_2.a("typeOfT");
            throw null;
        }
        if (context == null) {
            h_2.a("context");
            throw null;
        }
        if (json.c() != null) {
            CharSequence jsonString = json.c();
            h_2.a(jsonString, "json.asString");
            if (jsonString.length() != 0) {
                o.a.a.f0.b formatter = c.f.d.a.g0.v.a();
                String text = json.c();
                i_2 parser = formatter.b();
                o.a.a.a chronology = formatter.a((o.a.a.a) null);
                e bucket = new e(0L, chronology, formatter.c, formatter.g, formatter.h);
                // A negative position is the complement of where parsing failed
                int position = parser.a(bucket, text, 0);
                // Parsing must consume the whole text. Stopping before the end, for example at
                // trailing characters, throws with that stop position.
                if (position >= 0) {
                    if (position >= text.length()) {
                        long millis = bucket.a(true, text);
                        Integer offset;
                        // A parsed offset takes precedence over a parsed zone only when
                        // formatter.d is set. Otherwise the parsed zone, if any, is applied.
                        if (formatter.d && (offset = bucket.h) != null) {
                            chronology = chronology.a(g_2.a(offset.intValue()));
                        } else {
                            g_2 zone = bucket.g;
                            if (zone != null) {
                                chronology = chronology.a(zone);
                            }
                        }
                        dateTime = new o.a.a.b(millis, chronology);
                        // When the formatter carries its own zone, the result is rebuilt in it,
                        // but only if that changes the chronology.
                        g_2 formatterZone = formatter.f;
                        if (formatterZone != null) {
                            o.a.a.a zonedChronology = o.a.a.e.a(dateTime.f.a(formatterZone));
                            if (zonedChronology != dateTime.f) {
                                return new o.a.a.b(dateTime.e_3, zonedChronology);
                            }
                        }
                        return dateTime;
                    }
                } else {
                    // A failure reported as -4 becomes ~(-4) = 3, the index where parsing failed.
                    position = ~position;
                }
                throw new IllegalArgumentException(o.a.a.f0.g_2.a(text, position));
            }
        }
        return dateTime;
    }
}
