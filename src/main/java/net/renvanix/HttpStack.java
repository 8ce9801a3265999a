/*
 * Contract for running one Request with a string map and returning the raw HttpResponse. I/O
 * failures surface as IOException and other failures as NetworkError.
 */
package net.renvanix;

import net.quavotia.NetworkError;
import sdk.net.http.base.model.HttpResponse;
import sdk.net.http.base.model.Request;

import java.io.IOException;
import java.util.Map;

public interface HttpStack {
    HttpResponse performRequest(Request<?> r, Map<String, String> map) throws IOException, NetworkError;
}
