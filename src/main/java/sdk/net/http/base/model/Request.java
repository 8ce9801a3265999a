package sdk.net.http.base.model;

/**
 * A request of the HTTP stack whose parsed result is of type T (net.renvanix.HttpStack,
 * Network).
 */
public abstract class Request<T> {
}
