package com.dallerel.xqgelib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET and POST for the engine. Each returns the response body, or null when the
 * request fails: no connection, an error status or a time-out.
 */
public class HttpContent
{
	public byte[] httpGET(String strUrl, int nTimeOut)
	{
		return httpRequest(strUrl, nTimeOut, null);
	}

	public byte[] httpPOST(String strUrl, int nTimeOut, String strBody)
	{
		return httpRequest(strUrl, nTimeOut, strBody);
	}

	private byte[] httpRequest(String strUrl, int nTimeOut, String strBody)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection)new URL(strUrl).openConnection();
			// The time-out, in milliseconds, bounds both connecting and each read.
			conn.setConnectTimeout(nTimeOut);
			conn.setReadTimeout(nTimeOut);
			// A non-null body, even an empty one, makes this a POST; null leaves the default GET.
			if (strBody != null)
			{
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream output = conn.getOutputStream();
				// The body goes out as UTF-8, so text such as "é" reaches the server intact.
				output.write(strBody.getBytes("UTF-8"));
				output.close();
			}
			// getInputStream throws on an error status, which ends here as null.
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// The whole body is buffered in memory; read gives -1 only at end of stream.
			while ((len = input.read(buf)) != -1)
			{
				body.write(buf, 0, len);
			}
			input.close();
			return body.toByteArray();
		}
		catch (Exception e)
		{
			// Any failure, including a malformed URL, ends as null, with the cause only in the
			// stack trace.
			e.printStackTrace();
			return null;
		}
		finally
		{
			// conn is still null when the URL is malformed or openConnection throws.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
