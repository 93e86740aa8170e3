/*
 * Collects the packages of apps that have a launcher entry and checks them against a fixed map of
 * package names. getInstalledPackages is the shared source: getCompetitors maps each found package
 * to its display name, and isFacebookAppPresent scans it for one package name. isInstalled instead
 * asks the package manager directly, so it also finds apps that have no launcher entry.
 */
package com.quavaro.v2.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.quavaro.v2.UserApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageUtils {

	private static final String TAG = PackageUtils.class.getSimpleName();

	/**
	 * Keys are package names and values are the display names that getCompetitors returns; the map
	 * is filled once by the static block below.
	 */
	private static final Map<String, String> competitors = new HashMap<String, String>();

	static {
		competitors.put("br.com.easytaxi", "EasyTaxi");
		competitors.put("gr.androiddev.taxibeat", "TaxiBeat");
		competitors.put("br.waytaxi.com", "WayTaxi");
		competitors.put("com.safer_taxi", "SaferTaxi");
		competitors.put("com.mobinov.taxija.customer", "TaxiJa");
		competitors.put("br.com.resolveai", "ResolveAi");
		competitors.put("com.muttuo.taxipassenger", "TaxiAqui");
		competitors.put("com.zabkab.passenger", "ZabKab");
		competitors.put("com.sysandapp.cooperluxo", "CooperLuxo");
		competitors.put("com.jurema.moove", "MooveTaxi");
		competitors.put("com.telas.taxi", "TaxiFast");
		competitors.put("com.paypal.android.p2pmobile", "PayPal");
		competitors.put("com.fett.wappa.android", "Wappa");
		competitors.put("br.com.wappa.wappamoney", "UseMoney");
		competitors.put("br.com.wappa.appmobilecolaborador", "Wappa Usuário");
		competitors.put("br.com.vadetaxi.passageiro", "VaDeTaxi");
	}

	/**
	 * Retrieves installed packages
	 * 
	 * @return list of installed packages
	 */
	public static List<String> getInstalledPackages() {
		final List<String> packages = new ArrayList<String>();
		try {
			// Querying for MAIN plus LAUNCHER matches only activities that show in the launcher,
			// so an installed package without one is not listed.
			final Intent i = new Intent(Intent.ACTION_MAIN, null);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			final List<ResolveInfo> infos = UserApp.getContext().getPackageManager()
					.queryIntentActivities(i, 0);
			// A package with several launcher activities is added once per activity, so the list
			// can hold duplicates.
			for (final ResolveInfo info : infos) {
				packages.add(info.activityInfo.packageName);
				Log.d(TAG, "Found package: " + info.activityInfo.packageName);
			}
		} catch (final Exception ex) {
			// Any failure keeps what was collected so far, so callers get a partial or empty list
			// rather than an exception.
			Log.e(TAG, "Could not list installed packages", ex);
		}
		return packages;
	}

	/**
	 * Looks for known competitors
	 * 
	 * @return list of competitors apps installed
	 */
	public static List<String> getCompetitors() {
		final List<String> list = new ArrayList<String>();
		try {
			for (final String packageName : getInstalledPackages()) {
				// A non-null lookup marks a known package; a package listed twice by
				// getInstalledPackages adds its name twice.
				final String competitor = competitors.get(packageName);
				if (competitor != null) {
					Log.d(TAG, "Found competitor: " + competitor);
					list.add(competitor);
				}
			}
		} catch (final Exception ex) {
			Log.e(TAG, "Could not get competitors", ex);
		}
		return list;
	}

	/**
	 * Try to find if facebook is already installed
	 * 
	 * @return true if the facebook app is installed
	 */
	public static boolean isFacebookAppPresent() {
		final String facebookPackage = "com.facebook.katana";
		for (final String packageName : getInstalledPackages()) {
			// An exact package-name match returns at once; an empty package list gives false.
			if (packageName.equals(facebookPackage)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the package manager knows [packageName] as an installed app. */
	public static boolean isInstalled(final android.content.pm.PackageManager packageManager, final String packageName) {
		try {
			// A missing package makes getPackageInfo throw NameNotFoundException, and that
			// exception is the only "not installed" signal here.
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
