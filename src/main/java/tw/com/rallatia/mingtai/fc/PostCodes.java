/*
 * Loads the raw post-code resource into a static map, kept in insertion order, from each area name
 * to that area's code entries. It exposes the map and an array of the area names. Either getter
 * triggers the load whenever the map is missing or empty, and it keeps the given context for
 * reading the resource.
 */
package tw.com.rallatia.mingtai.fc;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.util.EncodingUtils;

import tw.com.rallatia.mingtai.R;

public class PostCodes
{

	public static class PostCodeEntry
	{
		public String code, name;
	}

	private static String[] areaNames;

	private static LinkedHashMap<String, ArrayList<PostCodeEntry>> postCodeMap;

	private static Context appContext;

	private static String readPostCodeFile()
	{
		String fileContent = "";
		try
		{
			InputStream in = appContext.getResources().openRawResource(R.raw.post_code);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			fileContent = EncodingUtils.getString(buffer, "UTF-8");
		}
		catch (Exception e)
		{

		}
		return fileContent;

	}

	public static LinkedHashMap<String, ArrayList<PostCodeEntry>> getPostCodes(Context context)
	{
		if (postCodeMap == null || postCodeMap.isEmpty())
		{
			appContext = context;
			parsePostCodes(readPostCodeFile());
		}
		return postCodeMap;
	}

	private static void parsePostCodes(String fileContent)
	{
		// Lines are split on carriage returns. A line that splits on ':' into two parts starts a
		// new area named by its second part; any other line is a code,name pair added to the
		// current area. For example, "x:North" followed by "100,Central" maps North to one entry
		// with code 100 and name Central. Entries that come before the first area line are
		// dropped.
		String[] contentArrs = fileContent.split("\r");
		String areaName = "";
		ArrayList<PostCodeEntry> temPostCodes = new ArrayList<PostCodeEntry>();

		postCodeMap = new LinkedHashMap<String, ArrayList<PostCodeEntry>>();
		for (String line : contentArrs)
		{
			String[] parsedArr = line.split(":");
			if (parsedArr.length == 2)
			{
				if (!TextUtils.isEmpty(areaName))
				{
					// A repeated area name replaces the earlier list but keeps its first position
					// in the map's order.
					postCodeMap.put(areaName, temPostCodes);
				}
				temPostCodes = new ArrayList<PostCodes.PostCodeEntry>();
				areaName = parsedArr[1];
			}
			else
			{
				String[] codeAndAreaNameArr = line.split(",");
				PostCodeEntry codeEntry = new PostCodeEntry();
				codeEntry.code = codeAndAreaNameArr[0];
				codeEntry.name = codeAndAreaNameArr[1];
				temPostCodes.add(codeEntry);
			}
		}
		if (!TextUtils.isEmpty(areaName))
		{
			postCodeMap.put(areaName, temPostCodes);
		}
		areaNames = postCodeMap.keySet().toArray(new String[postCodeMap.size()]);
	}

	public static String[] getAreaNames(Context context)
	{
		if (postCodeMap == null || postCodeMap.isEmpty())
			getPostCodes(context);
		return areaNames;
	}

}
