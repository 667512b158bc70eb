package app.network.json;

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
import o.a.a.o_2;

/**
 * Writes and reads the same yyyy-MM-dd pattern. Null or empty text reads as null instead of
 * throwing.
 */
public final class LocalDateAdapter implements x, p_2 {
    @Override
    public q_2 a(Object src, Type typeOfSrc, w context) {
        o_2 date = (o_2) src;
        if (date == null) {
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
        o.a.a.f0.b formatter = o.a.a.f0.a.a("yyyy-MM-dd");
        return new v(formatter.a(date));
    }

    @Override
    public Object a(q_2 json, Type typeOfT, c.f.f.o_2 context) {
        o_2 date = null;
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
                o.a.a.f0.b formatter = o.a.a.f0.a.a("yyyy-MM-dd");
                String text = json.c();
                i_2 parser = formatter.b();
                o.a.a.a chronology = formatter.a((o.a.a.a) null).H();
                e bucket = new e(0L, chronology, formatter.c, formatter.g, formatter.h);
                // A negative position is the complement of where parsing failed
                int position = parser.a(bucket, text, 0);
                if (position >= 0) {
                    // Anything after the date, such as a time part, stops parsing early and throws
                    // with that position.
                    if (position >= text.length()) {
                        long millis = bucket.a(true, text);
                        Integer offset = bucket.h;
                        // Unlike DateTimeAdapter, a parsed offset is applied without checking any
                        // formatter flag. Otherwise a parsed zone is used.
                        if (offset != null) {
                            chronology = chronology.a(g_2.a(offset.intValue()));
                        } else {
                            g_2 zone = bucket.g;
                            if (zone != null) {
                                chronology = chronology.a(zone);
                            }
                        }
                        return new o.a.a.p_2(millis, chronology).g();
                    }
                } else {
                    // Turns a negative result back into a failure index. For example, -1 becomes
                    // 0, a failure at the first character.
                    position = ~position;
                }
                throw new IllegalArgumentException(o.a.a.f0.g_2.a(text, position));
            }
        }
        return date;
    }
}
