package com.belsavik.talrovo.sdk.platform.network;

public interface PlatformNetworkTypeDetector {
}
