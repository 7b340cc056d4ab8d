/*
 * Reports playback events to a log service, but only for stream URLs that match the class pattern,
 * by sending the fields as query parameters of a GET request. All reports go through one shared
 * instance. init must run first, because it fills the static identity that every report carries.
 * startFail, startWatch and watching each check the path with isLegal, then build a field map on a
 * new thread. They pass that map to sendLog, which builds the request URL and hands it to
 * getResponse.
 */
package com.cydarex.playsdk.logutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cydarex.playsdk.PlaySdkUtils;
import com.cydarex.playsdk.QLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class LogSendUtil {

	private static final String endpoint = "cn-hangzhou.sls.aliyuncs.com";
	private static final String project_name = "qk-data"; // 日志服务的project名
	private static String identity;
	private final String version = PlaySdkUtils.getVersion();
	/**
	 * With model "X1", release "13" and SDK version "2.1", this gives
	 * "X1_android13_qkplayer-sdk_2.1".
	 */
	private final String agent = Build.MODEL + "_" + "android" + Build.VERSION.RELEASE + "_" + "qkplayer-sdk"+"_"+version;
	/**
	 * Accepts rtmp or http(s) URLs that contain one of the two words; group 1 is the run of digits
	 * that follows the letters after the last usable slash.
	 */
	final String re = "^(?:rtmp|http).*(?:quklive|qukanvideo).*/[a-zA-Z]*(\\d+).*$";

	/**
	 * Blocks on a DNS lookup, so it is only called from the worker threads; an unresolvable host
	 * yields an empty string.
	 */
	public static String GetInetAddress(String host) {
		String IPAddress = "";
		InetAddress ReturnStr1 = null;
		try {
			ReturnStr1 = InetAddress.getByName(host);
			IPAddress = ReturnStr1.getHostAddress();
		} catch (java.net.UnknownHostException e) {
			e.printStackTrace();
		}
		return IPAddress;
	}

	/**
	 * Only the status code is inspected and the body is never read; each path returns an empty
	 * string, which sendLog ignores.
	 */
	protected static String getResponse(String urlStr) {
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
			conn.setRequestMethod("GET");
			// The connect timeout is 8 seconds; no read timeout is set here.
			conn.setConnectTimeout(8 * 1000);
			int code = conn.getResponseCode();
			if (code != 200) {
				QLog.w("response failed,code=%s", code);
				return "";
			}
		} catch (Exception e) {
			QLog.e("response failed ");
		}

		return "";
	}

	/**
	 * Mode 0 opens the preferences file privately; a missing key gives an empty string.
	 */
	public static String getSysShare(Context context) {
		SharedPreferences setting = context.getSharedPreferences(
				"player_uuid", 0);
		if (setting == null) {
			return "";
		} else {
			return setting.getString("uuid", "");
		}
	}

	/**
	 * The first call generates and stores a random UUID, and later calls return the stored one, so
	 * the value is stable across launches until the app data is cleared.
	 */
	public static String getUUID(Context context) {
		String uuid = getSysShare(context);
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			saveSysMap(context, uuid);
		}
		return uuid;
	}

	/**
	 * Picks the identity in this order: device ID, then the saved UUID (used when the ID is empty
	 * or starts with eight zeros), then "nocookie".
	 */
	public static void init(Context mContext) {
		// 获取手机唯一标识
		String DeviceId = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		identity = DeviceId;
		QLog.d("identity1=%s", identity);
		// 手机唯一标识为空或以00000000开头时改用保存的UUID
		if (TextUtils.isEmpty(identity) || identity.startsWith("00000000")) {
			identity = getUUID(mContext);
			QLog.d("identity2=%s", identity);

		}
		if (TextUtils.isEmpty(identity)) {
			identity = "nocookie";
			QLog.d("identity3=%s", identity);
		}
	}

	private static String readInStream(InputStream inStream) {
		// The "\\A" delimiter makes the whole stream a single token; an empty stream leaves the
		// result empty.
		Scanner scanner = new Scanner(inStream).useDelimiter("\\A");
		String re = "";
		if (scanner.hasNext())
			re = scanner.next();
		return re;
	}

	public static boolean saveSysMap(Context context, String uuid) {
		SharedPreferences userInfo = context.getSharedPreferences(
				"player_uuid", 0);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString("uuid", uuid);
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}

	private void sendLog(HashMap<String, String> map, String logType) {

		// Only values are URL-encoded. Keys are appended raw, so they must stay URL-safe.
		// Parameter order follows HashMap iteration, not insertion.
		// System property playsdk.log.endpoint (scheme://host[:port]) points the reports at another
		// server; by default they go to the project's SLS address.
		String url = System.getProperty("playsdk.log.endpoint", "https://" + project_name + "." + endpoint) + "/"
				+ "logstores" + "/" + logType + "/" + "track"
				+ "?APIVersion=0.6.0";
		// The base URL already carries "?APIVersion", so every field is appended with a leading
		// "&".
		StringBuffer sb = new StringBuffer(url);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append("&" + entry.getKey() + "=");
			sb.append(Uri.encode(entry.getValue()));
		}
		String result = sb.toString();
		QLog.d("result=%s", result);
		getResponse(result);
	}

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	public static LogSendUtil logSendUtil_instance = new LogSendUtil();

	public static LogSendUtil getInstance() {
		return logSendUtil_instance;

	}

	public String getCurrentTime() {
		// A new formatter is made on each call because the reporting threads may call this at the
		// same time; it uses the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);

	}

	/**
	 * A matching path that ends in "/live12345.flv" gives "12345"; a path that does not match
	 * gives an empty string.
	 */
	public String getLiveId(String url) {
		String liveId = "";
		String pattern = re;
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(url);
		if (matcher.find()) {
			liveId = matcher.group(1);
		}

		QLog.d("isLegal--liveId=%s", liveId);
		return liveId;
	}
	/**
	 * The pattern is anchored at both ends, so the whole path must match; when it does not, the
	 * reporting methods return without sending anything.
	 */
	public boolean isLegal(String path){
		Pattern p = Pattern.compile(re);
		Matcher matcher = p.matcher(path);
		if (!matcher.matches())
			return false;
		else
			return true;
	}
	public void startFail(final String path, final String type, final int width,
			final int height) {

		if (!isLegal(path))
			return;

		Uri uri = Uri.parse(path);
		// The host is taken from the parsed path, so the report can carry the server address it
		// resolves to.
		final String host = uri.getHost();
		QLog.d("sendLog-startFail--url=%s,host=%s ", uri.toString(), host);

		// Name lookup and the HTTP request run on a fresh thread so that the caller never blocks
		// on the network.
		new Thread(new Runnable() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			public void run() {
				NBSRunnableInstrumentation.preRunMethod(this);
				String remoteIP = GetInetAddress(host);
				QLog.d("startFail--remoteIP=%s", remoteIP);
				HashMap<String, String> map = new HashMap<>();
				map.put("reason", "other"); // 失败原因

				map.put("url", path);
				// The type field is sent empty whatever type is passed in.
				map.put("type", "");
				map.put("remote_ip", remoteIP);
				map.put("agent", agent); // Android-各种机型信息
				map.put("identity", identity); // cookie
				map.put("timestamp", getCurrentTime()); // 提交时间戳，格式:"2012-10-31 16:01:01"
				sendLog(map, "qk-client-watch");
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}).start();

	}

	public void startWatch(final String path, final String type) {

		if (!isLegal(path))
			return;

		// url is the parsed form, used only in the debug log; the report itself sends the raw
		// path.
		Uri uri = Uri.parse(path);
		final String host = uri.getHost();
		final String url = uri.toString();
		final String liveId;
		liveId = getLiveId(path);

		QLog.d("sendLog-startWatch--url=%s,host=%s,liveId=%s", url, host, liveId);

		new Thread(new Runnable() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			public void run() {
				NBSRunnableInstrumentation.preRunMethod(this);
				String remoteIP = GetInetAddress(host);
				QLog.d("startWatch--remoteIP=%s", remoteIP);
				HashMap<String, String> map = new HashMap<>();
				map.put("url", path);
				map.put("type", "");
				map.put("remote_ip", remoteIP);
				map.put("agent", agent); // Android-各种机型信息
				map.put("identity", identity); // cookie
				map.put("timestamp", getCurrentTime()); // 提交时间戳，格式:"2012-10-31 16:01:01"
				map.put("live_id", liveId);
				sendLog(map, "qk-client-watch");
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}).start();

	}

	/**
	 * Sends a smaller report to a separate logstore, with no DNS lookup, agent or timestamp; only
	 * the path, identity and live ID are sent.
	 */
	public void watching(final String path, final String type) {
		if (!isLegal(path))
			return;

		final String liveId;
		liveId = getLiveId(path);
		QLog.d("sendLog-watching--path=%s,type=%s,liveId=%s", path, type,liveId);

		new Thread(new Runnable() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			public void run() {
				NBSRunnableInstrumentation.preRunMethod(this);
				HashMap<String, String> map = new HashMap<>();
				map.put("url", path);
				map.put("type", "");
				map.put("identity", identity);
				map.put("live_id", liveId);
				sendLog(map, "qk-client-in-watching");
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		}).start();

	}
}
