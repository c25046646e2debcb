/*
 * A checked error that carries a WebServiceExceptionType, an optional underlying cause and an
 * optional detail string. It extends Throwable directly rather than Exception, so a catch clause
 * for Exception does not catch it.
 */
package com.brivitra.patientengagement.core.webservice;

public class WebServiceException extends Throwable {

    private final WebServiceExceptionType type;
    /**
     * Kept in its own field and returned by getRootCause; it is not passed to the Throwable
     * constructor, so Throwable.getCause returns null.
     */
    private final Throwable cause;
    private final String detail;

    public WebServiceException(WebServiceExceptionType type) {

        this(type, null, null);

    }

    public WebServiceException(WebServiceExceptionType type, String detail) {

        this(type, null, detail);

    }

    public WebServiceException(WebServiceExceptionType type, Throwable cause) {

        this(type, cause, null);

    }

    public WebServiceException(WebServiceExceptionType type, Throwable cause, String detail) {

        this.type = type;
        this.cause = cause;
        this.detail = detail;

    }

    public Throwable getRootCause() {

        return cause;
    }

    public WebServiceExceptionType getType() {

        return type;
    }

    @Override
    public String getMessage() {

        // For example, type WebServerError with detail "timeout" gives "WebServerError: timeout",
        // while a null detail leaves only the type name.
        String message = type.name();

        if(detail != null) {
            message += ": " + detail;
        }

        return message;
    }


}
