/*
 * Runs one HTTP request per instance on a worker thread and reports the outcome to an Android
 * Handler. A caller sets the method, URL, body and optional HTTPRequest through sendGet, sendPost
 * or submit, which hands the object to RequestQueue; the queue later calls run on a new thread.
 * run builds and executes the request, turns the response into an HTTPResponse or Bitmap, and
 * posts it as message 2. It posts message 0 before starting and message 1 with an error code when
 * a step throws, and finally releases its queue slot.
 */
package com.belretec.kmatelematicsapp.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.belretec.kmatelematicsapp.KMATelematicsApplication;
import com.belretec.kmatelematicsapp.engine.EngineDataManager;
import com.belretec.kmatelematicsapp.engine.HTTPRequest;
import com.belretec.kmatelematicsapp.engine.HTTPResponse;
import com.belretec.kmatelematicsapp.utils.AppLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnection implements Runnable {
    /**
     * Request kind read by run: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 GET decoded as a Bitmap; any
     * other value executes nothing and posts only message 0.
     */
    private int method;
    private String url;
    private String body;
    /**
     * Receives every message this connection sends: 0 on start, 2 with a result, 1 with an error.
     */
    private Handler handler;
    private HttpClient client;
    /**
     * Optional per-request settings; when null, no custom headers are added, the default timeout
     * applies and response headers are not copied.
     */
    private HTTPRequest httpRequest;
    private final boolean enabled = true;
    /**
     * Default socket read timeout in milliseconds, used when the request supplies no positive
     * timeout.
     */
    private final int readTimeout = 55000;
    private final int connectTimeout = 25000;

    public HttpConnection() {
        // new Handler() binds to the calling thread's Looper, so this constructor needs a thread
        // that has one, and messages are then handled on that thread.
        this(new Handler());
    }

    public HttpConnection(Handler handler) {
        this.handler = handler;
    }

    private int getTimeout() {
        // Returns zero with no HTTPRequest, which makes run fall back to readTimeout.
        return this.httpRequest != null ? this.httpRequest.getTimeout() : 0;
    }

    private void decodeBitmap(HttpEntity entity) throws IOException {
        BufferedHttpEntity buf = null;
        Bitmap bitmap = null;

        // Buffers the whole entity first so decoding reads from memory; BitmapFactory returns null
        // for undecodable data, and that null is posted as message 2 unchanged.
        buf = new BufferedHttpEntity(entity);
        bitmap = BitmapFactory.decodeStream(buf.getContent());
        Message message = Message.obtain(handler, 2, bitmap);
        handler.sendMessage(message);
    }

    private void processEntity(HttpResponse response, HttpEntity entity) throws IOException {
        InputStream in;
        ByteArrayOutputStream out;
        String responseBody = "";
        Header[] headers = response.getAllHeaders();
        Header contentEncoding = response.getFirstHeader("Content-Encoding");

        // With no entity the body stays empty, yet an HTTPResponse carrying the status code is
        // still posted.
        if (entity != null) {
            // Content-Encoding
            if (EngineDataManager.getInstance().httpEnabled &&
                    (this.httpRequest == null || this.httpRequest.getPort() != 0)) {

                // log header info

                Header[] headerInfo = response.getAllHeaders();
                String secureVIN = "VIN INFO IS SECURED";

                if (headerInfo != null) {
                    AppLog.logVerbose("===========HTTPHeader Info Start ===========");
                    for (int i = 0; i < headerInfo.length; i++) {

                        if (headerInfo[i].getName().contains("VIN")) {
                            AppLog.logVerbose("request Header : " + headerInfo[i].getName() + " value : " + secureVIN);

                        } else {
                            AppLog.logVerbose(headerInfo[i].getName() + " : " + headerInfo[i].getValue());
                        }
                    }

                    AppLog.logVerbose("===========HTTPHeader Info END ===========");
                }

                // log header info end

                in = entity.getContent();
                long contentLength = response.getEntity().getContentLength();
                // Read buffer is twice a small known length, otherwise fixed: a length of 500
                // gives 1000 bytes, while an unknown length (-1) or one of 2014 or more gives 4028
                // bytes.
                byte[] buffer = (contentLength > 0 && contentLength < 2014)
                        ? new byte[(int) contentLength * 2] : new byte[2014 * 2];
                out = new ByteArrayOutputStream(buffer.length * 2);
                int r = 0;

                // Copies the raw stream fully before any decoding, since inflate needs the
                // complete compressed bytes.
                while ((r = in.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, r);
                }

                byte[] output;
                AppLog.logVerbose("HttpConnection::run##processEntity : " + contentEncoding);
                // Only a Content-Encoding of exactly "deflate", in any letter case, is
                // decompressed; any other encoding is passed through as received.
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("deflate")) {
                    output = inflate(out.toByteArray());
                } else {
                    output = out.toByteArray();
                }

                out.flush();
                out.close();
                in.close();

                // If inflate returned null, reading its length throws here, and run reports that
                // as error 99.
                responseBody = new String(output, 0, output.length, "UTF-8");

            } else {
                // Text path: readLine strips line terminators, so a body "a\nb" arrives as "ab",
                // and bytes are decoded with the platform default charset.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(entity.getContent()));
                StringBuffer sb = new StringBuffer();
                String line;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                responseBody = sb.toString();
                reader.close();
            }

        }
        // Content type falls back to an empty string when the entity or its Content-Type header is
        // missing.
        HTTPResponse httpResponse = new HTTPResponse(this.httpRequest, response.getStatusLine().getStatusCode(),
                (response.getEntity() == null || response.getEntity().getContentType() == null) ? ""
                        : response.getEntity().getContentType().getValue(),
                responseBody);
        // set response header
        if (this.httpRequest != null && this.httpRequest.getPort() != 0) {
            // Response headers are copied only under the same non-null, non-zero-port condition
            // used for request headers.
            for (int i = 0; i < headers.length; i++) {
                httpResponse.setHeader(headers[i].getName(), headers[i].getValue());
            }
        }
        // Posted only after the body is fully read, so an exception while reading leads to an
        // error message instead.
        Message message = Message.obtain(handler, 2, httpResponse);
        handler.sendMessage(message);
    }

    private void addRequestHeaders(HttpUriRequest request) {
        // Custom headers come only from a non-null HTTPRequest with a non-zero port; otherwise the
        // request is sent bare.
        if (this.httpRequest != null && this.httpRequest.getPort() != 0) {
            HashMap<String, String> headers = this.httpRequest.getHeaders();

            // add header info
            AppLog.logVerbose("========== HTTP Request Header Info START ==========");
            for (Map.Entry<String, String> item : headers.entrySet()) {

                // Keys are matched by substring and "Date" is tested first, so a key containing
                // both "Date" and "Offset" gets the time; the map's stored value is ignored for
                // both.
                if (item.getKey().toString().contains("Date")) {
                    String sTime = currentUtcTime();
                    request.addHeader(item.getKey().toString(), sTime);
                    AppLog.logVerbose("request Header : " + item.getKey().toString() + " value : " + sTime);

                } else if (item.getKey().toString().contains("Offset")) {
                    // TimeUnit.convert truncates, so a zone at +5:30 sends 5 and one at -3:30
                    // sends -3.
                    long offset = getTimezoneOffsetHours();
                    request.addHeader(item.getKey().toString(), String.valueOf(offset));
                    AppLog.logVerbose("request Header : " + item.getKey().toString() + " value : " + offset);

                } else {
                    request.addHeader(item.getKey().toString(), item.getValue().toString());
                    // Only the log line is masked; the real value is still sent in the header.
                    if (item.getKey().toString().contains("VIN")) {
                        String securedVIN = "VIN INFO IS SECURED";
                        AppLog.logVerbose("request Header : " + item.getKey().toString() + " value : " + securedVIN);
                    } else {
                        AppLog.logVerbose("request Header : " + item.getKey().toString() + " value : " + item.getValue().toString());

                    }
                }

            }
            String lat = EngineDataManager.getInstance().getLatitude();
            String lon = EngineDataManager.getInstance().getLongitude();

            AppLog.logVerbose("url :  " + request.getURI().toString() + " Lon : " + lon + " Lat : " + lat);

            // Location headers are added only for the SIM-init path and only when both coordinates
            // are non-null.
            if (request.getURI().toString().contains("/gp/accnt/act/siminit") && lat != null && lon != null) {
                request.addHeader("Lon", lon);
                request.addHeader("Lat", lat);
                AppLog.logVerbose("request Header :  Lon  value : " + lon);
                AppLog.logVerbose("request Header :  Lat  value : " + lat);
            }

            AppLog.logVerbose("========== HTTP Request Header Info END ==========");
            // add header info end
        }
    }

    private String currentUtcTime() {
        String sTime;

        // Fourteen digits, year through seconds, always in UTC regardless of device zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        sTime = formatter.format(System.currentTimeMillis());

        return sTime;
    }

    private long getTimezoneOffsetHours() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Uses the offset at the current instant, so daylight saving time is included.
        long offsetInHours = TimeUnit.HOURS.convert(tz.getOffset(
                System.currentTimeMillis()), TimeUnit.MILLISECONDS);

        return offsetInHours;
    }

    public void submit(int method, String url, String body) {
        // Fields are overwritten in place, so calling again before run starts changes the pending
        // request.
        this.method = method;
        this.url = url;
        this.body = body;
        RequestQueue.getInstance().enqueue(this);
    }

    public void sendGet(String url, HTTPRequest request) {
        // Must be set before submit, because run may start immediately on another thread.
        this.httpRequest = request;
        submit(0, url, null);
    }

    public void sendPost(String url, String body, HTTPRequest request) {
        this.httpRequest = request;
        submit(1, url, body);
    }

    public byte[] inflate(byte[] input) {
        Inflater decompresser = new Inflater();
        int inputSize = input.length;
        byte[] decompressedData = null;
        decompresser.setInput(input, 0, inputSize);
        // Output chunk is three times the input, capped: 1000 input bytes give 3000, 5000 give
        // 8192.
        byte[] result = new byte[(int) Math.min((long) inputSize * 3, 8192L)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(result.length);
        try {
            int resultLength = -1;
            while (!decompresser.finished()) {
                resultLength = decompresser.inflate(result);
                AppLog.logVerbose("HttpConnection::run##decompress::read : " + decompresser.getBytesRead() + "bytesremaining : " + decompresser.getRemaining());
                out.write(result, 0, resultLength);
                // Stops once no output is produced and the input is used up or a preset
                // dictionary is needed.
                if (resultLength == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                // Re-feeds any unconsumed tail, starting at the offset where the inflater stopped.
                if (decompresser.getRemaining() > 0) {
                    int index = inputSize - decompresser.getRemaining();
                    decompresser.setInput(input, index, decompresser.getRemaining());
                }
            }
            // On a DataFormatException this line is skipped and null is returned.
            decompressedData = out.toByteArray();
            out.flush();
            out.close();
        } catch (DataFormatException dfe) {
            dfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Releases the inflater's native memory on both success and failure paths.
        decompresser.end();
        return decompressedData;
    }

    @Override
    public void run() {
        // Posted before any network work so the receiver can show progress.
        handler.sendMessage(Message.obtain(handler, 0));

        client = new DefaultHttpClient();

        KMATelematicsApplication application = KMATelematicsApplication.getInstance();

        // A request timeout of 0 or less becomes 55000 ms; 10000 stays 10000.
        int timeout = getTimeout() <= 0 ? readTimeout : getTimeout();

        AppLog.logDetail("HttpConnection::run##timeout " + timeout + "getTimeOut : " + getTimeout());
        HttpParams params = client.getParams();
        // Connect timeout is 10% longer than the read timeout, e.g. 55000 ms gives 60500 ms.
        HttpConnectionParams.setConnectionTimeout(params, (int) (timeout * 1.1));
        HttpConnectionParams.setSoTimeout(params, timeout);
        int error = 0;

        HttpResponse httpResponse = null;
        HttpUriRequest request = null;
        try {

            switch (method) {
                case 0: // GET
                    request = new HttpGet(url);
                    addRequestHeaders(request);
                    httpResponse = client.execute(request);
                    break;
                case 1: // POST
                    request = new HttpPost(url);
                    ((HttpPost) request).setEntity(new StringEntity(body, "UTF-8"));
                    addRequestHeaders(request);
                    httpResponse = client.execute(request);
                    break;
                case 2: { // PUT
                    // PUT, DELETE and bitmap requests skip addRequestHeaders, and the PUT body
                    // uses the library's default charset instead of UTF-8.
                    HttpPut put = new HttpPut(url);
                    put.setEntity(new StringEntity(body));
                    httpResponse = client.execute(put);
                    break;
                }
                case 3: // DELETE
                    httpResponse = client.execute(new HttpDelete(url));
                    break;
                case 4: // GET returning a bitmap
                    httpResponse = client.execute(new HttpGet(url));
                    // The bitmap path posts its own message, so it is excluded from processEntity
                    // below.
                    decodeBitmap(httpResponse.getEntity());
                    break;
                default:
                    break;

            }
            // Only kinds 0 to 3 are processed here; an unknown kind leaves httpResponse null and
            // is skipped.
            if (method < 4) {
                processEntity(httpResponse, httpResponse.getEntity());
            }


        } catch (ClientProtocolException e) {
            AppLog.logVerbose("HttpConnection::run##ClientProtocolException : " + request + "  Response  " + httpResponse);
            error = 7;
        } catch (SocketTimeoutException socketTimeout) {
            AppLog.logVerbose("HttpConnection::run##socketTimeoutException : " + request + "  Response  " + httpResponse);
            error = 4;
        } catch (ConnectTimeoutException cTimeout) {
            AppLog.logVerbose("HttpConnection::run##ConnectTimeoutException : " + request + "  Response  " + httpResponse);
            error = 4;
        } catch (HttpHostConnectException e) {
            AppLog.logVerbose("HttpConnection::run##HttpHostConnectException : " + request + "  Response  " + httpResponse);
            error = 3;
        } catch (SSLHandshakeException e) {
            // Specific SSL subclasses must precede SSLException or Java rejects the unreachable
            // catch; all map to code 6.
            AppLog.logVerbose("HttpConnection::run##SSLHandshakeException : " + request + "  Response  " + httpResponse);
            error = 6;
        } catch (SSLPeerUnverifiedException e) {
            AppLog.logVerbose("HttpConnection::run##SSLPeerUnverifiedException : " + request + "  Response  " + httpResponse);
            error = 6;
        } catch (SSLKeyException e) {
            AppLog.logVerbose("HttpConnection::run##SSLKeyException : " + request + "  Response  " + httpResponse);
            error = 6;
        } catch (SSLProtocolException e) {
            AppLog.logVerbose("HttpConnection::run##SSLProtocolException : " + request + "  Response  " + httpResponse);
            error = 6;
        } catch (SSLException e) {
            AppLog.logVerbose("HttpConnection::run##SSLException : " + request + "  Response  " + httpResponse + " Message : " + e);
            error = 6;
        } catch (Exception e) {

            AppLog.logVerbose("HttpConnection::run##unknown : " + request + "  Response  " + httpResponse + " Message : " + e);
            // Any other exception, including failures inside processEntity or decodeBitmap, maps
            // to 99.
            error = 99;
        }

        // An error is reported whenever a step above failed, including reading a received
        // response.
        if (error != 0) {
            HTTPResponse response = new HTTPResponse();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) application.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network or a disconnected one gives -1009; a connected, available one
            // keeps the caught code; connected but unavailable and roaming gives -1018; otherwise
            // no code is set.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (!activeNetInfo.isConnected()) {
                    response.setErrorCode(-1009);
                } else if (activeNetInfo.isAvailable()) {
                    response.setErrorCode(error);
                } else if (activeNetInfo.isRoaming()) {
                    response.setErrorCode(-1018);
                }
            } else {
                response.setErrorCode(-1009);
            }

            // Sent as message 1, distinct from the success message 2.
            handler.sendMessage(Message.obtain(handler, 1, response));
        }

        // Runs after both success and handled errors, freeing the slot so the next pending request
        // starts.
        RequestQueue.getInstance().complete(this);
    }

}
