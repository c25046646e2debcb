package ae.gov.jallanor.flagship.navigation;

/**
 * The error texts under the top-level name some screens import; everything is inherited from
 * {@link ServiceEndpoints.ErrorMessages}, the one place they are defined.
 */
public class ErrorMessages extends ServiceEndpoints.ErrorMessages {
}
