/*
 * An immutable error record. getDescription joins its three fields: for example, domain "cam",
 * code 3 and message "busy" give "cam (3): busy", and null parts print as "null".
 */
package com.evvivo.common.internal;

import com.evvivo.common.EvvivoError;

/**
 * An error with its numeric code and the package (domain) that raised it.
 */
public final class EvvivoErrorInternal implements EvvivoError {
    public final int code;
    public final String domain;
    public final String message;

    public EvvivoErrorInternal(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getDescription() {
        return domain + " (" + code + "): " + message;
    }
}
