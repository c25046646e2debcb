/*
 * Empty marker interface from which the HTTP client builds a requester.
 */
package ae.belvatro.libraryuaepass.business.configuration;

public interface ConfigurationApi {
}
