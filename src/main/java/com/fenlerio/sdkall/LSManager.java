package com.fenlerio.sdkall;

import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.request.Api;
import com.fenlerio.sdkall.sdk.request.HeYueRequest;
import com.fenlerio.sdkall.utils.PropertiesUtils;

/**
 * The SDK's entry point for the game. LSSdkManager builds it by reflection: it binds the channel
 * adapter as the request and points Api at the SDK server named in assets/game_config.properties.
 */
public class LSManager extends LSSdkManager {

	private LSManager() {
		request = HeYueRequest.getInstance(mCtx);
		Api.SERVER_URL = PropertiesUtils.getProerties(mCtx, "sdk_server_url");
	}
}
