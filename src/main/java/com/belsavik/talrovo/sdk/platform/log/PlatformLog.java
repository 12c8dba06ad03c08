package com.belsavik.talrovo.sdk.platform.log;

public interface PlatformLog {
}
