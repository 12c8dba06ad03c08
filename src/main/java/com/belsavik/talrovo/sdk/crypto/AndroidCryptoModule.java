package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.AndroidEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.SecretKey;

/**
 * Registers the random data and UUID generators and the encrypted memory storage (sealed with the
 * key store module's key by the obfuscation module's Obfuscator).
 */
public class AndroidCryptoModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final SecureRandom secureRandom = new SecureRandom();
        // Each request returns a new array of exactly length bytes from the one SecureRandom that
        // all calls share. A length of 0 gives an empty array, and a negative length throws
        // NegativeArraySizeException.
        final PlatformSecureRandomDataGenerator randomDataGenerator = length -> {
            final byte[] bytes = new byte[length];
            secureRandom.nextBytes(bytes);
            return bytes;
        };
        // Each call gives a new random 36-character UUID string.
        final PlatformUUIDGenerator uuidGenerator = () -> UUID.randomUUID().toString();
        serviceLocator.addService(randomDataGenerator, PlatformSecureRandomDataGenerator.class);
        serviceLocator.addService(uuidGenerator, PlatformUUIDGenerator.class);
        serviceLocator.addService(new AndroidEncryptedMemoryStorage(
                serviceLocator.get(Obfuscator.class),
                serviceLocator.get(SecretKey.class)), PlatformEncryptedMemoryStorage.class);
    }
}
