package sdk.net.http.base.model;

/**
 * The raw answer of an HttpStack before the network layer turns it into a NetworkResponse.
 */
public class HttpResponse {
}
