/*
 * Static vardump overloads turn Android graphics, location, touch, view, collection, stream and
 * JSON values into text and send each line through Logger.vardump. Most reference overloads log a
 * "... is null." line for null. Maps, lists and arrays log one line per element, so an empty
 * collection logs nothing. The overloads that format output pass a format string and arguments,
 * and the others pass ready-made text.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * vardump overloads turn values into text and pass it to Logger.execute with level Log.WARN and
 * the label "vardump". The overload is chosen by the static type, so a Point typed as Object goes
 * to vardump(Object) and prints its toString.
 */
public class LoggerDumpSupport extends LoggerBase {

    /**
     * Write a message to the default Logger object.
     *
     * @param message the message to write
     */
    static public void vardump(String message) {

        Logger.execute(Log.WARN, "vardump", message);
    }

    /**
     * Write a message to the default Logger object.
     * The message can contain '%' placeholders for format arguments that will
     * be replaced with values from the arguments array.
     *
     * @param message the message to write
     * @param args    format args
     */
    static public void vardump(String message, Object... args) {

        Logger.execute(Log.WARN, "vardump", message, args);
    }

    static public void vardump(Point value) {

        if (value == null) {

            Logger.vardump("Point is null.");
        }
        else {
            // A Point at (3, 4) logs "( 3, 4 )".
            Logger.vardump("( %d, %d )", value.x, value.y);
        }
    }

    static public void vardump(PointF value) {

        if (value == null) {

            Logger.vardump("Point is null.");
        }
        else {
            // Two decimal places, so (1.5, 2.25) logs "( 1.50, 2.25 )".
            Logger.vardump("( %.2f, %.2f )", value.x, value.y);
        }
    }

    static public void vardump(Location value) {

        if (value == null) {

            Logger.vardump("Location is null.");
        }
        else {
            // Each number goes through String.valueOf, so the full double precision appears.
            // Location.getTime is in milliseconds since the epoch.
            String message = String.format("latitude is '%s', longitude is '%s', time is '%s'.", String.valueOf(value.getLatitude()), String.valueOf(value.getLongitude()), String.valueOf(value.getTime()));

            Logger.vardump(message);
        }
    }

    static public void vardump(int value) {

        // The int is boxed into the varargs array so that %d can format it.
        Logger.vardump("%d", value);
    }

    static public void vardump(long value) {

        Logger.vardump("%d", value);
    }

    /**
     * Only a single read into a 65535-byte buffer takes place. Longer content is cut at whatever
     * that read returned, and the stream is left partly consumed. At end of stream read returns
     * -1, the String constructor throws, and the failure message is logged; a null stream ends the
     * same way.
     */
    static public void vardump(InputStream value) {

        byte[] bytes = new byte[65535];


        try {

            int len = value.read(bytes);


            Logger.vardump(new String(bytes, 0, len));
        }
        catch (Exception e) {

            Logger.vardump("failed to read from InputStream.");
        }
    }

    /**
     * One line per entry in the map's iteration order; keys and values are printed with %s, so a
     * null shows as "null".
     */
    static public void vardump(HashMap<?, ?> value) {

        if (value == null) {

            Logger.vardump("HashMap is null.");
        }
        else {
            Set<?> hashMapEntrySet = value.entrySet();


            Iterator<?> iterator = hashMapEntrySet.iterator();


            while (iterator.hasNext()) {

                Map.Entry item = (Map.Entry) iterator.next();


                Logger.vardump("'%s'=>'%s'", item.getKey(), item.getValue());
            }
        }
    }

    /**
     * A null array logs nothing, unlike the other overloads. Each element is logged as a map, one
     * line per entry.
     */
    static public void vardump(HashMap<?, ?>[] value) {

        if (value != null) {

            for (int i = 0; i < value.length; i++) {

                Logger.vardump(value[i]);
            }
        }
    }

