/*
 * Answers a native-extension call by wrapping the result of
 * InstagramExtension.context.isInstagram() in an FREObject, and returns null if the wrapping
 * throws FREWrongThreadException.
 */
package com.valnetra.nativeExtensions.instagram;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class IsInstagramAvailableFunction implements FREFunction 
{

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		FREObject isInstagram = null;
		
		try 
		{
			isInstagram = FREObject.newObject(InstagramExtension.context.isInstagram());
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		}
		
		return isInstagram;			
	}
}
