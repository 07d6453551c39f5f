/*
 * Writes an exception's string form to the debug log under tag MT in every environment except
 * Production; a null exception is ignored.
 */
package tw.com.rallatia.mingtai.util;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.ServerUrls;

public class ExceptionLogger {

    public static void logException(Exception e) {

        if (!ServerUrls.environment.equals(ServerUrls.Environment.Production)) {
            if (e == null)
                return;

            Debuk.WriteLine("MT", String.valueOf(e));
        }
    }
}
