package com.mivorio.dev649829.app696088;

import android.content.Context;
import android.widget.Toast;

public class Market149248 {

	// Open the configured store link in the device's market, with a web site fallback
	public void runIntent(Context context) {
		// Asset to execute in Market
    	String marketItem = context.getApplicationContext().getResources().getString(R.string.Market149248_sublink);
    	
        // Amazon Market uses 'amzn' protocol; try that in that case
    	if(DeviceInfo.isAmazonDevice()) {
    		// Get the Amazon Asset ID to complete the request
    		String asin = DeviceInfo.getAmazonAsin(marketItem);
    		// Without an ASIN nothing is opened, and a toast explains it.
    		if(asin.length() > 0) {
    			// Try native Amazon Market intent first; the web site is used as a fallback
    			DeviceInfo.openMarketLink(
    				// Amazon native
    				context, 
    				"amzn://apps/" + asin,
    				// Amazon web site
    				"http://www.amazon.com/gp/mas/dl/" + asin);

    		}
    		else {
    			Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
    		}
    	}
    	else if(DeviceInfo.isNookDevice()) {
    		// To handle Nook, get a URL to the nook application web site
    		String nookTitleUrl = DeviceInfo.getNookUrl(context, marketItem);
    		// Without a Nook URL nothing is opened and no message is shown.
    		if(nookTitleUrl != null && !nookTitleUrl.equals("")) {
				DeviceInfo.openMarketLink(context, 
						// Nook native (uses web site)
						nookTitleUrl,
						// Nook web site
						nookTitleUrl);
    		}
    	}
        // Google Play; takes a different link
    	else {
	        // Google Market is the default for all other platforms
    		DeviceInfo.openMarketLink(
    				context,
    				// Google native
    				"market://" + marketItem,
    				// Google web site link; app details and developer links go under 'apps/'
    				!(marketItem.startsWith("details?") || marketItem.startsWith("developer?")) ? 
    						(marketItem.startsWith("dev?")) ? 
    								"https://play.google.com/store/apps/" + marketItem
    								: "http://play.google.com/store/" + marketItem :
    						"http://play.google.com/store/apps/" + marketItem);
    	}
	}
}
