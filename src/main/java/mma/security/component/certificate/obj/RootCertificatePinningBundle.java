/*
 * Holds the settings for one root-certificate pinning run: pinning level, the local root
 * certificate as an asset name or an InputStream, the expected server CN, allowed protocols,
 * verify type and integrity modes, extra data, whether to save to SQLite, and the Handler that
 * receives results. The constructor fills every field with a default, and the setters store
 * whatever they are given, null included, with no checks. The bundle only holds the InputStream
 * reference and never reads or closes it.
 */
package mma.security.component.certificate.obj;

import android.os.Handler;

import java.io.InputStream;

public class RootCertificatePinningBundle {
	/**
	 * @Fields _mCertificatePinningLevel : CertificatePinningLevel
	 */
	private CertificatePinningLevel _mCertificatePinningLevel;
	/**
	 * @Fields _mLocalRootCertificateName : Local Root Certificate
	 */
	private String _mLocalRootCertificateName;
	/**
	 * @Fields _mCN : CN of remote Server
	 */
	private String _mCN;
	/**
	 * @Fields _mRootCaInputStream : Local Root Certificate InputStream
	 */
	private InputStream _mRootCaInputStream;
	/**
	 * @Fields _mServerEnabledProtocol : ServerEnabledProtocol
	 */
	private ServerEnabledProtocol _mServerEnabledProtocol;
	/**
	 * @Fields _mCertificateVerifyType : CertificateVerifyType
	 */
	private CertificateVerifyType _mCertificateVerifyType;
	/**
	 * @Fields _mCertificateVerifyIntegrity : CertificateVerifyIntegrity
	 */
	private CertificateVerifyIntegrity _mCertificateVerifyIntegrity;
	/**
	 * @Fields _mExtraData
	 */
	private String _mExtraData;
	/**
	 * @Fields _mIsSave2SQLite : Whether to save to SQLite
	 */
	private boolean _mIsSave2SQLite;
	/**
	 * @Fields:_mReturnHandler : 回傳 UI 接收者
	 */
	private Handler _mReturnHandler;
	
	/**
	 * Starts with strict pinning (Default), empty name, CN and extra data, no root stream, Default
	 * verify type and integrity, SQLite saving on, and no result Handler.
	 */
	public RootCertificatePinningBundle(){
		_mCertificatePinningLevel = CertificatePinningLevel.Default;
		_mLocalRootCertificateName = "";
		_mCN = "";
		_mRootCaInputStream = null;
		// TLSv11_TLSv12.GetTypeCode() splits its code into {"TLSv1.1", "TLSv1.2"}, so by default
		// only those two protocol names are offered.
		_mServerEnabledProtocol = ServerEnabledProtocol.TLSv11_TLSv12;
		_mCertificateVerifyType = CertificateVerifyType.Default;
		_mCertificateVerifyIntegrity = CertificateVerifyIntegrity.Default;
		_mExtraData = "";
		_mIsSave2SQLite = true;
		_mReturnHandler = null;
	}
	public String get_mCN() {
		return _mCN;
	}
	public void set_mCN(String _mCN) {
		this._mCN = _mCN;
	}
	public CertificatePinningLevel get_mCertificatePinningLevel() {
		return _mCertificatePinningLevel;
	}
	public void set_mCertificatePinningLevel(
			CertificatePinningLevel _mCertificatePinningLevel) {
		this._mCertificatePinningLevel = _mCertificatePinningLevel;
	}
	public String get_mLocalRootCertificateName() {
		return _mLocalRootCertificateName;
	}
	public void set_mLocalRootCertificateName(String _mLocalRootCertificateName) {
		this._mLocalRootCertificateName = _mLocalRootCertificateName;
	}
	public InputStream get_mRootCaInputStream() {
		return _mRootCaInputStream;
	}
	public void set_mRootCaInputStream(InputStream _mRootCaInputStream) {
		// The stream is kept as given. Whoever supplies it still owns it and is responsible for
		// closing it.
		this._mRootCaInputStream = _mRootCaInputStream;
	}
	public ServerEnabledProtocol get_mServerEnabledProtocol() {
		return _mServerEnabledProtocol;
	}
	public void set_mServerEnabledProtocol(
			ServerEnabledProtocol _mServerEnabledProtocol) {
		this._mServerEnabledProtocol = _mServerEnabledProtocol;
	}
	public CertificateVerifyType get_mCertificateVerifyType() {
		return _mCertificateVerifyType;
	}
	public void set_mCertificateVerifyType(
			CertificateVerifyType _mCertificateVerifyType) {
		this._mCertificateVerifyType = _mCertificateVerifyType;
	}
	public CertificateVerifyIntegrity get_mCertificateVerifyIntegrity() {
		return _mCertificateVerifyIntegrity;
	}
	public void set_mCertificateVerifyIntegrity(
			CertificateVerifyIntegrity _mCertificateVerifyIntegrity) {
		this._mCertificateVerifyIntegrity = _mCertificateVerifyIntegrity;
	}
	public String get_mExtraData() {
		return _mExtraData;
	}
	public void set_mExtraData(String _mExtraData) {
		this._mExtraData = _mExtraData;
	}
	public boolean is_mIsSave2SQLite() {
		return _mIsSave2SQLite;
	}
	public void set_mIsSave2SQLite(boolean _mIsSave2SQLite) {
		this._mIsSave2SQLite = _mIsSave2SQLite;
	}
	/**
	 * Null unless set_mReturnHandler was called, so anything posting results through it must
	 * handle a missing Handler.
	 */
	public Handler get_mReturnHandler() {
		return _mReturnHandler;
	}
	public void set_mReturnHandler(Handler _mReturnHandler) {
		this._mReturnHandler = _mReturnHandler;
	}
}
