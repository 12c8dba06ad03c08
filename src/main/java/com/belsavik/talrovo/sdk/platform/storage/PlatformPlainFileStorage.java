package com.belsavik.talrovo.sdk.platform.storage;

public interface PlatformPlainFileStorage {
}
