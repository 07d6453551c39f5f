/*
 * Keeps one server session across SOAP calls by copying the JSESSIONID cookie from each response
 * into a static field and sending it back as a Cookie header on later requests. The static field
 * is shared by every instance, so a session learned by one service is reused by all others.
 * getHttpClient caches the superclass client in mHttpClient, and getSoapResponse reads cookies
 * from that cached client after each call. cleanSessionID drops the stored session, so no Cookie
 * header is added until a new JSESSIONID arrives.
 */
package tw.com.rallatia.mingtai.wsdl.service;

import com.neurospeech.wsclient.SoapFaultException;
import com.neurospeech.wsclient.SoapRequest;
import com.neurospeech.wsclient.SoapResponse;
import com.neurospeech.wsclient.SoapWebService;

import java.util.Hashtable;
import java.util.List;

import mma.security.component.diagnostics.Debuk;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import tw.com.rallatia.mingtai.ServerUrls;

/**
 * <b>[明台功能]</b>SoapWebSerivce基本功能<br/><br/>
 * 接自行封裝的Cookie cache至各功能<br/>
 *
 */
public class BaseSoapWebService extends SoapWebService {

    /**
     * Cookie name searched for in responses and written back in the request header.
     */
    private static final String J_SESSION_ID_KEY = "JSESSIONID";
    private static final String COOKIE_KEY = "Cookie";
    /**
     * Static, so it is shared by all instances and subclasses; null means no known session, and
     * setHeaders then adds no Cookie header.
     */
    private static String mSessionID;
    /**
     * Set only when getHttpClient runs; the cookie steps in getSoapResponse read this reference.
     */
    private DefaultHttpClient mHttpClient;

    /**
     * 清除暫存的Session ID
     */
    public static void cleanSessionID() {
        mSessionID = null;
    }

    /**
     * 印出客戶端的Cookie
     */
    private void printCookie(AbstractHttpClient httpClient) {

        // Reads the cookie store of the client passed in, not a fresh client.
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();

        if (cookies.isEmpty()) {
            Debuk.WriteLine("BaseSoapWebService", "@@!!!!![BaseSoapWebService]: No session.");

        } else {
            for (int i = 0; i < cookies.size(); i++) {
                // The cast needs every stored cookie to be a BasicClientCookie; any other type
                // throws ClassCastException.
                BasicClientCookie cookie = (BasicClientCookie) cookies.get(i);
                String printInfo = "[BaseSoapWebService]: " + cookie.toString();
                Debuk.WriteLine("BaseSoapWebService", "@@!!!!!" + printInfo);
            }

        }
    }

    /**
     * 下載後取得伺服器送的Cookie
     */
    private void storeJsessionID(DefaultHttpClient httpClient) {
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();

        // The first JSESSIONID found wins; if none is present, mSessionID keeps its earlier value
        // rather than being cleared.
        for (int i = 0; i < cookies.size(); i++) {
            BasicClientCookie cookie = (BasicClientCookie) cookies.get(i);

            if (J_SESSION_ID_KEY.equals(cookie.getName())) {
                mSessionID = cookie.getValue();
                return;
            }
        }
    }

    /**
     * Final, so subclasses cannot skip caching the client in mHttpClient.
     */
    @Override
    public final DefaultHttpClient getHttpClient() {
        mHttpClient = super.getHttpClient();
        return mHttpClient;
    }

    /**
     * 將SoapRequest傳入進行Soap Call，並返回Soap回應
     *
     * @param serviceRequest  SoapRequest發出的request內容(Body、Headers等)
     * @return serviceResponse
     * @throws SoapFaultException if the network request failed or the service returned a soap fault response.
     */
    @Override
    protected SoapResponse getSoapResponse(SoapRequest serviceRequest) throws SoapFaultException {
        SoapResponse serviceResponse;

        // Send request.
        serviceResponse = super.getSoapResponse(serviceRequest);
        // If the superclass throws SoapFaultException, this point is not reached and no cookie is
        // stored.
        if (serviceResponse != null) {
            storeJsessionID(mHttpClient);
        }
        // Cookie dumps are written only when the build targets the Debug environment.
        if (ServerUrls.environment.equals(ServerUrls.Environment.Debug)) {
            printCookie(mHttpClient);
        }

        return serviceResponse;
    }

    /**
     * 設定header<p/>
     * 增加 <code>SessionID</code>
     */
    @Override
    protected void setHeaders(SoapRequest baseRequest, Hashtable serviceRequestHeaders) {
        super.setHeaders(baseRequest, serviceRequestHeaders);

        // Example: with mSessionID "abc" the header table gets Cookie = "JSESSIONID=abc",
        // replacing any Cookie entry the superclass put there.
        if (mSessionID != null) {
            serviceRequestHeaders.put(COOKIE_KEY, J_SESSION_ID_KEY + "=" + mSessionID);
        }

        // The target URL is logged on every request, whatever the environment.
        String printInfo = "setHeaders= " + baseRequest.serviceUrl;
        Debuk.WriteLine("BaseSoapWebService", "@@!!!!!" + printInfo);
    }

}
