/*
 * Reads claims from a JWT without checking its signature. It splits the token on dots, decodes the
 * payload segment as URL-safe Base64 into UTF-8 text and parses it as JSON. The three decode
 * methods differ only in which field of the payload's "identity" object they return. getUserId
 * instead decodes its whole argument as one segment and reads a top-level "id".
 */
package in.talvivio.bolt.helper;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JWTUtils {
    /**
     * Returns identity.id. A payload with no "identity" object makes optJSONObject return null, so
     * the call throws instead of returning.
     */
    public static String decoded(String JWTEncoded) throws Exception {
        String decode = "";
        try {
            // A token with fewer than two dot-separated parts throws
            // ArrayIndexOutOfBoundsException, which leaves the method.
            String[] split = JWTEncoded.split("\\.");
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
            try {
                // If the payload is not valid JSON, the catch below leaves this decoded payload
                // text in decode, and that text is returned.
                decode = getJson(split[1]);
                JSONObject jsonObject = new JSONObject(decode);
                decode = jsonObject.optJSONObject("identity").optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
        }
        return decode;
    }

    /**
     * Same steps as decoded, but returns identity.name.
     */
    public static String decodeName(String JWTEncoded) throws Exception {
        String decode = "";
        try {
            String[] split = JWTEncoded.split("\\.");
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
            try {
                decode = getJson(split[1]);
                JSONObject jsonObject = new JSONObject(decode);
                decode = jsonObject.optJSONObject("identity").optString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
        }
        return decode;
    }

    /**
     * Same steps as decoded, but returns identity.type.
     */
    public static String decodeUserType(String JWTEncoded) throws Exception {
        String decode = "";
        try {
            String[] split = JWTEncoded.split("\\.");
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
            try {
                decode = getJson(split[1]);
                JSONObject jsonObject = new JSONObject(decode);
                decode = jsonObject.optJSONObject("identity").optString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
        }
        return decode;
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }

    /**
     * Expects the payload segment alone, not a dotted token. Returns "" when the JSON does not
     * parse or "id" is absent.
     */
    public static String getUserId(String JWTEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(JWTEncoded, Base64.URL_SAFE);
        String decode = new String(decodedBytes, "UTF-8");
        JSONObject jsonObject = null;
        String id = null;
        try {
            jsonObject = new JSONObject(decode);
            id = jsonObject.optString("id");
        } catch (JSONException e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }
}
