package util.logging;

import timber.log.Timber;

/**
 * Logs exceptions that the app catches and carries on from.
 */
public class Logger {
    public static void logException(Exception e) {
        Timber.e(e);
    }
}