    /**
     * Any action other than down, up or move logs an empty name, and so do pointer actions whose
     * code carries an index.
     */
    static public void vardump(MotionEvent value) {

        String action = "";


        if (value.getAction() == MotionEvent.ACTION_DOWN) {

            action = "ACTION_DOWN";
        }
        else if (value.getAction() == MotionEvent.ACTION_UP) {

            action = "ACTION_UP";
        }
        else if (value.getAction() == MotionEvent.ACTION_MOVE) {

            action = "ACTION_MOVE";
        }


        Logger.vardump("getAction = '%s'", action);
        Logger.vardump("( getX(), getY() ) = ( %.2f, %.2f )", value.getX(), value.getY());
    }

    @SuppressWarnings("rawtypes")
    static public void vardump(List value) {

        if (value == null) {

            Logger.vardump("List is null.");
        }
        else {
            for (int i = 0; i < value.size(); i++) {

                // Picks a format by each element's runtime type. Elements that are not Strings,
                // Points or Camera.Size fall back to the Object overload, which prints toString,
                // or "Object is null." for a null element.
                if (value.get(i) instanceof String) {

                    Logger.vardump((String) value.get(i));
                }
                else if (value.get(i) instanceof Point) {

                    Logger.vardump("( %d, %d )", ((Point) value.get(i)).x, ((Point) value.get(i)).y);
                }
                else if (value.get(i) instanceof Camera.Size) {

                    Logger.vardump("width is '%d', height is '%d'.", ((Camera.Size) value.get(i)).width, ((Camera.Size) value.get(i)).height);
                }
                else {
                    Logger.vardump(value.get(i));
                }
            }
        }
    }

    static public void vardump(Rect value) {

        if (value == null) {

            Logger.vardump("Rect is null.");
        }
        else {
            Logger.vardump("( %d, %d, %d, %d )", value.left, value.top, value.right, value.bottom);
        }
    }

    static public void vardump(RectF value) {

        if (value == null) {

            Logger.vardump("Rect is null.");
        }
        else {
            // %f prints six decimals, so 1.5 appears as "1.500000".
            Logger.vardump("( %f, %f, %f, %f )", value.left, value.top, value.right, value.bottom);
        }
    }

    static public void vardump(Uri value) {

        if (value == null) {

            Logger.vardump("Uri is null.");
        }
        else {
            Logger.vardump("getPath() is '%s'.", value.getPath());
            Logger.vardump("toString() is '%s'.", value.toString());
        }
    }

    static public void vardump(JSONObject value) {

        try {

            // Indents two spaces per level. A null value throws here and ends in the failure
            // message.
            Logger.vardump(value.toString(2));
        }
        catch (Exception e) {

            Logger.vardump("json toString failed.");
        }
    }

    static public void vardump(JSONArray value) {

        try {

            // Indents two spaces per level. A null value throws here and ends in the failure
            // message.
            Logger.vardump(value.toString(2));
        }
        catch (Exception e) {

            Logger.vardump("json toString failed.");
        }
    }

    static public void vardump(View value) {

        if (value == null) {

            Logger.vardump("View is null.");
        }
        else {
            // A view without a tag prints "null" for it.
            Logger.vardump("view is '%s', tag is '%s'.", value.toString(), value.getTag());
        }
    }

    static public void vardump(StackTraceElement[] value) {

        if (value == null) {

            Logger.vardump("StackTraceElement[] is null.");
        }
        else {
            // Only the class name of each frame is logged, with no method or line.
            for (StackTraceElement element : value) {
                Logger.vardump("%s", element.getClassName());
            }
        }
    }

    static public void vardump(String[] value) {

        if (value == null) {

            Logger.vardump("String[] is null.");
        }
        else {
            for (int i = 0; i < value.length; i++) {

                // The index and value are formatted here, so index 0 with value "a" logs "'0' =>
                // 'a'".
                Logger.vardump(String.format("'%d' => '%s'", i, value[i]));
            }
        }
    }

    /**
     * Catch-all for reference types with no closer overload, chosen by the argument's static type.
     */
    static public void vardump(Object value) {

        if (value == null) {

            Logger.vardump("Object is null.");
        }
        else {

            Logger.vardump(value.toString());
        }
    }

    static public void vardump(Matrix value) {

        if (value == null) {

            Logger.vardump("Matrix is null.");
        }
        else {

            Logger.vardump(value.toShortString());
        }
    }
}
