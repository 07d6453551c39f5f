/*
 * Mutable settings for one HTTPS task. It holds the transfer protocol level, certificate binding
 * and lookup flags, a local root certificate name, a CA certificate stream, the domain name, an
 * Android Handler for returning results, the hostname verifier level, the TLS versions, connection
 * properties and the GET, POST and PUT payloads. There is no constructor beyond the default one,
 * so each field starts at the default given below. The setters store values without checks, so
 * callers only change what differs.
 */
package mma.security.component.http.obj;

import android.os.Handler;

import java.io.InputStream;

import mma.security.component.certificate.obj.ServerEnabledProtocol;

public class HttpsTaskBundle {
    /**
     * HTTPS unless a caller sets HTTP.
     */
    private TransferProtocolLevel _mTransferProtocolLevel = TransferProtocolLevel.HTTPS;
    /**
     * Certificate binding is on by default.
     */
    private boolean _mNeedCertificateBindingWithHttps = true;
    private String _mLocalRootCertificateName = "";
    private String _mDomainName = "";
    /**
     * Null until set. HttpsUtil.CertificateCheckValidity closes any stream it reads, so a stream
     * passed through it cannot be read a second time.
     */
    private InputStream _mCaInputStream = null;
    private boolean _mIsSave2SQLite = true;
    /**
     * Null until set. An Android Handler delivers messages on the thread of its own Looper, not on
     * the thread that posts them.
     */
    private Handler _mReturnHandler = null;
    /**
     * The check for the certificate on the Android side is on by default.
     */
    private boolean _mNeedCheckCertificateExistAndroid = true;
    private HostnameVerifierLevel _mUseHostnameVerifierLevel = HostnameVerifierLevel.Default;
    /**
     * Same default as TLSSocketFactory's own field, so both start with the TLSv11_TLSv12 set.
     */
    private ServerEnabledProtocol _mServerEnabledProtocol = ServerEnabledProtocol.TLSv11_TLSv12;
    /**
     * Null by default. The defaults in HttpsURLConnectionProperty apply only after an instance has
     * been set here.
     */
    private HttpsURLConnectionProperty _mHttpsURLConnectionProperty = null;
    /**
     * The payload strings start empty, not null, so reading them needs no null check until a
     * setter stores null.
     */
    private String _mGetData = "";
    private String _mPostData = "";
    private String _mPutData = "";


    public InputStream get_mCaInputStream() {
        return _mCaInputStream;
    }

    public String get_mDomainName() {
        return _mDomainName;
    }

    public String get_mGetData() {
        return _mGetData;
    }

    public HttpsURLConnectionProperty get_mHttpsURLConnectionProperty() {
        return _mHttpsURLConnectionProperty;
    }

    public String get_mLocalRootCertificateName() {
        return _mLocalRootCertificateName;
    }

    public String get_mPostData() {
        return _mPostData;
    }

    public String get_mPutData() {
        return _mPutData;
    }

    public Handler get_mReturnHandler() {
        return _mReturnHandler;
    }

    public ServerEnabledProtocol get_mServerEnabledProtocol() {
        return _mServerEnabledProtocol;
    }

    public TransferProtocolLevel get_mTransferProtocolLevel() {
        return _mTransferProtocolLevel;
    }

    public HostnameVerifierLevel get_mUseHostnameVerifierLevel() {
        return _mUseHostnameVerifierLevel;
    }

    public boolean is_mIsSave2SQLite() {
        return _mIsSave2SQLite;
    }

    public boolean is_mNeedCertificateBindingWithHttps() {
        return _mNeedCertificateBindingWithHttps;
    }

    public boolean is_mNeedCheckCertificateExistAndroid() {
        return _mNeedCheckCertificateExistAndroid;
    }

    public void set_mCaInputStream(InputStream _mCaInputStream) {
        this._mCaInputStream = _mCaInputStream;
    }

    public void set_mDomainName(String _mDomainName) {
        this._mDomainName = _mDomainName;
    }

    public void set_mGetData(String _mGetData) {
        this._mGetData = _mGetData;
    }

    public void set_mHttpsURLConnectionProperty(HttpsURLConnectionProperty _mHttpsURLConnectionProperty) {
        this._mHttpsURLConnectionProperty = _mHttpsURLConnectionProperty;
    }

    public void set_mIsSave2SQLite(boolean is_mIsSave2SQLite) {
        this._mIsSave2SQLite = is_mIsSave2SQLite;
    }

    public void set_mLocalRootCertificateName(String _mLocalRootCertificateName) {
        this._mLocalRootCertificateName = _mLocalRootCertificateName;
    }

    public void set_mNeedCertificateBindingWithHttps(
            boolean _mNeedCertificateBindingWithHttps) {
        this._mNeedCertificateBindingWithHttps = _mNeedCertificateBindingWithHttps;
    }

    public void set_mNeedCheckCertificateExistAndroid(boolean is_mNeedCheckCertificateExistAndroid) {
        this._mNeedCheckCertificateExistAndroid = is_mNeedCheckCertificateExistAndroid;
    }

    public void set_mPostData(String _mPostData) {
        this._mPostData = _mPostData;
    }

    public void set_mPutData(String _mPutData) {
        this._mPutData = _mPutData;
    }

    public void set_mReturnHandler(Handler _mReturnHandler) {
        this._mReturnHandler = _mReturnHandler;
    }

    public void set_mServerEnabledProtocol(ServerEnabledProtocol _mServerEnabledProtocol) {
        this._mServerEnabledProtocol = _mServerEnabledProtocol;
    }

    public void set_mTransferProtocolLevel(TransferProtocolLevel _mTransferProtocolLevel) {
        this._mTransferProtocolLevel = _mTransferProtocolLevel;
    }

    public void set_mUseHostnameVerifierLevel(
            HostnameVerifierLevel _mUseHostnameVerifierLevel) {
        this._mUseHostnameVerifierLevel = _mUseHostnameVerifierLevel;
    }


}
