/*
 * Helpers for GET requests over HttpURLConnection. openConnection sets timeouts and asks for gzip,
 * and openGetConnection adds the GET method. readResponse drains the body into one string, and
 * fetchResponse chains these and parses the text into a CopyableMap through GsonUtils.
 * readResponse throws nothing while reading; any failure, including a null connection, returns the
 * text "api_fail" instead.
 */
package app.api3;

import reader.collections.CopyableMap;
import app.util2.GsonUtils;
import app.util2.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    public static String readResponse(URLConnection connection) {
        InputStream is = null;
        InputStream bodyStream = null;
        BufferedReader bReader = null;
        StringBuilder strBuilder = new StringBuilder();
        String responseStr = "";

        try {
            is = connection.getInputStream();

            String encoding = connection.getContentEncoding();
            // Only an exact "gzip" Content-Encoding is unzipped, which pairs with the
            // Accept-Encoding header set in openConnection; a null encoding passes the stream
            // through unchanged.
            if ("gzip".equals(encoding)) {
                bodyStream = new GZIPInputStream(is);
            } else {
                bodyStream = is;
            }
            // InputStreamReader without a charset decodes with the platform default charset.
            bReader = new BufferedReader(new InputStreamReader(bodyStream));

            String line = null;

            // readLine strips line breaks and the lines are appended with no separator, so a
            // multi-line body comes back as one line.
            while ((line = bReader.readLine()) != null) {
                strBuilder.append(line);
            }
            responseStr = strBuilder.toString();

        } catch (IOException e) {
            LogUtils.error("HttpUtils", e.getLocalizedMessage(), e);
            responseStr = "api_fail";
        } catch (Exception e) {
            LogUtils.error("HttpUtils", e.getLocalizedMessage(), e);
            responseStr = "api_fail";
        } finally {
            // Closing the outermost open stream also closes the ones it wraps
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {
                }
            } else if (bodyStream != null) {
                try {
                    bodyStream.close();
                } catch (IOException e) {
                }
            } else if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }

            }
        }

        return responseStr;
    }

    public static HttpURLConnection openGetConnection(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        URL request = new URL(url);
        LogUtils.info("HttpUtils", "GET: " + request.toString());
        HttpURLConnection connection = openConnection(request);
        if (connection == null) return null;
        connection.setRequestMethod("GET");
        connection.setDoOutput(false);
        return connection;
    }

    public static HttpURLConnection openConnection(URL request) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection = null;
        if (request.getProtocol().equalsIgnoreCase("https")) {
            // For an https URL, openConnection returns an HttpsURLConnection, so both branches
            // give a connection that is configured the same way below.
            connection = (HttpsURLConnection) request.openConnection();
        } else {
            connection = (HttpURLConnection) request.openConnection();
        }
        // Both timeouts are in milliseconds, so connecting and each read may each take up to 10
        // seconds before an exception is thrown.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setDoInput(true);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        return connection;
    }

    public static CopyableMap<String, String> fetchResponse(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        HttpURLConnection connection = openGetConnection(url);
        // The request is sent when readResponse asks for the input stream, and its text is parsed
        // into key-value pairs.
        return GsonUtils.fromJsonPair(readResponse(connection));
    }

}
