/*
 * Fetches the app's version status from the server through the BaseParseNetXML base class. getURL
 * builds a relative query that carries the installed version name, URL-encoded. onParseReuest
 * keeps the first returned element's versionStatus and downloadUrl in a VersionInfo.
 * getVersionInfo returns null until that parse has run.
 */
package tw.com.rallatia.mingtai.fc.info;

import android.content.Context;
import android.net.Uri;

import com.drateto.android.phone.util.Android;

import java.util.List;

import org.jdom.Element;

import tw.com.rallatia.mingtai.common.BaseParseNetXML;

public class VersionUpdateInfo extends BaseParseNetXML {

	private VersionInfo versionInfo = null;

	public class VersionInfo
	{
		private String versionStatus;
		private String downloadUrl;

		/**
		 * Both values are trimmed, so a missing child element (null text) makes construction
		 * throw.
		 */
		public VersionInfo(String status,String url){
			versionStatus = status.trim();
			downloadUrl  = url.trim();
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}
		public String getVersionStatus() {
			return versionStatus;
		}
	}

	public VersionUpdateInfo(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getURL() {
		return "appVersionList.do?identifierName=MSIG.G&versionNo="+Uri.encode(Android.getAppVersionName(m_Context))+"&groupId=8&compare=le";
	}

	@Override
	protected void onParseReuest(List<Element> result) {
		// Only the first element is read; an empty result list throws here.
		Element versionElement = result.get(0);

		versionInfo = new VersionInfo(versionElement.getChildText("versionStatus"),versionElement.getChildText("downloadUrl"));
	}

	@Override
	protected void onParseTaskPost() {

	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}


}
