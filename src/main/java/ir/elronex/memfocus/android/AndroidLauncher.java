/*
 * Android entry point that starts MyGame and serves as its AdInterface. Install checks go through
 * the PackageManager, and goToMarket opens the listing for JADVAL_PACKAGE_NAME through a
 * store-specific URI.
 */
package ir.elronex.memfocus.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import ir.elronex.memfocus.AdInterface;
import ir.elronex.memfocus.MyGame;

public class AndroidLauncher extends AndroidApplication implements AdInterface{

	private static final String BAZAAR_PACKAGE_NAME = "com.farsitel.bazaar";
	private static final String JADVAL_PACKAGE_NAME = "ir.elronex.jadval2.android";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Passes this activity as the AdInterface, with default configuration.
		initialize(new MyGame(this), config);
	}

    @Override
    public void goToMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("bazaar://details?id="+JADVAL_PACKAGE_NAME));
        intent.setPackage(BAZAAR_PACKAGE_NAME);
        startActivity(intent);
    }

    @Override
    public boolean isMarketInstalled() {
        return isPackageInstalled(BAZAAR_PACKAGE_NAME, this);
    }

    @Override
    public boolean isJadvalInstalled() {
        return isPackageInstalled(JADVAL_PACKAGE_NAME, this);
    }

    private boolean isPackageInstalled(String packagename, Context context) {
        boolean found = true;
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package makes this throw, which the catch turns into false; any other
            // exception also reports not installed.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            found = false;
        }
        return found;
    }
}
