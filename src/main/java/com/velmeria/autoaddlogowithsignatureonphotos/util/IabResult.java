/*
 * Holds a billing response code and its message; code 0 counts as success and any other code as
 * failure.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.util;

public class IabResult
{
    int response;
    String message;

    public IabResult(int r, String message) {
        response = r;
        // A null or blank message becomes just the code's description; otherwise the description
        // is appended, as in: message (response: description).
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(r);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(r) + ")";
        }
    }

    public String getMessage() { return message; }

    public int getResponse() { return response; }

    public boolean isFailure() { return !isSuccess(); }

    public boolean isSuccess() { return response == 0; }

    public String toString() { return "IabResult: " + getMessage(); }
}
