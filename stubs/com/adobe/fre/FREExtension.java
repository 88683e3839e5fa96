// A stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): only the members called here.
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
