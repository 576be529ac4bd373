/*
 * Renders an exception's stack trace into a String by printing it through a PrintWriter over a
 * StringWriter.
 */
package com.obberen.profitxsdk.common.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *Utility class for {@link String}.
 *<p>
 */

public class PFXStringUtil {

    /**
     * 文字列スタックトレース出力るのルーティング。
     * 
     * @param e 例外
     * @return	{@link String} like stack trace
     */
    public static String getStackTrace(Exception e) {
        String retval = "";
        StringWriter out = null;
        PrintWriter writer = null;

        // Any exception while printing gives an empty string instead of propagating; a null e, for
        // instance, fails at printStackTrace and returns "".
        try {
            out = new StringWriter();
            writer = new PrintWriter(out);
            e.printStackTrace(writer);
            writer.flush();

            retval = out.toString();
        } catch (Exception ex) {
            retval = "";
        } finally {
            if (null != writer) {
                writer.close();
            }
            // StringWriter.close has no effect but is declared to throw IOException, hence the
            // empty catch.
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e1) {
                }
            }
        }
        return retval;
    }

}
