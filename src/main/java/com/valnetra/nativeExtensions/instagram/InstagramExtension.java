/*
 * Gives the runtime a new InstagramExtensionContext on each createContext call and keeps the
 * latest in a static field that dispose sets back to null; initialize does nothing.
 */
package com.valnetra.nativeExtensions.instagram;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class InstagramExtension implements FREExtension 
{
	public static InstagramExtensionContext context = null;

	@Override
	public FREContext createContext(String contextType) 
	{
		context = new InstagramExtensionContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

	@Override
	public void initialize() 
	{
	}
}
