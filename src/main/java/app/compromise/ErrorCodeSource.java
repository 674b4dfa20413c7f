/*
 * Supplies the error codes CompromiseChecker adds for its local root check.
 */
package app.compromise;

import java.util.List;

public interface ErrorCodeSource {
    List<Integer> getErrorCodes();
}
