/*
 * Checked IOException whose message is always "Processing Request".
 */
package co.torvero.vida.api;

import java.io.IOException;

public final class RequestProcessingException extends IOException  {

    public RequestProcessingException() {
        super("Processing Request");
    }
}
