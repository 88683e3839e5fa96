/*
 * Publishes one function, isInstagramAvailable, to ActionScript and offers a package lookup that
 * works only once the host has set the activity on this context.
 */
package com.valnetra.nativeExtensions.instagram;

import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class InstagramExtensionContext extends FREContext 
{

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("isInstagramAvailable", new IsInstagramAvailableFunction());
		return functions;
	}

	// True when the Instagram app is installed on the device.
	public boolean isInstagram() 
	{
		try 
		{
			// A null activity throws NullPointerException here; only NameNotFoundException, raised
			// for a package that is not installed, becomes false.
			getActivity().getPackageManager().getPackageInfo("com.instagram.android", 0);
			return true;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			return false;
		}
	}

	@Override
	public void dispose() 
	{
	}
}
