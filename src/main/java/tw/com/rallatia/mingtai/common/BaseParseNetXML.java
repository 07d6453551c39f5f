/*
 * Fetches an XML document over HTTP and hands its top-level elements to a subclass. startParse
 * runs a ParseTask whose background step downloads the text, parses it with JDOM and passes the
 * root's children to onParseReuest, all off the UI thread. Back on the UI thread, the task
 * notifies the optional OnPostListener and then calls onParseTaskPost, or shows a failure dialog
 * when no text came back. The default URL and the listener are read while the task runs, so set
 * them before calling startParse.
 */
package tw.com.rallatia.mingtai.common;

import android.content.Context;

import java.io.StringReader;
import java.util.List;

import mma.security.component.diagnostics.Debuk;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import tw.com.rallatia.mingtai.ServerUrls;

public abstract class BaseParseNetXML
{
	public static interface OnPostListener
	{
		public void onTaskPost();
	}

	protected Context m_Context = null;
	protected OnPostListener m_Listener = null;

	protected String m_strDefURL = null;
	private String m_strHeaderURL = null;

	protected BaseParseNetXML(Context context)
	{
		m_Context = context;
		m_strHeaderURL = ServerUrls.getCmsUrl();

	}

	public void setDefURL(String strDefURL)
	{
		m_strDefURL = strDefURL;
	}

	public void setOnPostListener(OnPostListener listener)
	{
		m_Listener = listener;
	}

	public final void startParse()
	{
		new ParseTask(m_Context).execute();
	}

	/**
	 * A null response makes the StringReader constructor throw. That exception, like any parse
	 * error, is only logged, and onParseReuest is not called.
	 */
	private void ParseRequestString(String strXML)
	{
		try
		{
			Document doc = buildDocument(strXML);
			Element root = doc.getRootElement();
			List<Element> list = root.getChildren();
			onParseReuest(list);
		}
		catch (Exception ex)
		{
			Debuk.WriteLine("ParseRequestString Exception: " + ex);
		}
	}

	private static Document buildDocument(String resultXMLString) throws Exception
	{
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities from the response
		builder.setEntityResolver(new EntityResolver()
		{
			public InputSource resolveEntity(String publicId, String systemId)
			{
				return new InputSource(new StringReader(""));
			}
		});
		StringReader stringReader = new StringReader(resultXMLString);
		Document doc = builder.build(stringReader);
		stringReader.close();
		return doc;
	}

	private String httpClientConnection()
	{
		String strURL = null;
		// A full URL set through setDefURL takes the place of the CMS base plus the getURL() path.
		// Otherwise the base and the path are joined with nothing added between them: base B and
		// path P give exactly B followed by P.
		if (m_strDefURL != null)
			strURL = m_strDefURL;
		else
		{
			String serviceUrl = getURL();
			strURL = m_strHeaderURL + serviceUrl;
		}

		Debuk.WriteLine("BaseParseNetXML", "@@!!!!!!strURL: " + strURL);
		HttpGet httpGet = new HttpGet(strURL);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String strReturn = null;

		BasicResponseHandler resHandler = new BasicResponseHandler();

		try
		{
			// BasicResponseHandler returns the body as a string and throws for status codes of 300
			// and above, so those responses also end up as null here.
			strReturn = httpClient.execute(httpGet, resHandler);
		}
		catch (Exception e)
		{
			Debuk.WriteLine(String.valueOf(e));
			strReturn = null;
		}
		finally
		{
			// Each call builds its own client, so its connection manager is shut down whether or
			// not the request succeeded.
			httpClient.getConnectionManager().shutdown();
		}

		return strReturn;
	}

	protected abstract String getURL();

	protected abstract void onParseReuest(List<Element> list);

	protected abstract void onParseTaskPost();

	protected class ParseTask extends XMLAsyncTask<String>
	{
		public ParseTask(Context context)
		{
			super(context);
		}

		@Override
		protected void onPostExecuteImp(final String result)
		{
			if (m_Listener != null)
				m_Listener.onTaskPost();
			onParseTaskPost();
		}

		@Override
		protected String doInBackground(Void... params)
		{
			String strResult = httpClientConnection();
			ParseRequestString(strResult);
			// Null or empty text becomes a null result, which WebAsyncTask turns into the failure
			// dialog instead of calling onPostExecuteImp.
			if (strResult == null || strResult.equals(""))
				return null;
			else
				return strResult;
		}
	}
}
