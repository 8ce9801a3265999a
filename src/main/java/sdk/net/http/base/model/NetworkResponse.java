package sdk.net.http.base.model;

/**
 * The answer to a Request as the network layer hands it back (net.renvanix.Network) and as a
 * net.quavotia.NetworkError carries it.
 */
public class NetworkResponse {
}
