/*
 * Mutable connection settings with these defaults: both timeouts 30, method POST, caching off,
 * input and output both on, and request properties null. The setters store any value unchecked,
 * including zero or negative timeouts and a null method.
 */
package mma.security.component.http.obj;

import android.content.ContentValues;

public class HttpsURLConnectionProperty {
	private int _mReadTimeout = 30 ;
	private int _mConnectTimeout = 30 ;
	private RequestMethod _mRequestMethod = RequestMethod.POST;
	private boolean _mUseCaches = false;
	private boolean _mDoInput = true;
	private boolean _mDoOutput = true;
	/**
	 * Null means no extra request properties. When set, it holds Android ContentValues key/value
	 * pairs.
	 */
	private ContentValues _mRequestProperty = null;


	public int get_mConnectTimeout() {
		return _mConnectTimeout;
	}
	public int get_mReadTimeout() {
		return _mReadTimeout;
	}
	public RequestMethod get_mRequestMethod() {
		return _mRequestMethod;
	}
	public ContentValues get_mRequestProperty() {
		return _mRequestProperty;
	}
	public boolean is_mDoInput() {
		return _mDoInput;
	}
	public boolean is_mDoOutput() {
		return _mDoOutput;
	}
	public boolean is_mUseCaches() {
		return _mUseCaches;
	}
	public void set_mConnectTimeout(int _mConnectTimeout) {
		this._mConnectTimeout = _mConnectTimeout;
	}
	public void set_mDoInput(boolean _mDoInput) {
		this._mDoInput = _mDoInput;
	}
	public void set_mDoOutput(boolean _mDoOutput) {
		this._mDoOutput = _mDoOutput;
	}
	public void set_mReadTimeout(int _mReadTimeout) {
		this._mReadTimeout = _mReadTimeout;
	}
	public void set_mRequestMethod(RequestMethod _mRequestMethod) {
		this._mRequestMethod = _mRequestMethod;
	}
	public void set_mRequestProperty(ContentValues _mRequestProperty) {
		this._mRequestProperty = _mRequestProperty;
	}
	public void set_mUseCaches(boolean _mUseCaches) {
		this._mUseCaches = _mUseCaches;
	}



}
