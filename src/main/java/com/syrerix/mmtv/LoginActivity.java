/*
 * Shows an activation-code login screen and, before any login, gathers device identity into
 * Global: a MAC address, a serial number and a model name. On API 23 and up, onCreate asks for
 * runtime permissions, and initViews runs only if the first requested permission comes back
 * granted; below API 23 it runs at once. initViews wires the three buttons to LoginClickListener
 * modes 0, 1 and 2 and opens the favorites database and the preferences. If a code was saved
 * earlier, it starts ActivityLoadTask in mode 1 once updateLoginStatus confirms a connection.
 */
package com.syrerix.mmtv;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;

import unnamed.ActivityLoadTask;
import unnamed.LoginClickListener;
import unnamed.FavoritesDbHelper;

public class LoginActivity extends AppCompatActivity
{
	public EditText codeInput;

	public TextView messageView;
	public ProgressBar progressBar;
	public LinearLayout loginForm, statusLayout;
	public Button okButton, restoreButton, retryButton;

	/**
	 * With no connected network it shows the connection message and the retry button and returns
	 * false. With a network and allowEmpty false, it clears Global.code and returns true. With
	 * allowEmpty true, a code shorter than 4 characters fails: "123" shows the invalid-code
	 * message and returns false, while "1234" shows the waiting spinner and returns true. Every
	 * path hides loginForm and shows statusLayout.
	 */
	public final boolean updateLoginStatus (boolean allowEmpty)
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected())
		{
			if (!allowEmpty)
				Global.code = "";
			else if (Global.code.length() < 4)
			{
				loginForm.setVisibility(View.GONE);
				statusLayout.setVisibility(View.VISIBLE);

				progressBar.setVisibility(View.INVISIBLE);
				messageView.setText(R.string.invalid_code);
				retryButton.setVisibility(View.VISIBLE);

				return false;
			}

			loginForm.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			progressBar.setVisibility(View.VISIBLE);
			messageView.setText(R.string.would_you_wait);
			retryButton.setVisibility(View.INVISIBLE);

			return true;
		}
		else
		{
			loginForm.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			progressBar.setVisibility(View.INVISIBLE);
			messageView.setText(R.string.check_internet_connection);
			retryButton.setVisibility(View.VISIBLE);

			return false;
		}
	}

	@Override
	public final void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_login);

		// Below Marshmallow, permissions are granted at install, so the views are set up at once;
		// otherwise initViews waits for onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			initViews();
		else
		{
			// READ_PHONE_STATE is requested only below Q, matching the getDeviceId fallback in
			// initViews, which also runs only below Q.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
				ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
					Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.RECEIVE_BOOT_COMPLETED,
					Manifest.permission.READ_PHONE_STATE,
				}, 1);
			else
				ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
					Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.RECEIVE_BOOT_COMPLETED,
				}, 1);
		}
	}

	/**
	 * Assigns the view fields that updateLoginStatus and the click listeners use, so it must run
	 * before either. It then fills Global.db, spGlobal, edGlobal, code, mac, sn and model in that
	 * order, because the MAC and serial steps read their overrides from spGlobal.
	 */
	public final void initViews ()
	{
		loginForm = findViewById (R.id.login_form);
		statusLayout = findViewById (R.id.login_status);

		okButton = findViewById (R.id.login_ok);
		restoreButton = findViewById (R.id.login_restore);
		retryButton = findViewById (R.id.login_retry);

		progressBar = findViewById(R.id.login_progress);
		messageView = findViewById(R.id.login_message);

		codeInput = findViewById(R.id.login_code);

		// Initiate message
		messageView.setText (R.string.login_activation_code);

		// Ok Click Listener
		okButton.setOnClickListener (new LoginClickListener(this, 0));

		// Restore Click Listener
		this.restoreButton.setOnClickListener (new LoginClickListener(this, 1));

		// Retry Click Listener
		this.retryButton.setOnClickListener (new LoginClickListener(this, 2));

		// Initiate Favorites database
		Global.db = new FavoritesDbHelper (LoginActivity.this, "favorites.db", null, 1);
		// Opens the writable database here so that Global.db.database is ready for later screens,
		// such as MovieActivity reading favorite movies.
		Global.db.database = Global.db.getWritableDatabase();

		// Initiate Preferences
		Global.spGlobal = getSharedPreferences ("user_info", Context.MODE_PRIVATE);
		Global.edGlobal = Global.spGlobal.edit();

		// Get Code
		Global.code = Global.spGlobal.getString ("active_code", "");

		// Get User MAC Address
		String mac = null;
		try
		{
			// SystemProperties is reached by reflection; any failure is swallowed and leaves mac
			// null, so the fallbacks below run.
			Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
			Method get = SystemProperties.getMethod("get", new Class[]{String.class});
			mac = (String) get.invoke(SystemProperties, "ro.boot.mac");
			if (mac == null || mac.isEmpty() || mac.equals("unknown"))
				mac = null;
		}
		catch (Exception e) { }

		// The fallback order is as follows. Below M, the wlan0 sysfs file is read first, then
		// WifiManager. Unless the file gave a 17-character value, the wlan0 NetworkInterface is
		// tried next. Last comes the placeholder 02:00:00:00:00:00.
		if (mac == null || mac.isEmpty() || mac.equals("unknown"))
		{
			// A 17 character address read from the wlan0 file is taken as it is
			boolean macFromFile = false;
			try
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				{
					String val = null;
					try
					{
						// get mac address
						try
						{
							FileReader fileReader = new FileReader("/sys/class/net/wlan0/address");
							StringBuilder fileData = new StringBuilder();
							char[] buf = new char[4096];
							int readWidth = fileReader.read(buf);
							while (readWidth >= 0)
							{
								fileData.append(buf, 0, readWidth);
								readWidth = fileReader.read(buf);
							}
							val = fileData.toString();
							fileReader.close();
						}
						catch (Exception e)
						{
							val = null;
						}

						// If the read failed, val is null and length() throws; the outer catch
						// absorbs that, val stays null and WifiManager is tried next. A
						// 17-character read such as "aa:bb:cc:dd:ee:ff" is stored as
						// "AA:BB:CC:DD:EE:FF".
						if (val.length() == 17)
						{
							val = val.toUpperCase();
							macFromFile = true;
						}
						else
						{
							val = null;
						}
					}
					catch (Exception e) { }

					mac = val;
					if (mac == null)
					{
						try
						{
							WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService (Context.WIFI_SERVICE);
							WifiInfo wifiInf = wifiMan.getConnectionInfo();
							mac = wifiInf.getMacAddress();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				// macFromFile can only be set below M, so on newer releases the interface scan
				// runs whenever reflection gave nothing. A value equal to the placeholder counts
				// as missing.
				if (!macFromFile && (mac == null || mac.length() != 17 || mac.equalsIgnoreCase("02:00:00:00:00:00")))
				{
					mac = null;

					for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
					{
						if (networkInterface.getName().equalsIgnoreCase("wlan0"))
						{
							byte[] macBytes = networkInterface.getHardwareAddress();

							if (macBytes != null)
							{
								// Each byte is printed as two upper-case hex digits, with negative
								// bytes shown unsigned (-1 gives "FF"), so six bytes always give
								// 17 characters. An address shorter than six bytes throws, and the
								// outer catch leaves mac as it was.
								mac = String.format ("%02X:%02X:%02X:%02X:%02X:%02X", macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4], macBytes[5]);
							}
						}
					}
				}
			}
			catch (Exception ignore) { }

			// Anything still missing or not 17 characters long ends up as the placeholder.
			if (mac == null || mac.length() != 17 || mac.equalsIgnoreCase("02:00:00:00:00:00"))
				mac = "02:00:00:00:00:00"; // CANNOT GET MAC ADDRESS

			if (mac == null || mac.isEmpty() || mac.equals("unknown"))
				mac = "";
		}

		// A MAC stored under device_mac in preferences wins; the detected value is only the
		// default.
		Global.mac = Global.spGlobal.getString ("device_mac", mac);

        // Get Serial Number
		String sn = null;

		sn = Build.SERIAL;
		// The serial fallbacks run in this order: Build.SERIAL, the first usable system property,
		// the telephony device id below Q, ANDROID_ID, and finally "". A value is usable when it
		// is non-null, non-empty and not "unknown".
		if (sn == null || sn.isEmpty() || sn.equals("unknown"))
		{
			sn = null;
			try
			{
				Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
				Method get = SystemProperties.getMethod("get", new Class[]{String.class});

				String[] sp = new String[]
					{
						"gsm.sn1",
						"ril.serialnumber",
						"ro.serialno",
						"ro.boot.serialno",
						"sys.serialno",
						"sys.serialnumber",
						"persist.sys.sn",
					};

				// The loop stops at the first property with a usable value; if every property is
				// unusable, sn ends null.
				for (int i = 0; i < sp.length; ++i)
				{
					sn = (String) get.invoke(SystemProperties, sp [i]);

					if (sn != null && !sn.isEmpty() && !sn.equals("unknown"))
						break;
					else
						sn = null;
				}
			}
			catch (Exception e) { }
		}

		if (sn == null || sn.isEmpty() || sn.equals("unknown"))
		{
			sn = null;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
			{
				try
				{
					TelephonyManager tm = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
					sn = tm.getDeviceId();
					if (sn == null || sn.isEmpty() || sn.equals("unknown"))
						sn = null;
				}
				catch (Exception e) { }
			}

			if (sn == null || sn.isEmpty() || sn.equals("unknown"))
				sn = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		if (sn == null || sn.isEmpty() || sn.equals("unknown"))
			sn = "";

		// As with the MAC, a device_serial preference overrides detection.
		Global.sn = Global.spGlobal.getString ("device_serial", sn);

		// Get Model
		String model = Build.MODEL;
		// Build.PRODUCT replaces the model only when the model reads "unknown" in any letter case.
		if (!model.equalsIgnoreCase("unknown"))
			Global.model = model;
		else
			Global.model = Build.PRODUCT;

		statusLayout.setVisibility(View.GONE);
		loginForm.setVisibility(View.VISIBLE);

		// A saved code is put into the input and, if updateLoginStatus(true) accepts its length
		// and finds a network, ActivityLoadTask mode 1 starts without a button press.
		if (!Global.code.isEmpty())
		{
			codeInput.setText(Global.code);
			if (updateLoginStatus(true))
				new ActivityLoadTask(this,1).execute();
		}
		else
			codeInput.requestFocus();
	}

	@Override
	public final void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode)
		{
			case 1:
				// Only the first result is checked, which is INTERNET in both requests; a denial
				// closes the activity.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					initViews();
				else
					finish();
				break;

			default:
				break;
		}
	}
}
